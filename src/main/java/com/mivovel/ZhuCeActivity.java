/*
 * Runs the registration screen. The name, email and password fields are checked and then posted as
 * a form with FinalHttp; on result code 0 the local CheckUserTable_v3 rows are cleared and
 * LoginActivity opens. The avatar flow chains three activity results: camera (request 7) or
 * gallery (request 8) feeds a crop request (9), whose returned bitmap is rounded and shown in
 * zc_image. A second dialog sends the typed login value to an SMS endpoint on an AsyncTask and, on
 * "success", hands the returned code to ZhuCePhoneActivity. The static mUploadPhotoPath links the
 * camera request to its result, and onCreate must run findId before setListener, because the
 * listeners use views and dialogs that findId creates.
 */
package com.mivovel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivovel.bean.PhoneJsonMesssage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.ZhuCeCodeMesssage;
import com.mivovel.bean.ZhuCeMesssage;
import com.mivovel.bean.json.AuthJsonMessage;
import com.mivovel.data.AppData;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.PhotoUtil;
import com.mivovel.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @功能:用户注册类
 */
public class ZhuCeActivity extends Activity {

    /**
     * The first three buttons come from the main layout; the other four live in the dialog layouts
     * and are only assigned by viewPhoto and ViewPhone inside findId, so they stay null until
     * then.
     */
    private Button reg_back, zc_ok, me_photo_take, me_photo_local, me_photo_no,
            phone_no, phone_ok;
    private EditText zc_name, zc_phone, zc_pswd;
    /**
     * Snapshot of the local user table taken once in initData; zhuCeChuLi only checks whether it
     * is null.
     */
    private List<CheckUserTable_v3> userTable_v3s;
    private FinalDb db;
    private Dialog loadingDialog;
    private Toast mToast;
    private ImageLoader imageLoader;
    private ImageView zc_image;
    // 头像
    public static String mUploadPhotoPath = null;


    private View viewPhoto, viewPhone;
    private Dialog photoDialog, phoneDialog;

