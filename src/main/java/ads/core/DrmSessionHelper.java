/*
 * Static helpers for DrmSession references. replaceSession acquires the replacement before
 * releasing the current session, and isPlaceholderSession always returns false.
 */
package ads.core;

import com.google.android.exoplayer2.drm.DrmSession;

public abstract class DrmSessionHelper {
    public static boolean isPlaceholderSession(DrmSession session) {
        return false;
    }

    public static void replaceSession(DrmSession currentSession, DrmSession replacementSession) {
        // Identical references, including both null, leave both sessions untouched.
        if (currentSession == replacementSession) {
            return;
        }

        if (replacementSession != null) {
            replacementSession.acquire(null);
        }
        if (currentSession != null) {
            currentSession.release(null);
        }
    }
}
