/*
 * Builds the custom popup that AMap shows for a device marker. The popup has a round icon loaded
 * by Glide from a URL, up to eleven prepared text lines, and a nav button that forwards clicks to
 * a listener the caller supplies. A new view is inflated on every getInfoWindow call from the
 * state given to the constructor.
 */
package com.selvavia.firecontrolsystem.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.transition.Transition;
import com.selvavia.firecontrolsystem.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DeviceInfoWindowAdapter implements AMap.InfoWindowAdapter {
   private final String TAG = this.getClass().getSimpleName();
   private Context context;
   private String imageUrl = "";
   private List<? extends SpannableStringBuilder> infoLines;
   private View.OnClickListener navClickListener;

   /**
    * infoLines is copied into a new list, so later changes to the caller's list do not change this
    * popup. navClickListener may be null.
    */
   public DeviceInfoWindowAdapter(Context context, String imageUrl, List<? extends SpannableStringBuilder> infoLines, View.OnClickListener navClickListener) {
      this.infoLines = Collections.emptyList();
      this.context = context;
      this.imageUrl = imageUrl;
      this.infoLines = new ArrayList<>(infoLines);
      this.navClickListener = navClickListener;
   }

   /**
    * AMap asks for contents only when getInfoWindow returns null. getInfoWindow here always
    * returns a view, so this path yields nothing.
    */
   @Override
   public final View getInfoContents(Marker marker) {
      return null;
   }

   @Override
   public final View getInfoWindow(Marker marker) {
      View root = LayoutInflater.from(this.context).inflate(R.layout.device_info_layout, null, false);
      final ImageView icon = (ImageView)root.findViewById(R.id.icon);
      // The image loads asynchronously with a circle crop and lands as the icon's background, so
      // it may appear after the window is already on screen.
      com.bumptech.glide.Glide.with(icon).load(this.imageUrl).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop())).into(new SimpleTarget() {
         @Override
         public final void onResourceReady(Object resource, Transition transition) {
            Drawable drawable = (Drawable)resource;
            // With no drawable the icon becomes INVISIBLE and keeps its space in the layout.
            if(drawable != null) {
               icon.setBackground(drawable);
            } else {
               icon.setVisibility(View.INVISIBLE);
            }

         }
      });
      // Holds info1 to info11 in order, so the n-th info line goes to the n-th view.
      List infoViews = new ArrayList();
      View infoView = root.findViewById(R.id.info1);
      infoViews.add(infoView);
      infoView = root.findViewById(R.id.info2);
      infoViews.add(infoView);
      infoView = root.findViewById(R.id.info3);
      infoViews.add(infoView);
      infoView = root.findViewById(R.id.info4);
      infoViews.add(infoView);
      infoView = root.findViewById(R.id.info5);
      infoViews.add(infoView);
      infoView = root.findViewById(R.id.info6);
      infoViews.add(infoView);
      infoView = root.findViewById(R.id.info7);
      infoViews.add(infoView);
      infoView = root.findViewById(R.id.info8);
      infoViews.add(infoView);
      infoView = root.findViewById(R.id.info9);
      infoViews.add(infoView);
      infoView = root.findViewById(R.id.info10);
      infoViews.add(infoView);
      infoView = root.findViewById(R.id.info11);
      infoViews.add(infoView);
      int index = 0;
      Iterator iterator = this.infoLines.iterator();

      // Only the 11 text views of the layout can be filled
      while(iterator.hasNext()) {
         Object line = iterator.next();
         if(index < 11) {
            ((TextView)infoViews.get(index)).setText((CharSequence)line);
            ((TextView)infoViews.get(index)).setVisibility(View.VISIBLE);
         }

         ++index;
      }

      ((TextView)root.findViewById(R.id.nav)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            View.OnClickListener listener = DeviceInfoWindowAdapter.this.navClickListener;
            if(listener != null) {
               listener.onClick(view);
            }

         }
      });
      return root;
   }
}
