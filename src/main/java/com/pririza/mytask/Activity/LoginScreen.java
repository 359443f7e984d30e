/*
 * Phone-number login. When preferences hold a user_id, the dashboard starts and this activity
 * finishes; otherwise the form is shown. A valid number is posted with the device's ANDROID_ID,
 * and a status "1" reply opens Verificationclass with the returned otp, user_id and api_token,
 * plus the number and device id. A status "0" reply shows the server's message. The btnsubmit path
 * also asks for the SMS permissions after starting the request.
 */
package com.pririza.mytask.Activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pririza.mytask.R;
import com.pririza.mytask.helper.SharedPreferenceManager;
import com.pririza.mytask.helper.Validations;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreen extends AppCompatActivity {
    Intent mServiceIntent;
    EditText edtphone_number;
    LinearLayout Linearsubmit;
    TextView newuser;
    TextView btnsubmit;
    String androidId,message;
    private KProgressHUD hud;
    private RequestQueue requestQueue;
    private SharedPreferenceManager sharedPrefMgr;
    private Validations validations;


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPrefMgr =  new SharedPreferenceManager(this);
        sharedPrefMgr.connectDB();
        String userId = sharedPrefMgr.getString("user_id", "noValue");
        // Uses contains, so any stored id that includes "noValue" is treated as logged out. finish
        // does not end onCreate, so the setup below still runs for the closing activity.
        if (userId.contains("noValue")  ){
            setContentView(R.layout.activity_login_screen);

        }
        else {
            Intent intent = new Intent(LoginScreen.this, Maindashboard.class);
            startActivity(intent);
            finish();
        }

        getSupportActionBar().hide();
        setContentView(R.layout.activity_login_screen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#1b2335"));
        }

        // Sent as device_code in the login form and handed on to Verificationclass as androidId.
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        validations = new Validations();
        edtphone_number = findViewById(R.id.edtphone_number);
        Linearsubmit = findViewById(R.id.Linearsubmit) ;
        newuser = findViewById(R.id.newuser) ;
        btnsubmit = findViewById(R.id.btnsubmit) ;



        // Validates and logs in only; unlike btnsubmit, this path requests no SMS permissions.
        Linearsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    LoginUser();


                }
            }
        });

        newuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent  intent = new Intent(LoginScreen.this, MainActivity.class);
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });

        btnsubmit.setOnEditorActionListener(mWriteListener);
        btnsubmit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isValid()) {
                    LoginUser();
                    checkAndRequestPermissions();



                }
            }
        });




    }

    /**
     * Returns true for IME_ACTION_DONE, marking the action handled so the default handling is
     * skipped; any other action returns false and gets the default handling.
     */
    private TextView.OnEditorActionListener mWriteListener
            = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {



            if (actionId == EditorInfo.IME_ACTION_DONE) {
                return true;
            }
            return false;
        }
    };



    /**
     * Matches by fully qualified class name against the running-services list. From Android 8
     * onward getRunningServices reports only the caller's own services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i ("Service status", "Running");
                return true;
            }
        }
        Log.i ("Service status", "Not running");
        return false;
    }

    /**
     * Shows a cancellable spinner and posts the form-encoded phone number. Both the success and
     * error callbacks dismiss the spinner, so it closes however the request ends.
     */
    private void LoginUser() {
        final KProgressHUD hud =  KProgressHUD.create(LoginScreen.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100)
                .setDimAmount(0.5f)
                .setCancellable(true)
                .show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.tasks.example/api/v1/login",
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {
                        Log.d("Error.Response", "login response received");
                        JSONObject obj = null;
                        try {
                            // Dismissed before parsing, so a malformed reply still clears the
                            // spinner before the catch shows its toast.
                            hud.dismiss();
                            obj = new JSONObject(response);

                            String status = obj.getString("status");
                            // getString throws JSONException when the key is missing, so a reply
                            // without status or message ends in the invalid-answer toast.
                            message = obj.getString("message");

                            // Status is compared as the string "1". Values other than "1" or "0"
                            // only close the spinner.
                            if (status.equals("1")) {
                                JSONObject data = obj.getJSONObject("data");
                               String otp = data.getString("otp");
                               String user_id = data.getString("user_id");
                                String api_token = data.getString("api_token");

                                Intent intent = new Intent(LoginScreen.this,Verificationclass.class);
                                intent.putExtra("message",otp);
                                intent.putExtra("api_token",api_token);
                                intent.putExtra("user_id",user_id);
                                intent.putExtra("number", edtphone_number.getText().toString());

                                intent.putExtra("androidId", androidId);
                                startActivity(intent);

                            }
                            else if(status.equalsIgnoreCase("0")){
                                Toast.makeText(LoginScreen.this,message,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LoginScreen.this, "invalid answer from the server", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("erreo"+error);
                hud.dismiss();

                Toast.makeText(LoginScreen.this,"user not exist "+error,Toast.LENGTH_SHORT).show();

            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Accept", "application/json");

                return headers;
            }

            // Volley sends these as the url-encoded POST body; the number is read from the field
            // when the request is sent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile_number", edtphone_number.getText().toString());
                params.put("device_code", androidId);
                params.put("device_type", "1");

                return params;
            }
        };

        // The queue is created on first use and reused for later login attempts.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);


    }
    /**
     * A blank field sets one error and takes focus. Otherwise fewer than 10 characters sets
     * another error: "98765" has length 5 and fails. Length counts every character, not only
     * digits.
     */
    private boolean isValid() {

        int length = edtphone_number.getText().length();

        if (validations.isBlank(edtphone_number)) {
            edtphone_number.setError("Please enter phone Number");
            edtphone_number.requestFocus();
             return false;
        } else if (length < 10) {
            edtphone_number.setError("enter valid moile number");
             return false;
        }


       else {

            return true;
        }

    }

    /**
     * On Android 6 and later, and only when READ_SMS is missing, requests whichever of RECEIVE_SMS
     * and READ_SMS are not granted, with request code 1, and returns false. True means no request
     * was made.
     */
    private boolean checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                int receiveSMS = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
                int readSMS = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);

                java.util.List<String> listPermissionsNeeded = new ArrayList<>();
                if (receiveSMS != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
                }
                if (readSMS != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.READ_SMS);
                }
                if (!listPermissionsNeeded.isEmpty()) {
                    ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
                    return false;
                }
            }
        }
        return true;
    }
}
