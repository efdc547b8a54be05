// Stand-in for the support library's AppCompatActivity, under the name the decompiled code uses.
// r7's FragmentActivity and the framework's action bar do the work.
package android.support.v7.app;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

public class e extends FragmentActivity {

    /** setSupportActionBar: the toolbar becomes the action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar. */
    public a f() {
        return new a(getActionBar());
    }

    /** Activity sends a layout's fragment tag to android.app's manager; support fragments go to r7's. */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            return onCreateView(name, context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }
}
