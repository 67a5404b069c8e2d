// Stand-in for the ixtafen sdkx ad API: how a shown ad ended.
package com.ixtafen.sdkx

enum class AdResult {
    /** Not shown, or failed while showing. */
    FAIL,
    /** Shown and closed. */
    COMPLETE,
    /** Shown, earned its reward, closed. */
    REWARD
}
