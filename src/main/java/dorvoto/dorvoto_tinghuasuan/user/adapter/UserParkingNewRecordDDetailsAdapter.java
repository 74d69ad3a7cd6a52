/*
 * Binds a list of payment entries to rows of a BaseAdapter list, one row per payment, showing a
 * label, the payment type and the amount. A caller hands the list in through setData, and getCount
 * and getView then read that same list. Each row is labelled by its position, so the first reads
 * plain 实付 and later ones carry an ordinal.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkingRecordDetailsBean;

import java.text.DecimalFormat;
import java.util.List;

public class UserParkingNewRecordDDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private TextView items_pay, items_pay_type, items_pay_money;
    private List<ParkingRecordDetailsBean.ToPay> listData;
    private ParkingRecordDetailsBean bean;
    private int paySecond;

    public UserParkingNewRecordDDetailsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only stores the references and does not redraw anything; the caller must call
     * notifyDataSetChanged afterwards for the list to show the new data.
     */
    public void setData(List<ParkingRecordDetailsBean.ToPay> listData, ParkingRecordDetailsBean bean) {
        this.listData = listData;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // A null list, as before setData has run, gives an empty list instead of an exception.
        if (listData == null) {
            return 0;
        } else {
            Log.i("jam", "getCount: " + listData.size());
            return listData.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("jam", "getView: " + position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.items_list_record_details, null);
        }
        items_pay = (TextView) convertView.findViewById(R.id.items_pay);
        items_pay_type = (TextView) convertView.findViewById(R.id.items_pay_type);
        items_pay_money = (TextView) convertView.findViewById(R.id.items_pay_money);
        // The ordinal is the position plus one: at position 2 the pre-increment below yields 3,
        // giving 实付(第3次).
        paySecond = position;
        if (position > 0) {
            items_pay.setText("实付(第" + ++paySecond + "次)");
        } else {
            items_pay.setText("实付");
        }

        items_pay_type.setText(listData.get(position).getPayType());
        // The pattern always keeps two decimals, so an expense of 5 shows as ¥5.00.
        items_pay_money.setText("¥" + new DecimalFormat("0.00").format(listData.get(position).getParkExpense()));
        return convertView;
    }
}
