/*
 * Single static helper that ignores both the adapter and the player, and returns null for the
 * current content text.
 */
package ads.core;

import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.ui.PlayerNotificationManager;

public abstract class PlayerNotificationText {
    public static CharSequence createCurrentContentText(PlayerNotificationManager.MediaDescriptionAdapter adapter, Player player) {
        return null;
    }
}
