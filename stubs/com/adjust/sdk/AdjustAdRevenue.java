// Stand-in for the Adjust SDK: one ad impression's revenue.
package com.adjust.sdk;

public class AdjustAdRevenue {
    private Double revenue;

    public AdjustAdRevenue(String source) {
    }

    public void setRevenue(Double revenue, String currency) {
        // Drops currency, which the real class keeps.
        this.revenue = revenue;
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
    }

    public void setAdRevenueUnit(String adRevenueUnit) {
    }

    public Double getRevenue() {
        return revenue;
    }
}
