/*
 * Static bridges that call a Transition.TransitionListener's end or start callback, each ignoring
 * the isStart flag.
 */
package ads.core;

import androidx.transition.Transition;

public abstract class TransitionCallbacks {
    public static void dispatchTransitionEnd(Transition.TransitionListener listener, Transition transition, boolean isStart) {
        listener.onTransitionEnd(transition);
    }

    public static void dispatchTransitionStart(Transition.TransitionListener listener, Transition transition, boolean isStart) {
        listener.onTransitionStart(transition);
    }
}
