// Stand-in for the ixtafen sdkx ad API: actions the SDK reports to the app's launch action handler.
package com.ixtafen.sdkx

enum class LaunchAction {
    SHOW_POLICY
}
