// Stand-in for Amazon Publisher Services: the MRAID policy.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
