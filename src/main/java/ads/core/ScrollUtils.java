/*
 * Both checks ask canScrollVertically, where -1 means up and 1 means down. A list shorter than its
 * viewport is at the top and the bottom at once.
 */
package ads.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll position checks for RecyclerView.
 */
public class ScrollUtils {

    /** True when the list cannot scroll further up. */
    public static boolean isAtTop(RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(-1);
    }

    /** True when the list cannot scroll further down. */
    public static boolean isAtBottom(RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(1);
    }
}
