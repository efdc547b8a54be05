// Stand-in for the support library's FragmentManager, under the name the decompiled code uses;
// it hands each call to r7's FragmentManager.
package android.support.v4.b;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public class q {

    final FragmentManager manager;

    public q(FragmentManager manager) {
        this.manager = manager;
    }

    /** putFragment. */
    public void a(Bundle bundle, String key, l fragment) {
        manager.putFragment(bundle, key, fragment);
    }

    /** getFragment. */
    public l a(Bundle bundle, String key) {
        return (l) manager.getFragment(bundle, key);
    }

    /** findFragmentById. */
    public l a(int id) {
        return (l) manager.findFragmentById(id);
    }
}
