/*
 * Shows the user's ding id and point balance from SharedHelper above a two-page ViewPager holding
 * Home_tab_home and Home_tab_mission. Each tab uses a custom icon view that a selection listener
 * swaps between active and gray drawables. The balance text is read again from the stored wallet
 * in onResume and in onFragmentInteraction, which can also switch to the second tab. These
 * refreshes read only the stored value, so a new balance must be written to SharedHelper before it
 * appears here.
 */
package com.mitabex.dingquiz.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitabex.dingquiz.ApiHelper.SharedHelper;
import com.mitabex.dingquiz.R;
import com.google.android.material.tabs.TabLayout;

public class HomeFragment extends Fragment {
    View view;
    protected TabLayout tabLayout;
    protected ViewPager pager;
    private ViewPagerAdapter adapter;
    /**
     * tvpoint stays null until onCreateView runs; the refresh methods check for that before using
     * it.
     */
    TextView tvdingid, tvpoint;
    Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_home, container, false);
        context=getContext();

        tvdingid=view.findViewById(R.id.tvdingid);
        tvpoint=view.findViewById(R.id.tvpoint);

        String dingid = "DingID: "+ SharedHelper.getKey(getActivity(),SharedHelper.dingid);
        tvdingid.setText(dingid);

        String points = SharedHelper.getKey(getActivity(),SharedHelper.userwallet);
        tvpoint.setText(points);

        tabLayout = view.findViewById(R.id.tabs);
        pager = view.findViewById(R.id.pager);
        // With only two pages, a limit of 2 keeps both pages alive, so switching tabs does not
        // destroy either one.
        pager.setOffscreenPageLimit(2);

        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new ViewPagerAdapter(getResources(), getChildFragmentManager());
        pager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so it must run before
        // setupTabIcons, which calls getTabAt(0) and getTabAt(1).
        tabLayout.setupWithViewPager(pager);
        setupTabIcons();

        view.findViewById(R.id.iv_telegram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opened with ACTION_VIEW; if no app can handle the intent, the exception is
                    // caught and only logged.
                    Intent startBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse( "https://t.me/joinchat/ExampleGroupInvite"));
                    startActivity(startBrowser);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    private void setupTabIcons() {
        // The first tab starts with the active icon and the second with the gray one, matching
        // page 0 being selected at start.
        View view1 = LayoutInflater.from(context).inflate(R.layout.item_tabs_profile_menu, null);
        ImageView image1 = view1.findViewById(R.id.image);
        image1.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
        tabLayout.getTabAt(0).setCustomView(view1);

        View view2 = LayoutInflater.from(context).inflate(R.layout.item_tabs_profile_menu, null);
        ImageView image2 = view2.findViewById(R.id.image);
        image2.setImageDrawable(getResources().getDrawable(R.drawable.ic_mission_gray));
        tabLayout.getTabAt(1).setCustomView(view2);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View cv = tab.getCustomView();
                ImageView imageView = cv.findViewById(R.id.image);
                // Only positions 0 and 1 are handled, matching getCount's two pages.
                switch (tab.getPosition()) {
                    case 0:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                        break;
                    case 1:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_mission));
                        break;

                }
                tab.setCustomView(cv);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View cv = tab.getCustomView();
                ImageView imageView = cv.findViewById(R.id.image);
                switch (tab.getPosition()) {
                    case 0:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_gray));
                        break;
                    case 1:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_mission_gray));
                        break;

                }
                tab.setCustomView(cv);
            }

            // Reselecting a tab does nothing, so its icon stays in the active state.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * A value of 0 switches to the mission tab; every call also re-reads the stored balance into
     * tvpoint.
     */
    public void onFragmentInteraction(int uri){
        if (uri == 0) {
            tabLayout.getTabAt(1).select();
        }
        if (tvpoint != null){
            String points = SharedHelper.getKey(getActivity(),SharedHelper.userwallet);
            tvpoint.setText(points);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tvpoint != null){
            String points = SharedHelper.getKey(getActivity(),SharedHelper.userwallet);
            tvpoint.setText(points);
        }
    }


    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final Resources resources;
        /**
         * Maps each position to its page while that page is instantiated; getRegisteredFragment
         * returns null once destroyItem has removed it.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

        /**
         * Returning null leaves tab labels empty, so tabs show only the custom icon views.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        public ViewPagerAdapter(Resources resources, FragmentManager fm) {
            super(fm);
            this.resources = resources;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null; getCount keeps the pager within that
            // range.
            Fragment frag = null;
            switch (position) {
                case 0:
                    frag = new Home_tab_home();
                    break;
                case 1:
                    frag = new Home_tab_mission();
                    break;
            }

            return frag;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a page the FragmentManager already holds instead of calling
            // getItem, so the page is recorded here to cover both cases.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

    }
}
