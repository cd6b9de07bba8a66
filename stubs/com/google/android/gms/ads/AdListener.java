// Stand-in for the ad service's listener: screens override the events they handle.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
