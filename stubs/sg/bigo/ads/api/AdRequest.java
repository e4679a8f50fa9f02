// Stand-in for what Bigo's ad requests share: the slot id.
package sg.bigo.ads.api;

abstract class AdRequest {
    String slotId;
}
