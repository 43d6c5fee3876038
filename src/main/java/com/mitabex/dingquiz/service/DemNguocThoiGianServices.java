/*
 * Shows a countdown overlay over other apps and, when the count reaches zero, swaps it for a
 * draggable overlay whose back button reopens the video screen. onCreate inflates both views,
 * registers a listener for system-dialog closes and attaches only the countdown view.
 * onStartCommand then builds and starts the timer on a delay, and the timer's finish callback
 * performs the view swap. Pressing home, opening recent apps or entering the screen saver also
 * reopens the video screen. Every route back to the video screen stops the service, and onDestroy
 * detaches whichever overlays are still attached.
 */
package com.mitabex.dingquiz.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitabex.dingquiz.R;
import com.mitabex.dingquiz.activities.Video_Screen;

public class DemNguocThoiGianServices extends Service {
    public View floatingView;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    private RelativeLayout coverLayout;
    public TextView timeText;
    /**
     * Seconds used when the timer is built; onStartCommand overwrites it with 40 before the first
     * createTimer call.
     */
    public long timeRemaining = 30;
    public CountDownTimer countDownTimer;
    /**
     * Static, so other classes can read it; it stays true after the first finish because nothing
     * here resets it.
     */
    public static boolean isFinnish = false;
    public View returnView;
    private Button backButton;
    private LinearLayout overlayButtonLayout;
    private LinearLayout timerLayout;
    private SystemDialogReceiver receiver;
    private Context appContext;
    private IntentFilter intentFilter;
    public static String v_id = "";
    /**
     * Holds the two delayed start steps so onDestroy can drop them before they touch detached
     * views.
     */
    private final Handler handler = new Handler();

