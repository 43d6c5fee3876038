/*
 * Drives the countdown overlay service on Robolectric's paused main looper and advances fake time.
 * It checks the countdown text, the swap to the return panel when the countdown ends, dragging
 * that panel, its back button and the home key. Each exit path must start Video_Screen with
 * pagechk "2", stop the service, and leave both overlay views detached after destroy.
 */
package com.mitabex.dingquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.mitabex.dingquiz.activities.Video_Screen;
import com.mitabex.dingquiz.service.DemNguocThoiGianServices;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {
    ServiceController<DemNguocThoiGianServices> controller;
    DemNguocThoiGianServices service;

    @Before
    public void setUp() {
        // isFinnish is static and survives from one test to the next, so it is reset before each
        // service is created.
        DemNguocThoiGianServices.isFinnish = false;
        // Creates the service and delivers one start command (flags 0, start id 1), as
        // startService would.
        controller = Robolectric.buildService(DemNguocThoiGianServices.class).create().startCommand(0, 1);
        service = controller.get();
    }

    private static void idle(long millis) {
        // Runs every main-looper task that falls due within the given span of fake time, so
        // countdown ticks fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void assertBackToVideoScreenAndStopped() {
        // A service's startActivity is recorded on the application, so the intent is taken from
        // there, not from an activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Video_Screen.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("pagechk"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(service.floatingView.isAttachedToWindow());
        assertFalse(service.returnView.isAttachedToWindow());
    }

    @Test
    public void countdownSwapsInTheDraggableReturnPanelWhoseBackReturnsToTheVideoScreen() {
        // Fake elapsed time is 500 ms here, 5000 ms after the next idle and 15000 ms after the one
        // after. The text reads 40, 40 and then 30.
        idle(500);
        assertTrue(service.floatingView.isAttachedToWindow());
        assertEquals("40", service.timeText.getText().toString());
        idle(4500);
        assertEquals("40", service.timeText.getText().toString());
        idle(10000);
        assertEquals("30", service.timeText.getText().toString());
        // Tapping the cover during the countdown must show the sub_instruction4 toast.
        service.floatingView.findViewById(R.id.cover).performClick();
        assertEquals(service.getString(R.string.sub_instruction4), ShadowToast.getTextOfLatestToast());

        // Another 30 s brings the total to 45 s, past the end of the countdown. The timer view is
        // gone and the return panel is shown.
        idle(30000);
        assertTrue(DemNguocThoiGianServices.isFinnish);
        assertFalse(service.floatingView.isAttachedToWindow());
        assertTrue(service.returnView.isAttachedToWindow());
        assertEquals("Please subscribe and like the channel", service.subInstructionText.getText().toString());

        View panel = service.returnView.findViewById(R.id.root_container);
        // A drag from (100,100) to (130,80) must leave the panel's layoutParams at x 30 and y 20.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 80, 0));
        assertEquals(30, service.layoutParams.x);
        assertEquals(20, service.layoutParams.y);

        service.returnView.findViewById(R.id.btn_back).performClick();
        assertBackToVideoScreenAndStopped();
    }

    @Test
    public void homeKeyReturnsToTheVideoScreenWhileOtherReasonsDoNothing() {
        // A close-system-dialogs broadcast with any reason other than homekey, here globalactions,
        // must start nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "globalactions"));
        idle(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(100);
        assertBackToVideoScreenAndStopped();
        // After the home key stopped the service, waiting past the countdown length must not set
        // isFinnish, so the timer ends with the service.
        idle(50000);
        assertFalse(DemNguocThoiGianServices.isFinnish);
    }
}
