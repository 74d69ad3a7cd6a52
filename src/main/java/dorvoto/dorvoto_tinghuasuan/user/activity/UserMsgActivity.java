/*
 * Shows the signed-in user's messages in a list and routes a tapped message to the screen that
 * fits its details. initView builds the views and starts the first loadData, which fetches
 * messages for the stored user id and fills the adapter. Tapping an item calls jumpActivity, which
 * fetches that message's details and, on success, reloads the list and opens a screen chosen from
 * the message type, detail type and the returned reservation, parking and order statuses. The
 * header text view sends a mark-all request through readAll, which reloads the list on success.
 * srlShow and adapter are the shared state: every load turns the spinner on, and only failed loads
 * leave the swipe gesture enabled, so pull-to-refresh works as a retry.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.activity.ParkAuditDetActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.BookCarportSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.CanceBookActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ParkingOverLeaveActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.EasyEntity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MsgDetBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.order.activity.PayBookCarportActivity;
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserMsgAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserMsgBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;

import rx.Observer;
import rx.Subscriber;

/**
 * Implements View.OnClickListener only to handle the mark-all header view; the toolbar back arrow
 * and list items use their own listeners.
 */
public class UserMsgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows loading state; swiping is allowed only after a load has failed, because loadData
     * enables it on failure and disables it on success.
     */
    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private LinearLayoutManager manager;
    /**
     * Holds the current message list and also switches between the footer view and the no-data
     * view.
     */
    private UserMsgAdapter adapter;
    /**
     * Not a view of its own: it is the toolbar's tv_progress_query text view, relabelled and used
     * as the mark-all button.
     */
    private TextView allRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg);
        // All view setup and the first load happen here, so the adapter and srlShow exist before
        // any network callback touches them.
        initView();
    }

    /**
     * 初始化布局
     */
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.title_activity_user_msg));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Starts disabled so the user cannot pull until a load has failed.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Made visible and given its label here; its clicks go to this activity's onClick, which
        // only reacts to this id.
        allRead = (TextView) findViewById(R.id.tv_progress_query);
        allRead.setVisibility(View.VISIBLE);
        allRead.setText("全部已读");
        allRead.setOnClickListener(this);

        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvShow.setLayoutManager(manager);
        adapter = new UserMsgAdapter(this);
        rvShow.setAdapter(adapter);
        // Passes the tapped message bean itself, not just its position, so routing can read its
        // type, bizType and bizcode.
        adapter.setOnItemClickListener(new UserMsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, UserMsgBean.DataBean note, int position) {
                jumpActivity(note);
            }
        });
        // First load, run after the adapter is attached because onNext writes straight into it.
        loadData();
    }

    /**
     * Sends the message id, bizType and bizcode as strings to getMsgDet; only a response with
     * completeCode 1 leads to a reload and navigation. Errors are only logged, so the user sees
     * nothing when the request fails.
     */
    private void jumpActivity(final UserMsgBean.DataBean note) {

        Log.e("啥哦", "xxx" + note);
        Log.e("啥哦", "xxx" + note.getBizType());
        Log.e("啥哦", "xxx" + note.getBizcode());
        HttpUtil.getInstance().getMsgDet(
                String.valueOf(note.getId()),

                String.valueOf(note.getBizType()),
                String.valueOf(note.getBizcode()),
                new Subscriber<MsgDetBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("xxxxx", "xxxxxxx" + e.toString());
                    }

                    @Override
                    public void onNext(MsgDetBean msgDetBean) {

                        // Any other completeCode is ignored: no reload, no screen change.
                        if (msgDetBean.getCompleteCode() == 1) {
                            // Starts the list reload before navigating; loadData is asynchronous,
                            // so it runs alongside the screen opened below.
                            loadData();

                            // Type comes from the list item, not from the detail response; types
                            // 1, 2 and 3 have branches and any other type opens nothing.
                            switch (note.getType()) {
                                case 1:
                                    // The reservation path needs bizType "003" or "004" and a
                                    // non-null reservation record (&& binds tighter than ||, so
                                    // each bizType is paired with the null check). The screen then
                                    // depends on the (reservation status, orderStatus) pair: (4,0)
                                    // pay, (0,1) booking success, (1,2) cancelled booking, (2,1)
                                    // parking record details; any other pair opens nothing.
                                    if (note.getBizType().equals("003") && msgDetBean.getData().getThsReservationRecord() != null
                                            || note.getBizType().equals("004") && msgDetBean.getData().getThsReservationRecord() != null
                                            ) {
                                        // Status 4 with orderStatus 0: opens the pay screen with
                                        // the detail's orderNo and the "orderRecord" action.
                                        if (msgDetBean.getData().getThsReservationRecord().getStatus() == 4 &&
                                                msgDetBean.getData().getOrderStatus() == 0) {

                                            Intent intentp = new Intent(new Intent(UserMsgActivity.this, PayBookCarportActivity.class));
                                            intentp.putExtra("orderNo", msgDetBean.getData().getOrderNo());
                                            intentp.setAction("orderRecord");
                                            startActivity(intentp);

                                        } else if (msgDetBean.getData().getThsReservationRecord().getStatus() == 0 &&
                                                msgDetBean.getData().getOrderStatus() == 1) {

                                            // Status 0 with orderStatus 1 opens the
                                            // booking-success screen without extras.
                                            startActivity(new Intent(UserMsgActivity.this, BookCarportSuccessActivity.class));

                                        } else if (msgDetBean.getData().getThsReservationRecord().getStatus() == 1 &&
                                                msgDetBean.getData().getOrderStatus() == 2) {

                                            // Status 1 with orderStatus 2: the cancel screen gets
                                            // the list item's bizcode, not a value from the detail
                                            // response.
                                            Intent intent = new Intent(UserMsgActivity.this, CanceBookActivity.class);
                                            intent.putExtra("bizcode", note.getBizcode());
                                            intent.setAction("orderRecord");
                                            startActivity(intent);

                                        } else if (msgDetBean.getData().getThsReservationRecord().getStatus() == 2 &&
                                                msgDetBean.getData().getOrderStatus() == 1) {

                                            // Status 2 with orderStatus 1: record details are
                                            // opened with type fixed to "1" and the item's
                                            // bizcode.
                                            Intent intentq = new Intent(new Intent(UserMsgActivity.this, UserParkingRecordDetailsActivity.class));
                                            intentq.putExtra("type", "1");
                                            intentq.putExtra("bizcode", note.getBizcode());
                                            startActivity(intentq);
                                        } else if (msgDetBean.getData().getThsReservationRecord().getStatus() == 3) {
                                            if (msgDetBean.getData().getOrderStatus() == 0) {

                                            }
                                        }


                                    } else if (msgDetBean.getData().getCarRecord().getParkStatus() == 0) {

                                        // Reached when the reservation check fails; the car record
                                        // decides instead. parkStatus 0 opens the leave screen,
                                        // with the record's recordcode sent under the "orderNo"
                                        // key.
                                        Intent intent = new Intent(new Intent(UserMsgActivity.this, ParkingOverLeaveActivity.class));
                                        intent.putExtra("orderNo", msgDetBean.getData().getCarRecord().getRecordcode());
                                        startActivity(intent);
                                    } else if (msgDetBean.getData().getCarRecord().getParkStatus() == 2 &&
                                            msgDetBean.getData().getOrderStatus() == 0) {

                                        // parkStatus 2 with orderStatus 0 opens the same pay
                                        // screen and action as the reservation path, using the
                                        // detail's orderNo.
                                        Intent intent = new Intent(new Intent(UserMsgActivity.this, PayBookCarportActivity.class));
                                        intent.putExtra("orderNo", msgDetBean.getData().getOrderNo());
                                        intent.setAction("orderRecord");
                                        startActivity(intent);

                                    } else if (msgDetBean.getData().getCarRecord().getParkStatus() == 1
                                            && msgDetBean.getData().getOrderStatus() == 1) {
                                        // parkStatus 1 with orderStatus 1: type is dzCarLock
                                        // turned into a string, and bizcode is the car record's
                                        // recordcode rather than the item's bizcode.
                                        Intent intent = new Intent(new Intent(UserMsgActivity.this, UserParkingRecordDetailsActivity.class));
                                        intent.putExtra("type", String.valueOf(msgDetBean.getData().getDzCarLock()));
                                        intent.putExtra("bizcode", msgDetBean.getData().getCarRecord().getRecordcode());
                                        startActivity(intent);

                                    }
                                    break;
                                case 2:

                                    // Detail types 21 and 22 open the same audit screen, both with
                                    // the item's bizId under "id".
                                    if (note.getDetailType() == 21) {
                                        Intent intent = new Intent(UserMsgActivity.this, ParkAuditDetActivity.class);
                                        intent.putExtra("id", note.getBizId());
                                        startActivity(intent);
                                    } else if (note.getDetailType() == 22) {
                                        Intent intent = new Intent(UserMsgActivity.this, ParkAuditDetActivity.class);
                                        intent.putExtra("id", note.getBizId());
                                        startActivity(intent);
                                    } else if (note.getDetailType() == 23) {
                                        // Detail type 23 opens transaction details without extras;
                                        // any other detail type under type 2 opens nothing.
                                        Intent intent = new Intent(UserMsgActivity.this, TransactionDetailsActivity.class);
                                        startActivity(intent);

                                    }
                                    break;
                                case 3:
                                    // Under type 3, detail types 34 and 35 open the deposit
                                    // screen; every other detail type opens the membership card
                                    // screen.
                                    if (note.getDetailType() == 34 || note.getDetailType() == 35) {
                                        Intent intent = new Intent(UserMsgActivity.this, DepositInfoActivity.class);
                                        startActivity(intent);

                                    } else {

                                        startActivity(new Intent(UserMsgActivity.this, MemberShipCardActivity.class));
                                    }

                            }
                        }

                    }
                });

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The request key is the user id from shared preferences under USERID, turned into a
        // string; with no stored id the default 0 is sent as "0".
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getNewMsg(new Observer<UserMsgBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a network failure the spinner stops and swiping is enabled so the user can
                // retry, and a generic error toast is shown.
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Log.e("xxx", "啥哦" + e.toString());
                Toast.makeText(UserMsgActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserMsgBean usermsgBean) {
                // Any server response stops the spinner and turns swiping off; the failure branch
                // below turns it back on.
                srlShow.setRefreshing(false);
                srlShow.setEnabled(false);
                if (usermsgBean.getCompleteCode() == 1) {

                    // A non-empty list shows the footer and hides the no-data view, and an empty
                    // list does the opposite. The flags are set before setData and notify so the
                    // redraw uses them.
                    if (usermsgBean.getData().size() > 0) {
                        adapter.setHasFootView(true);
                        adapter.setNoDataView(false);
                    } else {
                        adapter.setNoDataView(true);
                        adapter.setHasFootView(false);
                    }
                    List<UserMsgBean.DataBean> dataMsg = usermsgBean.getData();
                    // The whole list is replaced and fully redrawn; no item-level diff is done.
                    adapter.setData(dataMsg);
                    adapter.notifyDataSetChanged();
                } else {
                    // Any completeCode other than 1 enables swiping for a retry and shows the
                    // server's reasonMessage.
                    srlShow.setEnabled(true);
                    String msgStr = usermsgBean.getReasonMessage();
                    Toast.makeText(UserMsgActivity.this, msgStr, Toast.LENGTH_SHORT).show();
                }
            }
        }, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, UserMsgActivity.this)));
    }

    @Override
    public void onClick(View v) {
        // Only the mark-all view is registered with this listener, so other ids are ignored.
        if (v.getId() == R.id.tv_progress_query) {
            readAll();
        }

    }

    /**
     * Sends the stored user id (default 0) to the mark-all request. completeCode 1 reloads the
     * list to show the change; a network error or any other code shows a short failure toast and
     * leaves the list as it was.
     */
    private void readAll() {
        HttpUtil.getInstance().

                readAll(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, UserMsgActivity.this)),
                        new Subscriber<EasyEntity>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showShort(UserMsgActivity.this, "加载失败");
                            }

                            @Override
                            public void onNext(EasyEntity easyEntity) {

                                if (easyEntity.getCompleteCode() == 1) {
                                    loadData();
                                } else {
                                    ToastUtil.showShort(UserMsgActivity.this, "加载失败");

                                }

                            }
                        });


    }
}
