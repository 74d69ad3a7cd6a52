/*
 * Feeds a ListView with parking records mixed with section titles. A row whose map is also in
 * splitData is drawn as a title that ignores clicks, and every other row is drawn as a record
 * showing park name, entry time and space name. The record's status text comes from setType, which
 * reads parkPay and passes paid rows to setOderType. setOderType shows either the price with two
 * decimals or a card-type label. Both lists are held by reference, so any change the caller makes
 * to them shows up here.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class UserParkingNewRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, String>> listData;
    private List<Map<String,String>> splitData;
    private LayoutInflater mInflater;
    /**
     * getView sets this to 1 for a title row and 0 for a record row, then reads it back in the
     * same call to choose which views to fill. It carries nothing from one call to the next.
     */
    private int titleOrItem = -1;
    private int ODER_TYPE_1 = 1;
    private int ODER_TYPE_2 = 2;
    private int ODER_TYPE_3 = 3;
    /**
     * An orderType equal to this value marks a card purchase, which setOderType labels by card
     * type instead of by price.
     */
    private int ODER_TYPE_4 = 4;
    private int PARK_PAY_0 = 0;
    private int PARK_PAY_1 = 1;
    private int PARK_PAY_2 = 2;
    private int PARK_PAY_3 = 3;
    private int PARK_PAY_4 = 4;
    private int PARK_PAY_5 = 5;
    private int PARK_STATUS_0 = 0;
    private int PARK_STATUS_1 = 1;
    private int PARK_STATUS_3 = 2;
    private int PARK_STATUS_4 = 3;
    /**卡类型：0月卡 1季卡 2半年卡 3年卡 4双月卡 5免费卡*/
    private String CARD_TYPE_0 = "月度卡";
    private String CARD_TYPE_1 = "季度卡";
    private String CARD_TYPE_2 = "半年卡";
    private String CARD_TYPE_3 = "年度卡";
    private String CARD_TYPE_4 = "双月卡";
    private String CARD_TYPE_5 = "免费卡";

    /**
     * splitData holds the title maps. contains compares maps with Map.equals, not by identity, so
     * a record map with exactly the same entries as a title map would also be drawn as a title.
     */
    public UserParkingNewRecordAdapter(Context ct,List<Map<String,String>> list,List<Map<String,String>> splitData) {
        mContext = ct;
        mInflater = LayoutInflater.from(ct);
        this.listData = list;
        this.splitData=splitData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows report disabled so taps on them are ignored. The size check sends an empty
        // list to the default answer.
        if (listData.size() > 0 && splitData.contains(listData.get(position))) {
            return false;
        }
        return super.isEnabled(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is always replaced. No view types
        // are declared, so a recycled view could belong to either layout.
        if (splitData.contains(listData.get(position))) {
            titleOrItem = 1;
            convertView = mInflater.inflate(R.layout.items_list_record_title, null);
        }else {
            titleOrItem = 0;
            convertView = mInflater.inflate(R.layout.item_parking_record, null);
        }
        if(titleOrItem == 1){
            TextView tv_title = convertView.findViewById(R.id.item_title);
            tv_title.setText(listData.get(position).get("itemTitle"));
        }else if(titleOrItem == 0){
            TextView tvParking = convertView.findViewById(R.id.record_tv_parking);
            TextView tvTime = convertView.findViewById(R.id.record_tv_time);
            TextView tvType = convertView.findViewById(R.id.record_tv_type);
            TextView tvNumber = convertView.findViewById(R.id.record_tv_number);
            tvParking.setText(listData.get(position).get("parkName"));
            tvTime.setText(listData.get(position).get("parkIn"));
            tvNumber.setText(listData.get(position).get("carSpaceName"));
            setType(tvType,listData.get(position));
        }
        return convertView;
    }
    /**
     * parkPay is parsed as an int: 0 shows waiting to leave, 1 awaiting payment, 2 goes to
     * setOderType, 3 the price, 4 cancelled and 5 reserved. Any other value leaves the inflated
     * text as it is. A missing or non-numeric parkPay makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void setType(TextView view,Map<String,String> map){
        switch (Integer.parseInt(map.get("parkPay"))){
            case 0:
                view.setText("待驶离");
                view.setTextColor(mContext.getResources().getColor(R.color.back_num));
                break;
            case 1:
                view.setText("待支付");
                view.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                break;
            case 2:
                setOderType(view,map);
                break;
            case 3:
                // Shows two decimals, so a parkPrice of "5" becomes "5.00元" and "3.456" becomes
                // "3.46元". Unlike the other cases, this one sets no text color.
                DecimalFormat df = new DecimalFormat("0.00");
                String mileage = df.format(Double.parseDouble(map.get("parkPrice")));
                view.setText(mileage+"元");
                break;
            case 4:
                view.setText("已取消");
                view.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                break;
            case 5:
                view.setText("预约中");
                view.setTextColor(mContext.getResources().getColor(R.color.back_num));
                break;
        }
    }
    /**
     * Any orderType other than 4 shows the price, formatted as in setType case 3. orderType 4
     * shows the card name for cardType 0 to 5, and any other cardType leaves the text unchanged.
     */
    public void setOderType(TextView view,Map<String,String> map){
        if (Integer.parseInt(map.get("orderType")) != ODER_TYPE_4){
            DecimalFormat df = new DecimalFormat("0.00");
            String mileage = df.format(Double.parseDouble(map.get("parkPrice")));
            view.setText(mileage+"元");
        }else {
            switch (Integer.parseInt(map.get("cardType"))){
                case 0:
                    view.setText(CARD_TYPE_0);
                    break;
                case 1:
                    view.setText(CARD_TYPE_1);
                    break;
                case 2:
                    view.setText(CARD_TYPE_2);
                    break;
                case 3:
                    view.setText(CARD_TYPE_3);
                    break;
                case 4:
                    view.setText(CARD_TYPE_4);
                    break;
                case 5:
                    view.setText(CARD_TYPE_5);
                    break;
            }
        }
    }
}
