/*
 * Runs a timed multiple-choice quiz over a JSON question list passed in the launching Intent, then
 * posts the score to the server and shows a result dialog. init parses the list and calls setData,
 * which restarts a 20-tick countdown and fills the four option views; a click goes through
 * checkAnswer and a timeout through setFalseAction, both of which score the question and post
 * runnable r to call setNextData after DELAY_SEOCND ms. setNextData either shows the next question
 * or, on the last one, calls add_result, which adds the server's wallet amount to the locally
 * stored wallet and shows an interstitial and the dialog.
 */
package com.mitabex.dingquiz.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.mitabex.dingquiz.ApiHelper.Constant;
import com.mitabex.dingquiz.ApiHelper.MySingleton;
import com.mitabex.dingquiz.ApiHelper.SharedHelper;
import com.mitabex.dingquiz.R;
import com.mitabex.dingquiz.model.Question_model;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DailyQuizActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tv_question_count, tv_right_count, tv_wrong_count;
    TextView tvtimer;
    /**
     * Index into quesModel of the question on screen; only setNextData advances it.
     */
    int ques_posiition = 0;
    RelativeLayout layout_cell;
    ProgressDialog progressDialog;
    TextView textView1;
    TextView btn_op_1, btn_op_2, btn_op_3, btn_op_4;
    MediaPlayer answerPlayer;
    /**
     * Seconds left for the current question, decremented by TimerQuiz.onTick; setData sets it to
     * 20 before the first tick, so the initial 30 is never shown.
     */
    int TIMER = 30;
    TimerQuiz timerQuiz;
    List<Question_model> quesModel = new ArrayList<>();
    /**
     * Set once add_result has been called, so a repeated setNextData on the last question (for
     * example r reposted by onResume) does not post the result twice.
     */
    boolean isClick = false;

    String video_id;
    public static final int DELAY_SEOCND = 800;
    Handler handler = new Handler();
    /**
     * Posted after every answered or timed-out question and removed by cancelTimer.
     */
    final Runnable r = this::setNextData;

    int right_answer_count, wrong_answer_count;


    private MaxInterstitialAd interstitialAd;

    /**
     * Releases the previous player before creating a new one; MediaPlayer.create can return null,
     * so start runs only on a non-null player.
     */
    public void speak(int soundRes) {
        if (answerPlayer != null) {
            answerPlayer.release();
        }
        answerPlayer = MediaPlayer.create(getApplicationContext(), soundRes);
        if (answerPlayer != null) {
            answerPlayer.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizacticity);
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
            }
        });
        // Runs right after initializeSdk is called, without waiting for the empty initialisation
        // callback.
        loadInterstitial_appLovin();
        init();
    }

    private void init() {
        // The very long total duration keeps the timer ticking; the question deadline is enforced
        // by TIMER reaching zero in onTick, not by onFinish.
        timerQuiz = new TimerQuiz(9999999L, 1000L);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.setCancelable(false);
        tv_question_count = findViewById(R.id.tv_question_count);
        tv_right_count = findViewById(R.id.tv_right_count);
        tv_wrong_count = findViewById(R.id.tv_wrong_count);
        tvtimer = findViewById(R.id.tvtimer);
        layout_cell = findViewById(R.id.layout_cell);
        textView1 = findViewById(R.id.textView1);
        btn_op_1 = findViewById(R.id.btn_op_1);
        btn_op_2 = findViewById(R.id.btn_op_2);
        btn_op_3 = findViewById(R.id.btn_op_3);
        btn_op_4 = findViewById(R.id.btn_op_4);

        setClick();
        video_id = getIntent().getStringExtra("id");
        String questionlist = getIntent().getStringExtra("question");
        Gson gson = new Gson();
        Type type = new TypeToken<List<Question_model>>() {
        }.getType();
        // The "question" extra is a JSON array of Question_model; the TypeToken supplies the
        // generic list type that erasure would otherwise lose.
        quesModel = gson.fromJson(questionlist, type);
        // The total is kept as view text, and add_result later reads it back as the "ques"
        // parameter.
        tv_question_count.setText(quesModel.size() + "");
        setData();
    }

    private void setClick() {
        btn_op_1.setOnClickListener(this);
        btn_op_2.setOnClickListener(this);
        btn_op_3.setOnClickListener(this);
        btn_op_4.setOnClickListener(this);
    }

    private void disableBtnOp() {
        btn_op_1.setEnabled(false);
        btn_op_2.setEnabled(false);
        btn_op_3.setEnabled(false);
        btn_op_4.setEnabled(false);
    }

    private void enableBtnOp() {
        btn_op_1.setEnabled(true);
        btn_op_2.setEnabled(true);
        btn_op_3.setEnabled(true);
        btn_op_4.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_op_1) {
            checkAnswer(btn_op_1, 0);
        } else if (id == R.id.btn_op_2) {
            checkAnswer(btn_op_2, 1);
        } else if (id == R.id.btn_op_3) {
            checkAnswer(btn_op_3, 2);
        } else if (id == R.id.btn_op_4) {
            checkAnswer(btn_op_4, 3);
        }
    }

    /**
     * cancelTimer first drops any pending r, stops the answer sound and stops the running
     * countdown, so restarting does not leave two countdowns ticking; each option then has the
     * previous answer's shading and white text reset.
     */
    public void setData() {
        cancelTimer();
        TIMER = 20;
        timerQuiz.start();
        textView1.setText(quesModel.get(ques_posiition).getQues());
        textView1.setGravity(Gravity.CENTER);
        btn_op_1.setText(quesModel.get(ques_posiition).getOp1());
        btn_op_1.setBackgroundResource(R.drawable.quiz_bg);
        btn_op_1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.cyanColorPrimaryDark));
        btn_op_2.setText(quesModel.get(ques_posiition).getOp2());
        btn_op_2.setBackgroundResource(R.drawable.quiz_bg);
        btn_op_2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.cyanColorPrimaryDark));
        btn_op_3.setText(quesModel.get(ques_posiition).getOp3());
        btn_op_3.setBackgroundResource(R.drawable.quiz_bg);
        btn_op_3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.cyanColorPrimaryDark));
        btn_op_4.setText(quesModel.get(ques_posiition).getOp4());
        btn_op_4.setBackgroundResource(R.drawable.quiz_bg);
        btn_op_4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.cyanColorPrimaryDark));
        enableBtnOp();
    }

    public void setNextData() {
        // Example: with 5 questions, positions 0 to 3 advance to the next question; at position 4
        // the result is posted instead.
        if (ques_posiition < quesModel.size() - 1) {
            ques_posiition++;
            setData();
        } else {
            if (!isClick) {
                isClick = true;
                add_result();
            }
        }
    }

    @Override
    public void onBackPressed() {
        backIntent();
    }

    public void backIntent() {
        // Removing r before finish keeps setNextData from running on a finishing activity.
        cancelTimer();
        finish();
    }

    public void cancelTimer() {
        if (handler != null) {
            handler.removeCallbacks(r);
        }
        if (answerPlayer != null) {
            answerPlayer.stop();
            answerPlayer.release();
            // Nulling the player keeps speak from releasing it a second time.
            answerPlayer = null;
        }
        if (timerQuiz != null)
            timerQuiz.cancel();

    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Options are disabled only between an answer or timeout and the next setData, so r is
        // reposted only when the pause interrupted that gap; at first launch they are enabled and
        // nothing is posted.
        if (!btn_op_1.isEnabled()) {
            handler.postDelayed(r, DELAY_SEOCND);
        }
    }

    class TimerQuiz extends CountDownTimer {
        public TimerQuiz(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Decrements before checking, so from 20 the display shows 19 down to 1 and the
            // timeout runs on the twentieth tick.
            TIMER--;
            if (TIMER == 0) {
                // On timeout the countdown stops, the options lock, and a wrong answer is counted
                // with the first option shaded as wrong.
                timerQuiz.cancel();
                disableBtnOp();
                setFalseAction(btn_op_1);
            } else {
                tvtimer.setText(TIMER + "");
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Shared by wrong clicks and timeouts; each call adds one wrong answer and schedules the move
     * to the next question.
     */
    public void setFalseAction(TextView textView) {
        wrong_answer_count++;
        tv_wrong_count.setText(String.valueOf(wrong_answer_count));
        speak(R.raw.wrong);
        textView.setBackgroundResource(R.drawable.wrong_bg);
        handler.postDelayed(r, DELAY_SEOCND);

    }

    public void setTrueAction(TextView textView) {
        right_answer_count++;
        tv_right_count.setText(String.valueOf(right_answer_count));
        speak(R.raw.right);
        textView.setBackgroundResource(R.drawable.right_bg);
        handler.postDelayed(r, DELAY_SEOCND);
    }


    /**
     * Cancelling the countdown first keeps a timeout from also scoring this question, and
     * disabling the options stops a second tap from scoring it twice.
     */
    public void checkAnswer(final TextView textView, final int op) {
        if (timerQuiz != null) {
            timerQuiz.cancel();
        }
        if (quesModel != null) {
            disableBtnOp();
            textView.setTextColor(Color.WHITE);
            // The answer is judged by exact, case-sensitive text equality between the tapped
            // option and getAns, not by the option index.
            if (textView.getText().toString().equals(quesModel.get(ques_posiition).getAns())) {
                setTrueAction(textView);
            } else {
                setFalseAction(textView);
            }
        }
    }

    /**
     * The local views shadow the activity's fields; the this. references copy the activity's
     * counts into the dialog. Because the dialog cannot be cancelled, only btn_open closes it and
     * finishes the activity.
     */
    private void showDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_result_design);
        TextView tv_question_count, tv_right_count, tv_wrong_count, tv_open;
        tv_question_count = dialog.findViewById(R.id.tv_question_count);
        tv_right_count = dialog.findViewById(R.id.tv_right_count);
        tv_wrong_count = dialog.findViewById(R.id.tv_wrong_count);
        tv_open = dialog.findViewById(R.id.btn_open);
        tv_question_count.setText(this.tv_question_count.getText().toString());
        tv_right_count.setText(this.tv_right_count.getText().toString());
        tv_wrong_count.setText(this.tv_wrong_count.getText().toString());
        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }

        });
        dialog.show();
    }


    public void add_result() {

        progressDialog.show();
        // The counts are read from the views at call time and captured for getParams, so they
        // match what the user saw.
        String email = SharedHelper.getKey(DailyQuizActivity.this, SharedHelper.useremil);
        String ques = tv_question_count.getText().toString();
        String right = tv_right_count.getText().toString();
        String wrong = tv_wrong_count.getText().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.QUIZResult, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.d("response_login", response);
                try {
                    JSONObject mainjson = new JSONObject(response);
                    JSONObject responce = mainjson.getJSONObject("response");
                    // Only when "error" is false is the server's "wallet" added to the stored
                    // wallet: server "10" plus stored "25" saves "35".
                    if (!responce.getBoolean("error")) {
                        String c_wallet = responce.getString("wallet");
                        String current_wallet = SharedHelper.getKey(DailyQuizActivity.this, SharedHelper.userwallet);
                        // If either value is not an integer, such as an empty stored wallet,
                        // parseInt throws and the catch below only prints the trace, so no ad or
                        // dialog appears.
                        int intwallet_cur = Integer.parseInt(c_wallet) + Integer.parseInt(current_wallet);
                        SharedHelper.putKey(DailyQuizActivity.this, SharedHelper.userwallet, intwallet_cur + "");
                        showInterstitial_appLovin();
                        showDialog();
                    } else {
                        String errror_msg = responce.getString("message");
                        Toast.makeText(DailyQuizActivity.this, errror_msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure isClick stays true, so this screen does not send the result
                // again.
                Log.d("VolleyError", "" + error);
                progressDialog.dismiss();
                Toast.makeText(DailyQuizActivity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("video_id", video_id);
                params.put("ques", ques);
                params.put("right", right);
                params.put("wrong", wrong);

                return params;
            }
        };
        // Each attempt times out after 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void showInterstitial_appLovin() {
        // The ad is shown only if it has finished loading; otherwise this call does nothing.
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    private void loadInterstitial_appLovin() {
        // Loading starts in onCreate so the ad has the whole quiz to become ready before
        // showInterstitial_appLovin checks it.
        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", this);
        interstitialAd.loadAd();
    }


}
