/*
 * Two Robolectric checks on process-wide setup. The first checks that launching MainActivity with
 * the process lifecycle running makes the app-open manager act. The second checks that the stored
 * email stays in SharedHelper's preference file until logout.
 */
package com.mitabex.dingquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.mitabex.dingquiz.ApiHelper.SharedHelper;
import com.mitabex.dingquiz.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void comingToTheForegroundAsksForTheAppOpenAd() throws Exception {
        // Signs in a user with 100 points, so the launcher's fragments find a stored user.
        TestBackend.start();
        TestBackend.signIn("100");
        // The host's part: a device starts lifecycle-process's provider before any activity.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The ad SDK logs under this tag. A message starting with MaxAppOpenAd shows that the
        // foreground callback reached the ad object, whether it loaded or showed an ad.
        assertTrue(ShadowLog.getLogsForTag("AppLovinSdk").stream().anyMatch(log -> log.msg.startsWith("MaxAppOpenAd")));
    }

    @Test
    public void storedUserStaysUntilLogout() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh application, and this test does not sign in, so the
        // preference file must not exist yet.
        assertFalse(SharedHelper.preferenceFileExist(context, SharedHelper.MY_PREF));
        SharedHelper.putKey(context, SharedHelper.useremil, TestBackend.EMAIL);
        assertEquals(TestBackend.EMAIL, SharedHelper.getKey(context, SharedHelper.useremil));
        assertTrue(SharedHelper.preferenceFileExist(context, SharedHelper.MY_PREF));
        SharedHelper.logout(context);
        // After logout, getKey returns an empty string for the cleared email, not null.
        assertEquals("", SharedHelper.getKey(context, SharedHelper.useremil));
    }
}
