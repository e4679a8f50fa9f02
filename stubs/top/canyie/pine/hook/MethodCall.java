// Stand-in for the hook callback type of the Pine hooking runtime: a receiver that a method hook
// calls with the ad unit id the hooked method was called with.
package top.canyie.pine.hook;

public interface MethodCall {
    void onReceive(String adUnitId);
}
