/*
 * Shows the add-carport screen by inflating its layout and registering itself as the click
 * listener for both the buy and add-now text views.
 */
package dorvoto.dorvoto_tinghuasuan.carport.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

public class AddCarportFragment extends Fragment implements View.OnClickListener {

    private TextView tvClickToBuy;
    private TextView tvNowAdd;

    /**
     * Attaches an empty argument Bundle, so getArguments() is non-null on this fragment even
     * though nothing is read from it.
     */
    public static AddCarportFragment newInstance() {

        Bundle args = new Bundle();

        AddCarportFragment fragment = new AddCarportFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_add_carport, container, false);
        tvClickToBuy = (TextView) view.findViewById(R.id.tv_click_to_buy);
        tvClickToBuy.setOnClickListener(this);
        tvNowAdd = (TextView) view.findViewById(R.id.tv_now_add);
        tvNowAdd.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
