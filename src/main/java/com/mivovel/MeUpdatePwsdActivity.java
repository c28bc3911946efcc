/*
 * Changes the account password on the server. initData opens mivovel.db, keeps the first
 * CheckUserTable_v3 row in userTable_v3 and schedules the keyboard for the old-password field. On
 * save, checkdata validates the three text fields. If they pass, updatePass2Server posts the old
 * and new passwords with the row's token, user id and login name, then reports the server's answer
 * through ShowToast. Nothing is written to the local database, and the screen stays open after the
 * request.
 */
package com.mivovel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivovel.bean.ResultMsg;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.UiHelp;
import com.mivovel.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MeUpdatePwsdActivity extends FinalActivity {
    @ViewInject(id=R.id.save_button) Button save_button;
    @ViewInject(id=R.id.image_back)  ImageView image_back;

    @ViewInject(id = R.id.passwd_old_text)  EditText passwd_old_text;
    @ViewInject(id=R.id.passwd_new_text)  EditText passwd_new_text;
    @ViewInject(id=R.id.passwd_new_again_text) EditText passwd_new_agin_text;

    CheckUserTable_v3 user_msg;
    Toast mToast;
    private FinalDb db;
    /**
     * Source of the credentials sent with the request; set once in initData from the first stored
     * row.
     */
    CheckUserTable_v3 userTable_v3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_password_update);

        findId();
        initData();
        setListener();
    }

    private void findId() {

    }
    private void initData() {
        db = FinalDb.create(this, "mivovel.db");
        userTable_v3 = db.findAll(CheckUserTable_v3.class).get(0);
        jianPan(passwd_old_text);
    }

    private void setListener() {
        image_back.setOnClickListener(UiHelp.finish(this));
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkdata()){
                    updatePass2Server(user_msg);
                }
            }
        });

    }
    private boolean checkdata() {
        // Checks stop at the first failure and show its toast. Example: old "a" with new and
        // repeat both "abc" returns true if Util.isLength accepts "abc". With repeat "abd", it
        // ends at the mismatch message and returns false.
        boolean b=false;
        String passwd_old=passwd_old_text.getText().toString();
        String passwd_new=passwd_new_text.getText().toString();
        String passwd_new_agin=passwd_new_agin_text.getText().toString();
        if(TextUtils.isEmpty(passwd_old)){
            ShowToast("旧密码不能为空");
        }else if(TextUtils.isEmpty(passwd_new)){
            ShowToast("新密码不能为空");
        }else if(!Util.isLength(passwd_new)){
            ShowToast("新密码长度为1—20位");
        }else if(TextUtils.isEmpty(passwd_new_agin)){
            ShowToast("再次输入的密码不能为空");
        }else if(!passwd_new.equals(passwd_new_agin)){
            ShowToast("两次输入的密码不一致");
        }else{
            b=true;
        }

        return b;
    }

    /*
    * 提交服务器
    * */
    public void updatePass2Server(CheckUserTable_v3 user_msg){
        // Sends a form POST. The new and old passwords are read again from the text fields here,
        // so they are the values checkdata just validated.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("action", "passwd");
        params.put("new", passwd_new_text.getText().toString());
        params.put("token", userTable_v3.getToken());
        params.put("uid", userTable_v3.getUID());
        params.put("old", passwd_old_text.getText().toString());
        params.put("uLogName", userTable_v3.getLogName());
        fh.post("http://api.campus-app.example/index.php", params, new AjaxCallBack<String>() {

            // A failed request shows no message; only the default callback handling runs.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // The body is parsed by JsonService.ResultJson_v3. Code 0 means the change succeeded,
            // 10000 means a server data error, and any other code means the change failed.
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                System.out.println(t);
                ResultMsg msg= JsonService.ResultJson_v3(t);
                if (msg.getCode()==0){
                    ShowToast("密码修改成功");
                }else if (msg.getCode()==10000){
                    ShowToast("服务器数据数据异常");
                }else{
                    ShowToast("密码修改失败");
                }
            }

        });

    }

    /*
    * 吐司提示
    * */
    public void ShowToast(final String text) {
        // Posting to the UI thread allows calls from any thread. One Toast is kept, and later
        // calls replace its text.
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
        // Shows the keyboard for edt after 500 ms, from a Timer thread.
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
