/*
 * Lists the quizzes the back end returns for the signed-in email, and opens the tapped one on the
 * video screen. getquiz posts the stored email to Constant.getquiz through the shared Volley
 * queue. On success it refills two parallel lists together: quizzes holds the full JSON objects
 * and the adapter holds their titles, so one row position indexes both. openQuiz copies the chosen
 * object's id, video URL and question array into the intent for Video_Screen.
 */
package com.mitabex.dingquiz.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitabex.dingquiz.ApiHelper.Constant;
import com.mitabex.dingquiz.ApiHelper.MySingleton;
import com.mitabex.dingquiz.ApiHelper.SharedHelper;
import com.mitabex.dingquiz.R;
import com.mitabex.dingquiz.activities.Video_Screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home_tab_home extends Fragment {
    View v;
    ListView quizlist;
    /**
     * Must stay index-aligned with adapter. The two are cleared and appended together in
     * onResponse, and the click handler reads this list by the adapter's row position.
     */
    List<JSONObject> quizzes = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_home_tab_home, container, false);
        // Backed by a mutable ArrayList so that clear and add work on it.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        quizlist = v.findViewById(R.id.quizlist);
        quizlist.setAdapter(adapter);
        quizlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openQuiz(quizzes.get(position));
            }
        });
        // Runs on every view creation, so each time this view is rebuilt the list is fetched
        // again.
        getquiz();
        return v;
    }

    public void getquiz() {
        // Read once before the request is built. getParams may run later on a Volley worker thread
        // and uses this captured value.
        final String email = SharedHelper.getKey(getActivity(), SharedHelper.useremil);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.getquiz, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_quiz", response);
                try {
                    // Expected shape: an object whose "response" holds "error" and either
                    // "message" or "data". A missing key throws JSONException, which is caught
                    // below and leaves the list as it was.
                    JSONObject responce = new JSONObject(response).getJSONObject("response");
                    if (responce.getBoolean("error")) {
                        Toast.makeText(getContext(), responce.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray jsonArray = responce.getJSONArray("data");
                        // The lists are cleared only on a successful reply, so an error reply
                        // keeps the rows from before.
                        quizzes.clear();
                        adapter.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject quiz = jsonArray.getJSONObject(i);
                            quizzes.add(quiz);
                            // optString gives an empty string when a title is missing, so the row
                            // is still added and positions stay aligned.
                            adapter.add(quiz.optString("title"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged, and the list keeps its previous contents.
                Log.d("VolleyError", "" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                return params;
            }
        };
        // The first attempt times out after 5000 ms. With Volley's default retry count (1) and
        // multiplier (1.0), the one retry gets 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    public void openQuiz(JSONObject quiz) {
        Intent intent = new Intent(getActivity(), Video_Screen.class);
        // optString returns an empty string for a missing key instead of throwing.
        intent.putExtra("id", quiz.optString("id"));
        intent.putExtra("video", quiz.optString("video"));
        // The question array is sent as JSON text, and Video_Screen forwards it unchanged to
        // DailyQuizActivity.
        intent.putExtra("question", quiz.optJSONArray("question").toString());
        startActivity(intent);
    }
}
