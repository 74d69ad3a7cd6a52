package dorvoto.dorvoto_tinghuasuan.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * Home popup that tells the user about parking coupons; either button closes it.
 */
public class CouPonsPop extends Dialog implements View.OnClickListener {

    public CouPonsPop(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.pop_coupons);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_look).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
