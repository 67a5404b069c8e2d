/*
 * Process-wide static state: the lesson catalog and the flags for the language it is shown in.
 * getGroups fills the catalog lazily from the raw resource through ResourceLoader when nothing has
 * set it.
 */
package ads.core;

import com.teldarix.learn_to_draw.MyApplication;
import com.teldarix.learn_to_draw.bean.Group;
import com.teldarix.learn_to_draw.res.R;

import java.util.List;

/**
 * The lesson catalog loaded by SplashActivity from R.raw.resourse, and the language it is shown in.
 */
public class ProductCatalog {
    public static List<Group> groups;
    /** English names; false picks name_CN or name_HK. */
    public static boolean english = true;
    /** Traditional Chinese (HK/TW) names when not English. */
    public static boolean traditional;
    /** Group names shown in upper case. */
    public static boolean upperCase;

    /** The catalog; a screen restored in a new process, before the splash ran, loads it here. */
    public static List<Group> getGroups() {
        // Only a null list triggers a load, so a list already set, even an empty one, is returned
        // as it is.
        if (groups == null) groups = ResourceLoader.load(MyApplication.getAppContext(), R.raw.resourse, Group.class);
        return groups;
    }
}
