/*
 * A static help screen about using coupons. onCreate inflates the layout, and initViews sets the
 * shared question-detail title and makes the toolbar navigation icon finish the activity. All the
 * content shown comes from the layout itself.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;

public class HowToUseCouponActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use_coupon);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.title_activity_question_detail));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No intent is built here, so finishing returns to whichever screen started this
                // one.
                finish();
            }
        });
    }
}
