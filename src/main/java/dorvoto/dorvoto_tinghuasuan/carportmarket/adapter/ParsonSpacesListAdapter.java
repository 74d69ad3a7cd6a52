package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.Impl.CheckBoxImpl;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.UserParkingListActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBean;

import java.util.List;

/**
 * Grid of the personal spaces of one group on the "my carports" list. Collapsed it shows the
 * first four spaces. In "chooseCarport" mode each space has a check box; checked spaces are kept
 * in UserParkingListActivity.personList and the group's check box follows "all checked".
 */
public class ParsonSpacesListAdapter extends BaseAdapter {

    private static final int COLLAPSED_COUNT = 4;

    /**
     * 1 while a space of a group is changing its group's check box, so that the group's listener
     * (setAllCheck) does not in turn change all spaces.
     */
    public static int clickFlag = 0;
    /** true shows every space, false only the first four. */
    public boolean isExpand = false;
    /** Set to 1 by the group row before it refreshes the grid. */
    public int isRefreshFlag = 0;

    private List<CarportBean.DataBean.AllSpaces> mList;
    private CheckBoxImpl mCheckBoxImpl;
    private String mAction;
    private List<CarportBean.DataBean.AllSpaces> mSelectedList;
    private UserParkingListActivity activity;

    public ParsonSpacesListAdapter(Context context, List<CarportBean.DataBean.AllSpaces> list) {
        this.mList = list;
    }

    public void setmCheckBoxImpl(CheckBoxImpl checkBoxImpl) {
        this.mCheckBoxImpl = checkBoxImpl;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public void setSelectedList(List<CarportBean.DataBean.AllSpaces> selectedList) {
        this.mSelectedList = selectedList;
    }

    public void setActivity(UserParkingListActivity activity) {
        this.activity = activity;
    }

    /**
     * Checks the spaces the caller had already chosen (same id as an entry of the selected list)
     * and keeps them in the chosen list.
     */
    public void preProcessChecked() {
        if (mList == null || mSelectedList == null) {
            return;
        }
        for (CarportBean.DataBean.AllSpaces space : mList) {
            if (indexOf(mSelectedList, space.getId()) >= 0) {
                space.setClick(true);
                addChosen(space);
            }
        }
        if (isChooseMode() && isAllChecked()) {
            notifyGroup(0, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Called by the group's check box: checks or unchecks every space of the group, unless the
     * change came from one of its spaces.
     */
    public void setAllCheck(int position, boolean isCheck) {
        if (clickFlag == 1 || mList == null) {
            return;
        }
        for (CarportBean.DataBean.AllSpaces space : mList) {
            space.setClick(isCheck);
            if (isCheck) {
                addChosen(space);
            } else {
                removeChosen(space);
            }
        }
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        if (!isExpand && mList.size() > COLLAPSED_COUNT) {
            return COLLAPSED_COUNT;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parson_space, parent, false);
        }
        final CarportBean.DataBean.AllSpaces space = mList.get(position);
        CheckBox cbSpace = (CheckBox) convertView.findViewById(R.id.cb_space);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_space_name);
        tvName.setText(TextUtils.isEmpty(space.getSpaceCode()) ? space.getName() : space.getSpaceCode());
        if (isChooseMode()) {
            cbSpace.setVisibility(View.VISIBLE);
            cbSpace.setChecked(space.isClick());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean wasAll = isAllChecked();
                    space.setClick(!space.isClick());
                    if (space.isClick()) {
                        addChosen(space);
                    } else {
                        removeChosen(space);
                    }
                    boolean isAll = isAllChecked();
                    if (wasAll != isAll) {
                        notifyGroup(position, isAll);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            cbSpace.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }

    private boolean isChooseMode() {
        return "chooseCarport".equals(mAction);
    }

    private boolean isAllChecked() {
        if (mList == null || mList.isEmpty()) {
            return false;
        }
        for (CarportBean.DataBean.AllSpaces space : mList) {
            if (!space.isClick()) {
                return false;
            }
        }
        return true;
    }

    /** Lets the group check box follow its spaces without re-checking them all. */
    private void notifyGroup(int position, boolean isChecked) {
        if (mCheckBoxImpl != null) {
            mCheckBoxImpl.stateChange(position, isChecked);
        }
        clickFlag = 0;
    }

    private List<CarportBean.DataBean.AllSpaces> chosenList() {
        return activity != null ? UserParkingListActivity.personList : null;
    }

    private void addChosen(CarportBean.DataBean.AllSpaces space) {
        List<CarportBean.DataBean.AllSpaces> chosen = chosenList();
        if (chosen != null && indexOf(chosen, space.getId()) < 0) {
            chosen.add(space);
        }
    }

    private void removeChosen(CarportBean.DataBean.AllSpaces space) {
        List<CarportBean.DataBean.AllSpaces> chosen = chosenList();
        if (chosen != null) {
            int index = indexOf(chosen, space.getId());
            if (index >= 0) {
                chosen.remove(index);
            }
        }
    }

    private static int indexOf(List<CarportBean.DataBean.AllSpaces> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }
}
