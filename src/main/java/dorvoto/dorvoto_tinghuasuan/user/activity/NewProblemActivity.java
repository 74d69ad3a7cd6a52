/*
 * Shows the usage-help layout under a toolbar titled with R.string.title_activity_using_help; its
 * navigation button closes the activity. initData and onClick have empty bodies.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;

public class NewProblemActivity extends BaseActivity implements View.OnClickListener {
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_problem);
        initViews();
        initData();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.title_activity_using_help));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NewProblemActivity.this.finish();
            }
        });
    }

    private void initData() {
    }

    /**
     * The body is empty, so any view given this activity as its click listener does nothing when
     * tapped.
     */
    public void onClick(View v) {
    }
}
