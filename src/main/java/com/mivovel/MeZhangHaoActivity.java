/*
 * Shows account details: the stored login mobile right away, and the phone and email binding state
 * once a background request returns. initData reads the first CheckUserTable row from mivovel.db.
 * An AsyncTask then posts a check_email_phone_binding request for that user and, on the UI thread,
 * stores the parsed reply in message and fills the two views. The phone and email buttons pass
 * message to MeBangDingPhoneActivity with request codes 24 and 25. onActivityResult updates
 * message and the views from what that screen returns, and all of these depend on message being
 * set.
 */
package com.mivovel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.bean.CheckEmailPhoneMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.json.MeUpdateGeRenXinXiJsonMessage;
import com.mivovel.data.AppData;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable;
import com.mivovel.util.UiHelp;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class MeZhangHaoActivity extends FinalActivity {
    @ViewInject(id = R.id.image_back)
    ImageView image_back;
    Toast mToast;
    private FinalDb db;
    /**
     * Binding state from the server. It is null until onPostExecute parses an "ok" reply, and
     * onActivityResult changes it in place.
     */
    CheckEmailPhoneMessage message;

    @ViewInject(id = R.id.zhanghao_view)
    TextView zhanghao_view;    //显示账号
    @ViewInject(id = R.id.shouji_view)
    TextView shouji_view;  //显示手机号
    @ViewInject(id = R.id.youxiang_view)
    TextView youxiang_view;//显示邮箱号码

    @ViewInject(id = R.id.zhanghao_button)
    Button zhanghao_button;
    @ViewInject(id = R.id.shouji_button)
    Button shouji_button;      //手机号  跳页
    @ViewInject(id = R.id.youxiang_button)
    Button youxiang_button;    //邮箱号  跳页
    @ViewInject(id = R.id.xiugaimima_button)
    Button xiugaimima_button;  //修改密码 跳页
    /**
     * First stored user row. It supplies the user id for the request and the mobile and email
     * shown when bound.
     */
    CheckUserTable user_msg;
    TextView tuichu_view;
    TextView zhuxiao_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_zhanghao);
        findId();
        initData();
        setListener();
    }

    private void findId() {
        db = FinalDb.create(this, "mivovel.db");
    }

    private void initData() {
        // Requires at least one stored user row, and findId must already have created db.
        user_msg = db.findAll(CheckUserTable.class).get(0);
        zhanghao_view.setText(user_msg.getLogin_moble());

        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                List<MeUpdateGeRenXinXiJsonMessage> geRenXinXiJsonMessages = new ArrayList<MeUpdateGeRenXinXiJsonMessage>();
                MeUpdateGeRenXinXiJsonMessage message1 = new MeUpdateGeRenXinXiJsonMessage();
                message1.setUser_id(user_msg.getUser_id());
                message1.setType("check_email_phone_binding");
                geRenXinXiJsonMessages.add(message1);

                return AppData.MeUpdateGeRenXinXiPost(
                        "http://192.168.1.136:86/api/json", "1", "auth",
                        geRenXinXiJsonMessages);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    ResultMsg msg = JsonService.ResultJson(s);
                    System.out.println("返回结果" + s);
                    // A reply whose rst lacks "ok" shows the server's msg text instead.
                    if (msg.getRst().contains("ok")) {
                        message = JsonService.getUserEmailPhoneCheckJson(s);
                        //未绑定时显示“未绑定”，否则显示绑定的信息
                        shouji_view.setText("0".equals(message.getPhone_binding())?"未绑定":user_msg.getLogin_moble());
                        youxiang_view.setText("0".equals(message.getEmail_binding())?"未绑定":user_msg.getLogin_email());
                    } else {
                        ShowToast(msg.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowToast("数据异常");
                }
            }
        }.execute();
    }

    /*
    * 监听
    * */

    private void setListener() {
        image_back.setOnClickListener(UiHelp.finish(this));
        /*
        * 手机
        * */
        shouji_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message == null) return; //绑定状态还没取到（请求未返回或失败）
                Intent i = new Intent(MeZhangHaoActivity.this, MeBangDingPhoneActivity.class);
                // message goes to the binding screen along with a type, so the same activity
                // handles phone here and email below.
                i.putExtra("message", message);
                i.putExtra("type", "phone");
                startActivityForResult(i, 24);
            }
        });
        /*
        * 邮箱
        * */
        youxiang_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message == null) return; //绑定状态还没取到（请求未返回或失败）
                Intent i = new Intent(MeZhangHaoActivity.this, MeBangDingPhoneActivity.class);
                i.putExtra("message", message);
                i.putExtra("type", "email");
                startActivityForResult(i, 25);
            }
        });
        /*
        * 修改密码
        * */
        xiugaimima_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so its outcome does not change this screen.
                startActivity(new Intent(MeZhangHaoActivity.this, MeUpdatePwsdActivity.class));
            }
        });

    }

   
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //进程被回收后重建，绑定状态还没取到：不改显示，请求返回时按服务器的状态显示
        if (message == null) return;
        // Only the request code picks the branch; resultCode is not looked at, so any return that
        // carries data updates the view.
        switch (requestCode) {
            case 24:
                if (data != null) {
                    // A returned value equal to the unbound marker clears phone_binding; any other
                    // value is taken as the new mobile and marks it bound. Example: a returned
                    // number becomes the login mobile, phone_binding becomes "1", and the number
                    // is shown.
                    String phone = data.getExtras().getString("value");
                    if ("未绑定".equals(phone)) {
                        message.setPhone_binding("0");
                    } else {
                        message.setLogin_moble(phone);
                        message.setPhone_binding("1");
                    }
                    shouji_view.setText(phone);
                }else{
                    shouji_view.setText("0".equals(message.getPhone_binding())?"未绑定":user_msg.getLogin_moble());
                }

                break;
            case 25:
                if (data != null) {
                    // Same rule for email: the unbound marker sets email_binding to "0", and any
                    // other value becomes the login email with email_binding "1".
                    String email = data.getExtras().getString("value");
                    if ("未绑定".equals(email)) {
                        message.setEmail_binding("0");
                    } else {
                        message.setEmail_binding("1");
                        message.setLogin_email(email);
                    }
                    youxiang_view.setText(email);
                }else{
                    youxiang_view.setText("0".equals(message.getEmail_binding())?"未绑定":user_msg.getLogin_email());
                }

                break;
        }
    }

    /**
     * One reused Toast shown on the UI thread; later calls replace its text.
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

}
