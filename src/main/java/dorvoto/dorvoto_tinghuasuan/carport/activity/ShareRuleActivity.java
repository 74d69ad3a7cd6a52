/*
 * Sets up the toolbar only: its back button finishes the screen and its title comes from
 * resources. No rule text is loaded in code, so the rules shown come from the layout.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;

/**
 * Shows the rules for sharing (publishing) one's own carport for others to rent.
 */
public class ShareRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_rule);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.share_rule_title);
    }
}
