/*
 * A seven-day picker whose only state is the selected flag on each day label. A tap on a label
 * flips that day. Monday to Friday start selected. Callers read the choice back either as seven
 * comma-separated 0/1 flags from getPickWeek or as a yes/no answer from checked. initView inflates
 * the layout once, and it must look up every label before setSelected runs, because setSelected
 * writes to those labels.
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

public class PickWeekView extends LinearLayout implements View.OnClickListener {

    /**
     * Each label's selected flag is the stored choice for its day; no other field holds it.
     */
    private TextView tvMonday;
    private TextView tvTuesday;
    private TextView tvWednesday;
    private TextView tvThursday;
    private TextView tvFriday;
    private TextView tvSaturday;
    private TextView tvSunday;
    private AppCompatImageView ivMondayCheck;
    private AppCompatImageView ivTuesdayCheck;
    private AppCompatImageView ivWednesdayCheck;
    private AppCompatImageView ivThursdayCheck;
    private AppCompatImageView ivFridayCheck;
    private AppCompatImageView ivSaturdayCheck;
    private AppCompatImageView ivSundayCheck;

    public PickWeekView(Context context) {
        super(context);
        initView(context);
    }

    public PickWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout without a parent and then adds it as a single child, so its content sits
     * nested inside this LinearLayout.
     */
    private void initView(Context context) {
        View  view= inflate(context,R.layout.widget_pick_week_day,null);
        tvMonday=(TextView)view.findViewById(R.id.tv_monday);
        tvMonday.setOnClickListener(this);
        tvTuesday=(TextView)view.findViewById(R.id.tv_tuesday);
        tvTuesday.setOnClickListener(this);
        tvWednesday=(TextView)view.findViewById(R.id.tv_wednesday);
        tvWednesday.setOnClickListener(this);
        tvThursday=(TextView)view.findViewById(R.id.tv_thursday);
        tvThursday.setOnClickListener(this);
        tvFriday=(TextView)view.findViewById(R.id.tv_friday);
        tvFriday.setOnClickListener(this);
        tvSaturday=(TextView)view.findViewById(R.id.tv_saturday);
        tvSaturday.setOnClickListener(this);
        tvSunday=(TextView)view.findViewById(R.id.tv_sunday);
        tvSunday.setOnClickListener(this);
        ivMondayCheck = (AppCompatImageView) view.findViewById(R.id.iv_monday_check);
        ivTuesdayCheck = (AppCompatImageView) view.findViewById(R.id.iv_tuesday_check);
        ivWednesdayCheck = (AppCompatImageView) view.findViewById(R.id.iv_wednesday_check);
        ivThursdayCheck = (AppCompatImageView) view.findViewById(R.id.iv_thursday_check);
        ivFridayCheck = (AppCompatImageView) view.findViewById(R.id.iv_friday_check);
        ivSaturdayCheck = (AppCompatImageView) view.findViewById(R.id.iv_saturday_check);
        ivSundayCheck = (AppCompatImageView) view.findViewById(R.id.iv_sunday_check);

        // This call must come after every label has been found, because it writes to them; it
        // makes Monday to Friday the starting choice.
        setSelected();

        addView(view);
    }

    /**
     * All seven day labels share this handler and are told apart by id; a tap flips only that one
     * day's flag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_monday:
                if (tvMonday.isSelected()) tvMonday.setSelected(false);
                else tvMonday.setSelected(true);
                break;
            case R.id.tv_tuesday:
                if (tvTuesday.isSelected()) tvTuesday.setSelected(false);
                else tvTuesday.setSelected(true);
                break;
            case R.id.tv_wednesday:
                if (tvWednesday.isSelected()) tvWednesday.setSelected(false);
                else tvWednesday.setSelected(true);
                break;
            case R.id.tv_thursday:
                if (tvThursday.isSelected()) tvThursday.setSelected(false);
                else tvThursday.setSelected(true);
                break;
            case R.id.tv_friday:
                if (tvFriday.isSelected()) tvFriday.setSelected(false);
                else tvFriday.setSelected(true);
                break;
            case R.id.tv_saturday:
                if (tvSaturday.isSelected()) tvSaturday.setSelected(false);
                else tvSaturday.setSelected(true);
                break;
            case R.id.tv_sunday:
                if (tvSunday.isSelected()) tvSunday.setSelected(false);
                else tvSunday.setSelected(true);
                break;
        }
    }
    /**
     * Only turns Monday to Friday on; Saturday and Sunday keep their current state, so calling
     * this later does not clear a selected weekend day.
     */
    public void setSelected(){
        tvMonday.setSelected(true);
        tvTuesday.setSelected(true);
        tvWednesday.setSelected(true);
        tvThursday.setSelected(true);
        tvFriday.setSelected(true);
    }
    /**
     * Builds seven flags in Monday-to-Sunday order with a comma before every flag but the first;
     * the starting selection gives "1,1,1,1,1,0,0", and selecting only Sunday gives
     * "0,0,0,0,0,0,1".
     */
    public  String getPickWeek(){
        String days="";
        if(tvMonday.isSelected()) days=days+"1";
                else days=days+"0";
        if(tvTuesday.isSelected()) days=days+",1";
        else days=days+",0";
        if(tvWednesday.isSelected()) days=days+",1";
        else days=days+",0";
        if(tvThursday.isSelected()) days=days+",1";
        else days=days+",0";
        if(tvFriday.isSelected()) days=days+",1";
        else days=days+",0";
        if(tvSaturday.isSelected()) days=days+",1";
        else days=days+",0";
        if(tvSunday.isSelected()) days=days+",1";
        else days=days+",0";
        Log.i("jam",days);
        return  days;
    }
    /**
     * Returns true as soon as any day is found selected, and false only when all seven are off.
     */
    public boolean checked(){
        if (tvMonday.isSelected()) return true;
        if (tvTuesday.isSelected()) return true;
        if (tvWednesday.isSelected()) return true;
        if (tvThursday.isSelected()) return true;
        if (tvFriday.isSelected()) return true;
        if (tvSaturday.isSelected()) return true;
        if (tvSunday.isSelected()) return true;
       return  false;
    }
}
