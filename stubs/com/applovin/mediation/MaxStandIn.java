// Stand-in for AppLovin MAX, not part of the SDK: the switches a test uses to steer the stand-in ads.
package com.applovin.mediation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MaxStandIn {
    /** Whether a load fills. False makes every load fail with NO_FILL. */
    public static volatile boolean fill = true;
    /** Revenue in USD that each filled ad carries and pays when displayed. */
    public static volatile double revenue = 0.0;
    /** Name of the network that fills the ads. */
    public static final String NETWORK_NAME = "AppLovin";
    /** The ad unit id of every load request, oldest first. */
    public static final List<String> loadRequests = Collections.synchronizedList(new ArrayList<String>());

    private MaxStandIn() {
    }
}
