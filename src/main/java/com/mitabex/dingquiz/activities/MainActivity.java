/*
 * Shows one fragment at a time in R.id.container and swaps it when a bottom-navigation item is
 * tapped. The history item shows History_fragment, the DingCoin item shows DingPointRequest, and
 * any other item shows HomeFragment. Each tap builds a fresh fragment instead of reusing the one
 * shown before.
 */
package com.mitabex.dingquiz.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mitabex.dingquiz.R;
import com.mitabex.dingquiz.fragments.DingPointRequest;
import com.mitabex.dingquiz.fragments.History_fragment;
import com.mitabex.dingquiz.fragments.HomeFragment;

/** The launcher: a bottom navigation over the home screen, the history and the DingCoin request. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.nav_history) {
                    show(new History_fragment());
                } else if (item.getItemId() == R.id.nav_dingcoin) {
                    show(new DingPointRequest());
                } else {
                    show(new HomeFragment());
                }
                return true;
            }
        });
        // This runs only on a first start. After recreation the fragment manager restores the
        // previous fragment, and adding HomeFragment here would replace it.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace removes the current fragment, so fragments do not pile up. The transaction is
        // not added to the back stack, so Back leaves the activity instead of stepping through
        // earlier tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
