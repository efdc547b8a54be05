// Stand-in for the Play Services API type whose nested c y.java and z.java name; Play Services is
// not here.
package com.google.android.gms.common.api;

public final class a {

    public interface c {
    }
}
