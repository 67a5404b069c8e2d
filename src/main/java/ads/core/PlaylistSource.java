/*
 * Interface extending SourceBase with a readiness check, a SourceInfo getter and an untyped item
 * list.
 */
package ads.core;

import java.util.List;

public interface PlaylistSource extends SourceBase {

    boolean isReady();

    SourceInfo getSource();

    List getItems();
}
