/*
 * Checks the home screen that MainActivity shows at launch for a signed-in user with 100 points.
 * It covers the header texts, the quiz titles loaded over the network, the tab icons that switch
 * between coloured and gray, and the group-link button. It also checks that the points text is
 * read again both on resume and after a fragment interaction.
 */
package com.mitabex.dingquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.mitabex.dingquiz.ApiHelper.SharedHelper;
import com.mitabex.dingquiz.activities.MainActivity;
import com.mitabex.dingquiz.fragments.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Before
    public void setUp() throws Exception {
        // Each test starts the local back end and stores a user with 100 points before any
        // activity reads the preferences.
        TestBackend.start();
        TestBackend.signIn("100");
    }

    @Test
    public void launcherOpensHomeScreenWithStoredUserAndQuizzes() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header shows the stored DingID and wallet as soon as setup returns; no network wait
        // is needed for these.
        assertEquals("DingID: DING1001", ((TextView) activity.findViewById(R.id.tvdingid)).getText().toString());
        assertEquals("100", ((TextView) activity.findViewById(R.id.tvpoint)).getText().toString());
        ListView quizlist = activity.findViewById(R.id.quizlist);
        // The quiz list fills later from a Volley reply, so the test waits until the adapter holds
        // the two quizzes before reading titles by position.
        TestBackend.idleUntil(() -> quizlist.getAdapter().getCount() == 2);
        assertEquals("Planets of the solar system", quizlist.getAdapter().getItem(0));
        assertEquals("Oceans and seas", quizlist.getAdapter().getItem(1));
    }

    /**
     * Returns the drawable resource that the tab's custom image was created from, so the checks
     * compare resource ids, not bitmaps.
     */
    private static int icon(TabLayout tabs, int position) {
        ImageView image = tabs.getTabAt(position).getCustomView().findViewById(R.id.image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeScreenSwitchesTabIconsOpensTelegramAndRereadsThePoints() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(R.drawable.ic_home, icon(tabs, 0));
        assertEquals(R.drawable.ic_mission_gray, icon(tabs, 1));
        // Selecting tab 1 turns its icon coloured and tab 0 gray. Selecting tab 0 again restores
        // the first state.
        tabs.getTabAt(1).select();
        assertEquals(R.drawable.ic_home_gray, icon(tabs, 0));
        assertEquals(R.drawable.ic_mission, icon(tabs, 1));
        tabs.getTabAt(0).select();
        assertEquals(R.drawable.ic_home, icon(tabs, 0));
        assertEquals(R.drawable.ic_mission_gray, icon(tabs, 1));

        // The click must start an ACTION_VIEW intent for the group link; getNextStartedActivity
        // takes it from Robolectric's record of started activities.
        activity.findViewById(R.id.iv_telegram).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://t.me/joinchat/ExampleGroupInvite", browser.getDataString());

        TextView points = activity.findViewById(R.id.tvpoint);
        // Changes only the stored wallet. The pause and resume that follow must make the screen
        // read it again and show 150.
        SharedHelper.putKey(activity, SharedHelper.userwallet, "150");
        controller.pause().resume();
        assertEquals("150", points.getText().toString());

        SharedHelper.putKey(activity, SharedHelper.userwallet, "175");
        // onFragmentInteraction(0) is expected to select tab 1 and re-read the wallet, so the text
        // moves from 150 to 175 without a resume.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        home.onFragmentInteraction(0);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("175", points.getText().toString());
    }
}
