/*
 * Checks a one-time code against the expected code passed in the launching Intent. On a match it
 * saves user_id, api_token and androidId to shared preferences and opens Maindashboard. Either
 * submit view, or typing the fourth character, calls verifyOtp, which compares only after a
 * three-second spinner. The resend link posts user_id and api_token with Volley and, on status
 * "1", replaces verificationCode with the response's data.otp, so verifyOtp then checks the newer
 * code.
 */
package com.pririza.mytask.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pririza.mytask.R;
import com.pririza.mytask.helper.SharedPreferenceManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own TextWatcher for otpField, and of the three callbacks only
 * afterTextChanged acts.
 */
public class Verificationclass extends AppCompatActivity implements TextWatcher {
    EditText otpField;
    TextView changenumber, resendotp;
    /**
     * verificationCode starts from the "message" extra and is overwritten by each successful
     * resend; the other three values are stored in preferences only after a correct code.
     */
    String verificationCode, user_id,api_token,androidId;
    TextView mobilenumber,btsubmit;
    LinearLayout Linearsubmit;
    private SharedPreferenceManager sharedPrefMgr;
    /**
     * Created on the first resend tap and reused for later ones.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_verificationclass);
        sharedPrefMgr = new SharedPreferenceManager(Verificationclass.this);
        // The manager stays open for the screen's lifetime; closeDB is called only on the
        // successful verification path, after the three writes.
        sharedPrefMgr.connectDB();
        // setStatusBarColor exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#1b2335"));
        }

        // All values come from the launching Intent's extras, so the caller must supply "message",
        // "user_id", "api_token", "androidId" and "number".
        verificationCode = getIntent().getExtras().getString("message");
        user_id = getIntent().getExtras().getString("user_id");
        api_token = getIntent().getExtras().getString("api_token");
        androidId = getIntent().getExtras().getString("androidId");

        mobilenumber = findViewById(R.id.mobilenumber);
        mobilenumber.setText(getIntent().getExtras().getString("number"));
        Linearsubmit =findViewById(R.id.Linearsubmit);
        changenumber = findViewById(R.id.changenumber);
        resendotp =findViewById(R.id.resendop);
        otpField = findViewById(R.id.editfirstdigit);
        btsubmit=findViewById(R.id.btnsubmit);
        otpField.addTextChangedListener(this);

        changenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back is the whole "change number" action; nothing stored here is cleared.
                onBackPressed();
            }
        });
       // This handler and the one on Linearsubmit are identical: an empty field gives a toast, and
       // any other length goes to verifyOtp, where a wrong code gets "enter correct OTP".
       btsubmit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(otpField.length()==0){
                   Toast.makeText(Verificationclass.this, "please enter OTP", Toast.LENGTH_SHORT).show();
               }else{
                   verifyOtp();
               }
           }
       });
        Linearsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(otpField.length()==0){
                    Toast.makeText(Verificationclass.this, "please enter OTP", Toast.LENGTH_SHORT).show();
                }else{
                    verifyOtp();
                }
            }
        });

        resendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The spinner is cancellable by the user, and both the success and error listeners
               // dismiss it.
               final KProgressHUD hud = KProgressHUD.create( Verificationclass.this)
                       .setStyle( KProgressHUD.Style.SPIN_INDETERMINATE)
                       .setLabel("Please wait")
                       .setMaxProgress(100)
                       .setDimAmount(0.5f)
                       .setCancellable(true)
                       .show();
               StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.taskapp.example/api/v1/otp_resend", new Response.Listener<String>() {
                   @RequiresApi(api = Build.VERSION_CODES.N)
                   @Override
                   public void onResponse(String response) {
                       hud.dismiss();
                       // The response carries the new OTP, so its body is not logged
                       Log.d("Error.Response", "otp_resend response received");
                       try {
                           JSONObject jsonObj = new JSONObject(response);
                           String status = jsonObj.getString("status");
                           String message =jsonObj.getString("message");
                           // Status "1" swaps in the new code, so the earlier code stops matching;
                           // status "0" shows the server's message; any other status only
                           // dismisses the spinner.
                           if(status.equals("1")){
                               JSONObject data = jsonObj.getJSONObject("data");
                               verificationCode =data.getString("otp");
                           }else if (status.equalsIgnoreCase("0")){
                               Toast.makeText(Verificationclass.this, ""+message, Toast.LENGTH_SHORT).show();

                           }
                       } catch (JSONException e) {
                           // Reached when "status" or "message" is absent or, on status "1", when
                           // "data" or "otp" is missing; verificationCode then keeps its old
                           // value.
                           e.printStackTrace();
                           Toast.makeText(Verificationclass.this, "invalid answer from the server", Toast.LENGTH_SHORT).show();
                       }
                   }
               }, new Response.ErrorListener() {
                   @RequiresApi(api = Build.VERSION_CODES.N)
                   @Override
                   public void onErrorResponse(VolleyError error) {
                       // On a network failure no toast is shown and the expected code is
                       // unchanged.
                       System.out.println("erreo"+error);
                       hud.dismiss();

                   }
               }) {
                   @Override
                   public Map<String, String> getHeaders() throws AuthFailureError {
                       Map<String, String> params = new HashMap();
                       params.put("Content-Type", "application/x-www-form-urlencoded");
                       params.put("Accept", "application/json");
                       return params;
                   }

                   @Override
                   protected Map<String, String> getParams() {
                       Map<String, String> params = new HashMap<>();
                       params.put("user_id",user_id);
                       params.put("api_token", api_token);
                       return params;
                   }
               };
               if (requestQueue == null) {
                   requestQueue = Volley.newRequestQueue(Verificationclass.this);
               }
               requestQueue.add(stringRequest);
           }
       });
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Fires each time the text becomes exactly four characters, e.g. typing the fourth digit,
        // or deleting one and retyping it; a paste that jumps to five characters does not trigger
        // it.
        if (s.length() == 4&&otpField.length() == 4 ) {
            verifyOtp();
        }
    }

    public void verifyOtp() {

        try {
            // Any failure here, such as no view holding focus, is swallowed so that verification
            // still goes ahead.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(Verificationclass.this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
        final KProgressHUD hud = KProgressHUD.create(Verificationclass.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100)
                .setDimAmount(0.5f)
                .setCancellable(true)
                .show();
        // One 3000 ms timer per call; the 1000 ms ticks do nothing, and each submit starts its own
        // timer and spinner.
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // a second submit while the first was waiting: the first has signed in already
                if (isFinishing()) {
                    hud.dismiss();
                    return;
                }
                // Exact, case-sensitive comparison with the field's text when the timer ends, so
                // edits made during the wait are what get checked.
                if (verificationCode.equals(otpField.getText().toString())) {
                    sharedPrefMgr.setString("user_id", user_id);
                    sharedPrefMgr.setString("api_token", api_token);
                    sharedPrefMgr.setString("device_code", androidId);
                    sharedPrefMgr.closeDB();
                    Intent intent = new Intent(Verificationclass.this, Maindashboard.class);
                    hud.dismiss();
                    startActivity(intent);
                    // Finishing removes this screen, so back from the dashboard does not return to
                    // code entry.
                    finish();
                } else {
                    // On a mismatch the typed text stays in the field so the user can correct it.
                    Toast.makeText(Verificationclass.this, "enter correct OTP", Toast.LENGTH_SHORT).show();
                    hud.dismiss();
                }
            }

        }.start();
    }


}
