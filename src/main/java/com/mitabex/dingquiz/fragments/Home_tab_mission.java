/*
 * A static tab that inflates fragment_home_tab_mission and adds no listeners or data. Everything
 * it shows comes from the layout.
 */
package com.mitabex.dingquiz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitabex.dingquiz.R;

public class Home_tab_mission extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_tab_mission, container, false);
    }
}
