package com.selvavia.firecontrolsystem.adapter;

import androidx.e.a.c_2;
import androidx.e.a.h;
import androidx.e.a.l;

import java.util.List;

/**
 * Page adapter over the given fragment list. The list is held as passed, so changes to it change
 * the pages.
 */
public final class FragmentListAdapter extends l {
   private List<? extends c_2> fragments;

   public FragmentListAdapter(h fm, List<? extends c_2> fragmentList) {
      super(fm);
      this.fragments = fragmentList;
   }

   @Override
   public final c_2 a(int position) {
      // position must lie within the list.
      return (c_2)this.fragments.get(position);
   }

   @Override
   public final int b() {
      return this.fragments.size();
   }
}
