/*
 * An AppCompat activity whose only declared method, initView, has an empty body.
 */
package com.almeza.piano.module.login;

import androidx.appcompat.app.AppCompatActivity;

public class OneKeyLoginActivity extends AppCompatActivity {
    public void initView() {
    }
}
