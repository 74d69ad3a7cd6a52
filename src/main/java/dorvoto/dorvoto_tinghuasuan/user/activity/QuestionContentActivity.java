/*
 * Shows one help question and its answer, chosen by an index that the caller passes in the
 * Intent's flags. initViews fills the title and content views from a fixed table of five cases.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;

/**
 * 问题详情页
 */
public class QuestionContentActivity extends BaseActivity {
	private TextView mTitle;
	private TextView mContent;
	private int Flag;
	private String name;
	private String content;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_content);
		Intent intent = getIntent();
		// The index is read with getFlags rather than from an extra, so the launching Intent must
		// set it with setFlags; any other flag bits on that Intent change the value matched below.
		Flag = intent.getFlags();
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.tv_name);
		mContent = (TextView) findViewById(R.id.tv_content);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		((TextView) findViewById(R.id.tv_title))
				.setText(getString(R.string.title_activity_question_detail));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestionContentActivity.this.finish();
			}
		});

		// Cases 2 and 4 carry the same text. Any other value leaves name and content null, so both
		// views show no text.
		switch (Flag) {
			case 0:
				name = "停车时长不符？";
				content = "订单支付时如遇“停车时长不符”可先支付停车费用，不影响再次停车。后续在线反馈。客服人员核实后，将给予反馈处理。";
				break;
			case 1:
				name = "二次计费问题";
				content = "支付停车费后，如不驶离车位，将会继续计费。";
				break;
			case 2:
				name = "停车计费规则";
				content = "车场计费规则以当地停车场收费为准。";
				break;
			case 3:
				name = "如何获得优惠？";
				content = "停划算共享停车和车场及商家会不定期推出线上/线下优惠活动。可在现场或商家扫码领取。";
				break;
			case 4:
				name = "停车计费规则";
				content = "车场计费规则以当地停车场收费为准。";
				break;
		}
		mTitle.setText(name);
		mContent.setText(content);
	}
}
