package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * Deposit refund popup for a new user: offers a coupon of the given value and validity;
 * "look" claims it, "reback" goes on with the refund.
 */
public class CardPopNew extends CardPop {

    public CardPopNew(Context context, int themeResId, String cartMoney, String cartDate) {
        super(context, themeResId, cartMoney, cartDate, R.layout.pop_card_new);
    }
}
