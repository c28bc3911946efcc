/*
 * Edits the signed-in user's nickname. onCreate opens the local mivovel.db, loads the first
 * CheckUserTable_v3 row into user_msg, fills name_text with its nickname and schedules the soft
 * keyboard. On save, checkIsSubmit validates the text, the row is updated in the database, and the
 * new name is returned to the caller before the screen closes. findId must run before initData,
 * because initData reads through db.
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

/*
 * 修改姓名
 * */
public class MeUpdateNameActivity extends FinalActivity {
    @ViewInject(id = R.id.save_button) Button save_button;
    @ViewInject(id = R.id.image_back)  ImageView image_back;
    @ViewInject(id = R.id.name_text)    EditText name_text;

    String nameString;
    private FinalDb db;
    CheckUserTable_v3 user_msg=null;

    /**
     * Single Toast that ShowToast reuses, so a new message replaces the shown text instead of
     * stacking another toast.
     */
    private Toast mToast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        findId();
        initData();
        setListener();
    }

    private void findId() {
         db= FinalDb.create(this,"mivovel.db");
    }

    /**
     * Needs at least one stored user row. The first row is the one edited, and it stays in
     * user_msg for the save handler.
     */
    private void initData() {
        //取出数据
        user_msg=db.findAll(CheckUserTable_v3.class).get(0);
        name_text.setText(user_msg.getNickname());
        jianPan(name_text);
    }

    private void setListener() {
        image_back.setOnClickListener(UiHelp.finish(this));
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameString=name_text.getText().toString();
                if(checkIsSubmit(nameString)) {
                    user_msg.setNickname(nameString);
                    // The local row is saved before finish. The caller then receives result code
                    // 20, with the text under "name".
                    db.update(user_msg);
                    Intent i = new Intent();
                    i.putExtra("name",nameString);
                    setResult(20,i);
                    finish();
                    System.out.println("提交服务器");

                }
            }
        });
    }

    /*
    * 判断是否提交服务器 名字
    * */
    public boolean checkIsSubmit(String name){
        // Checks run in order, and the first failure shows its toast and returns false. For
        // example, an empty field stops at the empty-name message without testing length. True
        // comes back only when every check passes.
        boolean valid=false;
        if (Util.isEmpty(name)){
            ShowToast("姓名不能为空");
        }else if(!Util.isLength(name)){
            ShowToast("姓名长度为1-20位");
        }else if(user_msg==null){
            ShowToast("用户信息异常!请重新登陆");
        }else{
            valid=true;
        }
        return valid;
    }

    /*
 * 吐司提示
 * */
    public void ShowToast(final String text) {
        // Posting through runOnUiThread lets this be called from any thread. The toast is built
        // once with the application context, and later calls only swap its text.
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
        // Waits 500 ms on a new Timer thread, then asks the input method service to show the
        // keyboard for edt.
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
