/*
 * Serves a fixed list of fragments to a ViewPager. The page count and each page come straight from
 * that list.
 */
package com.selvavia.firecontrolsystem.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class FragmentListAdapter extends FragmentPagerAdapter {
   private List<? extends Fragment> fragments;

   public FragmentListAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
      super(fm);
      // The list is kept as given and is not copied, so the caller's changes to it change the
      // pages.
      this.fragments = fragmentList;
   }

   @Override
   public final Fragment getItem(int position) {
      return this.fragments.get(position);
   }

   @Override
   public final int getCount() {
      return this.fragments.size();
   }
}
