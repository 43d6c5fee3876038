/*
 * Lets the user request a redemption of wallet points. The form is prefilled from SharedHelper
 * with name, wallet balance and ding id, and the button validates the fields and checks the amount
 * against the stored wallet before inserttransaction posts the request. When the server reports no
 * error, an AppLovin interstitial is shown if one has loaded, and getwallet fetches the new
 * balance into SharedHelper and the amount field. Both network calls share progressDialog: each
 * shows it and dismisses it in its success and error listeners, so the wallet call reopens it
 * after the insert has closed it.
 */
package com.mitabex.dingquiz.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DingPointRequest extends Fragment {
    View v;
    /**
     * etamount starts out holding the stored wallet balance, so by default the request is for the
     * whole balance; getwallet overwrites it after a successful insert.
     */
    EditText etdingname, etamount, etdingid;
    Button sign_btn;
    ProgressDialog progressDialog;
    /**
     * Created and loaded from onCreateView; showInterstitial_appLovin displays it only once
     * isReady reports a loaded ad.
     */
    private MaxInterstitialAd interstitialAd;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_dingpoint, container, false);

        // The mediation provider is set before initializeSdk. The initialization callback is
        // empty, so the interstitial load below does not wait for it.
        AppLovinSdk.getInstance(getActivity()).setMediationProvider("max");
        AppLovinSdk.initializeSdk(getActivity(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });
        loadInterstitial_appLovin();

        // Non-cancelable so the user cannot close it while a request is in flight; only the
        // request listeners dismiss it.
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setTitle("Please wait...");
        progressDialog.setCancelable(false);

        etdingname=v.findViewById(R.id.etdingname);
        etamount=v.findViewById(R.id.etname);
        etdingid=v.findViewById(R.id.etMobile);

        // Prefills the form from stored values; an empty ding id is caught by the first check on
        // click.
        etdingname.setText(SharedHelper.getKey(getActivity(), SharedHelper.username));
        etamount.setText(SharedHelper.getKey(getActivity(), SharedHelper.userwallet));
        etdingid.setText(SharedHelper.getKey(getActivity(), SharedHelper.dingid));


        sign_btn=v.findViewById(R.id.sign_btn);
        sign_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and the first failing one stops the click. The amount check
                // rejects only the exact texts "" and "0", so "0.0" passes on to the numeric
                // comparison.
                if (etdingid.getText().toString().equals("")) {
                    etdingid.setError("Field Must Be Filled");
                    Toast.makeText(getActivity(),"Update DingId in Profile", Toast.LENGTH_SHORT).show();
                }
                else if (etamount.getText().toString().equals("")||etamount.getText().toString().equals("0")) {
                    etamount.setError("Field Must Be Filled");

                }

                else if (etdingname.getText().toString().equals("")) {
                    etdingname.setError("Field Must Be Filled");

                }
               else if(Double.parseDouble(etamount.getText().toString())<=
                        Double.parseDouble(SharedHelper.getKey(getActivity(),SharedHelper.userwallet)))
                {
                    inserttransaction();
                }
               else
                {
                    Toast.makeText(getActivity(),"You don't have enough point",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return  v;
    }

    public void inserttransaction(){
        progressDialog.show();

        // Field values are read into finals at click time, so getParams sends them even if the
        // fields change while the request is queued.
        final String amount=etamount.getText().toString().trim();
        final String name=etdingname.getText().toString().trim();
        final String dingid=etdingid.getText().toString().trim();
        final String email=SharedHelper.getKey(getActivity(),SharedHelper.useremil);

        StringRequest stringRequest=new StringRequest(Request.Method.POST, Constant.insert_transation, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_match", response);
                progressDialog.dismiss();
                try {
                    // Expects {"response":{"error":bool,"data":...}}; on error the server's text
                    // is read from "data", while getwallet reads it from "message".
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                    boolean status = jsonObject1.getBoolean("error");
                    if(status){
                        Toast.makeText(getActivity(), jsonObject1.getString("data"), Toast.LENGTH_SHORT).show();

                    }else{
                        Toast.makeText(getActivity(), "Transaction Inserted!", Toast.LENGTH_SHORT).show();
                        // The ad is only attempted after a confirmed insert; getwallet then
                        // reopens the progress dialog for the balance refresh.
                        showInterstitial_appLovin();
                        getwallet();

                    }


                }

                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure closes the dialog and logs the error; no toast is shown.
                Log.d("VolleyError", ""+error);
                progressDialog.dismiss();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String , String> params = new HashMap<>();
                Log.d("TAG", "getParams: .........................."+dingid);
                params.put("freefire_name",name);
                params.put("title","DingCoin Request");
                params.put("transaction_id",transactionId());
                params.put("dingid",dingid);
                params.put("email",email);
                params.put("amount",amount);
                params.put("type", "Dingcoin");
                params.put("account_email", "empty");

                return params;
            }
        };
        // A 5-second initial timeout with Volley's default retry count and backoff multiplier; the
        // same policy is used in getwallet.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    public void getwallet(){
        progressDialog.show();

        StringRequest stringRequest=new StringRequest(Request.Method.POST, Constant.get_wallet, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_match", response);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                    boolean status = jsonObject1.getBoolean("error");

                    // The data array is read before the error flag is checked, so the response
                    // must carry it even on error, or parsing goes to the catch and no message is
                    // shown.
                    JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("data");

                    if(status){
                        Toast.makeText(getActivity(), jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();



                    }else{
                        // The first data entry holds the balance. optString yields "" if "wallet"
                        // is missing, and that value is still stored and used by the next amount
                        // check.
                        JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                        SharedHelper.putKey(getActivity(), SharedHelper.userwallet, jsonObject2.optString("wallet"));
                        etamount.setText(jsonObject2.optString("wallet"));

                    }
                }

                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", ""+error);
                progressDialog.dismiss();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String , String> params = new HashMap<>();
                params.put("email",SharedHelper.getKey(getActivity(), SharedHelper.useremil));

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Scales Math.random() over the positive long range and appends a fixed suffix. Example: 0.5
     * gives 4611686018427387904, returned as "4611686018427387904abc".
     */
    public String transactionId() {
       long num=(long) (Math.random()*Long.MAX_VALUE);
        return num+"abc";
    }

    /**
     * If no ad has finished loading, nothing is shown and the success flow goes on.
     */
    private void showInterstitial_appLovin(){
        if ( interstitialAd.isReady() )
        {
            interstitialAd.showAd();
        }
    }
    private void loadInterstitial_appLovin(){
        interstitialAd = new MaxInterstitialAd( "YOUR_AD_UNIT_ID", getActivity() );
        interstitialAd.loadAd();

    }
}
