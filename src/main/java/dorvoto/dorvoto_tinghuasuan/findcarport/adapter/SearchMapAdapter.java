/*
 * Drives a RecyclerView on a map search screen that shows one of two lists: search history read
 * through ShareUtil, or POI results passed in through setPoiData. Each list is followed by one
 * extra trailing row. showSearchHistory chooses the list, and item count, view type and binding
 * all read it, so change it with setShowSearchHistory before refreshing the view. Tapping a result
 * row saves it to history, returns its coordinates to the host activity with result code 1 and
 * finishes that activity. Tapping a history row starts an asynchronous PoiSearch by id, and
 * onPoiItemSearched later reports back with result code 3. setmContext must run before any row is
 * bound or tapped, because the clicks and callbacks report to the activity it stores.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.SearchHistoryItemBean;
import dorvoto.dorvoto_tinghuasuan.util.DialogUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PoiSearch
        .OnPoiSearchListener {
    /**
     * The most recently inflated trailing history row. MyViewHolder compares its view with this
     * reference to decide between the clear-history listener and the normal row listener, so it
     * must be assigned before that holder is built.
     */
    private View deleteHistoryView;

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int NORMAL_LAYOUT = 1;
    private static final int DELETE_HISTORY_LAYOUT = 2;
    private static final int FOOT_LAYOUT = 3;

    private List<PoiItem> mValues = new ArrayList<>();
    /**
     * Loaded while the object is being constructed, before setmContext has run.
     * setShowSearchHistory and the clear-history click reload it later with a context set.
     */
    private ArrayList<SearchHistoryItemBean> mHistoryValue =  ShareUtil.getMapSearchHistory(this.mContext).getItem();
    private Activity mActivity;
    private Context mContext;
    private boolean showSearchHistory = true;//默认展示搜索历史记录
    /**
     * The query text that is highlighted in result titles. onBindViewHolder calls indexOf with it,
     * so setPoiData must supply it before any result rows are bound.
     */
    private String mString;
    /**
     * Waiting dialog for a history row's id lookup. The row click creates it, and
     * onPoiItemSearched dismisses it and clears the field.
     */
    private Dialog pdLoading;
    /**
     * A copy of the tapped row, rebuilt on every click. For a history row it is saved only if
     * onPoiItemSearched receives a non-null item.
     */
    private SearchHistoryItemBean cacheItem;

    //false表示搜索,true表示搜索历史
    public void setShowSearchHistory(boolean showSearchHistory) {
        // Reloads history from storage on every mode change, so rows saved by a result tap since
        // the last load appear.
        mHistoryValue =  ShareUtil.getMapSearchHistory(mContext).getItem();
        this.showSearchHistory = showSearchHistory;
    }

    public void setmContext(Activity mActivity) {
        this.mActivity = mActivity;
        mContext = mActivity;
    }

    /**
     * Only swaps references and does not notify the adapter, so the caller must refresh the
     * RecyclerView afterwards.
     */
    public void setPoiData(String mString, List<PoiItem> mValues) {
        this.mValues = mValues;
        this.mString = mString;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Stores the view before building the holder, because the holder constructor checks
        // identity against deleteHistoryView.
        if (viewType == DELETE_HISTORY_LAYOUT) {
            //删除搜索历史得layout
            deleteHistoryView = view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_single_text_center, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == NORMAL_LAYOUT) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_search_map_info, parent, false));
        } else {
            // Any other type, which in practice is FOOT_LAYOUT: the trailing row in result mode.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_search_foot, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case NORMAL_LAYOUT:
                if (showSearchHistory) {//未输入地址，展示搜索历史纪录
                    ((MyViewHolder) holder).ivShow.setImageResource(R.drawable.ic_search_history);
                    ((MyViewHolder) holder).tvAddress.setText(mHistoryValue.get(position).getName());
                    ((MyViewHolder) holder).realAress.setText(mHistoryValue.get(position).getRealAdress());
                } else {//展示搜索结果纪录
                    Log.e("xxxx", "搜索  " + mString);
                    // First match of the query in the title, or -1 if there is none. For example,
                    // title "Central Park Garage" with query "Park" gives index 8, so characters 8
                    // to 11 are colored.
                    int index = mValues.get(position).getTitle().indexOf(mString);
                    Log.e("xxxx", "搜索 index " + index);
                    ((MyViewHolder) holder).ivShow.setImageResource(R.drawable.s);
                    if (index != -1) {
                        SpannableStringBuilder style = new SpannableStringBuilder(mValues.get(position)
                                .getTitle());
                        // The span runs from index up to index plus the query length, with the end
                        // excluded. Text outside the span keeps the view's default color.
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), index, index +
                                mString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((MyViewHolder) holder).tvAddress.setText(style);
                    } else {
                        ((MyViewHolder) holder).tvAddress.setText(mValues.get(position).getTitle());
                    }
                    Log.e("xxxx", "搜索  " + index);

                    ((MyViewHolder) holder).realAress.setText(mValues.get(position).getSnippet());
                }
                break;
            case DELETE_HISTORY_LAYOUT:
                // The trailing row picks one of two labels, depending on whether any history is
                // stored.
                if (mHistoryValue.size() == 0) {
                    ((MyViewHolder) holder).tvContent.setText("没有搜索记录");
                } else {
                    ((MyViewHolder) holder).tvContent.setText("清空搜索历史");
                }
                break;
            case FOOT_LAYOUT:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the trailing row. With empty history or no results the count is 1, so only
        // that row shows.
        if (showSearchHistory) {
            return mHistoryValue.size() + 1;
        } else {
            return mValues.size() + 1;
        }
    }

    @Override
    public int getItemViewType(final int position) {
        if (showSearchHistory) {
            // The last position is the extra row. With 3 history items the count is 4, so position
            // 3 gives DELETE_HISTORY_LAYOUT and positions 0 to 2 give NORMAL_LAYOUT.
            if (getItemCount() == position + 1) {
                return DELETE_HISTORY_LAYOUT;
            } else {
                return NORMAL_LAYOUT;
            }
        } else {
            if (getItemCount() == position + 1) {
                return FOOT_LAYOUT;
            } else {
                return NORMAL_LAYOUT;
            }
        }
    }

    /**
     * Keyword results are not handled here. Only the id lookup started from a history row reports
     * to this adapter.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        // A null item means the lookup failed. The code shows an error toast and closes the
        // dialog, sets no result and leaves the activity open.
        if (poiItem == null) {
            Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            pdLoading.dismiss();
            pdLoading = null;
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result", poiItem);
        intent.putExtra("searchLat", poiItem.getLatLonPoint().getLatitude());
        intent.putExtra("searchLon", poiItem.getLatLonPoint().getLongitude());
        intent.putExtra("address", poiItem.getTitle());
        // Code 3 marks a history lookup, as distinct from code 1, which a direct result tap sends.
        mActivity.setResult(3, intent);
        // History is written only after a successful lookup, from the copy cached when the row was
        // clicked.
        if (showSearchHistory) {    //二次搜索  将搜索记录进行缓存
            ShareUtil.putMapSearchHistory(cacheItem, mContext);
            mActivity.finish();
        }
        pdLoading.dismiss();
        pdLoading = null;
    }

    /**
     * Holds either the clear-history label, or the icon and two address views, chosen by view
     * identity. It attaches the matching click listener once, when the holder is created.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView ivShow;
        private TextView tvAddress, realAress, tvContent;
        View mView;

        MyViewHolder(View view) {
            super(view);
            mView = view;
            if (view == deleteHistoryView) {
                tvContent = (TextView) view.findViewById(R.id.tv_content);
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the whole stored history key, reloads the now-empty list and
                        // redraws, which leaves only the trailing row.
                        ShareUtil.removeValue(mContext,ShareUtil.SEARCH_MAP_HISTORY);
                        mHistoryValue = ShareUtil.getMapSearchHistory(mContext).getItem();
                        notifyDataSetChanged();
                    }
                });
            } else {
                ivShow = (AppCompatImageView) view.findViewById(R.id.iv_state);
                tvAddress = (TextView) view.findViewById(R.id.tv_address);
                realAress = (TextView) view.findViewById(R.id.tv_address_real);
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cacheItem = new SearchHistoryItemBean();
                        if (showSearchHistory) {    //再次搜索
                            pdLoading = DialogUtil.getShowWaitLoadingDialog(mContext);
                            PoiSearch mPoiSearch = new PoiSearch(mContext, null);
                            mPoiSearch.setOnPoiSearchListener(SearchMapAdapter.this);
                            // Looks up the stored POI id. The answer arrives later in
                            // onPoiItemSearched on this adapter.
                            mPoiSearch.searchPOIIdAsyn(mHistoryValue.get(getLayoutPosition()).getId());

                            //将搜索记录进行缓存 在搜索回调时在吧数据添加到蓝本地搜索历史中
                            cacheItem.setAccurateSearch(false);
                            // Copies the stored row's fields. Layout position indexes the history
                            // list directly because no rows come before it.
                            cacheItem.setAddress(mHistoryValue.get(getLayoutPosition()).getAddress());
                            cacheItem.setId(mHistoryValue.get(getLayoutPosition()).getId());
                            cacheItem.setName(mHistoryValue.get(getLayoutPosition()).getName());
                            cacheItem.setRealAdress(mHistoryValue.get(getLayoutPosition()).getRealAdress());
                            Log.e("点的是哪个", "xxx");
                        } else {
                            Log.e("点的是哪个", "yyy");
                            // A direct result tap is saved at once and marked accurate. It stores
                            // the province name as the address, the title as the name and the
                            // snippet as the real address.
                            cacheItem.setAccurateSearch(true);
                            cacheItem.setAddress(mValues.get(getLayoutPosition()).getProvinceName());
                            cacheItem.setId(mValues.get(getLayoutPosition()).getPoiId());
                            cacheItem.setName(mValues.get(getLayoutPosition()).getTitle());
                            cacheItem.setRealAdress(mValues.get(getLayoutPosition()).getSnippet());
                            ShareUtil.putMapSearchHistory(cacheItem, mContext);
                            Intent intent = new Intent();
                            intent.putExtra("searchLat", mValues.get(getLayoutPosition()).getLatLonPoint()
                                    .getLatitude());
                            intent.putExtra("searchLon", mValues.get(getLayoutPosition()).getLatLonPoint()
                                    .getLongitude());
                            intent.putExtra("address", mValues.get(getLayoutPosition()).getTitle());
                            // Code 1 carries latitude, longitude and title taken straight from the
                            // tapped PoiItem, with no further search.
                            mActivity.setResult(1, intent);
                            mActivity.finish();
                        }
                    }
                });
            }
        }
    }
}
