/*
 * Binds rows of the long-rent carport market and, on a tap, fetches that listing's detail before
 * opening the park's info screen. Rows live in one list that the base adapter also displays.
 * setData replaces its contents and addListData appends a page; neither notifies, so the caller
 * must refresh the list afterwards. A "no more" footer is created on first demand and later only
 * shown or hidden. The tap path goes through loadData, which sends the listing id with the stored
 * mobile number and then either starts the park screen or shows a toast.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LongRentMarketDetailBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LongRentMarketListBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.NewParkInfoActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.CommonUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class LongRentCarportMarketAdapter extends BaseQuickAdapter<LongRentMarketListBean.LongRentListData, BaseViewHolder> {
    public LongRentCarportMarketAdapter(int layoutResId, @Nullable List<LongRentMarketListBean.LongRentListData> data) {
        super(layoutResId, data);
    }

    /**
     * This is the same list object the private constructor hands to the base adapter, so editing
     * it changes what is displayed. It is set only through the Context constructor, which setData
     * and addListData therefore depend on.
     */
    private List<LongRentMarketListBean.LongRentListData> mRows;
    private View mFootView;

    /**
     * Starts empty; LongRentMarketFragment fills it through setData and addListData.
     */
    public LongRentCarportMarketAdapter(Context context) {
        this(context, new ArrayList<LongRentMarketListBean.LongRentListData>());
    }

    private LongRentCarportMarketAdapter(Context context, List<LongRentMarketListBean.LongRentListData> rows) {
        super(R.layout.item_long_rent_carport_market, rows);
        // Setting the context here lets setHasFootView inflate its footer before any row has been
        // created.
        mContext = context;
        mRows = rows;
    }

    /**
     * Replaces the rows (null is ignored). The caller notifies the list.
     */
    public void setData(List<LongRentMarketListBean.LongRentListData> data) {
        if (data == null) {
            return;
        }
        mRows.clear();
        mRows.addAll(data);
    }

    /**
     * Appends a page of rows (null is ignored). The caller notifies the list.
     */
    public void addListData(List<LongRentMarketListBean.LongRentListData> data) {
        if (data == null) {
            return;
        }
        mRows.addAll(data);
    }

    /**
     * Shows or hides the "no more" row after the list.
     */
    public void setHasFootView(boolean hasFootView) {
        // The footer is inflated and added only once. Asking to hide it before it exists does
        // nothing, and later calls only switch its visibility, so toggling never stacks footers.
        if (mFootView == null) {
            if (!hasFootView) {
                return;
            }
            mFootView = LayoutInflater.from(mContext).inflate(R.layout.item_no_more_data, null);
            addFooterView(mFootView);
        }
        mFootView.setVisibility(hasFootView ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LongRentMarketListBean.LongRentListData item) {
        if (item == null){
            return;
        }
        // The month value is printed raw with a unit, so 300 shows as "300元/月".
        helper.setText(R.id.tv_park_name, item.getParkName())
                .setText(R.id.tv_address, item.getAddress())
                .setText(R.id.tv_distance, CommonUtil.getDistance(ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0f, mContext), ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0f, mContext), item.getLatitude(), item.getLongitude()))
                .setText(R.id.tv_parking_math, "可租: " + item.getEmptyNum())
                .setText(R.id.tv_price, item.getMonth() + "元/月");
        helper.setOnClickListener(R.id.ll_carport_long_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's id names the listing, not the park; the park id comes back in the
                // detail response.
                loadData(item.getId());
            }
        });
    }

    private void loadData( int id) {
        // An empty string is sent when no mobile number is stored.
        String mobile = ShareUtil.getString(ShareUtil.MOBILE,"",mContext);
        HttpUtil.getInstance().getLongRentCarportMarketDetail(new Observer<LongRentMarketDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(LongRentMarketDetailBean bean) {
                // A complete code of 1 means the detail is usable. Any other code shows the
                // server's reason message, and a failed request shows the generic service error.
                if (bean.getCompleteCode() == 1) {
                    bean.getData();
                    Intent intent = new Intent(mContext, NewParkInfoActivity.class);
                    intent.putExtra("id", bean.getData().getParkDetail().getParkId());
                    intent.putExtra("lat", Double.valueOf(String.valueOf(ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0f, mContext))));
                    intent.putExtra("lon", Double.valueOf(String.valueOf(ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0f, mContext))));
                    mContext.startActivity(intent);
                }else{
                    Toast.makeText(mContext, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        },id,mobile);
    }
}
