package com.pririza.mytask.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pririza.mytask.R;

public class List extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
    }
}
