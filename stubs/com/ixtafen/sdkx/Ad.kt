// Stand-in for the ixtafen sdkx ad API: one ad as the ad listeners see it.
package com.ixtafen.sdkx

/**
 * An ad of [type] from [platform] for [adUnitId]. [revenue] is in USD, [networkName] is the network
 * that filled it and [source] the network's own ad object, when there is one.
 */
data class Ad(
    val type: AdType,
    val platform: String,
    val adUnitId: String,
    val revenue: Double = 0.0,
    val networkName: String = "",
    val source: Any? = null
)