    public static int index = -1;
    public TextView subInstructionText;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Half a second after the start command, resets the count to 40 and builds a fresh,
        // unstarted timer.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                    timeRemaining = 40;
                    timeText.setText(String.valueOf(timeRemaining));
                    createTimer();
            }
        }, 500);
        // The timer only starts at 5000 ms, so the overlay shows "40" for about 4.5 s before
        // ticking; the null check covers a timer cleared by onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == countDownTimer) {
                    createTimer();
                }
                countDownTimer.start();
            }
        }, 5000);
        return super.onStartCommand(intent, flags, startId);

    }

    public void createTimer(){
        // Total length is timeRemaining seconds with one tick per second, e.g. 40 gives a 40000 ms
        // timer.
        countDownTimer = new CountDownTimer(timeRemaining*1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so a tick at 39500 ms left shows "39".
                timeText.setText(String.valueOf(millisUntilFinished/1000));

            }
            public void onFinish() {
                try {
                    // Set first, so the flag is raised even if removing or adding a view below
                    // throws.
                    isFinnish = true;
                    windowManager.removeView(floatingView);
                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

                    // The return overlay reuses the countdown's params, so it opens at the same
                    // bottom, full-width position.
                    windowManager.addView(returnView, layoutParams);
                    subInstructionText.setText("Please subscribe and like the channel");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    @Override
    public void onCreate() {
        Log.d("Tester", "Floating service oncreate");
        super.onCreate();

        appContext = getApplicationContext();
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        floatingView = layoutInflater.inflate(R.layout.layout_floating_widget, null);
        // Both overlays are inflated up front, but only the countdown view is attached here; the
        // return view waits for the timer's finish.
        returnView = layoutInflater.inflate(R.layout.layout_return_app_view, null);
        timeText = floatingView.findViewById(R.id.txt_time_required);
        subInstructionText = returnView.findViewById(R.id.sub_instruction);
        overlayButtonLayout = returnView.findViewById(R.id.overlay_button_layout);
        timerLayout = floatingView.findViewById(R.id.timer_layout);
        coverLayout = floatingView.findViewById(R.id.cover);
        // Taps on the cover area only show a hint toast, and any failure to show it is logged and
        // ignored.
        coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{Toast.makeText(getApplicationContext(),getString(R.string.sub_instruction4),Toast.LENGTH_LONG).show();} catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        receiver = new SystemDialogReceiver();
        // Registered on the application context, so onDestroy must unregister through the same
        // context.
        registerReceiver();


        //Add the view to the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later need the application overlay window type, while older versions
            // use the phone type. FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);
        }else{
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);
        }
        // With BOTTOM gravity, y is measured up from the bottom edge. The drag handler therefore
        // subtracts the vertical finger delta.
        layoutParams.gravity = Gravity.BOTTOM| Gravity.FILL_HORIZONTAL;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Attached right away, so the countdown overlay appears as soon as the service is created,
        // before any start command.
        windowManager.addView(floatingView, layoutParams);
        floatingView.setVisibility(View.VISIBLE);


        backButton = returnView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               openVideoScreen();
            }
        });
        final View rootContainer = returnView.findViewById(R.id.root_container);
        // Lets the user drag the return overlay around the screen
        rootContainer.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float touchX;
            private float touchY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Moves the window by how far the finger has travelled since ACTION_DOWN, not by
                // per-event deltas, so rounding errors do not build up.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Saves the window's position and the finger's screen position at
                        // touch-down as the base for every later move.
                        initialX = layoutParams.x;
                        initialY = layoutParams.y;
                        Log.d("tester", "down: "+initialX+" / "+initialY);
                        touchX = motionEvent.getRawX();
                        touchY = motionEvent.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                         float x = motionEvent.getRawX();
                        float y  = motionEvent.getRawY();

                        return true;
                    case MotionEvent.ACTION_MOVE:
                        layoutParams.x = initialX + (int) (motionEvent.getRawX() - touchX);
                        // Example: a base y of 100 with the finger moved 30 px down gives y = 70,
                        // which moves the window 30 px closer to the bottom edge.
                        layoutParams.y = initialY - (int) (motionEvent.getRawY() - touchY);
                        Log.d("tester", "move: "+layoutParams.x+" / "+layoutParams.y);

                        // Only the return overlay is repositioned, and because layoutParams is
                        // shared, the new x and y also stay in the countdown view's params.
                        windowManager.updateViewLayout(returnView, layoutParams);
                        return true;
                }
                return false;
            }
        });
        Log.d("Tester", "Floating service oncreate end");
    }


    public void openVideoScreen() {
        Intent intent = new Intent(DemNguocThoiGianServices.this,Video_Screen.class);
        intent.putExtra("pagechk","2");
        // NEW_TASK is required when a service starts an activity. CLEAR_TOP brings back an
        // existing video screen in the task instead of stacking a new one on top of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        
        DemNguocThoiGianServices.this.startActivity(intent);


        // Stopping the service runs onDestroy, which detaches the overlays and cancels the timer.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        try{
            super.onDestroy();
            unregisterReceiver();
            // Drops both pending start steps so a late runnable cannot rebuild or restart the
            // timer.
            handler.removeCallbacksAndMessages(null);
            // Checks for attachment before each removal, because the countdown view is gone after
            // the finish and the return view only attaches then.
            if(floatingView != null && floatingView.isAttachedToWindow()) {
                windowManager.removeView(floatingView);
            }
            if(returnView != null && returnView.isAttachedToWindow()) {
                 windowManager.removeView(returnView);
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void registerReceiver() {
        // Skipped when the receiver is null. In this class it is always created in onCreate before
        // this call.
        if (receiver != null) {
            appContext.registerReceiver(receiver, intentFilter);
        }
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            appContext.unregisterReceiver(receiver);
        }
    }

    /**
     * Listens for system-dialog closes so the user is sent back to the video screen when they try
     * to leave.
     */
    private class SystemDialogReceiver extends BroadcastReceiver {
        final String reasonExtra = "reason";
        final String globalActionsValue = "globalactions";
        final String recentAppsValue = "recentapps";
        final String dreamValue = "dream";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without a reason extra, or with another reason such as global actions,
            // are only matched and then ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                String reason = intent.getStringExtra(reasonExtra);
                if (reason != null) {
                    Log.e("Tester", "action:" + action + ",reason:" + reason);
                    // Home key, screen saver and recent apps each reopen the video screen and stop
                    // this service.
                    if (reason.equals(homeKeyValue) || reason.equals(dreamValue) || reason.equals(recentAppsValue)) {

                        openVideoScreen();
                    }
                }
            }

        }
    }
}
