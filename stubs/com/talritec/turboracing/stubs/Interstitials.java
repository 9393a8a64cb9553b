// Stand-in for an ad network's interstitial ads, which are not rebuilt here: it takes a request
// and logs it, nothing more.
package com.talritec.turboracing.stubs;

import android.util.Log;

public class Interstitials {
    public void request(int location) {
        Log.i("Interstitials", "interstitial ad requested at location " + location);
    }
}
