/*
 * Lets the user pick an integer with a SeekBar whose maximum is parsed from maxText; the chosen
 * value lives in the public progress field and is echoed in a current-value label. Callers set
 * contentText, minText, maxText and progress before show, since onCreate reads them once.
 */
package com.selvavia.firecontrolsystem.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvavia.firecontrolsystem.R;

public final class SeekBarDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {
    private TextView contentView;

    public String contentText = "";

    private TextView currentValueView;

    public int progress;

    private SeekBar seekBar;

    private TextView maxValueView;

    private TextView minValueView;

    /**
     * Only displayed; it does not set the bar's minimum.
     */
    public String minText = "";

    public String maxText = "";

    /**
     * Runs for user drags and programmatic changes alike, keeping progress and the label in step.
     */
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
        TextView currentValue = this.currentValueView;
        if (currentValue != null) {
            currentValue.setText(String.valueOf(progress));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_progress_set_layout);
        this.seekBar = (SeekBar) findViewById(R.id.progress);
        // A non-numeric maxText, such as the default empty string, is caught here and the bar
        // keeps its previous maximum.
        try {
            SeekBar seekBar = this.seekBar;
            if (seekBar != null) {
                seekBar.setMax(Integer.parseInt(this.maxText));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The maximum is set before the progress: with the ProgressBar default maximum of 100,
        // maxText "200" and progress 150, the reverse order would clamp progress to 100.
        SeekBar bar = this.seekBar;
        if (bar != null) {
            bar.setProgress(this.progress);
        }
        this.contentView = (TextView) findViewById(R.id.content);
        TextView content = this.contentView;
        if (content != null) {
            content.setText(this.contentText);
        }
        this.minValueView = (TextView) findViewById(R.id.minValue);
        TextView minValue = this.minValueView;
        if (minValue != null) {
            minValue.setText(this.minText);
        }
        this.maxValueView = (TextView) findViewById(R.id.maxValue);
        TextView maxValue = this.maxValueView;
        if (maxValue != null) {
            maxValue.setText(this.maxText);
        }
        this.currentValueView = (TextView) findViewById(R.id.currentValue);
        TextView currentValue = this.currentValueView;
        if (currentValue != null) {
            currentValue.setText(String.valueOf(this.progress));
        }
        // The listener is attached after the initial setProgress, so that call does not reach
        // onProgressChanged; the label was set directly above.
        if (bar != null) {
            bar.setOnSeekBarChangeListener(this);
        }
        BaseDialog.setWindowSize(this, 0, 0, 3);
    }

    public SeekBarDialog(Context context) {
        super(context);
    }
}
