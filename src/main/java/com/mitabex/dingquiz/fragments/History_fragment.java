/*
 * Loads the signed-in user's transactions from the server into a vertical RecyclerView.
 * onCreateView builds an empty list, hands the same list to the adapter, then calls
 * getpendtransaction. That method clears the list, posts the stored email, and on a non-error
 * response appends one History_model per data entry before notifying the adapter. Server errors
 * are shown as a toast; network and parse failures are only logged.
 */
package com.mitabex.dingquiz.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.mitabex.dingquiz.adapters.History_adapte;
import com.mitabex.dingquiz.model.History_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class History_fragment extends Fragment {
    View v;
    RecyclerView transactionlist;
    /**
     * The adapter is given this same instance, so rows are added in place and announced with
     * notifyDataSetChanged instead of replacing the list.
     */
    List<History_model> history_models;
    History_adapte adapte;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_history_fragment, container, false);
        history_models=new ArrayList<>();
        adapte = new History_adapte(getActivity(), history_models);
        transactionlist=v.findViewById(R.id.transactionlist);
        transactionlist.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL, false));
        transactionlist.setAdapter(adapte);
        getpendtransaction();
        return v;
    }

    public void getpendtransaction(){
        // Cleared before the request is sent; the adapter is only notified once a successful
        // response has refilled the list.
        history_models.clear();

        final String email=SharedHelper.getKey(getActivity(),SharedHelper.useremil);



        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.transaction, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("response_match", response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("response");

                            boolean status = jsonObject1.getBoolean("error");

                            // data is read before the error flag is checked, so a response without
                            // a data array goes to the catch and its message is not shown.
                            JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("data");
                            if (status) {
                                Toast.makeText(getContext(), jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                            else
                                {
                                // Missing keys become "" through optString. An empty array adds no
                                // rows but still notifies the adapter, so the list shows empty.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    History_model history_model=new History_model();
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    history_model.id = jsonObject2.optString("id");
                                    history_model.title = jsonObject2.optString("title");
                                    history_model.amount = jsonObject2.optString("amount");
                                    history_model.date = jsonObject2.optString("date");
                                    history_model.status = jsonObject2.optString("status");
                                    history_models.add(history_model);
                                }
                                adapte.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logged; besides the retry policy below, nothing retries the request or
                // tells the user.
                Log.d("VolleyError", "" + error);
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<>();
                parms.put("email",email);
                return parms;
            }
        };
        // A 5-second initial timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }
}
