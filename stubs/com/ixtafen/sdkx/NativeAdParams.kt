// Stand-in for the ixtafen sdkx ad API: where and how a native ad is shown.
package com.ixtafen.sdkx

import android.view.ViewGroup

/** The native ad is inflated from [layoutId] into [container]. */
class NativeAdParams(val container: ViewGroup, val layoutId: Int)
