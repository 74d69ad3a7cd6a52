/*
 * Settings screen that shows the installed version name and sends taps on its rows to the about,
 * feedback, help and new-message screens. The logout row opens a confirmation dialog. Confirming
 * clears the stored login data, opens the login screen with type "out" and closes this screen.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.dialog.MakeSureDialog;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UsingHelpActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

public class SetUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_set);
        Toolbar toolbarFragment = (Toolbar) findViewById(R.id.toolbar);
        TextView actionTitle = ((TextView) findViewById(R.id.tv_title));
        actionTitle.setText(getString(R.string.title_activity_set_us));
        setSupportActionBar(toolbarFragment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarFragment.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The version name comes from this package's PackageInfo. If the lookup throws, the stack
        // trace is printed and the label keeps its layout text.
        TextView versionTV = (TextView) findViewById(R.id.set_edition);//设置版本号
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionTV.setText("当前版本"+pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        LinearLayout proposalLin = (LinearLayout) findViewById(R.id.set_proposal);
        LinearLayout helpLin = (LinearLayout) findViewById(R.id.set_help);
        LinearLayout aboutLin = (LinearLayout) findViewById(R.id.set_about);
        TextView outLoginTv = (TextView) findViewById(R.id.set_out_login);

        proposalLin.setOnClickListener(this);
        helpLin.setOnClickListener(this);
        aboutLin.setOnClickListener(this);
        outLoginTv.setOnClickListener(this);
        // All five clickable views share this activity's onClick, which switches on the view id.
        findViewById(R.id.new_message).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_about:
                startActivity(new Intent(SetUsActivity.this, AboutUsActivity.class));
                break;
            case R.id.set_proposal:
                startActivity(new Intent(SetUsActivity.this, ProposalUsActivity.class));
                break;
            case R.id.set_help:
                startActivity(new Intent(SetUsActivity.this, UsingHelpActivity.class));
                break;
            case R.id.set_out_login:
                showMakeSureDialog();
                break;
            case R.id.new_message:
                startActivity(new Intent(SetUsActivity.this, NewMessageActivity.class));
                break;
        }
    }

    // 退出登录
    private void showMakeSureDialog() {
        // Only the sure button acts; the cancel callback does nothing.
        MakeSureDialog dialog = MakeSureDialog.newInstance(R.layout.dialog_make_sure_bind_car);
        dialog.setTitle("温馨提示");
        dialog.setContent("您确定要退出登录？");
        dialog.setSureStr("确认");
        dialog.setCancelStr("取消");
        dialog.setCancelTextColor(getResources().getColor(R.color.colorPrimaryDark));
        dialog.setSureTextColor(getResources().getColor(R.color.colorPrimaryDark));
        dialog.setDialogClickListener(new MakeSureDialog.onDialogClickListener() {
            @Override
            public void onSureClick() {//确定
                // Logout sets the mobile and car number to empty strings, the user id to 0 and the
                // login state to false. It also removes the car-number id and the two
                // temporary-plate keys, so later reads find no logged-in user.
                ShareUtil.putString(ShareUtil.MOBILE, "", SetUsActivity.this);
                ShareUtil.putInt(ShareUtil.USERID, 0, SetUsActivity.this);
                ShareUtil.putBoolean(ShareUtil.LOGIN_STATE, false, SetUsActivity.this);
                ShareUtil.putString(ShareUtil.CAR_NO, "", SetUsActivity.this);
                ShareUtil.removeValue(SetUsActivity.this, ShareUtil.CAR_NO_ID);
                ShareUtil.removeValue(SetUsActivity.this, ShareUtil.TEM_PLATE_NO);
                ShareUtil.removeValue(SetUsActivity.this, ShareUtil.TEM_PLATE_NO_ID);
                Intent intent = new Intent(SetUsActivity.this, UserLoginActivity.class);
                // The login screen receives "out" as its type extra, and finish closes this
                // settings screen once the login screen is started.
                intent.putExtra("type", "out");
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelClick() {//取消
            }

        });
        // Shown through the framework fragment manager with an empty tag.
        dialog.show(getFragmentManager(), "");
    }


}
