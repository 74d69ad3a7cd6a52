/*
 * Lists parks for the user to pick inside SelectParkActivity. setData supplies the list, which
 * onBindViewHolder reads to show each park's name. Tapping a row sets an activity result with that
 * park's id and name and finishes the activity, handing the choice back to the screen that opened
 * it.
 */
package dorvoto.dorvoto_tinghuasuan.carport.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.entity.SelectParkListBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.SelectParkActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectParkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SelectParkListBean.DataBean> mValues;
    private SelectParkActivity mSelectParkActivity;


    /**
     * Keeps the given list object; null input leaves the current list in place.
     */
    public void setData(List<SelectParkListBean.DataBean> data) {
        if (data == null) {
            return;
        }
        this.mValues = data;
    }



    public SelectParkAdapter(SelectParkActivity selectParkActivity) {
        this.mSelectParkActivity = selectParkActivity;
        this.mValues = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so every holder inflates the same layout.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_park, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = ((MyViewHolder) holder);

        viewHolder.tvParkName.setText(mValues.get(position).getParkName());
    }

    @Override
    public int getItemCount() {

        return mValues.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvParkName;

        public MyViewHolder(View view) {
            super(view);
            // The whole row is the click target.
            view.setOnClickListener(this);
            tvParkName = ((TextView) view.findViewById(R.id.tv_park_name));

        }

        @Override
        public void onClick(View v) {
            Intent data = new Intent();
            // The position as currently laid out selects the item, and both extras are read from
            // that same entry.
            data.putExtra("parkId",mValues.get(getLayoutPosition()).getParkId());
            data.putExtra("parkName",mValues.get(getLayoutPosition()).getParkName());
            // Result code 2 with the parkId and parkName extras is delivered to the opening screen
            // once finish closes the picker.
            mSelectParkActivity.setResult(2, data);
            mSelectParkActivity.finish();
        }
    }
}
