package com.selvavia.firecontrolsystem.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.Transformation;
import com.selvavia.firecontrolsystem.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

/**
 * The fields must be set before show: onCreate reads them once. infos defaults to an empty list,
 * which fills no rows.
 */
public final class DeviceInfoDialog extends BaseDialog {
    public String iconUrl = "";

    public List<? extends SpannableStringBuilder> infos = (List) EmptyList.INSTANCE;

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.device_info_layout);
        TextView textView = (TextView) findViewById(R.id.nav);
        // The nav button gets a fixed label and only dismisses the dialog.
        textView.setText("确定");
        ((TextView) findViewById(R.id.nav)).setOnClickListener((View.OnClickListener) new CloseClickListener(this));
        ImageView imageView = (ImageView) findViewById(R.id.icon);
        // Loads iconUrl into the icon view through ImageTarget, which hides the view when the
        // result is null.
        com.bumptech.glide.Glide.with((View) imageView).load(this.iconUrl).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform((Transformation) new CircleCrop())).into((Target) new ImageTarget(imageView));
        List arrayList = new ArrayList();
        TextView textView2 = (TextView) findViewById(R.id.info1);
        arrayList.add(textView2);
        TextView textView3 = (TextView) findViewById(R.id.info2);
        arrayList.add(textView3);
        TextView textView4 = (TextView) findViewById(R.id.info3);
        arrayList.add(textView4);
        TextView textView5 = (TextView) findViewById(R.id.info4);
        arrayList.add(textView5);
        TextView textView6 = (TextView) findViewById(R.id.info5);
        arrayList.add(textView6);
        TextView textView7 = (TextView) findViewById(R.id.info6);
        arrayList.add(textView7);
        TextView textView8 = (TextView) findViewById(R.id.info7);
        arrayList.add(textView8);
        TextView textView9 = (TextView) findViewById(R.id.info8);
        arrayList.add(textView9);
        TextView textView10 = (TextView) findViewById(R.id.info9);
        arrayList.add(textView10);
        TextView textView11 = (TextView) findViewById(R.id.info10);
        arrayList.add(textView11);
        int i = 0;
        // Only the first ten entries are shown, in order, in info1 to info10. Later entries are
        // skipped but still counted. Rows with no entry are not touched, so they keep the layout's
        // visibility.
        for (SpannableStringBuilder spannableStringBuilder : this.infos) {
            if (i < 10) {
                TextView textView12 = (TextView) arrayList.get(i);
                textView12.setText(spannableStringBuilder);
                TextView textView13 = (TextView) arrayList.get(i);
                textView13.setVisibility(0);
            }
            i++;
        }
        // Bit 1 is unset, so the explicit width -2 (wrap content) is used. Bit 2 gives the default
        // wrap-content height.
        BaseDialog.setWindowSize(this, -2, 0, 2);
    }

    public DeviceInfoDialog(Context context) {
        super(context);
    }
}
