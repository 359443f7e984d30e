/*
 * Registers a new user. The submit button runs isValid, and only when every field passes does
 * RegisterUser send a form POST to IUrls.REGISTER_URL through Volley. The POST carries the name,
 * the mobile number, the device's Android ID as device_code and a fixed device_type of "1". A
 * spinner covers the request and is dismissed on both the response path and the error path. Status
 * "1" forwards the returned otp, api_token and user_id, with the number and the Android ID, to
 * Verificationclass; status "0" shows the server's message.
 */
package com.pririza.mytask.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pririza.mytask.Constant.IErrors;
import com.pririza.mytask.Constant.IUrls;
import com.pririza.mytask.R;
import com.pririza.mytask.helper.Validations;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * New user: registers the name and mobile number with the sign-in service, then verifies the OTP
 * on Verificationclass as a login does.
 */
public class MainActivity extends AppCompatActivity {

    EditText edtfullname, edtphone_number;
    LinearLayout Linearsubmit;
    /**
     * Read once in onCreate, then sent as device_code and forwarded to Verificationclass under
     * "androidId".
     */
    String androidId;
    private Validations validations;
    /**
     * Created on the first submit and reused by later ones, so repeated taps share one queue.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        // setStatusBarColor exists from Lollipop on, and the colour only shows once translucency
        // is cleared and the window draws the system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#1b2335"));
        }

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        validations = new Validations();
        edtfullname = findViewById(R.id.edtfullname);
        edtphone_number = findViewById(R.id.edtphone_number);
        Linearsubmit = findViewById(R.id.Linearsubmit);

        Linearsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    RegisterUser();
                }
            }
        });
    }

    private void RegisterUser() {
        // Cancellable means the user can dismiss the spinner, but nothing here cancels the request
        // with it, so the response listener can still run afterwards.
        final KProgressHUD hud = KProgressHUD.create(MainActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100)
                .setDimAmount(0.5f)
                .setCancellable(true)
                .show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hud.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("status");
                            // status is compared as a string: "1" moves on to verification, "0"
                            // shows the server's message, and any other value only closes the
                            // spinner.
                            if (status.equals("1")) {
                                JSONObject data = obj.getJSONObject("data");
                                Intent intent = new Intent(MainActivity.this, Verificationclass.class);
                                // The OTP travels under the extra name "message"; a missing otp,
                                // api_token or user_id key throws and ends in the catch below.
                                intent.putExtra("message", data.getString("otp"));
                                intent.putExtra("api_token", data.getString("api_token"));
                                intent.putExtra("user_id", data.getString("user_id"));
                                // The number is read from the field when the response arrives, not
                                // taken from the request's parameters.
                                intent.putExtra("number", edtphone_number.getText().toString());
                                intent.putExtra("androidId", androidId);
                                startActivity(intent);
                            } else if (status.equalsIgnoreCase("0")) {
                                Toast.makeText(MainActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, "invalid answer from the server", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                // "" + error shows the VolleyError's toString, which covers timeouts, no
                // connection and HTTP error statuses alike.
                Toast.makeText(MainActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Volley form-encodes the body from getParams; Accept asks the server for the JSON
                // that onResponse parses.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Only the name is trimmed; the mobile number is sent as typed.
                params.put("name", edtfullname.getText().toString().trim());
                params.put("mobile_number", edtphone_number.getText().toString());
                params.put("device_code", androidId);
                params.put("device_type", "1");
                return params;
            }
        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Checks the fields in order and stops at the first failure, marking that field with its error
     * and focusing it; for example a name of "Al" fails the length check before the number is
     * looked at.
     */
    private boolean isValid() {
        if (validations.isBlank(edtfullname)) {
            edtfullname.setError(IErrors.FULLNAME_EMPTY);
            edtfullname.requestFocus();
            return false;
        } else if (edtfullname.getText().toString().trim().length() < 3) {
            edtfullname.setError(IErrors.Invalid_Name);
            edtfullname.requestFocus();
            return false;
        } else if (validations.isBlank(edtphone_number)) {
            edtphone_number.setError(IErrors.MOBILE_EMPTY);
            edtphone_number.requestFocus();
            return false;
        } else if (edtphone_number.getText().length() < 10) {
            edtphone_number.setError(IErrors.MOBILE_INVALID);
            edtphone_number.requestFocus();
            return false;
        }
        return true;
    }
}
