// Stand-in for the ixtafen sdkx ad API: the analytics end points an event or property can go to.
package com.ixtafen.sdkx

enum class EventEndPoint {
    FIREBASE, UMENG, YF
}
