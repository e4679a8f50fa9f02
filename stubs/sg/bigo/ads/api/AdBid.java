// Stand-in for Bigo's bid attached to a loaded ad.
package sg.bigo.ads.api;

public class AdBid {

    /** Stand-in only, set by a test or an example: the price each loaded ad bids; null loads ads without a bid. */
    public static Double nextPrice;

    private final double price;

    AdBid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }
}
