/*
 * Runs an add_good_question_book request off the UI thread for the question passed to the
 * constructor. doInBackground reads the first stored CheckUserTable row and merges its node and
 * user fields with the question's fields into a one-item list. It then posts that list through
 * AppData.GoodHomeworkPost. onPostExecute receives the returned text on the UI thread, parses it
 * with JsonService.ResultJson, and shows a short toast only when rst equals "ok".
 */
package com.mivovel.async;

import android.content.Context;
import android.widget.Toast;

import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.ShiTiContentMessage;
import com.mivovel.bean.json.AuthJsonMessage;
import com.mivovel.bean.json.GoodHomeworkJsonMessage;
import com.mivovel.data.AppData;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.core.AsyncTask;

public class GoodHomeworkAsync extends AsyncTask<String, Void, String>{
    private Context context;
    CheckUserTable user_msg;
    private ShiTiContentMessage shiti_show;
    private FinalDb db;
    /**
     * The context is used later both to open the database and to show the toast; the question
     * object supplies all the question fields of the request, so it must be filled before execute
     * is called.
     */
    public GoodHomeworkAsync(Context c_context,ShiTiContentMessage show_msg){
        this.context=c_context;
        this.shiti_show=show_msg;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(String... arg0) {
        db = FinalDb.create(context, "mivovel.db");
        List<CheckUserTable> all_user = db.findAll(CheckUserTable.class);
        // Only the first stored user is read, so the table needs at least one row; get(0) on an
        // empty list throws and the post is never sent.
        user_msg = all_user.get(0);
        String type = "add_good_question_book";
        AuthJsonMessage auth_json=new AuthJsonMessage();
        auth_json.setAuth_key("");
        auth_json.setAuth_token("");
        String is_good_wrong="1";
        // The request body is a list with exactly one record: server_node, db_node and add_user
        // come from the stored user, and the question fields come from shiti_show.
        List<GoodHomeworkJsonMessage> good_homework_json=new ArrayList<GoodHomeworkJsonMessage>();
        GoodHomeworkJsonMessage good_homework=new GoodHomeworkJsonMessage();
        good_homework.setType(type);
        good_homework.setServer_node(user_msg.getServer_node());
        good_homework.setDb_node(user_msg.getDb_node());
        good_homework.setAdd_time(shiti_show.getAdd_time());
        good_homework.setIs_good_wrong(is_good_wrong);
        good_homework.setQ_diff(shiti_show.getQdiff());
        good_homework.setQ_type(shiti_show.getQtype());
        good_homework.setAdd_user(user_msg.getUser_id());
        good_homework.setFestival_id(shiti_show.getFestival_id());
        good_homework.setChapter_id(shiti_show.getChapter_id());
        good_homework.setGrade_id(shiti_show.getGrade_id());
        good_homework.setVersion_id(shiti_show.getVersion_id());
        good_homework.setQ_id(shiti_show.getQ_id());
        good_homework.setSubject_id(shiti_show.getSubject_id());
        good_homework.setTitle(shiti_show.getTitle());
        good_homework_json.add(good_homework);
        // The response string returned here becomes the argument of onPostExecute.
        return AppData.GoodHomeworkPost("http://192.168.1.136:86/api/json","0001","teach",
                good_homework_json, auth_json);
    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        System.out.println("返回的数据是："+result);

        //解析返回的结果
        ResultMsg result_msg_obj = JsonService.ResultJson(result);
        //开始处理解析出来的结果
        if(result_msg_obj.getRst().equals("ok")){
            Toast.makeText(context, "添加好题本成功", Toast.LENGTH_SHORT).show();
        }
    }
}
