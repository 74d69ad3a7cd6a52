/*
 * Lists the signed-in user's membership cards in a RecyclerView inside a pull-to-refresh layout.
 * onCreate calls initView before initData because loading needs the stored user id and the refresh
 * layout that initView sets up. Each server response either shows the ll_no_parking empty view and
 * hides the list, or tags every card with an itemType and installs a new MemberShipCardAdapter.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.adapter.MemberShipCardAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.MemberShipCardBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;

import rx.Observer;

public class MemberShipCardActivity extends BaseActivity {
    private MemberShipCardAdapter mAdapter;
    private RecyclerView rvShow;
    private SwipeRefreshLayout srlShow;
    /**
     * Read once from ShareUtil in initView and equal to 0 when no id is stored. Every request,
     * including later pull-to-refresh reloads, sends this value.
     */
    private int userId;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_card);
        initView();
        initData();
    }

    /**
     * Must run after initView, since loadAllCouponList uses srlShow and userId.
     */
    private void initData() {
        loadAllCouponList();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText("会员卡");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MemberShipCardActivity.this.finish();
            }
        });
        this.userId = ShareUtil.getInt(ShareUtil.USERID, 0, getApplicationContext());
        this.srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        this.srlShow.setColorSchemeResources(R.color.swipe_color);
        this.srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                MemberShipCardActivity.this.srlShow.setRefreshing(true);
                // Each pull sends a new request, and a successful answer replaces the adapter
                // rather than updating it.
                MemberShipCardActivity.this.loadAllCouponList();
            }
        });
        this.rvShow = (RecyclerView) findViewById(R.id.rv_show);
        this.rvShow.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadAllCouponList() {
        // The spinner also shows for the first load. It is cleared in onNext, onError and
        // onCompleted, so it stops whichever callback arrives.
        this.srlShow.setRefreshing(true);
        HttpUtil.getInstance().getMemberCardList(new Observer<MemberShipCardBean>() {
            public void onCompleted() {
                MemberShipCardActivity.this.srlShow.setRefreshing(false);
            }

            public void onError(Throwable e) {
                MemberShipCardActivity.this.srlShow.setRefreshing(false);
                ToastUtil.showShort(MemberShipCardActivity.this, e.getMessage());
            }

            public void onNext(MemberShipCardBean memberShipCardBean) {
                MemberShipCardActivity.this.srlShow.setRefreshing(false);
                int i;
                // Any completeCode other than 1 shows the empty view, hides the list and toasts
                // the server's reason message. An empty data list shows the same empty view
                // without a toast.
                if (memberShipCardBean.getCompleteCode() != 1) {
                    MemberShipCardActivity.this.findViewById(R.id.ll_no_parking).setVisibility(View.VISIBLE);
                    MemberShipCardActivity.this.srlShow.setVisibility(View.GONE);
                    ToastUtil.showShort(MemberShipCardActivity.this, memberShipCardBean.getReasonMessage());
                } else if (memberShipCardBean.getData().size() == 0) {
                    MemberShipCardActivity.this.findViewById(R.id.ll_no_parking).setVisibility(View.VISIBLE);
                    MemberShipCardActivity.this.srlShow.setVisibility(View.GONE);
                } else {
                    // Cards with available equal to 1 get itemType 3 and all others get 7. For
                    // example, cards with available values 1, 0 and 2 become 3, 7 and 7.
                    for (i = 0; i < memberShipCardBean.getData().size(); i++) {
                        if (((MemberShipCardBean.DataBean) memberShipCardBean.getData().get(i)).getAvailable() == 1) {
                            ((MemberShipCardBean.DataBean) memberShipCardBean.getData().get(i)).itemType = 3;
                        } else {
                            ((MemberShipCardBean.DataBean) memberShipCardBean.getData().get(i)).itemType = 7;
                        }
                    }
                    // A new adapter is built over the same data list for each successful response.
                    // The activity reference is attached right after the adapter is installed on
                    // the RecyclerView.
                    MemberShipCardActivity.this.mAdapter = new MemberShipCardAdapter(memberShipCardBean.getData());
                    MemberShipCardActivity.this.rvShow.setAdapter(MemberShipCardActivity.this.mAdapter);
                    MemberShipCardActivity.this.mAdapter.setActivity(MemberShipCardActivity.this);
                }
            }
        }, this.userId);
    }
}
