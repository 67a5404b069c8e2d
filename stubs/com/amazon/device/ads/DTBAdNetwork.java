// Stand-in for Amazon Publisher Services: the mediation network APS runs under.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
