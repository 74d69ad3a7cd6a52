/*
 * Shows the user's coupons in one of two modes, chosen by whether the launching intent has an
 * action. With no action it browses: loadAllCouponList fetches every card and coupon for the
 * stored user id, drops type 3 entries, and splits the rest into a usable list and an unusable
 * list, and the radio tabs switch the RecyclerView between them. With an action it picks:
 * checkedData turns the coupons of the pending bill in the "data" extra into list beans and shows
 * only those. Picking a coupon returns it with result code 100, and tapping the "uncheck" row
 * returns RESULT_OK without one. In both modes the activity finishes after the pick.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.order.activity.PayBookCarportActivity;
import dorvoto.dorvoto_tinghuasuan.user.adapter.CouponAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.CardVoucherBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.WaitPayDetBean;
import dorvoto.dorvoto_tinghuasuan.util.BeanPropertiesUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

//优惠券
public class UserCouponActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, CouponAdapter.MyOnClickListener {

    // Directions of the coupon list fragments; each is also the coupon query's type
    // (1: coupons for a bill at a park, 2: all coupons).
    public static final int INTENT_COUPON_1 = 1;
    public static final int INTENT_COUPON_2 = 2;

    /**
     * Read from shared preferences with 0 as the default when nothing is saved, and sent as the
     * only argument of the coupon query.
     */
    private int userId;
    /**
     * The launching intent's action: null selects browse mode, and any non-null value selects pick
     * mode and is also handed to the adapter.
     */
    private String mAction;
    private RadioGroup mRadioGroup;
    private RecyclerView mRecyclerView;
    private RadioButton mVailableBtn;
    private CouponAdapter mAdapter;
    private SwipeRefreshLayout srlShow;
    private ImageView mUncheckIv;
    /**
     * Both lists are created once in initData and reused, so every refill clears them first to
     * keep a reload from duplicating entries.
     */
    private ArrayList<CardVoucherBean.DataBean> mVailbleList;
    private ArrayList<CardVoucherBean.DataBean> mUnAvailableList;
    private CardVoucherBean.DataBean dataBean;
    private WaitPayDetBean.DataBean waitBean;
    private List<WaitPayDetBean.DataBean.CouponsBean> mCouponsList;
    /**
     * Id of the coupon already chosen for the bill, taken from the "couponId" extra; 0 means none
     * was chosen.
     */
    private Integer couponId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_coupon);
        // initView must run first because initData uses srlShow and checkedData uses mUncheckIv,
        // both found there.
        initView();
        initData();
    }

    /**
     * Creates the lists before either loader runs, since both loaders add to them without a null
     * check.
     */
    private void initData() {
        mVailbleList = new ArrayList<>();
        mUnAvailableList = new ArrayList<>();
        userId = ShareUtil.getInt(ShareUtil.USERID, 0, getApplicationContext());
        mAction = getIntent().getAction();

        if (mAction == null) {
            loadAllCouponList();
        } else {
            //禁用下拉刷新
            srlShow.setEnabled(false);
            // Because the gesture is disabled, the refresh listener set below can't run in pick
            // mode and swap the bill's coupons for the full list.
            checkedData();
        }

        //下拉刷新
        srlShow.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull refetches the whole list and re-sorts it into the two groups.
                        srlShow.setRefreshing(true);
                        loadAllCouponList();
                    }
                }
        );

    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("优惠券");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_radiogroup);
        mRadioGroup.setOnCheckedChangeListener(this);

        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        srlShow.setColorSchemeResources(R.color.swipe_color);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_show);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mVailableBtn = (RadioButton) findViewById(R.id.tv_available);
        mUncheckIv = (ImageView) findViewById(R.id.iv_uncheck);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

        switch (checkedId) {
            case R.id.tv_available:

                // Browse mode shows the lists cached by the last load, so switching tabs sends no
                // request.
                if (mAction == null) {

                    // An empty list hides the refresh layout and shows the placeholder with the
                    // "no coupon" image instead.
                    if (mVailbleList.size() == 0) {
                        findViewById(R.id.ll_no_parking).setVisibility(View.VISIBLE);
                        ImageView ivNone = (ImageView) findViewById(R.id.iv_none);
                        ivNone.setImageDrawable(getResources().getDrawable(R.drawable.ic_none_coupon));
                        srlShow.setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_no_parking).setVisibility(View.GONE);
                        srlShow.setVisibility(View.VISIBLE);

                        mAdapter = new CouponAdapter(R.layout.item_available_coupon, mVailbleList);
                        mRecyclerView.setAdapter(mAdapter);
                    }

                } else {
                    // Pick mode undoes any placeholder left by the other tab, then rebuilds the
                    // list from the intent each time this tab is chosen.
                    findViewById(R.id.ll_no_parking).setVisibility(View.GONE);
                    srlShow.setVisibility(View.VISIBLE);
                    checkedData();
                }

                break;
            case R.id.tv_unavailable:

                // The "no coupon" choice row belongs only to the usable tab in pick mode.
                findViewById(R.id.ll_uncheck).setVisibility(View.GONE);
                // In pick mode nothing fills mUnAvailableList, so this tab shows the placeholder
                // there.
                if (mUnAvailableList.size() == 0) {
                    findViewById(R.id.ll_no_parking).setVisibility(View.VISIBLE);
                    ImageView ivNone = (ImageView) findViewById(R.id.iv_none);
                    ivNone.setImageDrawable(getResources().getDrawable(R.drawable.ic_none_coupon_unuse));
                    srlShow.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_no_parking).setVisibility(View.GONE);
                    srlShow.setVisibility(View.VISIBLE);

                    mAdapter = new CouponAdapter(R.layout.item_unavailable_coupon, mUnAvailableList);
                    mRecyclerView.setAdapter(mAdapter);
                }
                break;
        }

    }

    /**
     * Reads the bill from the "data" extra and calls getCoupons on it directly, so pick mode needs
     * that extra to be present.
     */
    private void checkedData() {
        waitBean = (WaitPayDetBean.DataBean) getIntent().getSerializableExtra("data");
        couponId = getIntent().getIntExtra("couponId", 0);
        findViewById(R.id.ll_uncheck).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_uncheck).setOnClickListener(this);

        // Only a couponId of 0 sets this icon here; any other id leaves the row's icon as it is.
        if (couponId == 0) {
            mUncheckIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_unchecked));
        }

        mCouponsList = waitBean.getCoupons();

        if (mVailbleList.size() > 0) {
            mVailbleList.clear();
        }

        if (mCouponsList != null && mCouponsList.size() > 0) {
            for (int i = 0; i < mCouponsList.size(); i++) {
                dataBean = new CardVoucherBean.DataBean();
                try {
                    // Copies the matching properties of the bill's coupon into a list bean. On
                    // failure the trace is printed and the partly filled bean is still added.
                    BeanPropertiesUtil.copyProperties(mCouponsList.get(i), dataBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mVailbleList.add(dataBean);
            }

            // The adapter gets the bill, the chosen id and the action to render the pick state,
            // and reports a tap to onClick(DataBean). When the bill has no coupons, the previous
            // adapter stays in place.
            mAdapter = new CouponAdapter(R.layout.item_available_coupon, mVailbleList);
            mAdapter.setData(waitBean, couponId, mAction);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setMyOnClickListener(this);
        }
    }

    //查询所有优惠券和储值卡
    private void loadAllCouponList() {
        // Every outcome stops the spinner: onNext and onError each stop it, and onCompleted stops
        // it again.
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getAllCouponList(new Observer<CardVoucherBean>() {
            @Override
            public void onCompleted() { srlShow.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) { srlShow.setRefreshing(false);
                Toast.makeText(UserCouponActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CardVoucherBean cardVoucherBean) {
                srlShow.setRefreshing(false);

                // A response counts as good only with completeCode 1 and non-null data; anything
                // else shows the placeholder.
                if (cardVoucherBean.getCompleteCode() == 1 && cardVoucherBean.getData() != null) {
                    if (cardVoucherBean.getData().size() == 0) {
                        // An empty result shows the placeholder but leaves iv_none's image
                        // unchanged.
                        findViewById(R.id.ll_no_parking).setVisibility(View.VISIBLE);
                        srlShow.setVisibility(View.GONE);
                    } else {
                        // If the usable tab was not already checked, this fires onCheckedChanged,
                        // which runs on the lists as they stand before this response refills them.
                        mVailableBtn.setChecked(true);
                        if (mVailbleList.size() > 0)
                            mVailbleList.clear();

                        if (mUnAvailableList.size() > 0)
                            mUnAvailableList.clear();

                        for (int i = 0; i < cardVoucherBean.getData().size(); i++) {
                            dataBean = cardVoucherBean.getData().get(i);
                            // Type 3 entries go into neither list, and otherwise available 1 means
                            // usable. For example, entries with (type, available) of (1,1), (3,1)
                            // and (2,0) give one usable and one unusable coupon.
                            if (dataBean.getType() != 3) {
                                if (dataBean.getAvailable() == 1)   //优惠券可用状态是1
                                    mVailbleList.add(dataBean);
                                else
                                    mUnAvailableList.add(dataBean);
                            }
                        }

                        Log.i("mVailbleList", "" + mVailbleList.size());
                        Log.i("mUnAvailableList", "" + mUnAvailableList.size());

                        // The usable list is the one shown after every load, matching the tab
                        // checked above.
                        if (mVailbleList.size() > 0) {
                            mAdapter = new CouponAdapter(R.layout.item_available_coupon, mVailbleList);
                            mRecyclerView.setAdapter(mAdapter);

                        } else {
                            findViewById(R.id.ll_no_parking).setVisibility(View.VISIBLE);
                            ImageView ivNone = (ImageView) findViewById(R.id.iv_none);
                            ivNone.setImageDrawable(getResources().getDrawable(R.drawable.ic_none_coupon));
                            srlShow.setVisibility(View.GONE);
                        }
                    }
                } else {
                    findViewById(R.id.ll_no_parking).setVisibility(View.VISIBLE);
                    ImageView ivNone = (ImageView) findViewById(R.id.iv_none);
                    ivNone.setImageDrawable(getResources().getDrawable(R.drawable.ic_none_coupon));
                    srlShow.setVisibility(View.GONE);
                }
            }
        }, userId);
    }

    /**
     * Only ll_uncheck is wired to this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_uncheck:
                mUncheckIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_unchecked));

                Intent intent = new Intent(UserCouponActivity.this, PayBookCarportActivity.class);
                // Returns RESULT_OK with no "coupon" extra, so the caller gets a result that
                // carries no coupon.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Called by the adapter when a coupon is tapped.
     */
    @Override
    public void onClick(CardVoucherBean.DataBean dataBean) {
        mUncheckIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_unchecked));

        Intent intent = new Intent(UserCouponActivity.this, PayBookCarportActivity.class);
        intent.putExtra("coupon", dataBean);
        // Result code 100 differs from RESULT_OK (-1), so the caller can tell a chosen coupon from
        // the "no coupon" answer.
        setResult(100, intent);
        finish();
    }
}
