/*
 * Searches parks by name. Tapping the search icon sends the typed text to
 * HttpUtil.getPublishParkList and shows the returned list in SelectParkAdapter. A loading dialog
 * covers the request and is dismissed on either a reply or an error.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.adapter.SelectParkAdapter;
import dorvoto.dorvoto_tinghuasuan.carport.entity.SelectParkListBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

public class SelectParkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This value differs from Activity.RESULT_OK (-1), which it hides inside this class.
     */
    public static final int RESULT_OK = 0x02;
    /**
     * Intent extra keys for a chosen park's name and id.
     */
    public static final String PARK_NAME = "parkName";
    public static final String PARK_ID = "parkId";
    private AppCompatImageView ivSearch;
    private EditText etInput;
    private RecyclerView rvShow;
    private MyDialog loadingDialog;
    private LinearLayoutManager manager;
    private SelectParkAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_park);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ivSearch = (AppCompatImageView) findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);

        etInput = (EditText) findViewById(R.id.et_input);

        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new SelectParkAdapter(this);
        rvShow.setLayoutManager(manager);
        rvShow.setAdapter(adapter);

        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();

    }

    @Override
    public void onClick(View v) {
        // Only the search icon is registered, so every click here runs a search, even with empty
        // input.
        loadingDialog.show();
        HttpUtil.getInstance().getPublishParkList(new Observer<SelectParkListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network or parse failure shows a generic service error instead of a list.
                loadingDialog.dismiss();
                Toast.makeText(SelectParkActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(SelectParkListBean bean) {
                loadingDialog.dismiss();
                // A completeCode of 1 means success; any other code shows the server's
                // reasonMessage and keeps the old list.
                if (bean.getCompleteCode() == 1) {
                    adapter.setData(bean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SelectParkActivity.this, bean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, etInput.getText().toString());
    }
}
