/*
 * A static help page about a lock that did not reach position when lowered. It sets the shared
 * question-detail title, makes the toolbar navigation icon close the screen, and fills two text
 * views with HTML-styled text. In that text the quoted action names are shown in a darker color.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;

public class FailedDownActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failed_down);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.title_activity_question_detail));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txtContent1=(TextView) findViewById(R.id.textView1);
        TextView txtContent2=(TextView) findViewById(R.id.textView2);
        // Html.fromHtml turns the font tags into colored spans. The highlight appears only where
        // the color stays inside a font tag, and the rest of the text uses the view's default
        // style.
        txtContent1.setText(Html.fromHtml("如您在降锁时，锁未到指定位置，而且已经开始计费。此时您可以点击<font color='#353535'>“驶离升锁”</font>结束计费。如在免费时长内将不会产生费用，您可以继续停车。"));
        txtContent2.setText(Html.fromHtml("2. 如已产生费用，您可以先支付费用，不影响您继续停车。随后可<font color='#353535'>“在线反馈”</font>，将人工核实后，把之前的停车费退还给您。"));
    }
}
