/*
 * Click listener that dismisses the DeviceInfoDialog it was built with; DeviceInfoDialog attaches
 * it to its nav button.
 */
package com.selvavia.firecontrolsystem.dialog;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final DeviceInfoDialog dialog;

    CloseClickListener(DeviceInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
