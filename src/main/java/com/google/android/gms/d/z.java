/*
 * Final class with a public no-argument constructor and one public y field named a.
 */
package com.google.android.gms.d;

public final class z {

    public z() {}

    public y<com.google.android.gms.common.api.a.c, ?> a;

}
