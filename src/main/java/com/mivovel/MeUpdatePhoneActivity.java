/*
 * Edits the login mobile number stored for the user, following the same steps as the nickname
 * screen. The first CheckUserTable_v3 row from mivovel.db fills phone_text. The save button
 * validates the text, writes it back with db.update and returns it to the caller. findId opens the
 * database and must run before initData.
 */
package com.mivovel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.UiHelp;
import com.mivovel.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class MeUpdatePhoneActivity extends FinalActivity {
    @ViewInject(id = R.id.save_button) Button save_button;
    @ViewInject(id = R.id.image_back)  ImageView image_back;
    @ViewInject(id = R.id.phone_text)  EditText phone_text;

    String phoneString;
    private FinalDb db;
    CheckUserTable_v3 user_msg=null;
    private Toast mToast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        findId();
        initData();
        setListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void findId() {
        db= FinalDb.create(this,"mivovel.db");
    }

    /**
     * Requires at least one stored user row, because the first one is read and kept in user_msg
     * for the save handler.
     */
    private void initData() {
        //取出数据
        user_msg=db.findAll(CheckUserTable_v3.class).get(0);
        phone_text.setText(user_msg.getLogMob());

        jianPan(phone_text);

    }

    private void setListener() {
        image_back.setOnClickListener(UiHelp.finish(this));
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneString=phone_text.getText().toString();
                // Empty input is rejected first, then Util.isMobileNO decides the format. Only
                // input that passes both checks reaches the database update.
                if(Util.isEmpty(phoneString)){
                    ShowToast("手机不能为空!");
                }else if(!Util.isMobileNO(phoneString)) {
                    ShowToast("手机格式不正确!");
                }else {
                    user_msg.setLogMob(phoneString);
                    db.update(user_msg);
                    Intent i = new Intent();
                    i.putExtra("phone",phoneString);
                    // The caller receives result code 23 with the number under "phone". By then
                    // the local row already holds the new value.
                    setResult(23,i);
                    finish();
                    System.out.println("提交服务器");

                }
            }
        });
    }

    /**
     * Shares one Toast across calls and shows it on the UI thread, so a second error replaces the
     * first message.
     */
    public void ShowToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(getApplicationContext(), text,
                            Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(text);
                }
                mToast.show();
            }
        });
    }
    /*
   * 软键盘弹出
   * */
    public void jianPan(final EditText edt){
        // The keyboard request runs 500 ms later on a Timer thread rather than on the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                InputMethodManager inputManager =
                        (InputMethodManager)edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edt, 0);
            }

        },500);//设置软键盘自动弹出
    }

}
