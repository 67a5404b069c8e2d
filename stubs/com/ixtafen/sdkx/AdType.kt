// Stand-in for the ixtafen sdkx ad API: the ad formats.
package com.ixtafen.sdkx

enum class AdType {
    SPLASH, INTERSTITIAL, VIDEO, BANNER, NATIVE
}
