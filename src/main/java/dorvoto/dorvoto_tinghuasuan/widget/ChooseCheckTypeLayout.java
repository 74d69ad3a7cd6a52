/*
 * Shows a row of equally weighted check cells, one per reservation option, and tracks which single
 * cell is chosen. Each cell's view id is its index plus a fixed offset, and onClick subtracts that
 * offset to recover the index. It then marks that cell selected with its check icon visible and
 * clears the others. The chosen index is kept in choosePosition, read back through
 * getChoosePosition, and stays NO_CHOOSE until a setValues call or a click sets it.
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBookDetailBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.PersonalCarportBookBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseCheckTypeLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Offset added to each cell's index to form its view id; onClick depends on subtracting this
     * same value.
     */
    private static final int RANDOM_ID = 15874536;
    /**
     * Returned by getChoosePosition before any cell has been added.
     */
    public static final int NO_CHOOSE = -1;
    /**
     * viewList and ivList are filled in step, so one index names both a cell and its check icon.
     */
    private ArrayList<View> viewList;
    private ArrayList<AppCompatImageView> ivList;
    private int choosePosition = NO_CHOOSE;

    public ChooseCheckTypeLayout(Context context) {
        super(context);
        this.context = context;
        viewList = new ArrayList<>();
        ivList = new ArrayList<>();
    }

    public ChooseCheckTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        viewList = new ArrayList<>();
        ivList = new ArrayList<>();
    }

    /**
     * Appends one cell per reservation; width 0 with weight 1 splits the row evenly among all
     * cells. Each cell is added to both lists before setDefault runs, so index 0 exists when
     * setDefault reads it.
     */
    public void setValues(List<CarportBookDetailBean.DataBean.ReservationsBean> list){
        for (int i = 0; i < list.size() ; i++) {
            View view= View.inflate(context, R.layout.widget_choose_check_view,null);
            TextView tvIntro = (TextView)view.findViewById(R.id.tv_intro);
            tvIntro.setText(list.get(i).getIntro());
            AppCompatImageView ivCheck = (AppCompatImageView)view.findViewById(R.id.iv_check);
            LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            layoutParams.setMargins(4, 4, 4, 4);
            view.setLayoutParams(layoutParams);
            view.setOnClickListener(this);
            view.setId(i+RANDOM_ID);
            viewList.add(view);
            ivList.add(ivCheck);
            addView(view);
            // Runs on every pass of the loop and resets the choice to the first cell. With an
            // empty list it never runs and the choice stays NO_CHOOSE.
            setDefault();
        }
    }

    /**
     * Same cell construction, for personal reservation entries.
     */
    public void setPersonalValues(List<PersonalCarportBookBean.Reservations> list){
        for (int i = 0; i < list.size() ; i++) {
            View view= View.inflate(context, R.layout.widget_choose_check_view,null);
            TextView tvIntro = (TextView)view.findViewById(R.id.tv_intro);
            tvIntro.setText(list.get(i).getIntro());
            AppCompatImageView ivCheck = (AppCompatImageView)view.findViewById(R.id.iv_check);
            LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            layoutParams.setMargins(4, 4, 4, 4);
            view.setLayoutParams(layoutParams);
            view.setOnClickListener(this);
            view.setId(i+RANDOM_ID);
            viewList.add(view);
            ivList.add(ivCheck);
            addView(view);
            setDefault();
        }
    }

    /**
     * Selects the first cell and shows its icon. It needs at least one cell, since it reads index
     * 0 of both lists, and it leaves the other cells' icons as they are.
     */
    public void setDefault() {
        viewList.get(0).setSelected(true);
        ivList.get(0).setVisibility(VISIBLE);
        choosePosition = 0;
    }

    public int getChoosePosition() {
        return choosePosition;
    }

    @Override
    public void onClick(View view) {
        // Recovers the cell index; for example, a click on the view with id 15874538 gives index
        // 2.
        int id = view.getId() - RANDOM_ID;
        // Walking every cell both selects the clicked one and clears the rest, so only one cell
        // stays selected.
        for (int i = 0; i < viewList.size(); i++) {
            if (i == id) {
                viewList.get(i).setSelected(true);
                ivList.get(i).setVisibility(VISIBLE);
                choosePosition = i;
            } else {
                viewList.get(i).setSelected(false);
                ivList.get(i).setVisibility(INVISIBLE);
            }
        }
    }
}
