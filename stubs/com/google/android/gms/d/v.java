// Stand-in for the Play Services listener holder that y.java names; Play Services is not here.
package com.google.android.gms.d;

public final class v<L> {

    private volatile L listener;

    /** Lets go of the listener. */
    public void a() {
        listener = null;
    }
}
