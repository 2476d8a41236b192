/*
 * Base for the app's dialogs. onCreate sets a window animation, centers the window and, for every
 * subclass except WaitingDialog, makes the decor background transparent. Subclasses call
 * super.onCreate, then setContentView, then the static setWindowSize, which edits the window's
 * layout attributes in place and writes them back.
 */
package com.selvavia.firecontrolsystem.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.selvavia.firecontrolsystem.R;

public class BaseDialog extends Dialog {
    private final Handler handler = new Handler();

    public BaseDialog(Context context) {
        super(context);
    }

    // Mask bit 1 selects the default width (70% of the screen), bit 2 the default height (wrap content).
    public static void setWindowSize(BaseDialog dialog, int width, int height, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            Resources resources = dialog.getContext().getResources();
            // Example: a 1080-pixel-wide display gives 1080 * 7.0f / 10 = 756.0, cast to 756;
            // fractions are truncated, not rounded, and the width argument is ignored in this
            // case.
            width = (int) (resources.getDisplayMetrics().widthPixels * 7.0f / 10);
        }
        if ((defaultsMask & 2) != 0) {
            height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        Window window = dialog.getWindow();
        // With no window, attributes stays null and the later getWindow also returns null, so
        // nothing is written; edited fields only take effect once setAttributes hands them back.
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.width = width;
        }
        if (attributes != null) {
            attributes.height = height;
        }
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            window2.setAttributes(attributes);
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        // WaitingDialog keeps the default decor background; every other subclass gets a
        // transparent one, so only its content layout is drawn.
        if (!(this instanceof WaitingDialog)) {
            Window window2 = getWindow();
            if (!(window2 == null || window2.getDecorView() == null)) {
                Window window3 = getWindow();
                View decorView = window3.getDecorView();
                decorView.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
            }
        }
        // Gravity is written back here, before the subclasses size the window, so setWindowSize
        // later rereads attributes that already carry CENTER.
        Window window4 = getWindow();
        WindowManager.LayoutParams attributes = window4 != null ? window4.getAttributes() : null;
        if (attributes != null) {
            attributes.gravity = Gravity.CENTER;
        }
        Window window5 = getWindow();
        if (window5 != null) {
            window5.setAttributes(attributes);
        }
    }
}
