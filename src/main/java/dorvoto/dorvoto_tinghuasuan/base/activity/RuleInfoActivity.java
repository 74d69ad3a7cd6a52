/*
 * Sets up the toolbar only: its back button finishes the screen and its title comes from
 * resources. No content is loaded in code, so everything else shown comes from the layout.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * Shows the user agreement that the login screen asks the user to read.
 */
public class RuleInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.rule_info_title);
    }
}
