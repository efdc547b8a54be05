// Stand-in for the support library's AlertDialog and its Builder (d.a), under the names the
// decompiled code uses. The framework's AlertDialog does the work.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class d {

    private final AlertDialog dialog;

    d(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class a {

        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** setMessage. */
        public a a(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        /** setPositiveButton. */
        public a a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** create. */
        public d b() {
            return new d(builder.create());
        }
    }
}
