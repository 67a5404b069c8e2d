/*
 * Holds one process-wide boolean, false until setShowWithoutInternet changes it, read and written
 * through static accessors.
 */
package ads.core;

public class AdSettings {
    private static boolean showWithoutInternet = false;

    public static boolean isShowWithoutInternet() {
        return showWithoutInternet;
    }

    public static void setShowWithoutInternet(boolean showWithoutInternet) {
        AdSettings.showWithoutInternet = showWithoutInternet;
    }
}
