package com.selvavia.firecontrolsystem.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.f.a.h;
import com.bumptech.glide.load.d.a.j;
import com.bumptech.glide.load.l;
import com.selvavia.firecontrolsystem.res.AppResources;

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
        setContentView(AppResources.layout.device_info_layout);
        TextView textView = (TextView) findViewById(AppResources.id.nav);
        // The nav button gets a fixed label and only dismisses the dialog.
        textView.setText("确定");
        ((TextView) findViewById(AppResources.id.nav)).setOnClickListener((View.OnClickListener) new CloseClickListener(this));
        ImageView imageView = (ImageView) findViewById(AppResources.id.icon);
        // Loads iconUrl into the icon view through ImageTarget, which hides the view when the
        // result is null.
        com.bumptech.glide.c_2.a((View) imageView).a(this.iconUrl).a(com.bumptech.glide.f.d_2.a((l) new j())).a((h) new ImageTarget(imageView));
        List arrayList = new ArrayList();
        TextView textView2 = (TextView) findViewById(AppResources.id.info1);
        arrayList.add(textView2);
        TextView textView3 = (TextView) findViewById(AppResources.id.info2);
        arrayList.add(textView3);
        TextView textView4 = (TextView) findViewById(AppResources.id.info3);
        arrayList.add(textView4);
        TextView textView5 = (TextView) findViewById(AppResources.id.info4);
        arrayList.add(textView5);
        TextView textView6 = (TextView) findViewById(AppResources.id.info5);
        arrayList.add(textView6);
        TextView textView7 = (TextView) findViewById(AppResources.id.info6);
        arrayList.add(textView7);
        TextView textView8 = (TextView) findViewById(AppResources.id.info7);
        arrayList.add(textView8);
        TextView textView9 = (TextView) findViewById(AppResources.id.info8);
        arrayList.add(textView9);
        TextView textView10 = (TextView) findViewById(AppResources.id.info9);
        arrayList.add(textView10);
        TextView textView11 = (TextView) findViewById(AppResources.id.info10);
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
