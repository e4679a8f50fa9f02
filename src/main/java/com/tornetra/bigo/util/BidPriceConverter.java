package com.tornetra.bigo.util;

import sg.bigo.ads.api.AdBid;

/**
 * Turns a Bigo bid into the mediation's prices: the bid's price as is, and the eCPM, which is that
 * price scaled by 100.
 */
public class BidPriceConverter {

    private BidPriceConverter() {
    }

    public static double getPrice(AdBid bid) {
        return bid.getPrice();
    }

    /**
     * An ad without a bid has no eCPM: 0.
     */
    public static double toEcpmPrice(AdBid bid) {
        return bid == null ? 0 : getPrice(bid) * 100;
    }
}
