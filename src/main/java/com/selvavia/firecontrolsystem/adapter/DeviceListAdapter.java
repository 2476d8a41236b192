/*
 * Lists Search devices in a RecyclerView. Each row shows the device name, an online flag ("1"
 * means online, anything else offline) and the IMEI, with the two label lines passed through
 * InfoTextBuilder.colorize. A click on a row reports its adapter position to the public
 * ItemClickListener. Partial rebinds with payloads refresh only the click handler and leave the
 * texts as they are.
 */
package com.selvavia.firecontrolsystem.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.bean.Search;
import com.selvavia.firecontrolsystem.h.ItemClickListener;
import com.selvavia.firecontrolsystem.text.InfoTextBuilder;

import java.util.ArrayList;
import java.util.List;

public final class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * setDevices replaces this list with a copy of the caller's list.
    */
   private List<Search> devices = new ArrayList<>();
   public ItemClickListener listener;

   /**
    * The position is captured when the row is bound, so a row clicked later reports the position
    * it had at bind time. Rows outside the list range are left untouched.
    */
   private void bindItem(final DeviceViewHolder holder, final int position) {
      if(position >= 0 && position < this.devices.size()) {
         holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               ItemClickListener clickListener = DeviceListAdapter.this.listener;
               if(clickListener != null) {
                  clickListener.onItemClick(position);
               }

            }
         });
         Search item = this.devices.get(position);
         TextView textView = holder.deviceNameView;
         textView.setText(item.getName());
         textView = holder.isOnlineView;
         StringBuilder builder = new StringBuilder("是否在线：");
         String online;
         if(TextUtils.equals(item.getIsonline(), "1")) {
            online = "是";
         } else {
            online = "否";
         }

         // Both labels passed to colorize, the online prefix and "IMEI:", are five characters
         // long, the same as the 5 passed with them.
         textView.setText(InfoTextBuilder.colorize(builder.append(online).toString(), 5));
         textView = holder.imeiView;
         builder = new StringBuilder();
         textView.setText(InfoTextBuilder.colorize(builder.append("IMEI:").append(item.getDevice_id()).toString(), 5));
      }

   }

   @Override
   public final int getItemCount() {
      return this.devices == null?0:this.devices.size();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list_layout, null, false);
      return new DeviceViewHolder(view);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      this.bindItem((DeviceViewHolder)viewHolder, position);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, List payloads) {
      DeviceViewHolder holder = (DeviceViewHolder)viewHolder;
      if(payloads.isEmpty()) {
         this.bindItem(holder, position);
         if(position >= 0 && position < this.devices.size()) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  ItemClickListener clickListener = DeviceListAdapter.this.listener;
                  if(clickListener != null) {
                     clickListener.onItemClick(position);
                  }

               }
            });
         }
      } else if(position >= 0 && position < this.devices.size()) {
         holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               ItemClickListener clickListener = DeviceListAdapter.this.listener;
               if(clickListener != null) {
                  clickListener.onItemClick(position);
               }

            }
         });
      }

   }

   /**
    * Both branches store a fresh list the adapter owns, so later changes to the caller's list are
    * not seen. The adapter is not notified here.
    */
   public final void setDevices(List<Search> list) {
      if(list.isEmpty()) {
         this.devices = new ArrayList<>();
      } else {
         this.devices = new ArrayList<>(list);
      }

   }

   public static final class DeviceViewHolder extends RecyclerView.ViewHolder {
      final TextView deviceNameView;
      final TextView imeiView;
      final TextView isOnlineView;
      final View rootView;

      public DeviceViewHolder(View view) {
         super(view);
         this.rootView = view.findViewById(R.id.root);
         this.deviceNameView = (TextView)view.findViewById(R.id.deviceName);
         this.isOnlineView = (TextView)view.findViewById(R.id.isOnline);
         this.imeiView = (TextView)view.findViewById(R.id.imei);
      }
   }
}
