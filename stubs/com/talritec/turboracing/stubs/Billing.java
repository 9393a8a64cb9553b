// Stand-in for the app store's billing service, which is not rebuilt here. Every purchase answers
// unpaid; only a test's own call to setPaid changes that.
package com.talritec.turboracing.stubs;

import android.util.Log;

public class Billing {
    private boolean paid = false;

    /** For tests only: what the store answers from now on. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Asks the store to buy the pack; true when it is paid. */
    public boolean buy(int pack) {
        Log.i("Billing", "purchase of pack " + pack + (paid ? ": paid" : ": unpaid"));
        return paid;
    }
}
