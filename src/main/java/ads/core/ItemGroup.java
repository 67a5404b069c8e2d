/*
 * Holds a title and an ordered, growable list of items of any type. add appends, and get reads by
 * position, throwing for an index out of range.
 */
package ads.core;

import java.util.ArrayList;
import java.util.List;

/** A titled list of debug items (SwitchItem, SimpleInfo or nested ItemGroup). */
public class ItemGroup {
    private String title;
    private final List<Object> items = new ArrayList<>();

    public ItemGroup(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void add(Object item) {
        items.add(item);
    }

    public Object get(int index) {
        return items.get(index);
    }
}
