/*
 * Stand-in for the maker's app-core SDK (com.lordavia.core), which no registry serves. The real
 * SDK is not rebuilt: this keeps only the members the app calls.
 */
package com.lordavia.core.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

public abstract class BaseCoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCore();
    }

    protected abstract void initCore();

    protected abstract RelativeLayout getRootContainer();
}
