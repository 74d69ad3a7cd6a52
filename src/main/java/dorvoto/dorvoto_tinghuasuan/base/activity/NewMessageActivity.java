/*
 * Shows the new-message notification settings, where two switches store the PUSH_SHOCK and
 * PUSH_VOICE preferences as ShareUtil booleans, each read with a default of false and written back
 * as soon as it changes.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

public class NewMessageActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("新消息通知");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SwitchButton shockSwitch = (SwitchButton) findViewById(R.id.switch_button_1);
        SwitchButton voiceSwitch = (SwitchButton) findViewById(R.id.switch_button_2);
        // Saved states are applied before the listener is registered, so setting them here does
        // not write them back through onCheckedChanged.
        shockSwitch.setChecked(ShareUtil.getBoolean(ShareUtil.PUSH_SHOCK, false, this));
        voiceSwitch.setChecked(ShareUtil.getBoolean(ShareUtil.PUSH_VOICE, false, this));
        shockSwitch.setOnCheckedChangeListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // The switch's view id picks the preference key; a view with any other id is ignored.
        switch (view.getId()){
            case R.id.switch_button_1:
                ShareUtil.putBoolean(ShareUtil.PUSH_SHOCK, isChecked, this);
                break;
            case R.id.switch_button_2:
                ShareUtil.putBoolean(ShareUtil.PUSH_VOICE, isChecked, this);
                break;
        }
    }
}
