/*
 * Shows a set of single-choice homework questions as swipeable pages and stores each question's
 * chosen letter in a local FinalDb table. onCreate builds one page per question from the intent's
 * question list. It parses each question's quoted, bracketed option string and pre-checks any
 * answer already saved for that question id. Page changes arrive as "number" broadcasts, and the
 * receiver passes the index on to handler, which updates the shared count field and rebinds that
 * page's collect button. Tapping an option goes through handlerHW, which uses count to find the
 * question, deletes its stored rows and saves the new letter.
 */
package com.mivovel;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.async.GoodHomeworkAsync;
import com.mivovel.bean.ADataMsg;
import com.mivovel.bean.DanXuanMessage;
import com.mivovel.bean.PersonMsg;
import com.mivovel.bean.ShiTiContentMessage;
import com.mivovel.table.HomeworkTable;
import com.mivovel.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class HomeworkDanxuanActivity extends Activity {
    private Button exam_msg_back, submit_ok, submit_no,submit_homework;

    private LinearLayout layout,timu_huida;

    private TextView exam_msg_title, submit_msg;

    private RadioGroup group;

    private Button btn_line;

    private ListView show,show_shiti;

    private Dialog submitDialog;

    private View viewSubmit;
    /**
     * Index of the page to show, as a decimal string. It is read from the intent, passed to
     * ViewPages and broadcast in onStart, and overwritten with count in onStop.
     */
    private String numberView;

    private String exam_id;



    private String msg_title;

    LinearLayout pageLinearLayout;
    ViewPages viewPages; // 这个是自定义的类
    List<View> viewPagerViews;


    private List<PersonMsg> list_person_msg = new ArrayList<>();
    private List<ADataMsg> list_show = new ArrayList<>();

    private long mExitTime;
    private static final int INTERVAL = 2000;
    private FinalDb db;
    RadioGroup radioGroup;
    List<ShiTiContentMessage> list_shiti;
    List<HomeworkTable> home_check;

    /**
     * Option texts of the question parsed most recently; initPages and handlerHW both overwrite
     * it.
     */
    String[] beans;
    /**
     * Current page index as a decimal string, shared by the receiver, handler and handlerHW.
     * handlerHW reads it to decide which question a tapped option belongs to.
     */
    String count = "0";
    /**
     * Reassigned to a fresh list for each page, so each adapter keeps the list it was built with.
     */
    List<DanXuanMessage> list_danxuan;
    private List<HomeworkTable> hw_msg;

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            count = extras.getString("count");
           // The value "zero" is turned into "0" so that the Integer.valueOf calls in both
           // handlers can parse it.
           if (count.equals("zero")){
               count = "0";
           }

            System.out.println("====count====" + count);

            // The index is passed on through the handler's message queue, and handleMessage does
            // the page-specific work.
            Message message = new Message();
            Bundle b = new Bundle();
            b.putString("count", count);
            message.setData(b);
            handler.sendMessage(message);
        }

    };

    /**
     * Runs once per index message. With count 4 in a list of five questions, 4 equals size minus
     * one, so the last-question toast shows. It then takes the page view at that index and
     * replaces the listener on its collect button, which sends that question to GoodHomeworkAsync.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            count = b.getString("count");
            String choice_msg = b.getString("choice_msg");

            if (Integer.valueOf(count) == (list_shiti.size() - 1)){
                Toast.makeText(HomeworkDanxuanActivity.this,"已经是最后一个题目了",Toast.LENGTH_LONG).show();
            }
            View view = viewPagerViews.get(Integer.valueOf(count));
            Button hw_collect = (Button) view.findViewById(R.id.hw_collect);
            hw_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // count is read when the button is clicked, not when the listener was set, so
                    // the question used is whichever index is current at click time.
                    GoodHomeworkAsync goodHomeworkAsync = new GoodHomeworkAsync(HomeworkDanxuanActivity.this, list_shiti.get(Integer.valueOf(count)));
                    goodHomeworkAsync.execute();
                }
            });


        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("广播启动了");
        // The receiver is registered before the broadcast is sent, so this activity also receives
        // its own starting index. Only senders holding the app's own permission reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("number");
        registerReceiver(receiver, filter, ViewPages.BROADCAST_PERMISSION, null);

        // Announces the starting page, so the receiver above sets count and the handler binds that
        // page's collect button.
        Intent intent1 = new Intent();
        intent1.putExtra("count", numberView);
        intent1.setAction("number");
        sendBroadcast(intent1);
    }

    // 界面不可见时注销广播，与 onStart 的注册成对
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
        // onStart 再发的是离开时所在的页，不是最初那一页
        numberView = count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findID must run before initData, which writes into exam_msg_title, and before initPages,
        // which queries db. initData must run before initPages, which needs list_shiti and
        // numberView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_danxuan);
        pageLinearLayout = (LinearLayout) findViewById(R.id.page_linearLayout);
        findID();//绑定id
        initData();
        initPages();

    }

    /**
     * Converts an option index string to its letter: "0" gives "A", up through "6", which gives
     * "G"; any other input gives "".
     */
    private String HomeworkCheck(String s){
        String str ="";
        if (s.equals("0")){
            str = "A";
        }else if (s.equals("1")){
            str = "B";
        }else if (s.equals("2")){
            str = "C";
        }else if (s.equals("3")){
            str = "D";
        }else if (s.equals("4")){
            str = "E";
        }else if (s.equals("5")){
            str = "F";
        }else if (s.equals("6")){
            str = "G";
        }
        return  str;
    }
    /**
     * Quotes a value as an SQL string literal and doubles any embedded single quotes, so a'b
     * becomes 'a''b'.
     */
    private static String sqlLiteral(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Maps "A".."G" to "0".."6". Any other input gives "", and Integer.valueOf("") throws
     * NumberFormatException.
     */
    private String HomeworkNumber(String s){
        String str ="";
        if (s.equals("A")){
            str = "0";
        }else if (s.equals("B")){
            str = "1";
        }else if (s.equals("C")){
            str = "2";
        }else if (s.equals("D")){
            str = "3";
        }else if (s.equals("E")){
            str = "4";
        }else if (s.equals("F")){
            str = "5";
        }else if (s.equals("G")){
            str = "6";
        }
        return  str;
    }

    private void findID() {

        // Opens the local database; both initPages and handlerHW read and write HomeworkTable rows
        // through this instance.
        db = FinalDb.create(HomeworkDanxuanActivity.this, "mivovel.db");
        exam_msg_title = (TextView) findViewById(R.id.exam_msg_title);
        exam_msg_back = (Button) findViewById(R.id.exam_msg_back);
        submit_homework = (Button) findViewById(R.id.submit_homework);
        exam_msg_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    /**
     * msg_title is cut at index 5, so it needs at least five characters, and numberView must parse
     * as an integer for initPages.
     */
    private void initData() {
        Intent intent = getIntent();

        list_shiti = (List<ShiTiContentMessage>) intent.getSerializableExtra("msg_list");
        numberView = intent.getStringExtra("numberView");
        exam_id = intent.getStringExtra("exam_id");

        msg_title = intent.getStringExtra("msg_title");
        // The first five characters of the title are dropped before the suffix is appended. A
        // title of exactly five characters leaves only the suffix.
        exam_msg_title.setText(msg_title.substring(5, msg_title.length()) + "的作业");

    }

    /**
     * Builds one inflated page per question in list order, so page index i matches list_shiti
     * index i. Both handlers rely on this when they use count for the page and for the question.
     */
    private void initPages() {

        viewPagerViews = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < list_shiti.size(); i++) {


            View show_view = inflater.inflate(R.layout.homework_danxuan_view, null);

            Button hw_collect = (Button) show_view.findViewById(R.id.hw_collect);
            timu_huida = (LinearLayout) show_view.findViewById(R.id.timu_huida);
            // The answer section of each page starts hidden.
            timu_huida.setVisibility(View.GONE);
            TextView huida_msg = (TextView) show_view.findViewById(R.id.huida_msg);
            TextView hw_title = (TextView) show_view.findViewById(R.id.hw_title);
            ListViewForScrollView show_shiti = (ListViewForScrollView) show_view.findViewById(R.id.show_danxuan);

            // Questions are numbered from 1, so index 0 is shown as "1、" followed by its title.
            hw_title.setText((i + 1) + "、" + list_shiti.get(i).getTitle());


            String contentMsg = list_shiti.get(i).getContent();

            // Content of three characters or fewer gets an empty option list.
            list_danxuan = new ArrayList<>();
            if (contentMsg.length() > 3) {

                // Parses content such as ["red","blue"]. Removing the quotes gives [red,blue],
                // dropping the first and last character gives red,blue, and splitting on commas
                // gives the two options.
                String yinhaono = contentMsg.replaceAll("\"", "");
                String zhongkuohao = yinhaono.substring(1, yinhaono.length() - 1);
                beans = zhongkuohao.split(",");

                for (int a = 0; a < beans.length; a++) {
                    DanXuanMessage danXuanMessage = new DanXuanMessage();
                    // The first four options get their letter prefix here, later ones theirs from
                    // HomeworkCheck (E to G).
                    if (a == 0) {
                        // These prefixes are three spaces, a letter and "、", five characters in
                        // all. handlerHW strips exactly five characters to get back the option
                        // text.
                        danXuanMessage.setWx_msg("   A、" + beans[a]);

                    } else if (a == 1) {
                        danXuanMessage.setWx_msg("   B、" + beans[a]);
                    } else if (a == 2) {
                        danXuanMessage.setWx_msg("   C、" + beans[a]);
                    } else if (a == 3) {
                        danXuanMessage.setWx_msg("   D、" + beans[a]);
                    } else {
                        danXuanMessage.setWx_msg("   " + HomeworkCheck(a + "") + "、" + beans[a]);
                    }

                    // The same question is looked up for every option.
                    hw_msg = db.findAllByWhere(HomeworkTable.class, "qid=" + sqlLiteral(list_shiti.get(i).getId()));
                    // A saved row marks this option "true" only if its letter maps back to index
                    // a; for example, a stored "C" maps to "2" and marks the third option. When a
                    // row exists but names another option, wx_state is not set here, while having
                    // no row at all marks the option "false".
                    if (hw_msg != null && hw_msg.size()>0){
                        if (Integer.valueOf(HomeworkNumber(hw_msg.get(0).getStu_answer()))==a){
                            if (beans[Integer.valueOf(HomeworkNumber(hw_msg.get(0).getStu_answer()))].equals(beans[a])){
                                System.out.println("进来了");
                                danXuanMessage.setWx_state("true");
                            }
                        }

                    }


                    else {
                        danXuanMessage.setWx_state("false");
                    }

                    list_danxuan.add(danXuanMessage);

                }

            }
            // Each page's option list gets its own adapter, so tap state is kept separately for
            // each page.
            ChoiceShiTiAdapter choiceShiTiAdapter = new ChoiceShiTiAdapter(this, list_danxuan);
            show_shiti.setAdapter(choiceShiTiAdapter);


           viewPagerViews.add(show_view);

        }

        // Hands the pages to ViewPages inside pageLinearLayout, starting at numberView parsed as
        // an int.
        viewPages = new ViewPages(this, pageLinearLayout, viewPagerViews, Integer.valueOf(numberView));

    }

    /**
     * Shows one radio row per option and keeps only one row checked by means of its own states
     * map, without a RadioGroup.
     */
    public class ChoiceShiTiAdapter extends BaseAdapter {

        /**
         * Maps a row position, written as a string, to whether that row is checked.
         */
        HashMap<String, Boolean> states = new HashMap<String, Boolean>();

        List<DanXuanMessage> list_danxuan;
        String zhongkuohao;

        public ChoiceShiTiAdapter(Context mContext, List<DanXuanMessage> list_danxuan) {

            this.list_danxuan = list_danxuan;
        }

        @Override
        public int getCount() {
            return list_danxuan.size();
        }

        @Override
        public Object getItem(int position) {
            return list_danxuan.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView tvName;
            RadioButton rb_state;
        }

        /**
         * Rows are recycled through the holder tag, but the radio button is looked up again and
         * its text and listener are reset on every call, so a reused row never keeps another
         * option's listener.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(HomeworkDanxuanActivity.this);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_exam_xuanze, null);
                holder = new ViewHolder();

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final RadioButton radio = (RadioButton) convertView.findViewById(R.id.choice_daan);

            holder.rb_state = radio;
            holder.rb_state.setText(list_danxuan.get(position).getWx_msg());
            System.out.println("你的是字--===========：" + list_danxuan.get(position).getWx_state());


            final  ViewHolder holder1 = holder;
            holder.rb_state.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    System.out.println("此时点击的是：" + holder1.rb_state.getText());
                    // Clearing every entry and then storing the tapped position leaves only the
                    // tapped row true. For a tap on row 2 of four drawn rows, the map ends as rows
                    // 0, 1 and 3 false and row 2 true.
                    for (String key : states.keySet()) {
                        states.put(key, false);
                    }
                    states.put(String.valueOf(position), radio.isChecked());

                    // Redraws every row so that the colours and checks follow the new map.
                    notifyDataSetChanged();

                    // The tapped row's full text, prefix included, is sent to handlerHW to be
                    // saved.
                    Message message = new Message();
                    Bundle b = new Bundle();
                    b.putString("choice_msg", holder1.rb_state.getText().toString());
                    message.setData(b);
                    handlerHW.sendMessage(message);
                }
            });

            boolean res = false;
            // A row missing from the map is added as false, so the keySet loop in a later tap can
            // clear it.
            if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
                res = false;
                states.put(String.valueOf(position), false);

            } else
                res = true;

            // Checked rows are drawn in blue and the others in black.
            if (res){
                holder.rb_state.setTextColor(Color.parseColor("#00a0ec"));
            }else{
                holder.rb_state.setTextColor(Color.parseColor("#000000"));
            }
            holder.rb_state.setChecked(res);

            // Until a row of this page is tapped, a stored wx_state is applied after the tap state:
            // "false" unchecks the row, and any other non-null value checks it.
            if (list_danxuan.get(position).getWx_state() != null && !states.containsValue(true)) {
                if (list_danxuan.get(position).getWx_state().equals("false")) {
                    holder.rb_state.setChecked(false);
                } else{
                    System.out.println("输配气进来了");

                    holder.rb_state.setChecked(true);
                }
            }

            return convertView;

        }
    }

    /**
     * Saves the tapped answer for the question at index count. It parses the options again the
     * same way initPages does and deletes any stored rows for that question id. It then compares
     * the tapped text, minus its five-character prefix, with each option and saves the letter of
     * each match together with the exam id and the question id.
     */
    public Handler handlerHW = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();

            String choice_msg = b.getString("choice_msg");
            String contentMsg = list_shiti.get(Integer.valueOf(count)).getContent();
            String yinhaono = contentMsg.replaceAll("\"", "");
            String zhongkuohao = yinhaono.substring(1, yinhaono.length() - 1);
            beans = zhongkuohao.split(",");

            // A changed answer replaces this question's stored rows; other questions keep theirs.
            hw_msg = db.findAllByWhere(HomeworkTable.class, "qid=?", String.valueOf(list_shiti.get(Integer.valueOf(count)).getId()));
            if (hw_msg != null && hw_msg.size()>0){
                db.deleteByWhere(HomeworkTable.class, "qid=?", String.valueOf(list_shiti.get(Integer.valueOf(count)).getId()));
            }

            // A message without choice_msg still deletes the stored rows above but saves nothing.
            if (choice_msg != null) {


                for (int a = 0; a < beans.length; a++) {
                    System.out.println("截取之后的结果是：" + choice_msg.substring(5, choice_msg.length()) + "测绘测数据是：" + beans[a]);
                    // For a tap on "   B、blue" with options red,blue, the stripped text blue
                    // matches index 1, so HomeworkCheck("1") stores "B". If two options have the
                    // same text, a row is saved for each.
                    if (choice_msg.substring(5, choice_msg.length()).equals(beans[a])) {
                        System.out.println("你选择的是：" + a + "对应的字母是：" + HomeworkCheck(a + ""));

                        HomeworkTable homeworkTable = new HomeworkTable();

                        homeworkTable.setKemu_id(exam_id);
                        homeworkTable.setQid(list_shiti.get(Integer.valueOf(count)).getId());
                        homeworkTable.setStu_answer(HomeworkCheck(a + ""));
                        db.save(homeworkTable);


                    }
                }

            }
        }
    };

}
