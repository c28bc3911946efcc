/*
 * Shows the help picture that matches the signed-in user's role. initData reads the stored
 * CheckUserTable_v3 rows from mivovel.db, takes the role id of the first one and picks a drawable
 * for help_image. The back button is the only listener this screen sets.
 */
package com.mivovel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.Contact;
import com.mivovel.util.UiHelp;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

/*
 * 我的 在线帮助
 * */
public class MeZaiXianHelpActivity extends BaseActivity {
    @ViewInject(id=R.id.image_back) ImageView image_back;
    Toast mToast;
    @ViewInject(id = R.id.help_image) ImageView help_image;
    private List<CheckUserTable_v3> userTable_v3s;
    private FinalDb db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_help);

        findId();
        initData();
        setListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void findId() {

    }

    private void initData() {

        db = FinalDb.create(this, "mivovel.db");
        userTable_v3s = db.findAll(CheckUserTable_v3.class);
        // Relies on the list having a first entry; this test only skips a null element.
        if (userTable_v3s.get(0)!=null){
            // The role id is stored as text and parsed to int, so a non-numeric value throws
            // NumberFormatException. Each listed Contact role constant maps to its own help
            // drawable.
            switch (Integer.parseInt(userTable_v3s.get(0).getRoleId())){
                case Contact.ROLE_YUANXIAOGUANLIYUAN:
                    help_image.setImageResource(R.drawable.yxfzr_help);
                    break;
                case Contact.ROLE_LAOSHI:
                    help_image.setImageResource(R.drawable.js_help);
                    break;
                case Contact.ROLE_BANZHUREN:
                    help_image.setImageResource(R.drawable.bzr_help);
                    break;
                case Contact.ROLE_XUESHENG:
                    help_image.setImageResource(R.drawable.xs_help);
                    break;
                case Contact.ROLE_JIAZHANG:
                    help_image.setImageResource(R.drawable.jz_help);
                    break;
                case Contact.ROLE_JIAOYUJU:
                    help_image.setImageResource(R.drawable.jyj_help);
                    break;
                // Any role id not listed falls back to the same image used for ROLE_BANZHUREN.
                default:
                    help_image.setImageResource(R.drawable.bzr_help);
                    break;
            }
        }

    }

    private void setListener() {
        image_back.setOnClickListener(UiHelp.finish(this));
    }

    /**
     * Keeps one Toast and changes its text on repeat calls, always showing it on the UI thread.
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
