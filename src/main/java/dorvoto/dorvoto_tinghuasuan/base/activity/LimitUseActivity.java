/*
 * Shows two fixed explanations of account use limits under a titled toolbar whose back button
 * closes the screen; each text is styled HTML that alternates grey and darker runs.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

public class LimitUseActivity extends BaseActivity {

    private TextView msg1;
    private TextView msg2;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_use);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("限制使用说明");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        msg1 = (TextView) findViewById(R.id.msg_1);
        msg2 = (TextView) findViewById(R.id.msg_2);
        // Html.fromHtml turns the font tags into colour spans, #888888 for the surrounding text
        // and #353535 for the key phrases; in Java each \' is a plain single quote.
        msg1.setText(Html.fromHtml("<font color=\'#888888\'>当您提前手动结束了计费,但是并</font>" +
                        "<font color=\'#353535\'>没有驶离车位</font>" +
                        "<font color=\'#888888\'>。系统检测到时会记录您的违停信息。近30日累计到</font>" +
                        "<font color=\'#353535\'>4~5次违停记录</font> " +
                        "<font color=\'#888888\'>，您的帐户将被限制使用（即不能降锁停车）。</font>"

        ));
        // Uses the same styling as msg1 for the second explanation.
        msg2.setText(Html.fromHtml("<font color=\'#888888\'>当您预约停车后，需停放在</font>" +
                        "<font color=\'#353535\'>预约时规定车位</font>" +
                        "<font color=\'#888888\'>。系统检测到您未按规定停放车辆时，会记录您的违停信息。近30日累计</font>" +
                        "<font color=\'#353535\'>3次预约违停记录</font> " +
                        "<font color=\'#888888\'>，您的帐户将被限制预约车场。</font>"

        ));

    }
}
