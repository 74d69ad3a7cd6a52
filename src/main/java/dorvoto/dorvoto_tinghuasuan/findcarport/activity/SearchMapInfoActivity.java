/*
 * Lets the user type or speak a place name, runs AMap POI keyword searches as the text changes,
 * shows the matches as suggestions, and hands the first match back to the caller when the search
 * key is pressed. Each text change calls startSearch, which records the text in searchStr and
 * starts an asynchronous query. onPoiSearched then decides how to use each reply. If the loading
 * dialog is showing and the query matches the current text, the reply is the final pick. If it
 * matches searchStr, it only refreshes the suggestions. Speech input arrives through
 * onResultListen and flows through the same text watcher. A final pick is saved to search history
 * and returned with CODE_SUCCESS.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.adapter.SearchMapAdapter;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.SearchHistoryItemBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.TTSController;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchMapInfoActivity
        extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener, TTSController.resultListen {
    /**
     * Key under which the chosen PoiItem is stored in the result Intent.
     */
    public static final String SEARCH_RESULT = "result";
    /**
     * Result code passed to setResult only when a POI has been picked.
     */
    public static final int CODE_SUCCESS = 3;
    private TTSController mTtsManager;
    private MyDialog loadingDialog;
    private EditText etSearch;
    private AppCompatImageView ivRefresh;
    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private SearchMapAdapter adapter;
    /**
     * Latest suggestion POIs handed to the adapter; replaced whole on each matching reply.
     */
    private ArrayList<PoiItem> value = new ArrayList<>();
    private LinearLayout clearLinear;
    /**
     * Empty until the first search, so no reply can match before a query has been sent.
     */
    private String searchStr = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_map_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        etSearch = (EditText) findViewById(R.id.et_search);
        ivRefresh = (AppCompatImageView) findViewById(R.id.iv_refresh);
        ivRefresh.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // The pull gesture is turned off, so the layout never starts a refresh on its own.
        srlShow.setEnabled(false);
        // 加载Swipe颜色
        srlShow.setColorSchemeResources(R.color.swipe_color);

        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        clearLinear = (LinearLayout) findViewById(R.id.clear_line);
        clearLinear.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvShow.setLayoutManager(layoutManager);

        adapter = new SearchMapAdapter();
        // The list starts in history mode and shows stored searches until text is typed.
        adapter.setShowSearchHistory(true);
        adapter.setmContext(this);
        rvShow.setAdapter(adapter);


        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();

        // The controller is shared through getInstance; setResultListen routes recognized speech
        // to onResultListen, and a "type" extra starts listening at once.
        mTtsManager = TTSController.getInstance(this);
        mTtsManager.init();
        mTtsManager.setResultListen(this);
        if (getIntent().hasExtra("type")) {
            mTtsManager.initSpeech();
        }
        if (getIntent().hasExtra("chose")) {
            // The "chose" extra changes only the hint; search and return behave the same.
            etSearch.setHint("您的车位位置");
        }

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action is consumed; the keyboard is hidden first, and empty
                // text shows no dialog and starts no search.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) (etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!etSearch.getText().toString().equals("")) {
                        // Showing the dialog before searching is what marks the coming reply as
                        // the final pick in onPoiSearched.
                        loadingDialog.show();
                        startSearch(etSearch.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit fires a search: typing "abc" sends three queries, and only
                // the reply for "abc" (the current searchStr) updates the list.
                if (s.length() == 0) {
                    clearLinear.setVisibility(View.GONE);
                    adapter.setShowSearchHistory(true);
                    adapter.notifyDataSetChanged();
                } else {
                    clearLinear.setVisibility(View.VISIBLE);
                    adapter.setShowSearchHistory(false);
                    startSearch(s.toString());

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_refresh:
                Log.i("jam", "onClick: initSpeech");
                mTtsManager.initSpeech();
                break;
            case R.id.close:
                finish();
                break;
            case R.id.clear_line:
                // Clearing the text fires afterTextChanged with length 0, which hides this button
                // and restores the history list.
                etSearch.getText().clear();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
        // Releases the speech controller's hold on this activity before the field is dropped.
        mTtsManager.setNull();
        mTtsManager = null;
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A failed search (no network) answers a null result.
        Log.i("jam", result == null ? "no result " + rCode : result.getQuery().getQueryString());
        // Hides the spinner so a failed pick does not leave it on screen; the user stays on this
        // page.
        if (result == null) {
            loadingDialog.hide();
        }
        // A result counts as the final pick only while the dialog is showing and its query equals
        // the current text. Other replies are shown as suggestions only when they answer the
        // latest search. hide() keeps the dialog so it can be shown again.
        if (result != null && loadingDialog.isShowing() && result.getQuery().getQueryString().equals(etSearch.getText().toString())) {

            loadingDialog.hide();
            if (result.getPois() == null || result.getPois().size() == 0) {
                // No matches: a Snackbar is shown and the activity stays open so the text can be
                // changed.
                Snackbar.make(etSearch, R.string.no_data, Snackbar.LENGTH_SHORT).show();
            } else {


                int i = 0;
                while (i < result.getPois().size()) {
                    Log.e("什么鬼", "poi   " + result.getPois().get(i));
                    i++;
                }
                // The first POI is the pick; its coordinates and title are also sent as separate
                // extras so callers need not unpack the PoiItem.
                PoiItem poiItem = result.getPois().get(0);
                Intent intent = new Intent();
                PoiItem poiItem1 = result.getPois().get(0);
                intent.putExtra(SEARCH_RESULT, result.getPois().get(0));
                intent.putExtra("searchLat", poiItem.getLatLonPoint().getLatitude());
                intent.putExtra("searchLon", poiItem.getLatLonPoint().getLongitude());
                intent.putExtra("address", poiItem.getTitle());
                setResult(CODE_SUCCESS, intent);
                // The history entry uses the typed text as its name, the province as address and
                // the snippet as the detailed address.
                SearchHistoryItemBean searchHistoryItemBean = new SearchHistoryItemBean();
                searchHistoryItemBean.setAccurateSearch(false);
                searchHistoryItemBean.setAddress(poiItem.getProvinceName());
                searchHistoryItemBean.setId(poiItem.getPoiId());
                searchHistoryItemBean.setName(etSearch.getText().toString());
                searchHistoryItemBean.setRealAdress(poiItem.getSnippet());
                ShareUtil.putMapSearchHistory(searchHistoryItemBean, this);
                finish();
            }
        } else {
            // Replies to older queries, or any reply while the dialog shows for a different text,
            // are dropped here.
            if (result != null && result.getQuery().getQueryString().equals(searchStr)) {
                // Only the reply to the latest search replaces the suggestion list.
                value = result.getPois();
                List<String> pois = result.getSearchSuggestionKeywords();
                int i = 0;
                while (i < pois.size()) {
                    Log.e("这是啥", pois.get(i));
                    i++;
                }

                adapter.setShowSearchHistory(false);
                // searchStr is the text of the most recently started search, which this result's
                // query matches.
                adapter.setPoiData(searchStr, value);
                adapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Builds a keyword query with empty category and city, 10 results per page and city limiting
     * on. A new PoiSearch is created per call, and the reply arrives in onPoiSearched.
     */
    private void startSearch(String searchStr) {
        this.searchStr = searchStr;
        PoiSearch.Query query = new PoiSearch.Query(searchStr.toString(), "", "");
        query.setPageSize(10);

        query.setCityLimit(true);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Single-POI lookups are not started here, so this callback has no work.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onResultListen(String text) {
        // setText triggers the text watcher, so recognized speech starts a suggestion search; the
        // cursor is moved to the end.
        etSearch.setText(text);
        etSearch.setSelection(text.length());
    }
}
