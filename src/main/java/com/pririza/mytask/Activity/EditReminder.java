/*
 * Edits one stored reminder. The note text, time, date, id and task type arrive as Intent extras
 * and fill the form. The select button writes the current field values back through SQl_Db.update,
 * then returns to AddEvent for the same date. Many views and the reminder values are static, so
 * the nested TimePicker fragment reads the stored time from `times` and writes the picked time
 * into textviewtime1, which the save step later reads. The task type is a string code from "0" to
 * "3" that chooses the icon in type1. A connectivity receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.pririza.mytask.Activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pririza.mytask.Model.EventModel;
import com.pririza.mytask.R;
import com.pririza.mytask.helper.APIService;
import com.pririza.mytask.helper.NetworkChangeReceiver;
import com.pririza.mytask.helper.SQl_Db;
import com.pririza.mytask.helper.SharedPreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EditReminder extends AppCompatActivity {


    /**
     * Set by TimePicker.onCreateDialog from the parsed stored time; static so the nested static
     * fragment can reach it.
     */
    public static Calendar cal;
    public static ImageView unselecttime;
    EventModel eventModel = new EventModel();
    private SharedPreferenceManager sharedPrefMgr;
    private BroadcastReceiver mNetworkReceiver;
    String user_id,api_token,device_code,serverid;
    int mHour,mMin;
    RelativeLayout timevisiblelayout;
    /**
     * Shows the reminder time as zero-padded 24-hour HH:mm; TimePicker.onTimeSet writes it and
     * savetoupdatedatalocaldatabase reads it, so this view is the one place the edited time lives.
     */
    public static TextView textviewtime1;
    APIService apiClient;
    private int mYear,mDay,mMinute,mMonth;
    FloatingActionButton fabbutton;
    public static ImageView select1;
    ImageView time;
    public static ImageView type1;
    public static ImageView briefcase1;
    String passedArg,typee="normal";
    public static ImageView emergency1,alaramtime1, unselect,journey1,leftarrow,ic_calendarlist;
    public static EditText writenote1;
    public static TextView currentdatee;
    public static RelativeLayout addnotedialoge;
    public static Button undobutton;
    /**
     * Copied from the Intent extras in onCreate; times must be set before TimePicker opens,
     * because the picker parses it for its starting hour and minute.
     */
    public static String note, times,id,parsedate,type,crud_id;
    /**
     * Type code: "1" shows the briefcase icon, "2" the red square, "3" the plane and "0" the
     * transparent border; the Intent extra replaces this default in onCreate, and the type buttons
     * change it afterwards.
     */
    String task_type="0";
    public static FrameLayout frameLayout;
    SQl_Db dbhelper;
    Button firstButton;



    /**
     * Reads the saved credentials, looks up the views, loads the reminder from the Intent and
     * attaches the listeners; the extras are read before the setText calls below, because note,
     * times and parsedate come only from them.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.editreminder);
        // setSoftInputMode sits inside this version check too, so below Lollipop the window keeps
        // its default soft-input mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#1b2335"));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // connectDB runs before the getString reads below.
        sharedPrefMgr =  new SharedPreferenceManager(this);
        sharedPrefMgr.connectDB();



        // Each value falls back to "noValue" when nothing is stored under its key.
        user_id = sharedPrefMgr.getString("user_id", "noValue");
        api_token = sharedPrefMgr.getString("api_token", "noValue");
        device_code = sharedPrefMgr.getString("device_code", "noValue");
        dbhelper = new SQl_Db(this);
        timevisiblelayout = findViewById(R.id.timevisiblelayout);
        unselecttime = findViewById(R.id.unselecttime);
        ic_calendarlist = findViewById(R.id.addnotelist);
        currentdatee = findViewById(R.id.currentdatee);
        fabbutton = findViewById(R.id.fabbutton);
        select1 = findViewById(R.id.select);
        writenote1= findViewById(R.id.writenote);
        time= findViewById(R.id.time);
        emergency1= findViewById(R.id.emergency);
        alaramtime1= findViewById(R.id.alaramtime);
        textviewtime1= findViewById(R.id.textviewtime);
        journey1=findViewById(R.id.journey);
        leftarrow = findViewById(R.id.leftarrow);
        briefcase1 = findViewById(R.id.briefcase);
        type1 = findViewById(R.id.type);
        unselect = findViewById(R.id.unselect);
        // Focuses the note and forces the keyboard open so the user can type at once.
        writenote1.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        textviewtime1.setVisibility(View.VISIBLE);
        writenote1.setVisibility(View.VISIBLE);
        type1.setVisibility(View.VISIBLE);
        Intent intent=getIntent();

        if (intent!=null){
            note = intent.getStringExtra("note");
            times = intent.getStringExtra("time");

            id = intent.getStringExtra("id");
            task_type = intent.getStringExtra("task_type");
            parsedate = intent.getStringExtra("date");
            crud_id = intent.getStringExtra("crud_id");

            // equals is called on the extra, so callers must send task_type; a code outside "0" to
            // "3" leaves type1 with its layout image.
            if (task_type.equals("3")){
                type1.setImageResource(R.drawable.plane);
            }
            if (task_type.equals("1")){
                type1.setImageResource(R.drawable.briefcase);
            }
            if (task_type.equals("2")){
                type1.setImageResource(R.drawable.redsquare);
            }
            if (task_type.equals("0")){
                type1.setImageResource(R.drawable.transprentborder);
            }

        }

        // Opens Changedate with the values received in the Intent, not with the text currently in
        // the note field, although task_type reflects any type icon tapped since. This screen then
        // finishes, so unsaved edits to the note are dropped.
        currentdatee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(leftarrow.getWindowToken(), 0);
                Intent intent = new Intent(EditReminder.this, Changedate.class);
                intent.putExtra("note",note);
                intent.putExtra("time",times);
                intent.putExtra("task_type",task_type);
                intent.putExtra("date",parsedate);
                intent.putExtra("id",id);
                startActivity(intent);
                finish();
            }
        });

        // Paired with unregisterNetworkChanges in onDestroy; a receiver left registered when the
        // activity is destroyed would leak it.
        mNetworkReceiver = new NetworkChangeReceiver();
        registerNetworkBroadcastForNougat();
        // Builds a Gson-backed Retrofit client and turns APIService into apiClient.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://trackers.vendor.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiClient = retrofit.create(APIService.class);
        currentdatee.setText(parsedate);
        textviewtime1.setText(times);
        writenote1.setText(note);
        // Puts the cursor after the last character of the loaded note.
        writenote1.setSelection( writenote1.getText().length());
        select1.setVisibility(View.VISIBLE);


        writenote1.addTextChangedListener(new TextWatcher() {
            // where the last change ended, e.g. just after a typed or pasted character
            int changeEnd;

            public void afterTextChanged(Editable s) {
                // keep the note at most two lines long
                try {
                    // getLayout is null before the field's first layout pass, and the catch
                    // absorbs that. Otherwise the character just before changeEnd goes. For
                    // example, one character typed at index 40 that wraps the note onto a third
                    // line gives changeEnd 41, so index 40 is deleted.
                    if (writenote1.getLayout().getLineCount() > 2) {
                        writenote1.getText().delete(changeEnd - 1, changeEnd);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Start plus inserted count marks the end of the new text; on a pure deletion
                // count is 0, so changeEnd equals start.
                changeEnd = start + count;
                // The length test decides the branch. An empty note hides the time control and
                // shows both unselect icons; text always contains no space when its length is 0.
                if (writenote1.getText().length() == 0 && writenote1.getText().toString().indexOf(' ') < 0) {
                    time.setVisibility(View.GONE);
                    unselect.setVisibility(View.VISIBLE);
                    unselecttime.setVisibility(View.VISIBLE);
                } else {

                    // Installs the leading-whitespace filter on every non-empty change. setFilters
                    // replaces any filters the field had, including the layout's.
                    writenote1.setFilters(new InputFilter[]{ignoreFirstWhiteSpace()});
                    time.setVisibility(View.VISIBLE);
                    unselect.setVisibility(View.GONE);
                    select1.setVisibility(View.VISIBLE);
                    unselecttime.setVisibility(View.GONE);
                   }
            }
        });
        // Goes back to AddEvent for the same date without saving; CLEAR_TOP closes any activities
        // above an AddEvent already in the task.
        leftarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(EditReminder.this, AddEvent.class);
                overridePendingTransition(0, 0);
                intent.putExtra("date",parsedate);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(leftarrow.getWindowToken(), 0);


            }
        });

        // The picked time reaches the form through TimePicker.onTimeSet, which writes the static
        // textviewtime1.
        timevisiblelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new TimePicker();
                newFragment.show(getSupportFragmentManager(), "Select time");
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(time.getWindowToken(), 0);

            }
        });
        // The type buttons only change the icon and task_type; nothing is stored until select is
        // tapped.
        emergency1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type1.setImageResource(R.drawable.redsquare);
                task_type="2";
            }
        });
        briefcase1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 type1.setImageResource(R.drawable.briefcase);
                task_type="1";
            }
        });
        journey1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type1.setImageResource(R.drawable.plane);
                task_type="3";
            }
        });

        writenote1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        writenote1.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // A note that is empty after trim does nothing. Otherwise the edit is saved and the
        // activity finishes before the keyboard is hidden; any failure while hiding it is
        // swallowed.
        select1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (writenote1.getText().toString().trim().isEmpty()) {

                }
                else {
                    savetoupdatedatalocaldatabase();
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(select1.getWindowToken(), 0);
                    }catch (Exception e){

                    }

                }
            }



            // Posts serverid as crud_id with Volley. The reply's status is parsed, but neither a
            // true status nor an error message changes the screen.
            private void updatedata1() {
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://backend.tasks.example/Api/save_records_android",
                        new Response.Listener<String>() {
                            @RequiresApi(api = Build.VERSION_CODES.N)
                            @Override
                            public void onResponse(String response) {
                                Log.d("Error.Response", response);
                                JSONObject obj = null;
                                try {
                                    obj = new JSONObject(response);

                                    String status = obj.getString("status");
                                    if (status.equalsIgnoreCase("true") ){

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("erreo"+error.getMessage());
                        String message = error.getMessage();
                        if (message!= null){

                        }
                    }
                }){

                    @Override
                    protected Map<String,String> getParams(){
                        Map<String,String> params = new HashMap<String, String>();

                        params.put("crud_id",serverid);

                        return params;
                    }


                };
                RequestQueue requestQueue = Volley.newRequestQueue(EditReminder.this);
                requestQueue.add(stringRequest);
            }
        });

    }

    /**
     * Saves the field values, not the Intent originals: the current note text, the shown time, the
     * chosen type code, the literal "1" and the date, keyed by id. It then reopens AddEvent for
     * that date with CLEAR_TOP and finishes this screen.
     */
    private void savetoupdatedatalocaldatabase() {
        if (task_type.equals("0")){
            task_type="0";
        }


        dbhelper.update(id,writenote1.getText().toString(),textviewtime1.getText().toString(),task_type,"1",parsedate);
        Intent intent = new Intent(EditReminder.this, AddEvent.class);
        overridePendingTransition(0, 0);
        intent.putExtra("date",parsedate);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * Static with no outer instance, so the fragment manager can recreate it; it reaches the
     * activity's state only through the static times and textviewtime1.
     */
    public static class TimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        private String format;

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {




            // Parses the stored time as 24-hour HH:mm. For example, "09:30" gives a date whose
            // HOUR_OF_DAY is 9 and MINUTE is 30. A ParseException leaves storedTime at the current
            // moment.
            SimpleDateFormat timeFormat = new SimpleDateFormat(
                    "HH:mm");

            Date storedTime = new Date();
            try {
                storedTime = timeFormat.parse(times);
            } catch (ParseException e) {
                // keep the current time if the stored time can't be parsed
            }


            // Use the stored time as the default values for the picker
             cal = Calendar.getInstance();
            cal.setTime(storedTime);
            // Only hour and minute are read from the calendar. The dialog below opens in 24-hour
            // mode with them as defaults and reports the choice to this fragment's onTimeSet.
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minutes = cal.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minutes,

                    true);



        }



        @Override
        public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
            // Both branches write the same zero-padded 24-hour text. For example, hour 7 and
            // minute 5 give "07:05" whatever the device's 12/24-hour setting, which keeps the
            // format the picker parses next time.
            if (DateFormat.is24HourFormat(getActivity())) {
                textviewtime1.setVisibility(View.VISIBLE);

                String s = String.format("%02d:%02d", hourOfDay, minute);
                textviewtime1.setText(s);
            } else {
                showTime(hourOfDay, minute);

            }

        }
  private void showTime(int hour, int min) {
            textviewtime1.setVisibility(View.VISIBLE);

            String s = String.format("%02d:%02d", hour, min);
            textviewtime1.setText(s);

        }


    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }

    /**
     * Registers mNetworkReceiver at runtime for CONNECTIVITY_ACTION broadcasts; both branches make
     * the same call.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        else {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }


    /**
     * True only when an active network exists and reports connected; a NullPointerException while
     * querying is logged and read as not connected.
     */
    private boolean isConnect() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork;
        try {
            activeNetwork = connectivity.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered; it
     * is caught and logged so onDestroy completes.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
    }
    /**
     * Returns null to accept the input as typed, or "" to drop all of it. When text goes in at
     * position 0 and holds any whitespace, the whole insertion is dropped: "a b" typed or pasted
     * at the start adds nothing, while "hi" is kept. Whitespace entered into an empty field also
     * hides select1.
     */
    public InputFilter ignoreFirstWhiteSpace() {

        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i))) {
                        if (dest.length() == 0)
                            select1.setVisibility(View.INVISIBLE);
                        if (dstart == 0)
                            return "";
                    }
                }
                return null;
            }
        };
    }
}
