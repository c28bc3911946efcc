/*
 * Shows the phone number and verification code passed in by ZhuCeActivity, and opens LoginActivity
 * when the typed code exactly matches the stored one.
 */
package com.mivovel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class ZhuCePhoneActivity extends Activity {

    private EditText mobile_code;
    private TextView mobile_number;
    private Button mobile_ok;
    private String code;
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhu_ce_phone);
        findId();
        initData();
        setListener();
    }

    /**
     * 名字：findId
     * 功能：所有控件的实例化
     */
    private void findId() {
        mobile_number = (TextView) findViewById(R.id.mobile_number);
        mobile_ok = (Button) findViewById(R.id.mobile_ok);
        mobile_code = (EditText) findViewById(R.id.mobile_code);
        // The phone-class input type brings up a numeric-style keypad for entering the code.
        mobile_code.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * 名字：initData
     * 功能：初始化所有数据
     */
    private void initData() {
        Intent intent = getIntent();
        String number = intent.getStringExtra("phone_number");
        // The code is kept in a field so the click listener in setListener can compare it later.
        code = intent.getStringExtra("code");
        // Both extras are joined into one line after a fixed "+86" prefix.
        mobile_number.setText("+86  " + number + ",收到的验证码是：" + code);
    }

    /**
     * 名字：setListener
     * 功能：控件添加事件监听
     */
    private void setListener() {
        mobile_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is an exact string comparison: "1234" matches only "1234", and "1234 " with
                // a trailing space fails.
                if (code.equals(mobile_code.getText().toString())) {
                    ShowToast("验证成功");
                    // This activity is not finished, so it stays beneath LoginActivity.
                    startActivity(new Intent(ZhuCePhoneActivity.this, LoginActivity.class));
                } else {
                    ShowToast("验证失败");
                }
            }
        });
    }

    public void ShowToast(final String str) {

        // The single Toast is reused, so a new result replaces the previous message text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(str);
                }
                mToast.show();
            }
        });
    }
}
