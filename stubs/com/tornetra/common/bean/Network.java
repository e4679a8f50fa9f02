// Stand-in for the mediation SDK's network entry of the cloud config: which ad source, its app id,
// its slot (code seat) id and its floor price.
package com.tornetra.common.bean;

public class Network {

    private final int source;
    private final String applicationId;
    private final String codeSeatId;
    private final double price;

    public Network(int source, String applicationId, String codeSeatId, double price) {
        this.source = source;
        this.applicationId = applicationId;
        this.codeSeatId = codeSeatId;
        this.price = price;
    }

    public int getSource() {
        return source;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getCodeSeatId() {
        return codeSeatId;
    }

    public double getPrice() {
        return price;
    }
}
