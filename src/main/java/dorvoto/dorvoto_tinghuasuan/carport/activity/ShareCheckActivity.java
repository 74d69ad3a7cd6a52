/*
 * Collects the details of a carport to be shared and submits them for checking. The user enters
 * the carport number, owner name and mobile, then picks rent or sale, an end date from a date
 * dialog and a park from SelectParkActivity. The user also attaches a photo taken with the camera
 * or picked from the album. Each photo goes through a crop step and is uploaded straight away; the
 * returned server path and the uploadingImg flag tie that upload to the later submit. Submit
 * validates the form and sends all fields with the carlock id from the launching intent; on
 * success it opens ShareMyNetCarportActivity and closes this screen.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.CheckCarportUploadBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.SelectParkActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserIconUpdateBean;
import dorvoto.dorvoto_tinghuasuan.util.BitmapUtil;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.DeviceUtil;
import dorvoto.dorvoto_tinghuasuan.util.FileUtils;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.functions.Action1;

/**
 * 展示审核界面
 */

public class ShareCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the carlock id. It is read once in onCreate, sent with the submission
     * and forwarded as "id" to ShareMyNetCarportActivity.
     */
    public static final String CARLOCK_ID = "carlockId";
    private EditText etCarportNo;
    private EditText etOwnerName;
    private EditText etOwnerMobile;
    private TextView tvChooseData;
    private RadioGroup rgType;
    private LinearLayout llChooseEndDate;
    private LinearLayout llChoosePark;
    private TextView tvChoosePark;
    private ImageView ivChooseImg;
    private TextView tvEnsure;

    //------------------参数-----------
    private final static int REQUEST_ALBUM_CODE = 2;
    /**
     * The request codes are distinct so that onActivityResult can tell the album, camera, crop and
     * park results apart.
     */
    private final static int REQUEST_CAMERA_CODE = 3;
    private final static int REQUEST_CUT_IMG_CODE = 4;
    private final static int REQUEST_SELECT_PARK = 5;

    /**
     * End date text from the date dialog. Empty means no date was chosen, and the submit check
     * rejects it.
     */
    private String dateString;
    /**
     * Park id from SelectParkActivity. The value 0 means no park and blocks submission.
     */
    private int chooseParkId = 0;
    /**
     * Stays -1 until the user picks a type, and submit refuses -1.
     */
    private int chooseOwnerId = -1; //0-出租 1-出售
    private String carlockId;
    /**
     * Server path of the uploaded check image. It is cleared when an upload starts and set only
     * when the upload reply arrives, so it stays empty after a failed upload.
     */
    private String checkImgServicePath;
    /**
     * True while the image upload is pending. Submit is refused until it clears, so the form never
     * goes out while the path is still empty from an unfinished upload.
     */
    private boolean uploadingImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_check);

        //-------------------获取控件-----------------------------
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        carlockId = getIntent().getStringExtra(CARLOCK_ID);
        checkImgServicePath = "";
        etOwnerName = (EditText) findViewById(R.id.et_name);
        etOwnerMobile = (EditText) findViewById(R.id.et_mobile);
        etCarportNo = (EditText) findViewById(R.id.et_carport_no);
        tvChooseData = (TextView) findViewById(R.id.tv_choose_data);
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        llChooseEndDate = (LinearLayout) findViewById(R.id.ll_choose_date);
        llChooseEndDate.setOnClickListener(this);
        llChoosePark = (LinearLayout) findViewById(R.id.ll_choose_park);
        llChoosePark.setOnClickListener(this);
        tvChoosePark = (TextView) findViewById(R.id.tv_choose_park);
        ivChooseImg = (ImageView) findViewById(R.id.iv_update_img);
        ivChooseImg.setOnClickListener(this);
        tvEnsure = (TextView) findViewById(R.id.tv_ensure);
        tvEnsure.setOnClickListener(this);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the group's current selection rather than the callback id. rb_rent gives
                // 0, and any other state, including a cleared group, gives 1.
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.rb_rent) {
                    chooseOwnerId = 0;
                } else {
                    chooseOwnerId = 1;
                }
            }
        });

        //--------------参数设置--------------------
        dateString = "";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_choose_date) {
            // The calendar is shared with the callback. It opens the dialog on today, then
            // receives the picked date while keeping its current time of day.
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                            // i1 is the dialog's month, zero-based just as Calendar.set expects,
                            // so it is passed through unchanged.
                            calendar.set(i, i1, i2);
                            Date date = calendar.getTime();
                            dateString = DateUtil.dateToString(date, 0);
                            tvChooseData.setText(dateString);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            dialog.show();

        } else if (id == R.id.iv_update_img) {
            // Each photo source requests its runtime permissions first; a denial shows a notice
            // instead of opening the camera or album.
            final RxPermissions rxPermissions = new RxPermissions(this);
            MyDialog.Builder builder = new MyDialog.Builder(this);
            builder.createChooseImgMethodDialog(new MyDialog.OnChooseImgMethodDialogListener() {
                @Override
                public void chooseCamera() {
                    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // The camera is launched only when DeviceUtil reports it
                                        // usable; otherwise this callback does nothing.
                                        if (DeviceUtil.isCameraCanUse(ShareCheckActivity.this)) {
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            // The camera writes the full photo to the file given
                                            // as EXTRA_OUTPUT. onActivityResult reads it back
                                            // through the same FileUtils path instead of from the
                                            // returned intent.
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.getCheckImgCameraFile()));
                                            intent.putExtra("orientation", 0);
                                            startActivityForResult(intent, REQUEST_CAMERA_CODE);
                                        }
                                    } else {
                                        Toast.makeText(ShareCheckActivity.this, R.string.check_permission, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }

                @Override
                public void chooseLocalFile() {
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                // ACTION_PICK on the external images URI lets the user choose an
                                // existing picture. Its content Uri comes back in the result data.
                                Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
                                innerIntent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(innerIntent, REQUEST_ALBUM_CODE);
                            } else {
                                Toast.makeText(ShareCheckActivity.this, R.string.check_permission, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }
            }).show();

        } else if (id == R.id.tv_ensure) {
            //提交
            if (etCarportNo.getText().toString().equals("")
                    || etOwnerMobile.getText().toString().equals("")
                    || etOwnerName.getText().toString().equals("")
                    || chooseOwnerId == -1
                    ||dateString.equals("")
                    ||chooseParkId==0
                    || uploadingImg) {
                // Shown when any text field is empty, when the type, date or park is unset, or
                // while an upload is still running. Fields are compared with an exact empty
                // string, so text made only of spaces passes.
                Snackbar.make(tvChooseData, R.string.check_input, Snackbar.LENGTH_SHORT).show();
            } else if (DateUtil.stringToDate(dateString, 0).before(new Date())) {
                // The end date is parsed back with the same format 0 used when it was picked, and
                // it must not fall before the current instant.
                Snackbar.make(tvChooseData, R.string.end_date_before_now_date, Snackbar.LENGTH_SHORT).show();
            } else if (!isMobileNO(etOwnerMobile.getText().toString())) {
                // The mobile check runs after the date check, so a form with several problems
                // reports only the first one.
                Snackbar.make(tvChooseData, "请检查手机号是否正确", Snackbar.LENGTH_SHORT).show();
            } else {
                // The loading dialog stays up until the submission replies, and both onError and
                // onNext dismiss it.
                final MyDialog loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
                loadingDialog.show();
                // Sends the account mobile stored in ShareUtil along with the owner's own mobile,
                // plus the park, carport number, type, carlock id, end date and uploaded image
                // path.
                HttpUtil.getInstance().checkShareCarportInfo(new Observer<CheckCarportUploadBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ShareCheckActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(CheckCarportUploadBean checkCarportUploadBean) {
                        loadingDialog.dismiss();
                        // A completeCode of 1 means the submission was accepted. Any other code
                        // keeps the form open and shows the server's reason text.
                        if (checkCarportUploadBean.getCompleteCode() == 1) {
                            Toast.makeText(ShareCheckActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(ShareCheckActivity.this,ShareMyNetCarportActivity.class);
                            intent.putExtra("id",carlockId);
                            startActivity(intent);
                            // Broadcasts "refreshCarportFragment" so the carport screens reload.
                            // finish() keeps Back from returning to a submitted form.
                            Intent intent1=new Intent();
                            intent1.setAction("refreshCarportFragment");
                            sendBroadcast(intent1);
                            finish();
                        } else {
                            Toast.makeText(ShareCheckActivity.this, checkCarportUploadBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, ShareUtil.getString(ShareUtil.MOBILE, "", this), chooseParkId,
                        etCarportNo.getText().toString(), chooseOwnerId, carlockId, dateString,
                        checkImgServicePath, etOwnerName.getText().toString(), etOwnerMobile.getText().toString());
            }
        } else if (id == R.id.ll_choose_park) {
            // SelectParkActivity replies with result code 2 carrying parkName and parkId, which
            // onActivityResult handles.
            Intent intent = new Intent(ShareCheckActivity.this, SelectParkActivity.class);
            startActivityForResult(intent, REQUEST_SELECT_PARK);
        }

    }


    /**
     * Routes results from the album, camera, crop and park screens. Album and camera results feed
     * the same crop step under REQUEST_CUT_IMG_CODE. The crop result is read from the crop output
     * file, shown and uploaded at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ALBUM_CODE) {
            if (resultCode == RESULT_OK && resultCode == RESULT_OK) {
                // A missing intent or Uri means no picture came back, but only the missing Uri
                // case shows a toast.
                if (data == null) return;
                if (data.getData() == null) {
                    Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                BitmapUtil.cutCheckImg(this, data.getData(), true, REQUEST_CUT_IMG_CODE);
            }

        } else if (requestCode == REQUEST_CAMERA_CODE) {
            if (resultCode == RESULT_OK) {
                // The returned data is not used because the photo was written to the camera file.
                BitmapUtil.cutCheckImg(this, Uri.fromFile(FileUtils.getCheckImgCameraFile()), true, REQUEST_CUT_IMG_CODE);
            }
        } else if (requestCode == REQUEST_CUT_IMG_CODE) {
            // A crop with no returned data counts as cancelled. Otherwise the image is always read
            // from the fixed crop path.
            if (data == null) return;
            String path = FileUtils.getCheckImgCutPath();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ivChooseImg.setImageBitmap(bitmap);
            updateImg();
        } else if (requestCode == REQUEST_SELECT_PARK && resultCode == 2) {
            tvChoosePark.setText(data.getStringExtra("parkName"));
            // A missing parkId extra yields 0, which leaves the park counted as not chosen.
            chooseParkId = data.getIntExtra("parkId", 0);
        }


    }

    /**
     * Uploads the cropped image as a multipart form with the file name, the account mobile and the
     * file body under the part name "is". Before sending it clears the old server path and sets
     * uploadingImg. Either callback clears the flag, and only onNext stores the returned path.
     */
    private void updateImg() {
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("fileName", FileUtils.getCheckImgPath())
                .addFormDataPart("mobile", ShareUtil.getString(ShareUtil.MOBILE, "", ShareCheckActivity.this))
                .addFormDataPart("is", FileUtils.getCheckImgPath(),
                        RequestBody.create(MediaType.parse("image/*"), FileUtils.getCheckImgCutFile()))
                .build();
        Log.e("服了", "requestBody" + requestBody.toString());
        checkImgServicePath = "";
        uploadingImg = true;
        HttpUtil.getInstance().uploadCheckImg(new Observer<UserIconUpdateBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                uploadingImg = false;
                Log.i("jam", String.valueOf(e.getMessage()));
                Toast.makeText(ShareCheckActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserIconUpdateBean userIconUpdateBean) {
                uploadingImg = false;
                checkImgServicePath = userIconUpdateBean.getData();
            }
        }, requestBody);
    }

    /**
     * Accepts exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine more, because matches tests the
     * whole string. So 13800000000 passes, 12800000000 fails on its second digit and the 10-digit
     * 1380000000 fails on length. Empty or null input returns false before the regex runs.
     */
    public boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches("[1][3578]\\d{9}");
    }
}
