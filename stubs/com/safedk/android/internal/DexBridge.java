// Stand-in for SafeDK's bridge. SafeDK hooks the application here; without SafeDK there is nothing to
// hook, so the call does nothing.
package com.safedk.android.internal;

import android.content.Context;

public final class DexBridge {
    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context application) {
    }
}
