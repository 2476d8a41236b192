/*
 * Shows a list of CommentBean records in a RecyclerView. Each row is inflated from
 * comments_layout, and seven prepared texts of the bean are copied into seven TextViews that a
 * CommentViewHolder looks up once per row.
 */
package com.selvavia.firecontrolsystem.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.model.CommentBean;

import java.util.ArrayList;
import java.util.List;

public final class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * The list is public, and the item count is read from it directly. Callers fill or replace it
    * and must tell the adapter themselves before the new rows appear.
    */
   public List<CommentBean> comments = new ArrayList<>();

   @Override
   public final int getItemCount() {
      return this.comments.size();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_layout, null, false);
      return new CommentViewHolder(view);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      CommentViewHolder holder = (CommentViewHolder)viewHolder;
      // When the position is out of range, binding is skipped and the recycled row keeps whatever
      // text it showed before.
      if(position >= 0 && position < this.comments.size()) {
         CommentBean bean = this.comments.get(position);
         holder.handleUserView.setText(bean.handledUserSSB);
         holder.fromView.setText(bean.fromSSB);
         holder.userFromView.setText(bean.userFromSSB);
         holder.commentView.setText(bean.commentSSB);
         holder.handleWayView.setText(bean.waySSB);
         holder.handleTimeView.setText(bean.handleTimeSSB);
         holder.isSilenceView.setText(bean.isSilence);
      }

   }

   /**
    * The seven views are looked up once, when the row is created, so binding only sets text and
    * never searches the view tree again.
    */
   public final class CommentViewHolder extends RecyclerView.ViewHolder {
      final TextView commentView;
      final TextView fromView;
      final TextView handleTimeView;
      final TextView handleUserView;
      final TextView handleWayView;
      final TextView isSilenceView;
      final TextView userFromView;

      public CommentViewHolder(View view) {
         super(view);
         View found = view.findViewById(R.id.handleUser);
         this.handleUserView = (TextView)found;
         found = view.findViewById(R.id.from);
         this.fromView = (TextView)found;
         found = view.findViewById(R.id.userFrom);
         this.userFromView = (TextView)found;
         found = view.findViewById(R.id.comment);
         this.commentView = (TextView)found;
         found = view.findViewById(R.id.handleWay);
         this.handleWayView = (TextView)found;
         found = view.findViewById(R.id.handleTime);
         this.handleTimeView = (TextView)found;
         found = view.findViewById(R.id.isSilence);
         this.isSilenceView = (TextView)found;
      }
   }
}
