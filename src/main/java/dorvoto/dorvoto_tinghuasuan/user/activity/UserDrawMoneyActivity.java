package dorvoto.dorvoto_tinghuasuan.user.activity;

import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;

//我要提现
public class UserDrawMoneyActivity extends BaseActivity {
}
