/*
 * Implements n8 by delegating both overloads of a to ExtractorFactories, passing itself, the Uri
 * and the map to create.
 */
package ads.core;

import android.net.Uri;

import com.applovin.impl.j8;
import com.applovin.impl.n8;

import java.util.Map;

public final class AppLovinExtractorsFactory implements n8 {
    @Override
    public final j8[] a() {
        return ExtractorFactories.createDefault();
    }

    @Override
    public j8[] a(Uri uri, Map map) {
        return ExtractorFactories.create(this, uri, map);
    }
}
