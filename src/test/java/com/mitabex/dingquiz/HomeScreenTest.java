package com.mitabex.dingquiz;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.mitabex.dingquiz.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn("100");
    }

    @Test
    public void launcherOpensHomeScreenWithStoredUserAndQuizzes() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("DingID: DING1001", ((TextView) activity.findViewById(R.id.tvdingid)).getText().toString());
        assertEquals("100", ((TextView) activity.findViewById(R.id.tvpoint)).getText().toString());
        ListView quizlist = activity.findViewById(R.id.quizlist);
        TestBackend.idleUntil(() -> quizlist.getAdapter().getCount() == 2);
        assertEquals("Planets of the solar system", quizlist.getAdapter().getItem(0));
        assertEquals("Oceans and seas", quizlist.getAdapter().getItem(1));
    }
}
