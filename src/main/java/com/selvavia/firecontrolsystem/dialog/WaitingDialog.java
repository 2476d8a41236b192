/*
 * Shows a waiting layout that wraps content in both directions and that the user cannot cancel, so
 * the caller must dismiss it; it keeps its decor background.
 */
package com.selvavia.firecontrolsystem.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.selvavia.firecontrolsystem.R;

public final class WaitingDialog extends BaseDialog {
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_waiting_layout);
        BaseDialog.setWindowSize(this, WindowManager.LayoutParams.WRAP_CONTENT, 0, 2);
        setCancelable(false);
    }

    public WaitingDialog(Context context) {
        super(context);
    }
}
