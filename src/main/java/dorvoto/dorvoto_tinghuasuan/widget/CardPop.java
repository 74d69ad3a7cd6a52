/*
 * Builds a dialog from a layout, fills its money and date texts, and sends its three buttons
 * through one click handler. Close dismisses the dialog, and the other two buttons call the
 * listener set with setCardListen. The protected constructor lets a subclass supply its own
 * layout, which must contain the same five view ids, or findViewById returns null here.
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * Deposit refund popup for a user who already holds coupons: shows their total value and
 * validity; "look" opens the coupons, "reback" goes on with the refund.
 */
public class CardPop extends Dialog implements View.OnClickListener {

    public interface cardPopListen {
        void look();

        void reback();
    }

    private cardPopListen mListen;

    public CardPop(Context context, int themeResId, String cartMoney, String cartDate) {
        this(context, themeResId, cartMoney, cartDate, R.layout.pop_card);
    }

    protected CardPop(Context context, int themeResId, String cartMoney, String cartDate, int layout) {
        super(context, themeResId);
        setContentView(layout);
        // Only the close button ends the dialog, because a tap outside it does nothing.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_card_money)).setText(cartMoney);
        ((TextView) findViewById(R.id.tv_card_date)).setText(context.getString(R.string.card_pop_date, cartDate));
        findViewById(R.id.tv_look).setOnClickListener(this);
        findViewById(R.id.tv_reback).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
    }

    public void setCardListen(cardPopListen listen) {
        this.mListen = listen;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close dismisses even when no listener is set. Look and reback do nothing without a
        // listener, and even with one they leave the dialog open, so the listener must dismiss it
        // if needed.
        if (id == R.id.tv_close) {
            dismiss();
        } else if (mListen != null) {
            if (id == R.id.tv_look) {
                mListen.look();
            } else if (id == R.id.tv_reback) {
                mListen.reback();
            }
        }
    }
}
