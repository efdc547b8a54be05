/*
 * Abstract generic class whose a() forwards to a() on its one v field.
 */
package com.google.android.gms.d;

public abstract class y<A extends com.google.android.gms.common.api.a.c, L> {

    private v<L> a;

    public void a() {
        a.a();
    }

}
