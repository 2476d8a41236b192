/*
 * Shows a device card: a circle-cropped icon loaded from iconUrl and up to ten rich-text lines
 * from infos, with a nav button that dismisses the dialog through CloseClickListener. Both public
 * fields are read only in onCreate, so they must be set before the dialog is first shown.
 */
package com.selvavia.firecontrolsystem.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.selvavia.firecontrolsystem.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

public final class DeviceInfoDialog extends BaseDialog {
    public String iconUrl = "";

    /**
     * Defaults to an empty list, which leaves all ten info views with whatever visibility the
     * layout gives them.
     */
    public List<? extends SpannableStringBuilder> infos = (List) EmptyList.INSTANCE;

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.device_info_layout);
        TextView navButton = (TextView) findViewById(R.id.nav);
        navButton.setText("确定");
        ((TextView) findViewById(R.id.nav)).setOnClickListener(new CloseClickListener(this));
        ImageView iconView = (ImageView) findViewById(R.id.icon);
        // Glide loads asynchronously; ImageTarget receives the circle-cropped drawable and sets it
        // as the view's background.
        com.bumptech.glide.Glide.with(iconView).load(this.iconUrl).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop())).into(new ImageTarget(iconView));
        // The ten views are added in order, so the infos entry at index i lands in view info(i+1).
        List infoViews = new ArrayList();
        TextView info1View = (TextView) findViewById(R.id.info1);
        infoViews.add(info1View);
        TextView info2View = (TextView) findViewById(R.id.info2);
        infoViews.add(info2View);
        TextView info3View = (TextView) findViewById(R.id.info3);
        infoViews.add(info3View);
        TextView info4View = (TextView) findViewById(R.id.info4);
        infoViews.add(info4View);
        TextView info5View = (TextView) findViewById(R.id.info5);
        infoViews.add(info5View);
        TextView info6View = (TextView) findViewById(R.id.info6);
        infoViews.add(info6View);
        TextView info7View = (TextView) findViewById(R.id.info7);
        infoViews.add(info7View);
        TextView info8View = (TextView) findViewById(R.id.info8);
        infoViews.add(info8View);
        TextView info9View = (TextView) findViewById(R.id.info9);
        infoViews.add(info9View);
        TextView info10View = (TextView) findViewById(R.id.info10);
        infoViews.add(info10View);
        int i = 0;
        // Entries past the tenth are skipped while i keeps counting: with 12 entries, indexes 0 to
        // 9 are shown and the last two are dropped. Views without an entry are left untouched.
        for (SpannableStringBuilder info : this.infos) {
            if (i < 10) {
                ((TextView) infoViews.get(i)).setText(info);
                ((TextView) infoViews.get(i)).setVisibility(View.VISIBLE);
            }
            i++;
        }
        // Bit 1 is unset, so the explicit wrap-content width is used. Bit 2 gives the default
        // wrap-content height.
        BaseDialog.setWindowSize(this, WindowManager.LayoutParams.WRAP_CONTENT, 0, 2);
    }

    public DeviceInfoDialog(Context context) {
        super(context);
    }
}
