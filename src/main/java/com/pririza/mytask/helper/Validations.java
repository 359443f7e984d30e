package com.pririza.mytask.helper;

import android.widget.EditText;

public class Validations {

    /**
     * True when the field is empty or holds only spaces.
     */
    public boolean isBlank(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }
}
