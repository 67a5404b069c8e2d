/*
 * Comparator over Runnables that defers to PriorityRunnable.compareWith when the first argument is
 * one. Otherwise it sorts a plain Runnable after a PriorityRunnable, and two plain Runnables
 * compare equal.
 */
package ads.core;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class RunnableComparator implements Comparator {
    public int compareRunnables(Runnable a, Runnable b) {
        Intrinsics.checkNotNullParameter(a, "o1");
        Intrinsics.checkNotNullParameter(b, "o2");
        PriorityRunnable priorityRunnable;
        if (a instanceof PriorityRunnable) {
            priorityRunnable = (PriorityRunnable) a;
        } else {
            priorityRunnable = null;
        }
        if (priorityRunnable != null) {
            return priorityRunnable.compareWith(b);
        }
        // Here a is plain, so returning 1 places it after a PriorityRunnable b, while two plain
        // runnables give 0.
        boolean otherIsPriority = b instanceof PriorityRunnable;
        return otherIsPriority ? 1 : 0;
    }

    @Override
    public int compare(Object left, Object right) {
        // Arguments that are not Runnables fail the casts with ClassCastException, and null
        // arguments fail the not-null checks.
        return compareRunnables((Runnable) left, (Runnable) right);
    }
}
