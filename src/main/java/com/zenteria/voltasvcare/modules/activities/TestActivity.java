/*
 * Minimal screen that only inflates the test_activity layout on top of BaseActivity.
 */
package com.zenteria.voltasvcare.modules.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.modules.base.BaseActivity;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

    }
}
