/*
 * Works with DemNguocThoiGianServices only through that service's static fields. v_id is set and
 * isFinnish is reset before the service starts, and isFinnish is read again when the user comes
 * back. That read decides whether DailyQuizActivity opens.
 */
package com.mitabex.dingquiz.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mitabex.dingquiz.service.DemNguocThoiGianServices;

/**
 * Starts the countdown overlay and the quiz's video; the overlay brings the user back here with
 * pagechk "2", and the quiz opens once the countdown has finished.
 */
public class Video_Screen extends AppCompatActivity {
    /**
     * Kept from the launching intent because onNewIntent builds the quiz intent from these fields,
     * not from the intent that arrives there.
     */
    String id, question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        question = getIntent().getStringExtra("question");
        DemNguocThoiGianServices.v_id = id;
        // Reset before the service starts, so a countdown that finished for an earlier quiz cannot
        // unlock this one.
        DemNguocThoiGianServices.isFinnish = false;
        startService(new Intent(this, DemNguocThoiGianServices.class));
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("video"))));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without pagechk "2" are ignored, and the activity stays open.
        if ("2".equals(intent.getStringExtra("pagechk"))) {
            if (DemNguocThoiGianServices.isFinnish) {
                Intent quiz = new Intent(this, DailyQuizActivity.class);
                quiz.putExtra("id", id);
                quiz.putExtra("question", question);
                startActivity(quiz);
            } else {
                Toast.makeText(this, "Watch the video until the countdown ends", Toast.LENGTH_SHORT).show();
            }
            // The screen closes on both branches, so an early return ends this attempt and the
            // quiz must be opened again from the list.
            finish();
        }
    }
}
