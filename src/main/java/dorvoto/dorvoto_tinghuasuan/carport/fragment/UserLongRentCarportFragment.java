/*
 * Shows a long-rent carport: onCreate reads the carport bean from the arguments, and onCreateView
 * inflates the layout and looks up the five text views for the park, carport number, car number,
 * card type and end time.
 */
package dorvoto.dorvoto_tinghuasuan.carport.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;

/**
 * @描述 长租车位
 */

public class UserLongRentCarportFragment extends Fragment {

    private Context mContext;
    private View v;

    //--------------------------控件声明-------------------------
    private TextView tvParkName, tvCarportNo, tvCarNo, tvCardType, tvEndTime;
    //--------------------------数据变量声明-------------------------
    private MyCarportListBean.DataBean dataBean;
    /**
     * Argument key for the serialized bean, the same value the Bluetooth carport fragment uses.
     */
    private static final String CARPORT_BEAN = "cb";

    /**
     * Packs the bean into the arguments so the fragment can recover it in onCreate.
     */
    public static UserLongRentCarportFragment newInstance(MyCarportListBean.DataBean dataBean){
        UserLongRentCarportFragment fragment = new UserLongRentCarportFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CARPORT_BEAN,dataBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // dataBean stays null when the fragment was made without arguments.
            dataBean = (MyCarportListBean.DataBean) getArguments().getSerializable(CARPORT_BEAN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_long_rent_carport, container, false);

        tvParkName = v.findViewById(R.id.tv_park_name);
        tvCarportNo = v.findViewById(R.id.tv_carport_no);
        tvCarNo = v.findViewById(R.id.tv_car_no);
        tvCardType = v.findViewById(R.id.tv_card_type);
        tvEndTime = v.findViewById(R.id.tv_end_time);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that code after attach has a Context before any view exists.
        mContext = context;
    }
}
