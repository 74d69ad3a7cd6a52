/*
 * Shows a fixed page of deposit questions whose content comes entirely from its layout; the title
 * reuses the question-detail string, and the toolbar's navigation button closes the page.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;

/**
 * 押金咨询界面
 */
public class QuestionAboutDepositActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_about_deposit);
        initView();
    }

    /**
     * No data is loaded; initView only sets the title and the back action.
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.title_activity_question_detail));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
