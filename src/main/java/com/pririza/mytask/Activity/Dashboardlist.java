/*
 * Lists the tasks saved for one date, passed in as the "date" extra, and lets the user add a task
 * with a note, an optional time and a type icon. onCreate reads stored user values, binds the
 * views, wires the listeners, registers a connectivity receiver and loads the day's rows from
 * SQl_Db through getdatabydate into a RecyclerListTasks adapter. The fab opens the add panel, and
 * the select button saves through savetolocaldatabase, which inserts a row and reloads the list.
 * Many views are static, so the nested TimePicker fragment can write the chosen time into
 * textviewtime1. task_type holds the chosen type between clicks and is reset after each save.
 */
package com.pririza.mytask.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pririza.mytask.Model.EventModel;
import com.pririza.mytask.R;
import com.pririza.mytask.adapter.RecyclerListTasks;
import com.pririza.mytask.helper.APIService;
import com.pririza.mytask.helper.NetworkChangeReceiver;
import com.pririza.mytask.helper.SQl_Db;
import com.pririza.mytask.helper.SharedPreferenceManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Dashboardlist extends AppCompatActivity {

    public RecyclerView recyclerviewevents;
    SQl_Db dbhelper;
    /**
     * The static views let the nested TimePicker and the input filter reach them; each onCreate
     * points them at the newest screen's views.
     */
    public static EditText writenote1;
    List<EventModel> eventModels;
    public static ImageView ic_calendarlist;
    EventModel eventModel = new EventModel();
    public static RelativeLayout addnotedialoge;
    RelativeLayout timevisiblelayout;
    RelativeLayout lla;
    public static ImageView select1;
    public static ImageView unselect;
    public static ImageView emergency1, journey1, briefcase1;
    public static ImageView type1;
    public static ImageView leftarrow;
    /**
     * The date for this screen, used both as the database query key and as the header text.
     */
    String passedArg;
    private SharedPreferenceManager sharedPrefMgr;
    TimePickerDialog timePickerDialog;
    int mHour;
    ImageView time;
    public static ImageView unselecttime;
    int mMin;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mMinute;
    public static TextView currentdatee;
    //------------sharedprefrences--------------
    String user_id, api_token, device_code;
    APIService apiClient;
    public static FloatingActionButton fabbutton;
    /**
     * Type code saved with the next task: "1" briefcase, "2" emergency, "3" journey, "0" none;
     * savetolocaldatabase turns "" into "0".
     */
    String task_type = "0";
    public static FrameLayout frameLayout;
    private BroadcastReceiver mNetworkReceiver;

    public static TextView textviewtime1;

    @Override
    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_add_event);

        dbhelper = new SQl_Db(Dashboardlist.this);

        Bundle bundle = getIntent().getExtras();
        // Callers must pass a "date" extra; with no extras at all, getExtras returns null and this
        // line throws.
        passedArg = bundle.getString("date");

        /*----------receiver for network changes--------------------------------------------------------*/
        mNetworkReceiver = new NetworkChangeReceiver();
        registerNetworkBroadcastForNougat();
        /*---------------------------------------------------------------------------------------------*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#1b2335"));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        //------------sharedprefrences--------------
        sharedPrefMgr = new SharedPreferenceManager(this);
        sharedPrefMgr.connectDB();
        // "noValue" is returned when a key has not been stored.
        user_id = sharedPrefMgr.getString("user_id", "noValue");
        api_token = sharedPrefMgr.getString("api_token", "noValue");
        device_code = sharedPrefMgr.getString("device_code", "noValue");
//------------sharedprefrences--------------
        timevisiblelayout = findViewById(R.id.timevisiblelayout);
        recyclerviewevents = findViewById(R.id.recyclerviewevents);
        unselecttime = findViewById(R.id.unselecttime);
        ic_calendarlist = findViewById(R.id.addnotelist);
        currentdatee = findViewById(R.id.currentdatee);
        fabbutton = findViewById(R.id.fabbutton);
        writenote1 = findViewById(R.id.writenote);
        time = findViewById(R.id.time);
        emergency1 = findViewById(R.id.emergency);
        lla = findViewById(R.id.lla);
        textviewtime1 = findViewById(R.id.textviewtime);

        journey1 = findViewById(R.id.journey);

        leftarrow = findViewById(R.id.leftarrow);
        briefcase1 = findViewById(R.id.briefcase);
        type1 = findViewById(R.id.type);
        unselect = findViewById(R.id.unselect);


        // Picasso loads the calendar drawable into the icon that leads back to Maindashboard.
        Picasso.with(this).load(R.drawable.calendar).into(ic_calendarlist);


        leftarrow.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {

                    // Starts this screen again for the same date with CLEAR_TOP, then resets the
                    // add panel's fields and visibility on the current instance before it closes.
                    Intent homeintent = new Intent(Dashboardlist.this, Dashboardlist.class);
                    homeintent.putExtra("date", passedArg);
                    overridePendingTransition(0, 0);
                    homeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeintent);
                    finish();
                    addnotedialoge.setVisibility(View.GONE);
                    writenote1.setText("");
                    task_type = "";
                    textviewtime1.setText("");
                    fabbutton.setVisibility(View.VISIBLE);
                    lla.setVisibility(View.VISIBLE);
                    ic_calendarlist.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(leftarrow.getWindowToken(), 0);
                    eventModels.clear();

                    // When the date still has rows, the loop only advances the cursor and nothing
                    // else happens; with none, Maindashboard opens instead.
                    Cursor cursor = dbhelper.getonedate(passedArg, "0");
                    if (cursor.moveToFirst()) {
                        while (cursor.moveToNext()) {
                        }
                    } else {
                        Intent intent = new Intent(Dashboardlist.this, Maindashboard.class);
                        // a new task, so that the copy of this screen started above does not stay
                        // under the calendar
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        overridePendingTransition(0, 0);
                        startActivity(intent);
                        finish();
                    }
                    cursor.close();
            }
        });

        ic_calendarlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP brings back an existing Maindashboard in this task rather than
                // stacking another one.
                Intent intent = new Intent(Dashboardlist.this, Maindashboard.class);
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        currentdatee.setText(passedArg);

        // Each type button sets the icon shown in type1 and the code saved with the next task.
        emergency1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type1.setImageResource(R.drawable.redsquare);
                task_type = "2";
            }
        });
        briefcase1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type1.setImageResource(R.drawable.briefcase);
                task_type = "1";
            }
        });
        journey1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type1.setImageResource(R.drawable.plane);
                task_type = "3";
            }
        });

        // Retrofit client with a Gson converter, from which the APIService interface is created.
        Retrofit apiRetrofit = new
                Retrofit.Builder().baseUrl("http://trackers.example/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        apiClient = apiRetrofit.create(APIService.class);

        select1 = findViewById(R.id.select);

        addnotedialoge = findViewById(R.id.addnotedialoge);

        timevisiblelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens TimePicker as a dialog fragment; its onTimeSet writes into the static
                // textviewtime1. The keyboard is hidden so the dialog is not covered.
                DialogFragment dialogFragment = new TimePicker();
                dialogFragment.show(getSupportFragmentManager(), "Select time");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(time.getWindowToken(), 0);
            }
        });

        eventModels = new ArrayList<>();

        recyclerviewevents.setLayoutManager(new LinearLayoutManager(this));

        // Runs after eventModels and the layout manager exist, since getdatabydate clears the list
        // and sets an adapter.
        getdatabydate();
        select1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                // Empty notes are ignored; otherwise the panel closes and the note is saved with
                // offline flag 1.
                if (!TextUtils.isEmpty(writenote1.getText().toString())) {

                    recyclerviewevents.setVisibility(View.VISIBLE);
                    time.setVisibility(View.GONE);
                    unselect.setVisibility(View.VISIBLE);
                    select1.setVisibility(View.GONE);
                    fabbutton.setVisibility(View.VISIBLE);
                    addnotedialoge.setVisibility(View.GONE);
                    textviewtime1.setVisibility(View.GONE);
                    lla.setVisibility(View.VISIBLE);
                    eventModels.clear();
                    ic_calendarlist.setVisibility(View.VISIBLE);
                    savetolocaldatabase(1);

                    try {

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(select1.getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                }
            }
        });
        unselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        fabbutton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                showadeventdialoge();
            }
        });


        //--------- "done" action on the keyboard ------------------------------------------------
        writenote1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Plain text class with the Done action, so the keyboard offers Done rather than a newline
        // key.
        writenote1.setRawInputType(InputType.TYPE_CLASS_TEXT);

        writenote1.addTextChangedListener(new TextWatcher() {
            // where the last change ended, e.g. just after a typed or pasted character
            int changeEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // E.g. pasting three characters at index 4 gives changeEnd 7, so afterTextChanged
                // would delete the character at index 6.
                changeEnd = start + count;

                // An empty note shows the unselect and unselecttime icons; any text shows the time
                // and select buttons instead.
                if (writenote1.getText().length() == 0 && writenote1.getText().toString().indexOf(' ') < 0) {

                    time.setVisibility(View.GONE);
                    unselect.setVisibility(View.VISIBLE);
                    select1.setVisibility(View.GONE);
                    unselecttime.setVisibility(View.VISIBLE);
                } else {
                    // Set again on every change, replacing whatever filters the field had.
                    writenote1.setFilters(new InputFilter[]{ignoreFirstWhiteSpace()});
                    time.setVisibility(View.VISIBLE);
                    unselect.setVisibility(View.GONE);
                    select1.setVisibility(View.VISIBLE);
                    unselecttime.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                //--------- keep the note to at most two lines ------------------------------------------------
                try {
                    // getLayout can be null before the first layout pass; that case lands in the
                    // catch. Each change removes the character before its end while the text
                    // exceeds two lines.
                    if (writenote1.getLayout().getLineCount() > 2) {
                        writenote1.getText().delete(changeEnd - 1, changeEnd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @SuppressLint("RestrictedApi")
    public void showadeventdialoge() {
        fabbutton.setVisibility(View.GONE);
        lla.setVisibility(View.GONE);
        ic_calendarlist.setVisibility(View.GONE);
        addnotedialoge.setVisibility(View.VISIBLE);
        writenote1.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);


    }

    private void registerNetworkBroadcastForNougat() {
        // Both branches register the same receiver for CONNECTIVITY_ACTION; onDestroy unregisters
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        else {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void savetolocaldatabase(Integer offline) {
        if (task_type.equals("")) {
            task_type = "0";
        }
        if (task_type.equals("0")) {
            task_type = "0";
        }
        if (dbhelper.inserdata(String.valueOf(offline),
                writenote1.getText().toString(), passedArg, textviewtime1.getText().toString(), task_type, "0", "0")) {
            textviewtime1.setText("");

            task_type = "";

            try {

                writenote1.setText("");

            } catch (Exception e) {

                e.printStackTrace();
            }
            type1.setImageBitmap(null);

            type1.destroyDrawingCache();

            getdatabydate();
        }


    }

    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getdatabydate() {
        // Cleared first so that a reload does not add rows twice.
        eventModels.clear();
        Cursor cursor = dbhelper.getonedate(passedArg, "0");
        if (cursor.moveToFirst()) {
            do {
                // Column 5 is skipped: the model takes columns 0 to 4 and column 6.
                EventModel eventModel = new EventModel(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(6));
                eventModels.add(eventModel);

                // A new adapter is set for each row; the one set last holds every row.
                RecyclerListTasks recyclerListTasks = new RecyclerListTasks(Dashboardlist.this, eventModels);

                recyclerviewevents.setAdapter(recyclerListTasks);
            } while (cursor.moveToNext());
        } else {

                // With no rows, the header, calendar icon and fab are shown, the add panel ends
                // invisible and the keyboard state is set to hidden.
                lla.setVisibility(View.VISIBLE);
                ic_calendarlist.setVisibility(View.VISIBLE);
                addnotedialoge.setVisibility(View.VISIBLE);
                fabbutton.setVisibility(View.VISIBLE);
                addnotedialoge.setVisibility(View.INVISIBLE);
                writenote1.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        }
        cursor.close();
    }

    /**
     * Reports offline when there is no active network; a NullPointerException is also treated as
     * offline.
     */
    private boolean isConnect() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }

    }

    protected void unregisterNetworkChanges() {
        try {
            // IllegalArgumentException is thrown when the receiver is not registered; it is caught
            // so onDestroy can finish.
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

    @Override
    public void onBackPressed() {
        // Back always opens Maindashboard and closes this screen, with no CLEAR_TOP flag.
        Intent intent = new Intent(Dashboardlist.this, Maindashboard.class);
        overridePendingTransition(0, 0);
        startActivity(intent);
        finish();
    }

    /**
     * Time dialog opened in 24-hour mode at the current hour and minute; the result goes into the
     * static textviewtime1 of the most recently created Dashboardlist.
     */
    public static class TimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        private String format;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    true);
        }

        @Override
        public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
            // Both paths write the same zero-padded 24-hour text, e.g. hour 9 and minute 5 give
            // "09:05".
            if (DateFormat.is24HourFormat(getActivity())) {
                textviewtime1.setVisibility(View.VISIBLE);
                String time = String.format("%02d:%02d", hourOfDay, minute);
                textviewtime1.setText(time);
            } else {
                showTime(hourOfDay, minute);
            }
        }

        private void showTime(int hour, int min) {
            textviewtime1.setVisibility(View.VISIBLE);

            String time = String.format("%02d:%02d", hour, min);
            textviewtime1.setText(time);
        }
    }

    /**
     * Rejects whitespace typed at the start of the note by returning ""; returning null keeps the
     * input as typed. Whitespace typed into an empty note also makes select1 invisible.
     */
    public InputFilter ignoreFirstWhiteSpace() {

        return new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // E.g. a space typed at index 0 of "abc" is dropped, while one typed at index 3 is
                // kept.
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
