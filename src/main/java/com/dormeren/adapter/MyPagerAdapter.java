/*
 * Supplies a fixed list of fragments to a view pager, with optional tab titles from a parallel
 * list.
 */
package com.dormeren.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.blankj.utilcode.util.CollectionUtils;
import com.ralnoria.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments;
    private ArrayList<String> mTitles;


    public MyPagerAdapter(FragmentManager fm, List<BaseFragment> list, ArrayList<String> titles) {
        super(fm);
        this.mFragments = list;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so a non-empty title list must be at
        // least as long. With three fragments and two titles, position 2 throws
        // IndexOutOfBoundsException.
        return mFragments.size();
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty title list gives every page an empty title.
        if (CollectionUtils.isEmpty(mTitles)) {
            return "";
        }
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
