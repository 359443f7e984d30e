package com.pririza.mytask;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

class RuntimeEnvironmentHolder {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
