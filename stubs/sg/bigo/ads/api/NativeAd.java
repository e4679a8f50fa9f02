// Stand-in for Bigo's native ad. It has no creative: the title is the slot id, the rest is empty.
package sg.bigo.ads.api;

public class NativeAd extends Ad {

    NativeAd(String slotId) {
        super(slotId);
    }

    public String getTitle() {
        return slotId;
    }

    public String getDescription() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public boolean hasIcon() {
        return false;
    }
}
