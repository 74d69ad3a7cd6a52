/*
 * Lets the user pick a parking lot from a server-fetched list, optionally filtered by typed text,
 * and hands the choice back to the calling screen. onCreate runs initView and then initData.
 * initData wires the RecyclerView and adapter callback, then fetches the list into datas when a
 * network connection exists. Each text change rebuilds newList from datas and swaps it into the
 * adapter. setOnClick reads from newList when the search field has text and from datas otherwise,
 * so the clicked position indexes whichever list the adapter currently shows. Choosing a lot
 * returns result code 1 with parkId, parkName and parkAddress extras; the phone option opens a
 * confirmation dialog that launches the dialer.
 */
package dorvoto.dorvoto_tinghuasuan.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.dialog.MakeSureDialog;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.share.adapter.CarportParkingListAdapter;
import dorvoto.dorvoto_tinghuasuan.share.enity.CarportNameBean;
import dorvoto.dorvoto_tinghuasuan.util.DeviceUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * <p>描述：车位车场名称</p>
 */
public class CarportNameActivity extends BaseActivity implements TextWatcher,View.OnClickListener{
    private EditText titleEt;
    private RecyclerView rvShow;
    private LinearLayoutManager manager;
    private CarportParkingListAdapter rvAdapter;
    /**
     * Full lot list from the server; stays null until a response with completeCode 1 arrives, and
     * onTextChanged does nothing while it is null.
     */
    private List<CarportNameBean.DataBean> datas;
    private MyDialog loadingDialog;
    /**
     * Filter results; one list reused and cleared on every text change instead of being
     * reallocated.
     */
    private List<CarportNameBean.DataBean> newList;
    private RelativeLayout reNoData;
    private TextView tell;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carport_name);
        // initView must run first because initData calls loadingDialog.show(), and the dialog is
        // created in initView.
        initView();
        initData();
    }

    private void initData() {
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        manager=new LinearLayoutManager(CarportNameActivity.this,LinearLayoutManager.VERTICAL,false);
        rvShow.setLayoutManager(manager);
        rvAdapter = new CarportParkingListAdapter(CarportNameActivity.this);
        rvShow.setAdapter(rvAdapter);
        rvAdapter.setOnClick(new CarportParkingListAdapter.SetOnClick() {
            @Override
            public void onClick(int type, int position) {
                CarportNameActivity.this.setOnClick(type, position);
            }
        });
        // Created before the fetch starts, so it already exists when onTextChanged first clears
        // it.
        newList=new ArrayList<>();
        // Without a connection only a toast is shown, datas stays null, the list stays empty and
        // typing filters nothing.
        if (DeviceUtil.deviceConnect(this)) {
            loadingDialog.show();
            getCarportNameList();
        } else {
            Toast.makeText(getApplicationContext(), "连接服务器失败，请检测您的网络", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
        titleEt= (EditText) findViewById(R.id.tv_title);
        titleEt.addTextChangedListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        reNoData= (RelativeLayout) findViewById(R.id.re_nodata);
        tell= (TextView) findViewById(R.id.tv_call);
        tell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMakeSureDialog();
            }
        });
    }

    /**
     * type 0 opens the call dialog and type 1 selects a lot; any other type is ignored.
     */
    public void setOnClick(int type, int position) {
        if(type==0){
            //点击了打电话;
            showMakeSureDialog();
        }else if(type==1){
            //点击了车场;
            //给Intent 赋值
            Intent intent=new Intent(CarportNameActivity.this,CarportRegisterActivty.class);
            // Uses the same trimmed-text test as onTextChanged when it decides which list the
            // adapter shows, so position maps to the right entry.
            if(!titleEt.getText().toString().trim().equals("")){
                //模糊搜索
                intent.putExtra("parkId",newList.get(position).getParkId());
                intent.putExtra("parkName",newList.get(position).getParkName());
                intent.putExtra("parkAddress",newList.get(position).getParkAddress());
            }else{
                //原值载入
                intent.putExtra("parkId",datas.get(position).getParkId());
                intent.putExtra("parkName",datas.get(position).getParkName());
                intent.putExtra("parkAddress",datas.get(position).getParkAddress());
            }
            // Result code 1 pairs with the resultCode==1 check in
            // CarportRegisterActivty.onActivityResult.
            setResult(1,intent);
            finish();
        }
    }

    private void showMakeSureDialog() {
        // The number comes from a string resource and is used both as the dialog title and in the
        // tel: URI.
        final String tell= getString(R.string.company_service_tel);
        final MakeSureDialog mskd = MakeSureDialog.newInstance(R.layout.dialog_make_sure_bind_car);
        mskd.setTitle(tell);
        mskd.setContent("工作时间：工作日8:00-18:00");
        mskd.setSureStr("呼叫");
        mskd.setCancelStr("取消");
        mskd.setCancelTextColor(getResources().getColor(R.color.colorPrimaryDark));
        mskd.setSureTextColor(getResources().getColor(R.color.colorPrimaryDark));
        mskd.setDialogClickListener(new MakeSureDialog.onDialogClickListener() {
            @Override
            public void onSureClick() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tell));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {
            }
        });
        mskd.show(getFragmentManager(),"");
    }

    public void getCarportNameList() {
        HttpUtil.getInstance().getCarportNameList(new Observer<CarportNameBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Dismissed on failure too, so the loading dialog is not left on screen.
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CarportNameBean cariCode) {
                loadingDialog.dismiss();
                // A completeCode of 1 means success; any other code shows the server's reason text
                // and leaves datas unchanged.
                if (cariCode.getCompleteCode() == 1) {
                    datas = cariCode.getData();
                    rvAdapter.setData(datas);
                    rvAdapter.setHasFootView(true);
                    rvAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), cariCode.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //车场列表尚未加载成功时不做过滤
        if(datas==null){
            return;
        }
        // Reads the field rather than s and trims it, so whitespace-only input counts as empty and
        // shows the full list.
        String key=titleEt.getText().toString().trim();
        if(newList.size()>0){
            newList.clear();
        }
        for(int i=0;i<datas.size();i++){
            // Case-sensitive substring match: key "A1" matches names "A12" and "BA1" but not "a1".
            if(datas.get(i).getParkName().contains(key)){
                newList.add(datas.get(i));
            }
        }
        if(key.length()>0){   //执行模糊搜索;
            // With no matches, the list is hidden and the no-data panel is shown, so no stale rows
            // remain clickable.
            if(newList.size()==0){
                rvShow.setVisibility(View.GONE);
                reNoData.setVisibility(View.VISIBLE);
            }else {
                rvShow.setVisibility(View.VISIBLE);
                reNoData.setVisibility(View.GONE);
                rvAdapter.setData(newList);
                rvAdapter.setHasFootView(true);
                rvAdapter.notifyDataSetChanged();
            }
        }else{    //显示全部车场
            rvShow.setVisibility(View.VISIBLE);
            reNoData.setVisibility(View.GONE);
            // An empty key restores the full server list.
            rvAdapter.setData(datas);
            rvAdapter.setHasFootView(true);
            rvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so any click that reaches it closes
        // the screen.
        finish();
    }
}
