// Stand-in for the Play Services listener holder that y.java names; Play Services is not here.
package com.google.android.gms.d;

public final class v<L> {

    /** Lets go of the listener; this stand-in is never given one. */
    public void a() {
    }
}
