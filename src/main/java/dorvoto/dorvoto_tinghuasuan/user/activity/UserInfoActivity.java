/*
 * Shows the signed-in user's profile from a MainInfoBean passed in the intent and lets the user
 * change avatar, gender, birthday and nickname, then saves them. onCreate fills the views once
 * from that bean, and onClick handles every tap. An avatar goes through a permission request, then
 * the camera or album, then a crop; onActivityResult chains these steps by request code and, after
 * the crop, shows the picture and sets updateIcon. Saving uploads the cropped file first when
 * updateIcon is set and then posts the JSON from getParams_2; otherwise it posts only the JSON.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserIconUpdateBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserInfoUploadBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserInfoUploadResultBean;
import dorvoto.dorvoto_tinghuasuan.util.BitmapUtil;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.DeviceUtil;
import dorvoto.dorvoto_tinghuasuan.util.FileUtils;
import dorvoto.dorvoto_tinghuasuan.util.ImageUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.functions.Action1;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Extra key the caller must use for the Serializable MainInfoBean; without it onCreate stops
     * early.
     */
    public static final String MAIN_INFO_BEAN = "mib";
    private MainInfoBean mMainInfoBean;
    private ImageView ivUserIcon;
    /**
     * Gender code sent on save: 0 not chosen, 1 male, 2 female. It starts from the loaded user and
     * only the yes/no dialog changes it.
     */
    private int sexPrama;

    /**
     * These three codes tell onActivityResult whether a result came from the album, the camera or
     * the crop step.
     */
    private static final int REQUEST_ALBUM_CODE = 2;
    private static final int REQUEST_CAMERA_CODE = 3;
    private static final int REQUEST_CUT_IMG_CODE = 4;

    /**
     * Set only after a crop result has been shown. It decides whether saving uploads the cut file
     * before the profile JSON.
     */
    private boolean updateIcon = false;

    private MyDialog imgChooseDialog;
    private MyDialog loadingDialog;
    private MyDialog.Builder builder;
    private MyDialog yesNoDialog;
    /**
     * Server path from the icon upload reply, filled only on the updateIcon save path.
     */
    private String newIconPath;

    private TextView tvUserIcon;
    private EditText etNickName;
    private TextView tvUpdateInfo;
    private TextView tvMobile;
    private TextView tvSex;
    private TextView tvBirthday;
    private TextView tvId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(getString(R.string.title_activity_edit_user_info));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 获取个人信息
        Intent intent = getIntent();
        // When the extra is missing, the return below leaves every field unbound and only the
        // toolbar back button has a listener, so no other tap can reach onClick.
        mMainInfoBean = (MainInfoBean) intent.getSerializableExtra(MAIN_INFO_BEAN);

        // 数据空判断
        if (mMainInfoBean == null) {
            return;
        }

        // 初始化控件
        final MainInfoBean.DataBean.CarUserBean carUser = mMainInfoBean.getData().getCarUser();

        ivUserIcon = (ImageView) findViewById(R.id.iv_user_icon);
        tvUserIcon = (TextView) findViewById(R.id.tv_user_icon);
        tvUserIcon.setOnClickListener(this);

        // 显示头像
        ImageUtil.loadHeadportraitImage(this, carUser.getPicture(), ivUserIcon);
        Log.i("onCreate", String.valueOf(carUser.getPicture()));
        etNickName = (EditText) findViewById(R.id.et_nick_name);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvId = (TextView) findViewById(R.id.tv_id);
        String mids = String.valueOf(carUser.getId());
        String id = mids.substring(0, Math.min(2, mids.length())) + "**" + carUser.getMobile().substring(5, 6);
        tvId.setText("" + carUser.getId());
        // Masks the middle of the mobile number, for example 13812345678 becomes 138****5678.
        // substring throws if the number is shorter than 11 characters.
        String mT = carUser.getMobile().substring(0, 3) + "****" + carUser.getMobile().substring(7, 11);
        tvMobile.setText(mT);
        //更换绑定手机号
        findViewById(R.id.updata_mob).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvSex.setOnClickListener(this);

        // A gender outside 0 to 2 keeps the layout's default label and leaves sexPrama at its
        // default 0.
        switch (carUser.getGender()) {
            case 0:
                tvSex.setText("请选择性别");
                sexPrama = 0;
                break;
            case 1:
                tvSex.setText("男");
                sexPrama = 1;
                break;
            case 2:
                tvSex.setText("女");
                sexPrama = 2;
                break;
        }


        // 构建性别选择 dialog
        builder = new MyDialog.Builder(this);
        // The yes button means male (1) and the no button means female (2). The choice only
        // changes the label and sexPrama; nothing is sent until save.
        yesNoDialog = builder.createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                tvSex.setText("男");
                sexPrama = 1;
            }

            @Override
            public void chooseNo() {
                tvSex.setText("女");
                sexPrama = 2;
            }
        }
                , "提示", "请选择性别", "男", "女");

        tvUpdateInfo = (TextView) findViewById(R.id.tv_update_info);
        tvUpdateInfo.setOnClickListener(this);

        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        // 显示生日
        if (carUser.getAge() != null) {
            // The "请选择生日" placeholder is matched as literal text at save time and replaced by
            // 1990-01-01, so changing it here also means changing the checks in onClick and
            // getParams_2.
            if (!carUser.getAge().equals(""))
                tvBirthday.setText(carUser.getAge() + "");
            else
                tvBirthday.setText("请选择生日");
        } else
            tvBirthday.setText("请选择生日");
        tvBirthday.setOnClickListener(this);
        // 显示昵称
        if (carUser.getNickname() != null && !carUser.getNickname().equals(""))
            etNickName.setText(carUser.getNickname() + "");
        else {
            etNickName.setText("");
            etNickName.setHint("请输入昵称");
        }


        // Created once and reused; the save flow shows it and dismisses it on each error and each
        // reply.
        loadingDialog = builder.createLoadingDialog();
    }

    /**
     * Routes each registered view's taps: avatar chooser, save, gender dialog, birthday picker,
     * cancel and change-mobile.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_icon:  // 选择照片方式
                // Bound to this activity. The chooser callbacks below use it to ask for
                // permissions only after the user picks a source.
                final RxPermissions rxPermissions = new RxPermissions(UserInfoActivity.this); // where this is an Activity instance
                imgChooseDialog = builder.createChooseImgMethodDialog(new MyDialog.OnChooseImgMethodDialogListener() {
                    @Override
                    public void chooseCamera() {
                        imgChooseDialog.dismiss();
                        // 使用相机拍照来获取头像
                        // rxPermission
                        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        // RxPermissions emits true here only when every requested
                                        // permission was granted; if any is denied, the user sees
                                        // the check-permission toast.
                                        if (granted) {
                                            // 检测相机是否能用
                                            boolean isCameraCanUse = DeviceUtil.isCameraCanUse(UserInfoActivity.this);
                                            // When the camera check fails, nothing is started and
                                            // no message is shown.
                                            if (isCameraCanUse) {
                                                Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                // EXTRA_OUTPUT makes the camera write the full photo
                                                // to the head-photo camera file. onActivityResult
                                                // reads that same file, not the returned intent.
                                                intentCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                                        Uri.fromFile(FileUtils.getHeadPhotoCameraFile()));
                                                // 保持竖直
                                                intentCapture.putExtra("orientation", 0);

                                                startActivityForResult(intentCapture, REQUEST_CAMERA_CODE);
                                            }
                                        } else {
                                            Toast.makeText(UserInfoActivity.this, R.string.check_permission, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void chooseLocalFile() {
                        imgChooseDialog.dismiss();
                        // 通过相册来获取头像
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        if (granted) {
                                            // ACTION_PICK over external images returns the chosen
                                            // content Uri in data.getData(), which
                                            // onActivityResult hands to the crop step.
                                            Intent intentAlbum = new Intent(Intent.ACTION_PICK, null);

                                            intentAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                    "image/*");
                                            startActivityForResult(intentAlbum, REQUEST_ALBUM_CODE);
                                        } else {
                                            Toast.makeText(UserInfoActivity.this, R.string.check_permission, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                });
                imgChooseDialog.show();
                break;

            case R.id.tv_update_info:

                // Shown before branching; every error, reply and rejected code below dismisses it.
                loadingDialog.show();

                if(updateIcon) {  // 更改了头像

                    // Form upload with userId from shared preferences (0 when none is stored) and
                    // a userPortrait part. Its file name is the cut path and its content is the
                    // cropped file written by the crop step.
                    MultipartBody body = new MultipartBody
                            .Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("userId", String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)))
                            .addFormDataPart("userPortrait", FileUtils.getHeadPhotoCutPath(),
                                    RequestBody.create(MediaType.parse("multipart/form-data"),
                                            FileUtils.getHeadPhotoCutFile()))
                            .build();

                    HttpUtil.getInstance().uploadUserIcon(new Observer<UserIconUpdateBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingDialog.dismiss();
                            Toast.makeText(UserInfoActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(UserIconUpdateBean userIconUpdateBean) {

                            // 上传个人信息
                            if(userIconUpdateBean.getCompleteCode() == 1) {

                                UserInfoUploadBean uiub = new UserInfoUploadBean();
                                if(tvBirthday.getText().toString().equals("请选择生日")) {
                                    uiub.setAge("1990-01-01");
                                }
                                else
                                    uiub.setAge(tvBirthday.getText().toString());

                                uiub.setId(mMainInfoBean.getData().getCarUser().getId());
                                uiub.setGender(sexPrama);
                                uiub.setNickname(etNickName.getText().toString());

                                newIconPath = userIconUpdateBean.getData();
                                uiub.setPicture(FileUtils.cutImageName(newIconPath));

                                    uiub.toString();
                                    // The body is built by getParams_2 at this moment from the
                                    // current views, and its id comes from shared preferences, not
                                    // from the loaded car user.
                                    HttpUtil.getInstance().uploadUserInfo(new Observer<UserInfoUploadResultBean>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            loadingDialog.dismiss();
                                            Toast.makeText(UserInfoActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onNext(UserInfoUploadResultBean userInfoUploadResultBean) {
                                            loadingDialog.dismiss();
                                            // On success it sends an implicit broadcast with
                                            // action "refresh" and closes this screen; any other
                                            // code keeps the screen open with the error toast.
                                            if(userInfoUploadResultBean.getCompleteCode() == 1) {
                                                Intent intent1 = new Intent();
                                                intent1.setAction("refresh");
                                                sendBroadcast(intent1);
                                                Toast.makeText(UserInfoActivity.this, R.string.update_success, Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                            else {
                                                Toast.makeText(UserInfoActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, getParams_2());
                            }
                            else {
                                // A rejected icon upload stops the save here, so the nickname,
                                // gender and birthday are not sent either.
                                loadingDialog.dismiss();
                                Toast.makeText(UserInfoActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, body);
                }
                else        // 没有更改头像,MultipartBody是空
                {
                    UserInfoUploadBean uiub = new UserInfoUploadBean();
                    if(tvBirthday.getText().toString().equals("请选择生日")) {
                        uiub.setAge("1990-01-01");
                    }
                    else
                        uiub.setAge(tvBirthday.getText().toString());

                    uiub.setId(mMainInfoBean.getData().getCarUser().getId());
                    uiub.setGender(sexPrama);
                    uiub.setNickname(etNickName.getText().toString());
                    uiub.toString();

                    // Without a new icon, a single JSON request carries the whole update and the
                    // success handling matches the icon path.
                    HttpUtil.getInstance().uploadUserInfo(new Observer<UserInfoUploadResultBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingDialog.dismiss();
                            Toast.makeText(UserInfoActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(UserInfoUploadResultBean userInfoUploadResultBean) {
                            loadingDialog.dismiss();
                            if(userInfoUploadResultBean.getCompleteCode() == 1) {
                                Intent intent1 = new Intent();
                                intent1.setAction("refresh");
                                sendBroadcast(intent1);
                                Toast.makeText(UserInfoActivity.this, R.string.update_success, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            else {
                                Toast.makeText(UserInfoActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, getParams_2());
                }

                break;

            case R.id.tv_sex:   // 性别选择
                yesNoDialog.show();
                break;

            case R.id.tv_birthday:      // 生日选择

                // Takes focus off the nickname field before the date dialog opens.
                etNickName.clearFocus(); // 清楚输入框的焦点
                // 获取当前系统日期
                int[] date = DateUtil.getDate();
                // The dialog uses 0-based months, so the month from DateUtil is lowered by one;
                // for example a month of 3 becomes 2, which the dialog shows as March.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Turns the picked month back into 1-based: picking March gives 2,
                                // stored as 3, so the label reads 1995-3-7 with no zero padding.
                                monthOfYear += 1;
                                String showDate = showDate(year, monthOfYear, dayOfMonth);
                                // Only a date accepted by DateUtil.isDateOneBigger replaces the
                                // label. Otherwise the old birthday stays and the update-birthday
                                // toast appears.
                                if(DateUtil.isDateOneBigger(showDate)) {
                                    // This label text is what getParams_2 later sends as "age".
                                    tvBirthday.setText(year + "-" + monthOfYear + "-"
                                            + dayOfMonth);
                                }
                                else {
                                    Toast.makeText(UserInfoActivity.this, R.string.update_birthday, Toast.LENGTH_SHORT).show();
                                }
                            }
                            // 控制月份，但是传出去的还是现实的数值,DatePickerDialog
                            // 的monthOfYear是从0开始的
                        }, date[0], date[1] - 1, date[2]);
                // 这里也要把 月份的int 转1 因为 new datepickerDialog 的时候也要i那个显示用0-11表示月份
                datePickerDialog.show();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.updata_mob:
                // Opens the change-mobile screen on top; this screen stays open underneath.
                startActivity(new Intent(UserInfoActivity.this,UpdataMobActivity.class));
                break;
        }
    }

    /**
     * Builds the JSON body for uploadUserInfo straight from the current views and the stored user
     * id, with 0 when nothing is stored. "age" is the birthday label text, or 1990-01-01 while no
     * birthday is chosen. The media type is JSON with UTF-8, whatever the variable name says.
     */
    private RequestBody getParams_2() {

        // Only a local variable for the JSON media type.
        MediaType MEDIA_TYPE_MARKDOWN
                = MediaType.parse("application/json; charset=utf-8");
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("id", ShareUtil.getInt(ShareUtil.USERID, 0, this));
            mJsonObject.put("gender", sexPrama);
            mJsonObject.put("nickname", etNickName.getText().toString());
            mJsonObject.put("age", tvBirthday.getText().toString().equals("请选择生日") ? "1990-01-01" : tvBirthday.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf gives the JSONObject's own JSON text.
        return RequestBody.create(MEDIA_TYPE_MARKDOWN, String.valueOf(mJsonObject));
    }

    /**
     * Links the steps of the avatar flow. Camera and album results go to BitmapUtil.cutPhoto with
     * REQUEST_CUT_IMG_CODE, so the crop result comes back here as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA_CODE) {
            if (resultCode == RESULT_OK) {
                // Crops the file the camera wrote through EXTRA_OUTPUT; the camera's data intent
                // is not used.
                BitmapUtil.cutPhoto(this, Uri.fromFile(FileUtils.getHeadPhotoCameraFile()), true, REQUEST_CUT_IMG_CODE);
            }
        } else if (requestCode == REQUEST_ALBUM_CODE) {
            if (resultCode == RESULT_OK) {
                // With no intent the album result is dropped silently; an intent without a Uri
                // shows a failure toast instead.
                if (data == null) {
                    return;
                }
                if (data.getData() == null) {
                    Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 裁剪图片
                BitmapUtil.cutPhoto(this, data.getData(), true, REQUEST_CUT_IMG_CODE);

            }
        } else if (requestCode == REQUEST_CUT_IMG_CODE) {

            // After the crop, the picture is read from the head-photo cut path and not from the
            // returned intent. The intent only has to be non-null.
            if (data == null) {
                return;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getHeadPhotoCutPath());

            DisplayMetrics outMetrics = new DisplayMetrics();  // 定义像素对象
            // 获取屏幕信息
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);  // 给像素对象赋值
            int width = outMetrics.widthPixels;


            // Cancels any Glide load still pending on this view, so the avatar loaded in onCreate
            // cannot replace the cropped bitmap set below.
            Glide.clear(ivUserIcon);
            if (bitmap.getWidth() <= width) {
                ivUserIcon.setImageBitmap(bitmap);
            } else {
                // 按照屏幕的比例显示
                int height = width * bitmap.getHeight() / bitmap.getWidth();
                Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                ivUserIcon.setImageBitmap(newBitmap);
            }

            // From now on, saving takes the multipart path and uploads the cut file.
            updateIcon = true;

        }
    }

    /**
     * Joins the parts with dashes and no padding; (2000, 1, 5) gives "2000-1-5".
     */
    private String showDate(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }
}
