// Stand-in for the support library's ContextCompat, under the name the decompiled code uses; the
// framework answers.
package android.support.v4.c;

import android.content.Context;

public class a_2 {

    /** checkSelfPermission. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