    private TextView phone_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is restored only on recreation; on a fresh launch the static value left by an
        // earlier instance stays as it is.
        if (savedInstanceState != null) {
            mUploadPhotoPath = savedInstanceState.getString("mUploadPhotoPath");
        }
        // The layout has to be set before findId, because findViewById only searches the current
        // content view.
        setContentView(R.layout.activity_zhu_ce);
        findId();
        initData();
        setListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 进程被回收后静态变量会丢失，拍照路径随状态保存
        outState.putString("mUploadPhotoPath", mUploadPhotoPath);
    }

    /**
     * 名字：findId
     * 功能：所有控件的实例化
     */
    private void findId() {
        zc_ok = (Button) findViewById(R.id.zc_ok);
        zc_name = (EditText) findViewById(R.id.zc_name);
        zc_phone = (EditText) findViewById(R.id.zc_phone);
        zc_pswd = (EditText) findViewById(R.id.zc_pswd);
        reg_back = (Button) findViewById(R.id.reg_back);
        zc_image = (ImageView) findViewById(R.id.zc_image);
        // 第一次点击头像弹出的对话框===开始

        viewPhoto = View.inflate(this, R.layout.photo_show, null);
        // This bottom-styled dialog fills the window and opens when the avatar image is tapped.
        photoDialog = new Dialog(this, R.style.MyDialogStyleBottom);
        photoDialog.setContentView(viewPhoto);
        Window window = photoDialog.getWindow();
        window.setGravity(Gravity.FILL);

        // This call must come before the three setOnClickListener calls below, since it is what
        // assigns those buttons.
        viewPhoto(viewPhoto);
        // 拍照
        me_photo_take.setOnClickListener(new photoTake());
        // 本地上传
        me_photo_local.setOnClickListener(new photoLocal());
        // 取消
        me_photo_no.setOnClickListener(new photoNo());

        viewPhone = View.inflate(this, R.layout.zhuce_phone_show, null);
        phoneDialog = new Dialog(this, R.style.MyDialogStyleBottom);
        phoneDialog.setContentView(viewPhone);
        Window window2 = phoneDialog.getWindow();
        window2.setGravity(Gravity.FILL);

        // Same order rule as above: phone_no and phone_ok are null until this call.
        ViewPhone(viewPhone);
        phone_no.setOnClickListener(new phoneNo());
        phone_ok.setOnClickListener(new phoneOk());

    }

    /**
     * 功能：初始化数据对象
     */
    public void initData() {
        // 创建或打开数据库
        db = FinalDb.create(ZhuCeActivity.this, "mivovel.db");
        // 查询表中的所有数据
        userTable_v3s = db.findAll(CheckUserTable_v3.class);

    }

    /**
     * 功能：控件的事件监听
     */
    private void setListener() {
        reg_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZhuCeActivity.this.finish();
            }
        });
        zc_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                photoDialog.show();
            }
        });
        // Each tap reads the three fields again, so edits made after a failed check are picked up.
        zc_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field named zc_phone is validated as an email address here and is sent as
                // uLogName.
                String zc_True_name = zc_name.getText().toString();
                String zc_True_email = zc_phone.getText().toString();
                String zc_True_pswd = zc_pswd.getText().toString();
                // The checks run in order and only the first failing one shows a toast; for
                // example, an empty name together with a bad email shows only the name message.
                if (TextUtils.isEmpty(zc_True_name)) {
                    ShowToast("名字不可为空");
                } else if (TextUtils.isEmpty(zc_True_email)) {
                    ShowToast("邮箱号码不可为空");
                } else if (!Util.isEmail(zc_True_email)) {
                    ShowToast("邮箱格式不正确");
                } else if (TextUtils.isEmpty(zc_True_pswd)) {
                    ShowToast("密码不能为空");
                } else {
                    // zhuCe2Server reads the EditTexts again rather than taking these local
                    // values.
                    zhuCe2Server();
                }
            }
        });
    }

    /**
     * 名字：zhuCe2Server 功能：注册链接服务器
     */
    public void zhuCe2Server() {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("nickname", zc_name.getText().toString());
        params.put("uLogName", zc_phone.getText().toString());
        params.put("pass1", zc_pswd.getText().toString());
        // The single password field fills both pass1 and pass2.
        params.put("pass2", zc_pswd.getText().toString());

        // Each outcome reports through ShowToast, which posts to the UI thread, so the callbacks
        // can show messages whatever thread they run on.
        fh.post("http://app-server.example/c/register.php?action=register", params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        ShowToast("注册失败");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);

                        // A code of 0 counts as success, 10000 gets its own message, and any other
                        // value shows the generic failure toast.
                        ResultMsg msg = JsonService.ResultJson_v3(result);
                        if (msg.getCode() == 0) {
                            ShowToast("注册成功，请登陆");
                            zhuCeChuLi(result);
                        } else if (msg.getCode() == 10000) {

                            ShowToast("服务器数据数据异常");
                        } else {

                            ShowToast("注册失败");
                        }
                    }
                });
    }

    /**
     * 名字：zhuCeChuLi 功能：注册成功必做 参数：String OK
     */
    public void zhuCeChuLi(String result) {
        // 将本地数据库的数据删除
        if (userTable_v3s != null) {
            // When the list from initData is non-null, every row of the table is removed, not only
            // matching ones; a non-null but empty list still triggers the delete.
            db.deleteAll(CheckUserTable_v3.class);
        }
        // 跳转到下一界面
        Intent intent = new Intent(this, LoginActivity.class);
        // No finish call follows, so the registration screen stays on the back stack under
        // LoginActivity.
        startActivity(intent);

    }

    /**
     * name:ShowToast function:Toast提示框 param:String string
     */
    public void ShowToast(final String string) {
        // One Toast is reused, so a quick second message replaces the text of the first instead of
        // queuing behind it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(getApplicationContext(), string,
                            Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(string);
                }
                mToast.show();
            }
        });
    }

    /**
     * @Title: ViewPhone
     * @Description: 手机号对话框
     */
    private void ViewPhone(View viewExit) {
        // phone_number is the dialog's own TextView; its text, not zc_phone, is what phoneOk
        // forwards as the "phone_number" extra.
        phone_number = (TextView) viewExit.findViewById(R.id.zhece_phone_number);
        phone_no = (Button) viewExit.findViewById(R.id.zhece_phone_no);
        phone_ok = (Button) viewExit.findViewById(R.id.zhece_phone_ok);
    }

    /**
     * @Title: ViewPhoto
     * @Description: 跟换头像对话框
     */
    private void viewPhoto(View viewExit) {
        me_photo_take = (Button) viewExit.findViewById(R.id.photo_take);
        me_photo_local = (Button) viewExit.findViewById(R.id.photo_local);
        me_photo_no = (Button) viewExit.findViewById(R.id.photo_no);

    }

    /**
     * 拍照
     *
     * @ClassName: photoTake
     */
    class photoTake implements View.OnClickListener {
        Intent intent = null;

        @Override
        public void onClick(View v) {
            // The camera writes the full image to mFile through EXTRA_OUTPUT, so case 7 ignores
            // the returned intent and relies only on mUploadPhotoPath.
            this.intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File appDir = new File("/sdcard/yibaile/Camera/");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // Each tap picks a new random file name with no extension, so earlier captures are
            // never overwritten.
            String fileName = UUID.randomUUID().toString();
            mUploadPhotoPath = "/sdcard/yibaile/Camera/" + fileName;
            File mFile = new File(mUploadPhotoPath);
            if (!mFile.exists()) {
                try {
                    // An IOException here is swallowed and the camera is still launched with the
                    // same Uri.
                    mFile.createNewFile();
                } catch (IOException e) {

                }
            }
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mFile));
            // Request code 7 routes the result to the camera branch of onActivityResult.
            startActivityForResult(intent, 7);
        }
    }

    /**
     * 打开本地相册
     *
     * @ClassName: photoLocal
     */
    class photoLocal implements View.OnClickListener {
        Intent intent = null;

        @Override
        public void onClick(View v) {
            // 调用android的图库
            this.intent = new Intent(Intent.ACTION_PICK, null);
            // The picker is limited to images in external media, and the chosen item comes back as
            // the data Uri of the result intent.
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            // Request code 8 routes the result to the gallery branch, which reads getData().
            startActivityForResult(intent, 8);
        }
    }

    /**
     * 取消
     *
     * @ClassName: photoNo
     */
    class photoNo implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            photoDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnIntent) {
        // Codes 7 and 8 both end in startPhotoZoom, whose result comes back here as code 9.
        switch (requestCode) {
            case 7:
                // 拍照成功
                if (resultCode == RESULT_OK) {
                    String status = Environment.getExternalStorageState();
                    if (status.equals(Environment.MEDIA_MOUNTED)) {
                        // This relies on mUploadPhotoPath having been set by photoTake or restored
                        // in onCreate.
                        File mFile = new File(mUploadPhotoPath);
                        Uri uri = Uri.fromFile(mFile);
                        // 进入截图界面
                        startPhotoZoom(uri);
                    } else {
                        Toast.makeText(ZhuCeActivity.this, "SD不可用", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {

                    Toast.makeText(ZhuCeActivity.this, "取消上传=======", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 8:// 两选照片
                // A null intent is treated as a cancel before resultCode is even checked.
                if (imageReturnIntent == null) {

                    Toast.makeText(ZhuCeActivity.this, "取消上传", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // 照片成功
                    if (resultCode == RESULT_OK) {
                        String status = Environment.getExternalStorageState();
                        if (status.equals(Environment.MEDIA_MOUNTED)) {
                            Uri photo = imageReturnIntent.getData();
                            // 进入截图界面
                            startPhotoZoom(photo);
                        } else {
                            Toast.makeText(ZhuCeActivity.this, "SD不可用",
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        Toast.makeText(ZhuCeActivity.this, "照片获取失败",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 9:
                // 判断照片是否存在
                if (imageReturnIntent == null) {

                    Toast.makeText(ZhuCeActivity.this, "取消上传================",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The crop result is checked only for a null intent; resultCode is not
                    // checked.
                    saveCropPhoto(imageReturnIntent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 裁剪
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // This asks for a 1:1 crop scaled to 200x200 with return-data true, so the bitmap comes
        // back inside the result extras under "data" instead of as a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY是剪裁图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);// 拍摄的照片显示不出人脸的解决方法
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 9);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void saveCropPhoto(Intent picdata) {
        // Bitmap图片可以保存本地，也可以作为头像直接上传
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The bitmap is rounded with radius 15 by PhotoUtil; if the result is null, the avatar
            // is left unchanged and no message is shown.
            Bitmap photo = extras.getParcelable("data");
            photo = PhotoUtil.toRoundCorner(photo, 15);
            if (photo != null) {
                uploadPhoto(photo);
            }
        } else {
            Toast.makeText(ZhuCeActivity.this, "获取裁剪照片错误", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 名字：uploadPhoto 功能：上传头像 参数：Bitmap bitmap
     */
    private void uploadPhoto(Bitmap bitmap) {
        // 上传头像
        photoDialog.dismiss();
        // This only dismisses the chooser and displays the bitmap; no request is sent from here.
        zc_image.setImageBitmap(bitmap);
    }

    class phoneNo implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            phoneDialog.dismiss();
        }
    }

    class phoneOk implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The request runs in doInBackground; parsing and navigation happen in onPostExecute
            // on the UI thread.
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    AuthJsonMessage auth_messsage = new AuthJsonMessage();
                    auth_messsage.setAuth_key("");
                    auth_messsage.setAuth_token("");
                    List<PhoneJsonMesssage> list_phone_josn = new ArrayList<PhoneJsonMesssage>();
                    PhoneJsonMesssage phone_messsage = new PhoneJsonMesssage();
                    // The value comes from zc_phone and is wrapped in a one-element list with type
                    // register_sendsms.
                    phone_messsage.setLogin_moble(zc_phone.getText().toString());
                    phone_messsage.setType("register_sendsms");
                    list_phone_josn.add(phone_messsage);
                    return AppData.ZhuCePhonePost("http://192.168.1.136:86/api/json", "1", "auth", list_phone_josn,
                            auth_messsage);
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // Parse errors, and a null message, are caught and only printed, so the user
                    // sees no toast in those cases.
                    try {
                        ZhuCeMesssage messsage = JsonService.ZhuCePhoneJson(result);
                        if (messsage.getMsg().equals("success")) {
                            // The code is parsed from the same response string that produced the
                            // success message.
                            ZhuCeCodeMesssage codeMesssage = JsonService.ZhuCePhoneCodeJson(result);
                            Intent intent = new Intent(ZhuCeActivity.this, ZhuCePhoneActivity.class);
                            // Two extras go to ZhuCePhoneActivity: the dialog TextView's text and
                            // the parsed moblecode, which that screen compares against what the
                            // user types.
                            intent.putExtra("phone_number", phone_number.getText().toString());
                            intent.putExtra("code", codeMesssage.getMoblecode());
                            startActivity(intent);
                        } else {
                            ShowToast("注册失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
            // The dialog closes as soon as the task is queued, without waiting for the response.
            phoneDialog.dismiss();
        }
    }
}
