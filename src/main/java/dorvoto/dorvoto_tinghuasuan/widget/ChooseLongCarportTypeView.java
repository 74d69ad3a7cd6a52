/*
 * Offers four fixed period options, each a clickable row with a price text, all built from one
 * inflated layout. A click maps the row's id to position 0 to 3 and passes it to suitChoose. While
 * selection is allowed, suitChoose shows the matching chose image and hides the other three. It
 * then reports the stored value string and the position to the listener. setValue supplies the
 * prices: it writes whole-number texts and fills valueList, and until it runs suitChoose notifies
 * no one.
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.util.DecimalFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseLongCarportTypeView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private TextView tvMonth;
    private TextView tvQuarter;
    private TextView tvHalf;
    private TextView tvYear;
    private RelativeLayout rlFirst, rlSecond, rlThird, rlFourth;
    private AppCompatImageView ivFirst, ivSecond, ivThird, ivFourth;
    /**
     * Read from styled attributes only in the two-argument constructor. The other constructors
     * leave it false, which hides the intro text.
     */
    private boolean isShowIntro;
    private TextView tvIntro;
    private List<RelativeLayout> rlList;
    private List<String> valueList;
    private List<ImageView> ivList;
    /**
     * Comes from the same attributes as isShowIntro and also stays false in the one- and
     * three-argument constructors. When it is false, no row gets a click listener, so only direct
     * calls to suitChoose change the choice.
     */
    private boolean isCanChoose;
    /**
     * Cleared by noClickEnable; it gates only the chose-image toggling in suitChoose, not the
     * listener callback.
     */
    private boolean canSelect=true;
    private ImageView month_chose,quarter_chose,half_chose,year_chose;
    /**
     * Chose images in row order, indexed by the same position as rlList.
     */
    private ArrayList<ImageView> imageList;

    private onChooseItemListener onChooseItemListener;

    public dorvoto.dorvoto_tinghuasuan.widget.ChooseLongCarportTypeView.onChooseItemListener getOnChooseItemListener() {
        return onChooseItemListener;
    }

    public void setOnChooseItemListener(dorvoto.dorvoto_tinghuasuan.widget.ChooseLongCarportTypeView.onChooseItemListener onChooseItemListener) {
        this.onChooseItemListener = onChooseItemListener;
    }


    public ChooseLongCarportTypeView(Context context) {
        super(context);
        initView(context);
    }

    public ChooseLongCarportTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 1 of the styleable array gives isShowIntro and index 0 gives isCanChoose, both
        // defaulting to true. Both must be read before initView, which uses them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChooseCardTypeLayout);
        isShowIntro = typedArray.getBoolean(1, true);
        isCanChoose = typedArray.getBoolean(0, true);
        typedArray.recycle();
        initView(context);
    }

    public ChooseLongCarportTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, then added below as this view's child.
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_choose_long_carport_type, null);

        rlFirst = (RelativeLayout) rootView.findViewById(R.id.rl_first);
        rlSecond = (RelativeLayout) rootView.findViewById(R.id.rl_second);
        rlThird = (RelativeLayout) rootView.findViewById(R.id.rl_third);
        rlFourth = (RelativeLayout) rootView.findViewById(R.id.rl_fourth);


        // Click listeners are attached only here, so isCanChoose must be set before initView runs;
        // changing it later has no effect.
        if (isCanChoose) {
            rlFirst.setOnClickListener(this);
            rlSecond.setOnClickListener(this);
            rlThird.setOnClickListener(this);
            rlFourth.setOnClickListener(this);
        }

        ivFirst = (AppCompatImageView) rootView.findViewById(R.id.iv_first_choose);
        ivSecond = (AppCompatImageView) rootView.findViewById(R.id.iv_second_choose);
        ivThird = (AppCompatImageView) rootView.findViewById(R.id.iv_third_choose);
        ivFourth = (AppCompatImageView) rootView.findViewById(R.id.iv_fourth_choose);

        tvMonth = (TextView) rootView.findViewById(R.id.tv_month);
        tvQuarter = (TextView) rootView.findViewById(R.id.tv_quarter);
        tvHalf = (TextView) rootView.findViewById(R.id.tv_half);
        tvYear = (TextView) rootView.findViewById(R.id.tv_year);

        tvIntro = (TextView) rootView.findViewById(R.id.tv_intro);
        month_chose= (ImageView) rootView.findViewById(R.id.month_chose);
        quarter_chose= (ImageView) rootView.findViewById(R.id.quarter_chose);
        half_chose= (ImageView) rootView.findViewById(R.id.half_chose);
        year_chose= (ImageView) rootView.findViewById(R.id.year_chose);

        if (!isShowIntro) {
            tvIntro.setVisibility(GONE);
        }

        addView(rootView);


        // The row, icon and image lists all keep the order first to fourth, so one position
        // indexes all three.
        rlList = new ArrayList<>();
        rlList.add(rlFirst);
        rlList.add(rlSecond);
        rlList.add(rlThird);
        rlList.add(rlFourth);

        ivList = new ArrayList<>();
        ivList.add(ivFirst);
        ivList.add(ivSecond);
        ivList.add(ivThird);
        ivList.add(ivFourth);

        imageList=new ArrayList<>();
        imageList.add(month_chose);
        imageList.add(quarter_chose);
        imageList.add(half_chose);
        imageList.add(year_chose);

    }


    @Override
    public void onClick(View view) {
        // Only the four row ids are handled; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.rl_first:
                suitChoose(0);
                break;
            case R.id.rl_second:
                suitChoose(1);
                break;
            case R.id.rl_third:
                suitChoose(2);
                break;
            case R.id.rl_fourth:
                suitChoose(3);
                break;
        }
    }

    /**
     * position must be 0 to 3, because the image loop covers four rows and valueList has four
     * entries.
     */
    public void suitChoose(int position) {
        if(canSelect){
            for (int i = 0; i < rlList.size(); i++) {
                if (position == i) {
                    imageList.get(i).setVisibility(VISIBLE);

                } else {
                    imageList.get(i).setVisibility(GONE);
                }
            }
        }
        // The callback needs both a listener and a prior setValue call. It fires even when
        // canSelect is false.
        if (onChooseItemListener != null&&valueList!=null) {
            onChooseItemListener.onChooseItem(valueList.get(position), position);
        }
    }

    /**
     * The displayed texts drop the fraction through the int cast, so 299.9 shows as "299" while
     * valueList keeps a decimal form. The month value goes through
     * DecimalFormatUtils.roundToTwoPlaces. The quarter value gets "0" appended to String.valueOf,
     * so 900.0 becomes "900.00". The half and year values use String.valueOf unchanged, so 1800.0
     * stays "1800.0".
     */
    public void setValue(double monthPrice, double quarterPrice, double halfPrice, double yearPrice) {
        tvMonth.setText((int) monthPrice + "");
        tvQuarter.setText((int) quarterPrice + "");
        tvHalf.setText((int) halfPrice + "");
        tvYear.setText((int) yearPrice + "");
        // A new list on each call replaces earlier values, in the order month, quarter, half,
        // year, matching the row positions.
        valueList = new ArrayList<>();
        valueList.add(String.valueOf
                (new DecimalFormatUtils().roundToTwoPlaces(monthPrice)));
        valueList.add(String.valueOf(quarterPrice)+"0");
        valueList.add(String.valueOf(halfPrice));
        valueList.add(String.valueOf(yearPrice));
    }
    /**
     * Stops further image toggling and clears the selected state of all four rows; images already
     * shown stay visible.
     */
    public void noClickEnable(){
        canSelect=false;
        for (int i = 0; i < rlList.size(); i++) {
            rlList.get(i).setSelected(false);
        }
    }
    /**
     * Receives the stored value string and its position, 0 to 3, from suitChoose.
     */
    public interface onChooseItemListener {
        void onChooseItem(String value, int position);
    }
}
