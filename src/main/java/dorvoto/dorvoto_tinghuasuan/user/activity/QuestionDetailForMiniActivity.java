/*
 * Shows the static feedback page for the mini-program channel, with all content coming from its
 * layout. The title is a literal string instead of the shared resource the parent page uses, and
 * the toolbar's back arrow finishes the activity.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;

/**
 * 反馈问题小程序页面
 */
public class QuestionDetailForMiniActivity extends BaseActivity{
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail_for_mini);
		initViews();
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		((TextView) findViewById(R.id.tv_title))
				.setText("问题详情");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestionDetailForMiniActivity.this.finish();
			}
		});
	}
}
