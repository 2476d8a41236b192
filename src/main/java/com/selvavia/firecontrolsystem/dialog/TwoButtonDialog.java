/*
 * Builds a confirm/cancel dialog through chained setters that return this. onCreate copies the
 * texts into the layout once, while the click handlers read the listener fields at click time, so
 * texts must be set before the first show but listeners can still change later. Each button
 * dismisses the dialog, then calls its optional listener.
 */
package com.selvavia.firecontrolsystem.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selvavia.firecontrolsystem.R;

public final class TwoButtonDialog extends BaseDialog {
    /**
     * Null means the cancel button only dismisses; confirmListener works the same way.
     */
    private View.OnClickListener cancelListener;

    private String cancelText = "";

    private String confirmText = "";

    private String content = "";

    private View.OnClickListener confirmListener;

    private String title = "";

    public final TwoButtonDialog setCancelListener(View.OnClickListener onClickListener) {
        this.cancelListener = onClickListener;
        return this;
    }

    public final TwoButtonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public final TwoButtonDialog setConfirmListener(View.OnClickListener onClickListener) {
        this.confirmListener = onClickListener;
        return this;
    }

    public final TwoButtonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public final TwoButtonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_confirm_layout);
        // Mask 3: the width becomes 70% of the screen and the height wraps content.
        BaseDialog.setWindowSize(this, 0, 0, 3);
        ((TextView) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Dismiss runs before the listener, so the dialog is already closed even if the
                // listener throws.
                TwoButtonDialog.this.dismiss();
                View.OnClickListener listener = TwoButtonDialog.this.cancelListener;
                if (listener != null) {
                    // The listener receives the cancel button found by id, the same view this
                    // handler is registered on.
                    listener.onClick((TextView) TwoButtonDialog.this.findViewById(R.id.cancel));
                }
            }
        });
        ((TextView) findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TwoButtonDialog.this.dismiss();
                View.OnClickListener listener = TwoButtonDialog.this.confirmListener;
                if (listener != null) {
                    listener.onClick((TextView) TwoButtonDialog.this.findViewById(R.id.confirm));
                }
            }
        });
        // Null or empty text leaves the layout's own text in place; the same check guards
        // confirmText and content.
        if (!TextUtils.isEmpty(this.cancelText)) {
            TextView cancelButton = (TextView) findViewById(R.id.cancel);
            cancelButton.setText(this.cancelText);
        }
        if (!TextUtils.isEmpty(this.confirmText)) {
            TextView confirmButton = (TextView) findViewById(R.id.confirm);
            confirmButton.setText(this.confirmText);
        }
        if (!TextUtils.isEmpty(this.content)) {
            TextView contentView = (TextView) findViewById(R.id.content);
            contentView.setText(this.content);
        }
    }

    /**
     * Resolves the string at once through the dialog's context; an unknown id throws
     * Resources.NotFoundException.
     */
    public final TwoButtonDialog setCancelText(int resId) {
        this.cancelText = getContext().getString(resId);
        return this;
    }

    public final TwoButtonDialog setConfirmText(int resId) {
        this.confirmText = getContext().getString(resId);
        return this;
    }

    public final TwoButtonDialog setContent(int resId) {
        this.content = getContext().getString(resId);
        return this;
    }

    public TwoButtonDialog(Context context) {
        super(context);
    }

    public final void show() {
        super.show();
    }
}
