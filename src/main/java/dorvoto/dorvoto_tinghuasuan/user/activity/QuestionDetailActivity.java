/*
 * Presents a help page with three underlined links, each opening a separate detail page for one
 * feedback channel: the app, WeChat or the mini program. The activity itself is the click listener
 * for all three links, and onClick routes each click by view id. The toolbar's back arrow finishes
 * the page.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;

/**
 *
 * 问题详情页面
 */
public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView mAppReturn;
	private TextView mWechatReturn;
	private TextView mMiniReturn;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);
		initViews();
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		((TextView) findViewById(R.id.tv_title))
				.setText(getString(R.string.title_activity_question_detail));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestionDetailActivity.this.finish();
			}
		});

		mAppReturn = (TextView) findViewById(R.id.tv_app_return);
		mWechatReturn = (TextView) findViewById(R.id.tv_wechat_return);
		mMiniReturn = (TextView) findViewById(R.id.tv_mini_return);
		// setFlags replaces the paint's whole flag set with the underline flag, so these views
		// draw underlined text with no other paint flags set.
		mAppReturn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mWechatReturn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mMiniReturn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// All three links share this activity as listener, so onClick must tell them apart by id.
		mAppReturn.setOnClickListener(this);
		mWechatReturn.setOnClickListener(this);
		mMiniReturn.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// Only the three link ids are handled; a click from any other view does nothing.
		switch (view.getId()){
			case R.id.tv_app_return:
				startActivity(new Intent(QuestionDetailActivity.this,QuestionDetailForAppActivity.class));
				break;
			case R.id.tv_wechat_return:
				startActivity(new Intent(QuestionDetailActivity.this,QuestionDetailForWechatActivity.class));
				break;
			case R.id.tv_mini_return:
				startActivity(new Intent(QuestionDetailActivity.this,QuestionDetailForMiniActivity.class));
				break;
		}
	}
}
