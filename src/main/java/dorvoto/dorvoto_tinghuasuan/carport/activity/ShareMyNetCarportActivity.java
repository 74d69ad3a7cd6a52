/*
 * Collects a sharing schedule for one or more parking spaces and posts it to the server. onCreate
 * builds the `id` field from the intent extras, then binds the views, fills the default dates and
 * resets the first time range, in that order. Taps on the date and time fields open pickers that
 * write text back into those fields. The publish tap reads the fields, checks them in a fixed
 * order and only then calls releaseCarport, which sends the JSON built by getParams. chargeType
 * (set by the radio group) and price (parsed on publish) are fields that getParams reads later.
 * The static TYPE gets the shared id on success and is cleared on back.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.CheckCarportUploadBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.UserParkingListActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.fragment.UserNetCarportNewFragmeng;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;
import dorvoto.dorvoto_tinghuasuan.widget.PickWeekView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * 分享车位
 *
 */
public class ShareMyNetCarportActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private LinearLayout chargeLl;
    private LinearLayout addTimeLl;
    private ScrollView rootLl;
    private LinearLayout contentLl;
    /**
     * Intent extra key whose string value is used directly as `id` when no "personList" extra is
     * present.
     */
    public static final String ID = "id";
    private PickWeekView pickWeekView;
    private TextView issueBtn;
    private TextView tvChooseStartTime;
    private TextView tvChooseEndTime;
    private TextView tvAddStartTime;
    private TextView tvAddEndTime;
    private TextView tvChooseEndDate;
    private TextView tvChooseStartDate;
    private Switch partTimeSwitch;
    private ImageView deleteIv;
    private ImageView deleteIvAdd;
    private RadioGroup radioGroup;
    private EditText etPrice;
    /**
     * 0 or 1, set only by onCheckedChanged and 0 until a radio button is picked; 1 makes an empty
     * price field block publishing.
     */
    private int chargeType;
    /**
     * Last successfully parsed price, kept across publish attempts and sent as sharePrice; stays 0
     * if the field is never filled.
     */
    private float price;
    /**
     * Static, so it is shared by every instance and outlives this screen: it is set to `id` after
     * a successful share and reset to "" by the back key.
     */
    public static String TYPE = "";
    private TextView actionTitle;
    private TextView carport_name;
    /**
     * Spaces handed in by the launching screen; when non-null, their ids make up `id` and their
     * names fill the carport label.
     */
    public List<CarportBean.DataBean.AllSpaces> personList;
    /**
     * Spaces passed to the picker screen under "selectedListID"; cleared after a successful share.
     */
    private List<CarportBean.DataBean.AllSpaces> selectedListID;
    /**
     * Sent as carlockCode: either the ids from personList joined by commas, the "id" extra, or the
     * id of `data`.
     */
    public String id = "";
    private CarportBean.DataBean.AllSpaces allSpaces;
    /**
     * Set only when the intent has neither "personList" nor "id"; initViews and the label tap read
     * it.
     */
    private MyCarportListBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_my_net_carport);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("发布车位");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before the loop below, because that loop fills it.
        selectedListID = new ArrayList<>();
        // The launching intent must carry extras: a non-null "personList", the lock number under
        // "id" (share check), or else "data".
        personList = (List<CarportBean.DataBean.AllSpaces>) getIntent().getExtras().getSerializable("personList");

        if (personList != null) {
            // Each id is followed by a comma, so ids 5 and 8 give "5,8,".
            for (int i = 0; i < personList.size(); i++) {
                id += personList.get(i).getId() + ",";
                selectedListID.add(personList.get(i));
            }
            // Drops the trailing comma, so "5,8," becomes "5,8". The list must not be empty: with
            // length 0, substring(0, -1) throws.
            id = id.substring(0, id.length() - 1).trim();

        } else if (getIntent().hasExtra(ID)) {
            id = getIntent().getStringExtra(ID);
        } else {
            // Without "personList" or "id" the intent must hold "data", since it is dereferenced
            // on the next line.
            data = (MyCarportListBean.DataBean) getIntent().getSerializableExtra("data");
            id = data.getId() + "";
        }


        Log.i("jam", "onCreate: " + id);

        // initViews must run first, because initDate and setSwitch write into the text views it
        // looks up.
        initViews();
        initDate();
        setSwitch();
    }

    /**
     * Start date is today and end date is DateUtil.getMonthLate of now. Both texts are parsed back
     * with DateUtil.stringToDate when publishing.
     */
    private void initDate() {
        tvChooseStartDate.setText(DateUtil.getTime(new Date()));
        tvChooseEndDate.setText(DateUtil.getMonthLate(new Date()));
    }

    /**
     * Looks up every view and registers this activity as the click listener. Publishing relies on
     * these fields, so nothing may read them before this runs.
     */
    private void initViews() {

        tvChooseEndDate = (TextView) findViewById(R.id.tv_choose_end_date);
        tvChooseEndDate.setOnClickListener(this);

        tvChooseEndTime = (TextView) findViewById(R.id.tv_choose_end_time);
        tvChooseEndTime.setOnClickListener(this);

        tvChooseStartDate = (TextView) findViewById(R.id.tv_choose_start_date);
        tvChooseStartDate.setOnClickListener(this);

        tvChooseStartTime = (TextView) findViewById(R.id.tv_choose_start_time);
        tvChooseStartTime.setOnClickListener(this);

        etPrice = (EditText) findViewById(R.id.et_price);

        pickWeekView = (PickWeekView) findViewById(R.id.pwv);

        partTimeSwitch = (Switch) findViewById(R.id.switch_part_time);

        TextView textView = (TextView) findViewById(R.id.tv_rules);
        // A transparent highlight stops a coloured block from flashing over the rules link when it
        // is tapped.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString spanString = new SpannableString("分享规则");
        Clickable clickable = new Clickable(clickListener);
        // The span covers indices 0 to 4, which is the whole four-character label, so a tap
        // anywhere on it opens the rules.
        spanString.setSpan(clickable, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        issueBtn = (TextView) findViewById(R.id.tv_issue);
        issueBtn.setOnClickListener(this);

        addTimeLl = (LinearLayout) findViewById(R.id.ll_add_time);
        addTimeLl.setOnClickListener(this);
        tvAddStartTime = (TextView) findViewById(R.id.tv_choose_start_time_1);
        tvAddStartTime.setOnClickListener(this);
        tvAddEndTime = (TextView) findViewById(R.id.tv_choose_end_time_1);
        tvAddEndTime.setOnClickListener(this);

        deleteIv = (ImageView) findViewById(R.id.iv_delete_time);
        deleteIvAdd = (ImageView) findViewById(R.id.iv_delete_time_1);
        deleteIv.setOnClickListener(this);
        deleteIvAdd.setOnClickListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.rg_radiogroup);
        radioGroup.setOnCheckedChangeListener(this);

        carport_name = (TextView) findViewById(R.id.tv_carport_name);
        if (personList != null) {
            // With more than one space, the label shows the entry at index 1 followed by "...".
            if (personList.size() > 1) {
                carport_name.setText(personList.get(1).getName() + personList.get(1).getSpaceCode() + "...");
            } else if (personList.get(0).getName() == null || personList.get(0).getSpaceCode() == null) {
                carport_name.setText(ShareUtil.getString("defitname", "停车场", this));
            } else {
                carport_name.setText(personList.get(0).getName() + personList.get(0).getSpaceCode());
            }
            for (int i = 0; i < personList.size(); i++) {
                Log.i("name" + i, personList.get(i).getName() + " ID:" + personList.get(i).getSpaceCode());
            }
        } else {
            // When launched with `data`, its name and code are saved under "defitname", and that
            // saved value is what the label then shows.
            if (data != null) {
                ShareUtil.putString("defitname", data.getName() + data.getSpaceCode(), this);
            }
            carport_name.setText(ShareUtil.getString("defitname", "停车场", this));
        }

        carport_name.setOnClickListener(this);

        chargeLl = (LinearLayout) findViewById(R.id.ll_charge);


    }

    /**
     * Sets the first range to the whole day, 00:00 to 23:59. Toggling the switch either way resets
     * it to those values again.
     */
    public void setSwitch() {
        tvChooseStartTime.setText("00:00");
        tvChooseEndTime.setText("23:59");
        partTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvChooseStartTime.setText("00:00");
                tvChooseEndTime.setText("23:59");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This local `id` shadows the field of the same name; inside onClick it is the tapped
        // view's id, not the carport code.
        int id = v.getId();
        // Each picker opens at the current date or time from a fresh Calendar, not at the value
        // already shown in the field.
        if (id == R.id.tv_choose_start_date) {
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months are zero-based, so 1 is added; month index 8 becomes 9 and
                    // is shown as "09", and day 5 becomes "05", giving year-MM-dd text.
                    monthOfYear++;
                    String get_month = monthOfYear + "";
                    String lastMonth = "";
                    if (monthOfYear < 10) {
                        lastMonth = "0" + get_month;
                    } else {
                        lastMonth = get_month;
                    }
                    String getDay = dayOfMonth + "";
                    String lastDay = "";
                    if (dayOfMonth < 10) {
                        lastDay = "0" + getDay;
                    } else {
                        lastDay = getDay;
                    }
                    tvChooseStartDate.setText(year + "-" + lastMonth + "-" + lastDay);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        } else if (id == R.id.tv_choose_end_date) {
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    monthOfYear++;
                    String get_month = monthOfYear + "";
                    String lastMonth = "";
                    if (monthOfYear < 10) {
                        lastMonth = "0" + get_month;
                    } else {
                        lastMonth = get_month;
                    }
                    String getDay = dayOfMonth + "";
                    String lastDay = "";
                    if (dayOfMonth < 10) {
                        lastDay = "0" + getDay;
                    } else {
                        lastDay = getDay;
                    }
                    tvChooseEndDate.setText(year + "-" + lastMonth + "-" + lastDay);

                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else if (id == R.id.tv_choose_start_time) {
            final Calendar calendar = Calendar.getInstance();
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String get_minute = minute + "";
                    String lastMinute = "";
                    if (minute < 10) {
                        lastMinute = "0" + get_minute;
                    } else {
                        lastMinute = get_minute;
                    }
                    tvChooseStartTime.setText(hourOfDay + ":" + lastMinute);

                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            timePickerDialog.show();
        } else if (id == R.id.tv_choose_end_time) {
            final Calendar calendar = Calendar.getInstance();
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String get_minute = minute + "";
                    String lastMinute = "";
                    if (minute < 10) {
                        lastMinute = "0" + get_minute;
                    } else {
                        lastMinute = get_minute;
                    }
                    tvChooseEndTime.setText(hourOfDay + ":" + lastMinute);
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            timePickerDialog.show();
        } else if (id == R.id.tv_choose_start_time_1) {
            final Calendar calendar = Calendar.getInstance();
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String get_minute = minute + "";
                    String lastMinute = "";
                    if (minute < 10) {
                        lastMinute = "0" + get_minute;
                    } else {
                        lastMinute = get_minute;
                    }
                    tvAddStartTime.setText(hourOfDay + ":" + lastMinute);

                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            timePickerDialog.show();
        } else if (id == R.id.tv_choose_end_time_1) {
            final Calendar calendar = Calendar.getInstance();
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String get_minute = minute + "";
                    String lastMinute = "";
                    if (minute < 10) {
                        lastMinute = "0" + get_minute;
                    } else {
                        lastMinute = get_minute;
                    }
                    tvAddEndTime.setText(hourOfDay + ":" + lastMinute);
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            timePickerDialog.show();
        } else if (id == R.id.tv_issue) {
            Log.i("chargeType", chargeType + "");
            // A null result from either parse shows the matching date prompt.
            Date firstDate = DateUtil.stringToDate(tvChooseStartDate.getText().toString(), 0);
            Date secondDate = DateUtil.stringToDate(tvChooseEndDate.getText().toString(), 0);
            Date date = new Date();
            String startTime = tvChooseStartTime.getText().toString();
            String endTime = tvChooseEndTime.getText().toString();
            String secondStart = tvAddStartTime.getText().toString().trim();
            String secondEnd = tvAddEndTime.getText().toString().trim();
            // An empty field keeps the previous price, which starts at 0. Non-numeric text shows
            // the price prompt and stops the publish.
            if (!etPrice.getText().toString().equals("")) {
                try {
                    price = Float.parseFloat(etPrice.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Snackbar.make(tvChooseEndDate, R.string.input_price, Snackbar.LENGTH_SHORT).show();
                    return;
                }
            }

            // Checks run in this order; the first one that fails shows a Snackbar and nothing is
            // sent.
            if (firstDate == null) {
                Snackbar.make(tvChooseEndDate, R.string.input_start_date, Snackbar.LENGTH_SHORT).show();
            } else if (secondDate == null) {
                Snackbar.make(tvChooseEndDate, R.string.input_end_date, Snackbar.LENGTH_SHORT).show();
            } else if (firstDate.after(secondDate)) {
                Snackbar.make(tvChooseEndDate, R.string.start_date_after_end_date, Snackbar.LENGTH_SHORT).show();
            } else if (!DateUtil.getTime(firstDate).equals(DateUtil.getTime(date)) && firstDate.before(date)) {
                Snackbar.make(tvChooseEndDate, R.string.start_date_before_now_date, Snackbar.LENGTH_SHORT).show();
            } else if (!pickWeekView.checked()) {
                Snackbar.make(tvChooseEndDate, R.string.check_week, Snackbar.LENGTH_SHORT).show();
            } else if (!DateUtil.isBefore(startTime, endTime)) {
                Snackbar.make(tvChooseEndDate, R.string.start_time_after_end_time, Snackbar.LENGTH_SHORT).show();
            } else if (!DateUtil.isMore3Hour(startTime, endTime)) {
                Snackbar.make(tvChooseEndDate, R.string.share_time_hint, Snackbar.LENGTH_SHORT).show();
            } else if (secondStart.equals("") || secondEnd.equals("")) {
                if (chargeType == 1 && etPrice.getText().toString().equals("")) {
                    Snackbar.make(tvChooseEndDate, R.string.input_price, Snackbar.LENGTH_SHORT).show();
                } else {
                    releaseCarport(startTime, endTime, secondStart, secondEnd);
                }
            } else if (!DateUtil.isBefore(secondStart, secondEnd)) {
                Snackbar.make(tvChooseEndDate, R.string.start_time_after_end_time, Snackbar.LENGTH_SHORT).show();
            } else if (!DateUtil.isMore3Hour(secondStart, secondEnd)) {
                Snackbar.make(tvChooseEndDate, R.string.share_time_hint, Snackbar.LENGTH_SHORT).show();
            } else if (!DateUtil.isBefore(secondStart, endTime)) {
                if (chargeType == 1 && etPrice.getText().toString().equals("")) {
                    Snackbar.make(tvChooseEndDate, R.string.input_price, Snackbar.LENGTH_SHORT).show();
                } else {
                    releaseCarport(startTime, endTime, secondStart, secondEnd);
                }
            } else if (DateUtil.isBefore(startTime, secondEnd)) {
                Snackbar.make(tvChooseEndDate, R.string.repeate_time_hint, Snackbar.LENGTH_SHORT).show();
            } else {
                if (chargeType == 1 && etPrice.getText().toString().equals("")) {
                    Snackbar.make(tvChooseEndDate, R.string.input_price, Snackbar.LENGTH_SHORT).show();
                } else {
                    releaseCarport(startTime, endTime, secondStart, secondEnd);
                }
            }
        } else if (id == R.id.ll_add_time) {
            findViewById(R.id.ll_add_time_1).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_add_time).setVisibility(View.GONE);
            tvAddStartTime.setText("00:00");
            tvAddEndTime.setText("23:59");
        } else if (id == R.id.iv_delete_time) {
            tvChooseStartTime.setText("00:00");
            tvChooseEndTime.setText("23:59");
        } else if (id == R.id.iv_delete_time_1) {
            findViewById(R.id.ll_add_time_1).setVisibility(View.GONE);
            findViewById(R.id.ll_add_time).setVisibility(View.VISIBLE);
            tvAddStartTime.setText("");
            tvAddEndTime.setText("");
        } else if (id == R.id.tv_carport_name) {
            Intent intent = new Intent(ShareMyNetCarportActivity.this, UserParkingListActivity.class);
            intent.setAction("chooseCarport");
            // Launched via `data`, so its id is wrapped in a new AllSpaces to be passed as a
            // selection.
            if (personList == null && data != null) {
                allSpaces = new CarportBean.DataBean.AllSpaces();
                allSpaces.setId(data.getId());
                if (selectedListID.size() > 0) {
                    for (int i = 0; i < selectedListID.size(); i++) {
                        if (selectedListID.get(i).getId() != allSpaces.getId()) {
                            selectedListID.add(allSpaces);
                        }
                    }
                } else {
                    // With nothing selected yet, the wrapped space becomes the only entry.
                    selectedListID.add(allSpaces);
                }
            } else if (personList != null) {
                // Rebuilt from personList on each tap, so repeated taps do not pile up duplicates.
                selectedListID.clear();
                for (int i = 0; i < personList.size(); i++) {
                    selectedListID.add(personList.get(i));
                }
            }
            // The cast makes putExtra take the Serializable overload for the list.
            intent.putExtra("selectedListID", (Serializable) selectedListID);
            startActivityForResult(intent, 1);
        }
    }


    /**
     * Shows a loading dialog and posts the body from getParams through HttpUtil. The dialog is
     * dismissed on both the error path and the reply path.
     */
    private void releaseCarport(String startTime, String endTime, String secondStart, String secondEnd) {
        final MyDialog myDialog = new MyDialog.Builder(ShareMyNetCarportActivity.this).createLoadingDialog();
        myDialog.show();
        Log.e("222", "chargeType  " + chargeType);
        Log.e("222", "price  " + price);
        HttpUtil.getInstance().shareMyCarport(new Observer<CheckCarportUploadBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                myDialog.dismiss();
                Toast.makeText(ShareMyNetCarportActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                Log.i("jam", "onError: "+e);
            }

            @Override
            public void onNext(CheckCarportUploadBean checkCarportUploadBean) {
                myDialog.dismiss();
                // A completeCode of 1 counts as success: TYPE is set, RESULT_OK is returned, the
                // selection is cleared and the screen closes. Any other code shows the server's
                // reason and keeps the screen open.
                if (checkCarportUploadBean.getCompleteCode()==1){
                    Toast.makeText(ShareMyNetCarportActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    TYPE = id;
                    Intent mIntent=new Intent(ShareMyNetCarportActivity.this, UserNetCarportNewFragmeng.class);
                    setResult(RESULT_OK,mIntent);
                    if (selectedListID.size()>0){
                        selectedListID.clear();
                    }
                    finish();
                }else
                    Toast.makeText(ShareMyNetCarportActivity.this, checkCarportUploadBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getParams(startTime, endTime, secondStart, secondEnd));


    }

    /**
     * Builds the JSON request body. userId comes from stored preferences, defaulting to 0;
     * carlockCode may be a comma-joined list of ids; secondStart and secondEnd may be empty
     * strings.
     */
    private RequestBody getParams(String startTime, String endTime, String secondStart, String secondEnd) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        JSONObject object = new JSONObject();
        try {
            object.put("userId", ShareUtil.getInt(ShareUtil.USERID, 0, this));
            object.put("carlockCode", id);
            object.put("dayStatus", pickWeekView.getPickWeek());
            object.put("shareStartDate", tvChooseStartDate.getText().toString());
            object.put("shareEndDate", tvChooseEndDate.getText().toString());
            object.put("sharePrice", price);
            object.put("firstStart", startTime);
            object.put("firstEnd", endTime);
            object.put("secondStart", secondStart);
            object.put("secondEnd", secondEnd);
            object.put("chargeType", chargeType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf calls the JSONObject's toString to produce the JSON text.
        return RequestBody.create(mediaType, String.valueOf(object));
    }


    /**
     * Back clears TYPE before finishing, so TYPE holds an id only after a successful share that
     * was not followed by a back press here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TYPE = "";
            finish();
            return false;
        } else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only these two ids change chargeType; the price row is shown only for a price the user sets.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_same_carport:
                chargeType = 0;
                chargeLl.setVisibility(View.GONE);
                break;
            case R.id.rb_self_setting:
                chargeType = 1;
                chargeLl.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Created as a field initializer, so it exists before onCreate calls initViews, which hands it
     * to the span.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(ShareMyNetCarportActivity.this, ShareRuleActivity.class));
        }
    };

    /**
     * Forwards the span tap to the given listener. updateDrawState sets only the colour and does
     * not call super, so the link is drawn without the underline ClickableSpan would add.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.input_has_content));


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from the space picker closes this screen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle b = new Intent().getExtras();
            if (b != null) {
                personList = (List<CarportBean.DataBean.AllSpaces>) b.getSerializable("personList");
                // When a bundle is present, the label shows the first entry's nick name, with
                // ",..." appended if there are more.
                if (personList.size() > 1) {
                    carport_name.setText(personList.get(0).getNickName() + ",...");
                } else {
                    carport_name.setText(personList.get(0).getNickName());
                }
            }
            finish();

        }
    }
}
