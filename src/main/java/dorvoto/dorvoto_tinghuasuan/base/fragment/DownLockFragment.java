/*
 * Shows the fragment_downlock layout and nothing else: onCreateView inflates it without attaching
 * it to the container, keeps it in the view field and returns it.
 */
package dorvoto.dorvoto_tinghuasuan.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorvoto.dorvoto_tinghuasuan.R;

public class DownLockFragment extends Fragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_downlock, container, false);
        return view;
    }
}
