/*
 * Builds ready-made Dialog windows for the app's screens: a thin Dialog subclass with eight nested
 * callback interfaces, and a Builder whose factory methods each produce one dialog. Every factory
 * inflates its own layout, installs it as the window content, finds child views by id, fills in
 * the caller's strings and attaches click listeners. A click handler calls the matching callback
 * first and dismisses the dialog second, so the callback runs while the window is still showing.
 * No factory calls show(); the caller shows the returned dialog and, for the loading styles with
 * no buttons, also dismisses it. Factories keep no state between calls, so each call yields an
 * independent dialog.
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.animation.AnimManager;
import dorvoto.dorvoto_tinghuasuan.charging.adapter.RulesAdapter;
import dorvoto.dorvoto_tinghuasuan.charging.entity.ParkRulesBean;
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserCouponParkingListAdapter;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.List;

/**
 * Adds no fields and overrides nothing from Dialog. Its role is to fix a default theme and to
 * serve as the return type of the Builder factories.
 */
public class MyDialog extends Dialog {

    /**
     * Single-button callback used by createCheckDialog. chooseEnsure is called before the dialog
     * is dismissed.
     */
    public interface CheckListener {
        void chooseEnsure();
    }

    /**
     * The callback shared by most factories. Dialogs with a single button call chooseYes and never
     * call chooseNo, so an implementation must not wait for chooseNo to arrive.
     */
    public interface OnChooseYesOrNoListener {
        void chooseYes();

        void chooseNo();
    }

    /**
     * Both methods receive the EditText content as it is at the moment of the click, so the cancel
     * path also sees whatever was typed.
     */
    public interface OnInputEnsureListener {
        void chooseYes(String str);

        void chooseNo(String str);
    }

    /**
     * createChoiceTimeDialog forwards the adapter's item id through chooseYes. No code in this
     * class calls chooseNo.
     */
    public interface OnChoiceTimeListener {
        void chooseYes(int position);

        void chooseNo(int position);
    }

    /**
     * Callback for createChooseImgMethodDialog. Each method fires from its own row, and the dialog
     * is dismissed right after it.
     */
    public interface OnChooseImgMethodDialogListener {
        void chooseCamera();

        void chooseLocalFile();
    }

    /**
     * Shared by createPayDialog and createPayDialog2. The cancel row dismisses without calling any
     * of these methods, so a cancel cannot be told apart from a back-key cancel through this
     * interface.
     */
    public interface PayDialogListener {
        void chooseWechatPay();

        void chooseAlipay();

        void chooseDorvotoPay();
    }

    /**
     * Three-way callback for createRebackMoney. lookNear fires from the look_near view, and the
     * other two fire from the sure and cancel texts.
     */
    public interface OnRebackMoey {
        void chooseYes();

        void chooseNo();

        void lookNear();
    }

    /**
     * Callback for creatProtectPolicyDialog. chooseAgree and chooseUnagree each dismiss the dialog
     * after the call, while chooseH5 comes from the link inside the text and leaves the dialog
     * open.
     */
    public interface onProChoose {
        void chooseAgree();

        void chooseUnagree();

        void chooseH5();
    }

    /**
     * Used when a factory needs a theme other than the default, as the loading and lock dialogs do
     * with R.style.my_dialog_style.
     */
    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Default constructor, which applies R.style.mydialog. Every factory that uses it also
     * requests FEATURE_NO_TITLE before it sets content.
     */
    public MyDialog(Context context) {
        super(context, R.style.mydialog);
    }

    /**
     * The Builder holds nothing but the Context. That context serves for inflation, for resource
     * lookup and as the owner of each dialog, so one Builder can turn out any number of dialogs in
     * any order.
     */
    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A spinner-style dialog with no buttons and no listener. No cancel flags are changed, so
         * it keeps Dialog's default cancelable behaviour, and the caller must dismiss it when the
         * work ends.
         */
        public MyDialog createLoadingDialog() {
            // Each factory looks up the inflater from the context in the same way. Inflating with
            // a null root means the layout_* attributes on the XML root are not turned into
            // LayoutParams, which is why explicit LayoutParams are passed when the view is
            // attached.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The theme here is my_dialog_style, not the default mydialog. No title feature is
            // requested, so any title area comes from that theme.
            MyDialog myLoadingDialog = new MyDialog(context, R.style.my_dialog_style);
            View loadingView = inflater.inflate(R.layout.view_waiting, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);
            return myLoadingDialog;
        }

        /**
         * Same as createLoadingDialog, but it shows the given text in tv_msg. Passing null makes
         * TextView show empty text rather than fail.
         */
        public MyDialog createUpdataMsgLoadingDialog(String msg) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MyDialog myLoadingDialog = new MyDialog(context, R.style.my_dialog_style);
            // The text is set once at build time. To change it later, a caller has to look up
            // tv_msg through the returned dialog.
            View loadingView = inflater.inflate(R.layout.view_msg_waiting, null);
            ((TextView) loadingView.findViewById(R.id.tv_msg)).setText(msg);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);
            return myLoadingDialog;
        }

        /**
         * Lock animation dialog: title goes to tv_title, and the animation from
         * AnimManager.getDropLockAnim starts on iv_lock.
         */
        public MyDialog createDropLockDialog(String title) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MyDialog myLoadingDialog = new MyDialog(context, R.style.my_dialog_style);
            // The animation starts here while the dialog is being built, not when it is shown. A
            // dialog created well before show() will have part or all of its animation already
            // run.
            View loadingView = inflater.inflate(R.layout.view_drop_lock, null);
            ((AppCompatImageView) loadingView.findViewById(R.id.iv_lock)).startAnimation(AnimManager.getDropLockAnim(context));
            ((TextView) loadingView.findViewById(R.id.tv_title)).setText(title);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);
            return myLoadingDialog;
        }

        /**
         * Consent dialog whose body text holds a tappable policy link. Agree and disagree close
         * it, while the link reports chooseH5 and leaves it up.
         */
        public MyDialog creatProtectPolicyDialog(final onProChoose choose) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            // requestWindowFeature must come before any content is added to the window; calling it
            // after setContentView throws AndroidRuntimeException.
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_pro, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);
            // Touching outside does not close this dialog. setCancelable is left at its default,
            // so the back key still cancels it, and in that case neither chooseAgree nor
            // chooseUnagree fires.
            myLoadingDialog.setCanceledOnTouchOutside(false);
            TextView tvcontent = (TextView) loadingView.findViewById(R.id.tv_dialog_make_sure_content);
            // setSpan below covers characters 67 to 75 (end exclusive). It therefore needs the
            // R.string.protect text to be at least 76 characters long, or it throws
            // IndexOutOfBoundsException while the dialog is being built. A translated string of 70
            // characters, for example, would fail here.
            SpannableString content = new SpannableString(context.getResources().getString(R.string.protect));
            // Characters 67..76 of the text form the clickable policy link
            content.setSpan(new ClickableSpan() {
                                // Tapping the link only reports chooseH5. Nothing here dismisses
                                // the dialog, so it is still open when the listener returns.
                                @Override
                                public void onClick(View widget) {
                                    choose.chooseH5();
                                }

                                // ClickableSpan's base updateDrawState applies the link color and
                                // turns on underlining. This override calls it first and then
                                // replaces both, so the link shows in blue_dd with no underline.
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(context.getResources().getColor(R.color.blue_dd));
                                    ds.setUnderlineText(false);
                                }
                            },
                    67, 76, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The TextView gets the spanned text, so the span stays attached and can still receive
            // clicks.
            tvcontent.setText(content);
            // ClickableSpan.onClick only runs when the TextView has a movement method such as
            // LinkMovementMethod. Without this line the link would still be colored but would
            // ignore taps.
            tvcontent.setMovementMethod(LinkMovementMethod.getInstance());
            TextView tvSure = (TextView) loadingView.findViewById(R.id.tv_sure);
            TextView tvCancel = (TextView) loadingView.findViewById(R.id.tv_cancel);
            // The callback runs before dismiss(). If the listener throws, the dialog stays on
            // screen.
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose.chooseAgree();
                    myLoadingDialog.dismiss();
                }
            });
            // Same order as the agree handler: the listener is notified first, then the dialog
            // closes.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose.chooseUnagree();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }

        /**
         * Built like createLoadingDialog but from view_rise_lock, with my_dialog_style. Unlike
         * createDropLockDialog, it starts no animation from code.
         */
        public MyDialog createRiseLockDialog() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MyDialog myLoadingDialog = new MyDialog(context, R.style.my_dialog_style);
            View loadingView = inflater.inflate(R.layout.view_rise_lock, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);
            return myLoadingDialog;
        }

        /**
         * Text-entry dialog with ensure and cancel. It passes R.style.mydialog explicitly and
         * requests no FEATURE_NO_TITLE, so whether a title bar shows depends on that theme alone.
         */
        public MyDialog createInputEnsureDialog(final OnInputEnsureListener l) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog dialog = new MyDialog(context, R.style.mydialog);
            View subView = inflater.inflate(R.layout.view_input_ensure, null);

            // Declared final so the click listeners can capture it. They read its text at the
            // moment of the click, not at build time; if the user types "A1" and taps ensure,
            // chooseYes receives "A1".
            final EditText etInput = (EditText) subView.findViewById(R.id.et_input);
            TextView ensure = (TextView) subView.findViewById(R.id.tv_ensure);
            // Both action texts are recolored from code with colorPrimaryDark, overriding whatever
            // color the layout sets.
            ensure.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read before dismiss(), while the EditText still holds what the
                    // user entered.
                    l.chooseYes(etInput.getText().toString());
                    dialog.dismiss();
                }
            });

            // Cancel also forwards the current text, so a caller can keep a draft even when the
            // user backs out.
            TextView cancel = (TextView) subView.findViewById(R.id.tv_cancel);
            cancel.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseNo(etInput.getText().toString());
                    dialog.dismiss();
                }
            });
            // Wiring happens before attachment, which works because every view is found on subView
            // directly rather than through the dialog's window.
            dialog.addContentView(subView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(subView);

            return dialog;
        }

        /**
         * Payment-method picker with three icons and a cancel row. Choosing an icon reports it and
         * closes the dialog.
         */
        public MyDialog createPayDialog(final PayDialogListener l) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog dialog = new MyDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View subView = inflater.inflate(R.layout.view_choose_pay_method, null);
            // Unlike most factories, both dimensions are WRAP_CONTENT here, so width is driven by
            // the layout's own content.
            dialog.addContentView(subView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(subView);
            AppCompatImageView ivAlipay = (AppCompatImageView) subView.findViewById(R.id.iv_alipay);
            // Each of the three icon handlers follows the same shape: report the choice, then
            // dismiss. The layout must define iv_alipay, iv_wechat_pay and iv_dorvoto_pay as
            // AppCompatImageView or a subclass, or the casts fail.
            ivAlipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseAlipay();
                    dialog.dismiss();
                }
            });

            AppCompatImageView ivWechatPay = (AppCompatImageView) subView.findViewById(R.id.iv_wechat_pay);
            ivWechatPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseWechatPay();
                    dialog.dismiss();
                }
            });

            AppCompatImageView ivDorvotoPay = (AppCompatImageView) subView.findViewById(R.id.iv_dorvoto_pay);
            ivDorvotoPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseDorvotoPay();
                    dialog.dismiss();
                }
            });

            // Cancel dismisses without telling the listener, matching what the back key does.
            TextView cancel = (TextView) subView.findViewById(R.id.tv_cancel);
            cancel.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        /**
         * The wiring is the same as createPayDialog and only the layout differs. Both layouts must
         * define iv_alipay, iv_wechat_pay, iv_dorvoto_pay and tv_cancel, or findViewById returns
         * null and setOnClickListener throws.
         */
        public MyDialog createPayDialog2(final PayDialogListener l) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog dialog = new MyDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The only line that differs from createPayDialog: the view_choose_pay_method2 layout.
            View subView = inflater.inflate(R.layout.view_choose_pay_method2, null);
            dialog.addContentView(subView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(subView);
            AppCompatImageView ivAlipay = (AppCompatImageView) subView.findViewById(R.id.iv_alipay);
            ivAlipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseAlipay();
                    dialog.dismiss();
                }
            });

            AppCompatImageView ivWechatPay = (AppCompatImageView) subView.findViewById(R.id.iv_wechat_pay);
            ivWechatPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseWechatPay();
                    dialog.dismiss();
                }
            });

            AppCompatImageView ivDorvotoPay = (AppCompatImageView) subView.findViewById(R.id.iv_dorvoto_pay);
            ivDorvotoPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseDorvotoPay();
                    dialog.dismiss();
                }
            });

            // As in createPayDialog, cancel closes without any callback.
            TextView cancel = (TextView) subView.findViewById(R.id.tv_cancel);
            cancel.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        /**
         * Message dialog with caller-supplied message and button texts, plus a look_near link. All
         * three exits call their own OnRebackMoey method and then dismiss.
         */
        public MyDialog createRebackMoney(String msg, String sure, String cancel, final OnRebackMoey l) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_reback_money, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);
            // Outside touches are ignored. The back key can still cancel, and then no OnRebackMoey
            // method is called.
            myLoadingDialog.setCanceledOnTouchOutside(false);
            TextView tvcontent = (TextView) loadingView.findViewById(R.id.tv_dialog_make_sure_content);
            tvcontent.setText(msg);
            // look_near is a third exit alongside sure and cancel, with the same
            // callback-then-dismiss order.
            TextView mTv = (TextView) loadingView.findViewById(R.id.look_near);
            mTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.lookNear();
                    myLoadingDialog.dismiss();
                }
            });
            TextView tvSure = (TextView) loadingView.findViewById(R.id.tv_sure);
            tvSure.setText(sure);
            // Here sure uses colorPrimary and cancel uses material_text_long_car, the reverse of
            // createYesNoDialog.
            tvSure.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            TextView tvCancel = (TextView) loadingView.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancel);
            tvCancel.setTextColor(context.getResources().getColor(R.color.material_text_long_car));
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseNo();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }

        /**
         * Same as createRebackMoney minus the look_near link. It uses view_reback_money2 and the
         * plain yes/no listener.
         */
        public MyDialog createRebackMoney2(String msg, String sure, String cancel, final OnChooseYesOrNoListener l) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_reback_money2, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);
            myLoadingDialog.setCanceledOnTouchOutside(false);
            TextView tvcontent = (TextView) loadingView.findViewById(R.id.tv_dialog_make_sure_content);
            tvcontent.setText(msg);
            TextView tvSure = (TextView) loadingView.findViewById(R.id.tv_sure);
            tvSure.setText(sure);
            tvSure.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            TextView tvCancel = (TextView) loadingView.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancel);
            tvCancel.setTextColor(context.getResources().getColor(R.color.material_text_long_car));
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseNo();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }

        /**
         * Titled two-button confirmation. title, msg, sure and cancel fill tv_dialog_title,
         * tv_dialog_make_sure_content, tv_sure and tv_cancel, and the dialog cannot be closed by
         * an outside touch.
         */
        public MyDialog createYesNoDialog(final OnChooseYesOrNoListener l, String title, String msg, String sure, String cancel) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_yes_or_no, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);
            myLoadingDialog.setCanceledOnTouchOutside(false);
            TextView tvTitle = (TextView) loadingView.findViewById(R.id.tv_dialog_title);
            tvTitle.setText(title);
            TextView tvcontent = (TextView) loadingView.findViewById(R.id.tv_dialog_make_sure_content);
            tvcontent.setText(msg);
            TextView tvSure = (TextView) loadingView.findViewById(R.id.tv_sure);
            tvSure.setText(sure);
            // Coloring is set from code: sure gets material_text_long_car and cancel gets
            // colorPrimary. This is what sets it apart visually from createYesorNoDialog.
            tvSure.setTextColor(context.getResources().getColor(R.color.material_text_long_car));
            TextView tvCancel = (TextView) loadingView.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancel);
            tvCancel.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            // Callbacks are bound to the view ids, not to the on-screen position. tv_sure reports
            // chooseYes wherever the layout places it.
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseNo();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }

        /**
         * Two-button dialog without a title whose message is rendered as HTML.
         */
        public MyDialog createTextLeaveDialog(final OnChooseYesOrNoListener l, String msg, String sure, String cancel) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_leave_text, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);
            myLoadingDialog.setCanceledOnTouchOutside(false);
            TextView tvcontent = (TextView) loadingView.findViewById(R.id.tv_dialog_make_sure_content);
            // msg is parsed as HTML, so markup is rendered rather than shown. For example,
            // "<b>3</b> spaces" shows a bold 3, and a literal '<' must be written as &lt;.
            tvcontent.setText(Html.fromHtml(msg));
            TextView tvSure = (TextView) loadingView.findViewById(R.id.tv_sure);
            tvSure.setText(sure);
            tvSure.setTextColor(context.getResources().getColor(R.color.material_text_long_car));
            TextView tvCancel = (TextView) loadingView.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancel);
            // Both buttons get material_text_long_car.
            tvCancel.setTextColor(context.getResources().getColor(R.color.material_text_long_car));
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseNo();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }


        /**
         * Same arguments and wiring as createYesNoDialog, but it inflates layout_view_yes_or_no
         * and colors both buttons material_text_long_car.
         */
        public MyDialog createYesorNoDialog(final OnChooseYesOrNoListener l, String title, String msg, String sure, String cancel) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.layout_view_yes_or_no, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);
            myLoadingDialog.setCanceledOnTouchOutside(false);
            TextView tvTitle = (TextView) loadingView.findViewById(R.id.tv_dialog_title);
            tvTitle.setText(title);
            TextView tvcontent = (TextView) loadingView.findViewById(R.id.tv_dialog_make_sure_content);
            tvcontent.setText(msg);
            TextView tvSure = (TextView) loadingView.findViewById(R.id.tv_sure);
            tvSure.setText(sure);
            tvSure.setTextColor(context.getResources().getColor(R.color.material_text_long_car));
            TextView tvCancel = (TextView) loadingView.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancel);
            tvCancel.setTextColor(context.getResources().getColor(R.color.material_text_long_car));
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseNo();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }

        /**
         * Titled two-button dialog inflated from view_no_or_yes. tv_sure still maps to chooseYes
         * and tv_cancel to chooseNo, whatever order the layout gives them.
         */
        public MyDialog createNoYesDialog(final OnChooseYesOrNoListener l, String title, String msg, String sure, String cancel) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_no_or_yes, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);
            myLoadingDialog.setCanceledOnTouchOutside(false);
            TextView tvTitle = (TextView) loadingView.findViewById(R.id.tv_dialog_title);
            tvTitle.setText(title);
            TextView tvContent = (TextView) loadingView.findViewById(R.id.tv_dialog_make_sure_content);
            tvContent.setText(msg);
            TextView tvSure = (TextView) loadingView.findViewById(R.id.tv_sure);
            tvSure.setText(sure);
            // Both buttons are colored colorPrimaryDark from code.
            tvSure.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            TextView tvCancel = (TextView) loadingView.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancel);
            tvCancel.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseNo();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }

        /**
         * List picker: title goes to tv_msg and list feeds a vertical RecyclerView. Tapping a row
         * reports its id through chooseYes and closes the dialog.
         */
        public MyDialog createChoiceTimeDialog(final OnChoiceTimeListener l, String title, List<String> list, String month) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_choice_time, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);

            TextView the_month = (TextView) loadingView.findViewById(R.id.tv_msg);
            the_month.setText(title);
            RecyclerView rlParking = (RecyclerView) loadingView.findViewById(R.id.rl_parking);
            // Vertical, not reversed, so rows appear top to bottom in list order.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            UserCouponParkingListAdapter adapter = new UserCouponParkingListAdapter(context);
            // The list is handed to the adapter before it is attached to the RecyclerView.
            adapter.setData(list);
            rlParking.setLayoutManager(layoutManager);

            // The footer flag is set before setAdapter, so the adapter has its final configuration
            // when the RecyclerView first binds it.
            adapter.setHasFootView(true);
            rlParking.setAdapter(adapter);
            // The item listener is set after setAdapter. This works because rows can only be
            // tapped once the dialog is shown.
            adapter.setOnItemClickListener(new UserCouponParkingListAdapter.OnItemClickListener() {
                @Override
                public void onClick(int id) {
                    // The int from the adapter goes straight into chooseYes, whose parameter is
                    // named position. Any mapping from that id back to list is up to the caller.
                    l.chooseYes(id);
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }

        /**
         * Single-button coupon notice whose text depends on type. Only tv_yes is wired, and it
         * calls chooseYes.
         */
        public MyDialog createCouponDialog(final OnChooseYesOrNoListener l, String title, String sure, String type) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_coupon, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);
            TextView tvContent = (TextView) loadingView.findViewById(R.id.tv_msg);
            TextView tvContent2 = (TextView) loadingView.findViewById(R.id.tv_msg2);
            // type.equals requires a non-null type, or it throws NullPointerException. With type
            // "1" the fixed congratulation text replaces title and tv_msg2 becomes visible; with
            // "2" or any other value, title is shown and tv_msg2 is removed from layout with GONE.
            if (type.equals("1")) {
                tvContent.setText("恭喜您领到1张优惠券");
                tvContent2.setVisibility(View.VISIBLE);
            } else {
                tvContent.setText(title);
                tvContent2.setVisibility(View.GONE);
            }

            TextView tvYes = (TextView) loadingView.findViewById(R.id.tv_yes);
            // sure labels the button, which is recolored colorPrimaryDark from code.
            tvYes.setText(sure);
            tvYes.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }

        /**
         * Coupon-received popup. tv_go_see calls chooseYes and dismisses, while av_close dismisses
         * without a callback.
         */
        public MyDialog createGetCouponDialog(final OnChooseYesOrNoListener l, String url, String s, String sure) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_get_coupon, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);

            TextView goSee = (TextView) loadingView.findViewById(R.id.tv_go_see);
            AppCompatImageView avClose = (AppCompatImageView) loadingView.findViewById(R.id.av_close);

            goSee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });

            // Closing through the icon tells the listener nothing, just like a back-key cancel.
            avClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }


        /**
         * One-button message dialog: title goes to tv_msg, msg to tv_msg2, and sure labels tv_yes,
         * which calls chooseYes before closing.
         */
        public MyDialog createProposalDialog(final OnChooseYesOrNoListener l, String title, String msg, String sure) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_proposal, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);


            TextView tvContent = (TextView) loadingView.findViewById(R.id.tv_msg);
            tvContent.setText(title);
            TextView tvContent2 = (TextView) loadingView.findViewById(R.id.tv_msg2);
            tvContent2.setText(msg);

            TextView tvYes = (TextView) loadingView.findViewById(R.id.tv_yes);
            tvYes.setText(sure);
            tvYes.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }


        /**
         * Notice with yes/no buttons whose body is an HTML string built around the stored user id.
         */
        public MyDialog createBlack1Dialog(final OnChooseYesOrNoListener l, String title) {
            Log.e("xxxxxxxxx", "222222222222");
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_black1, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);

            TextView tvContent = (TextView) loadingView.findViewById(R.id.tv_msg);
            TextView tvContent2 = (TextView) loadingView.findViewById(R.id.tv_msg2);
            TextView tvYes = (TextView) loadingView.findViewById(R.id.tv_yes);
            TextView tvNo = (TextView) loadingView.findViewById(R.id.tv_no);

            // The text is a chain of font-colored HTML segments with the user id placed between
            // "(id " and ")". If ShareUtil.getInt with key USERID and 0 returns 1024, the rendered
            // text contains "(id 1024)". The id is read when the dialog is built, not when it is
            // shown.
            tvContent2.setText(Html.fromHtml("<font color='#353535'>系统检测到您</font><font color='#0584D3'>(id </font><font color='#0584D3'>"
                    + String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, context)) + ")</font><font color='#353535'>有多次违规操作，暂</font><font color='#E64340'>不能降锁停车</font></font><font color='#353535'>。</font>"));

            // tv_yes and tv_no each call their own callback and then dismiss. Their label texts
            // come from the layout, since this factory sets none.
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseNo();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }

        /**
         * Variant inflated from view_black2 with WRAP_CONTENT width. Besides yes and no, it has a
         * close view that dismisses without any callback.
         */
        public MyDialog createBlack2Dialog(final OnChooseYesOrNoListener l) {
            Log.e("xxxxxxxxx", "222222222222");
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_black2, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);


            TextView tvContent = (TextView) loadingView.findViewById(R.id.tv_msg);
            TextView tvContent2 = (TextView) loadingView.findViewById(R.id.tv_msg2);
            TextView tvYes = (TextView) loadingView.findViewById(R.id.tv_yes);
            TextView tvNo = (TextView) loadingView.findViewById(R.id.tv_no);

            // Built with the same segment pattern as createBlack1Dialog but with different
            // wording. The user id is again read at build time.
            String content = "<font color='#353535'>系统检测到您</font><font color='#0584D3'>(id </font><font color='#0584D3'>"
                    + String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, context)) + ")</font>" +
                    "<font color='#353535'>有多次违规操作，本次允许您正常使用，下次将</font><font color='#E64340'>不能降锁停车</font></font>" +
                    "<font color='#353535'>。</font>";
            // The close view is not cast because only setOnClickListener is needed, which every
            // View has. The layout must contain a view with id close, or this call throws
            // NullPointerException.
            loadingView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myLoadingDialog.dismiss();
                }
            });
            // The body is set after the close listener is wired. The order is free because both
            // work on views already held in loadingView.
            tvContent2.setText(Html.fromHtml(content));

            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseNo();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }

        /**
         * Uses the same view_black1 layout and wiring as createBlack1Dialog and differs only in
         * the last colored phrase of the HTML body.
         */
        public MyDialog createBlack3Dialog(final OnChooseYesOrNoListener l, String title) {
            Log.e("xxxxxxxxx", "222222222222");
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_black1, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);

            TextView tvContent = (TextView) loadingView.findViewById(R.id.tv_msg);
            TextView tvContent2 = (TextView) loadingView.findViewById(R.id.tv_msg2);
            TextView tvYes = (TextView) loadingView.findViewById(R.id.tv_yes);
            TextView tvNo = (TextView) loadingView.findViewById(R.id.tv_no);

            // Same HTML pattern as createBlack1Dialog, with the stored user id again inserted
            // inside "(id …)".
            tvContent2.setText(Html.fromHtml("<font color='#353535'>系统检测到您</font><font color='#0584D3'>(id </font><font color='#0584D3'>"
                    + String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, context)) + ")</font><font color='#353535'>有多次违规操作，暂</font><font color='#E64340'>不能预约该车场</font></font><font color='#353535'>。</font>"));

            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseNo();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }

        /**
         * Uses the view_black2 layout like createBlack2Dialog and shows the createBlack3Dialog
         * wording in the permissive form.
         */
        public MyDialog createBlack4Dialog(final OnChooseYesOrNoListener l) {
            Log.e("xxxxxxxxx", "222222222222");
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_black2, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);


            TextView tvContent = (TextView) loadingView.findViewById(R.id.tv_msg);
            TextView tvContent2 = (TextView) loadingView.findViewById(R.id.tv_msg2);
            TextView tvYes = (TextView) loadingView.findViewById(R.id.tv_yes);
            TextView tvNo = (TextView) loadingView.findViewById(R.id.tv_no);

            String content = "<font color='#353535'>系统检测到您</font><font color='#0584D3'>(id </font><font color='#0584D3'>"
                    + String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, context)) + ")</font>" +
                    "<font color='#353535'>有多次违规操作，本次允许您正常使用，下次将</font><font color='#E64340'>不能预约该车场</font></font>" +
                    "<font color='#353535'>。</font>";
            // Unlike createBlack2Dialog, the close view here reports chooseYes before dismissing,
            // so the listener cannot tell closing from tapping yes.
            loadingView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            tvContent2.setText(Html.fromHtml(content));

            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseNo();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }

        /**
         * Same layout (view_proposal), the same field mapping and the same single-button wiring as
         * createProposalDialog.
         */
        public MyDialog createProposalDialogSucess(final OnChooseYesOrNoListener l, String title, String msg, String sure) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_proposal, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);


            TextView tvContent = (TextView) loadingView.findViewById(R.id.tv_msg);
            tvContent.setText(title);
            TextView tvContent2 = (TextView) loadingView.findViewById(R.id.tv_msg2);
            tvContent2.setText(msg);

            TextView tvYes = (TextView) loadingView.findViewById(R.id.tv_yes);
            tvYes.setText(sure);
            tvYes.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }

        /**
         * Same shape as createProposalDialog but inflated from view_black: title to tv_msg, msg to
         * tv_msg2, sure on tv_yes.
         */
        public MyDialog createProposalDialogBlack(final OnChooseYesOrNoListener l, String title, String msg, String sure) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_black, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);


            TextView tvContent = (TextView) loadingView.findViewById(R.id.tv_msg);
            tvContent.setText(title);
            TextView tvContent2 = (TextView) loadingView.findViewById(R.id.tv_msg2);
            tvContent2.setText(msg);

            TextView tvYes = (TextView) loadingView.findViewById(R.id.tv_yes);
            tvYes.setText(sure);
            tvYes.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }


        /**
         * One-button variant from view_proposal_new that fills only tv_msg and tv_yes. Any text in
         * tv_msg2 comes from the layout.
         */
        public MyDialog createProposalDialogNew(final OnChooseYesOrNoListener l, String title, String sure) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_proposal_new, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);


            TextView tvContent = (TextView) loadingView.findViewById(R.id.tv_msg);
            tvContent.setText(title);
            TextView tvContent2 = (TextView) loadingView.findViewById(R.id.tv_msg2);

            TextView tvYes = (TextView) loadingView.findViewById(R.id.tv_yes);
            tvYes.setText(sure);
            tvYes.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }


        /**
         * Identical wiring to createProposalDialogNew with the view_proposal_new_xx layout.
         */
        public MyDialog createProposalDialogNewXX(final OnChooseYesOrNoListener l, String title, String sure) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_proposal_new_xx, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);


            TextView tvContent = (TextView) loadingView.findViewById(R.id.tv_msg);
            tvContent.setText(title);
            TextView tvContent2 = (TextView) loadingView.findViewById(R.id.tv_msg2);

            TextView tvYes = (TextView) loadingView.findViewById(R.id.tv_yes);
            tvYes.setText(sure);
            tvYes.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }


        /**
         * One-button dialog from view_order_type. Unlike the proposal variants, tv_yes is not
         * recolored, so its color comes from the layout.
         */
        public MyDialog createOrderTypeDialog(final OnChooseYesOrNoListener l, String title, String sure) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_order_type, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);

            TextView tvContent = (TextView) loadingView.findViewById(R.id.tv_msg);
            tvContent.setText(title);

            TextView tvYes = (TextView) loadingView.findViewById(R.id.tv_yes);
            // sure replaces the button label, and the button calls chooseYes before closing.
            tvYes.setText(sure);
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseYes();
                    myLoadingDialog.dismiss();
                }
            });
            return myLoadingDialog;
        }

        /**
         * Read-only list: name goes to tv_msg and list feeds the RecyclerView. No click listener
         * is attached here, so l is not called, and closing relies on Dialog's default cancel
         * handling.
         */
        public MyDialog createCouponParkingDialog(final OnChooseYesOrNoListener l, String name, List<String> list, String month) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_coupon_parking, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);

            TextView the_month = (TextView) loadingView.findViewById(R.id.tv_msg);
            the_month.setText(name);
            // Set up the same way as in createChoiceTimeDialog, with a vertical manager, a footer
            // flag and data set before attachment.
            RecyclerView rlParking = (RecyclerView) loadingView.findViewById(R.id.rl_parking);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            UserCouponParkingListAdapter adapter = new UserCouponParkingListAdapter(context);
            adapter.setData(list);
            rlParking.setLayoutManager(layoutManager);

            adapter.setHasFootView(true);
            rlParking.setAdapter(adapter);
            return myLoadingDialog;
        }


        /**
         * Parking-rules sheet: three summary fields come from bean, an optional header row goes in
         * front of the price list, and the list height is capped when it is long. tv_know simply
         * closes the dialog.
         */
        public MyDialog createRulesDialog(final OnChooseYesOrNoListener l, ParkRulesBean.DataBean bean) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog myLoadingDialog = new MyDialog(context);
            myLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View loadingView = inflater.inflate(R.layout.view_parking_rules, null);
            myLoadingDialog.addContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myLoadingDialog.setContentView(loadingView);

            TextView freeTime = (TextView) loadingView.findViewById(R.id.tv_freeTime);
            TextView chargeType = (TextView) loadingView.findViewById(R.id.tv_chargeType);
            TextView max = (TextView) loadingView.findViewById(R.id.tv_max);
            // Each getter's value goes straight into setText. A null value shows as empty text.
            freeTime.setText(bean.getFreeTime());
            chargeType.setText(bean.getChargeType());
            max.setText(bean.getMax());

            TextView tvKnow = (TextView) loadingView.findViewById(R.id.tv_know);
            tvKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myLoadingDialog.dismiss();
                }
            });

            // View type 5 gets a header row prepended to the list
            if (bean.getViewType() == 5) {
                ParkRulesBean.ListData listData = new ParkRulesBean.ListData();
                listData.setUnitPrice("收费标准");
                listData.setUnitTime("停放时间");
                // The header row goes into the bean's own list, so getList() must return a
                // modifiable, non-null list. Building the dialog twice from the same bean leaves
                // two header rows at the front.
                bean.getList().add(0, listData);
            }

            RecyclerView rlParking = (RecyclerView) loadingView.findViewById(R.id.rl_parking);
            // The size check runs after the optional header insert, so the header counts toward
            // it. With nine price rows and view type 5 the size is 10, and the height is fixed;
            // with nine rows and any other view type the size is 9, and the layout height stays.
            if (bean.getList().size() > 9) {
                ViewGroup.LayoutParams layoutParams = rlParking.getLayoutParams();
                // LayoutParams.height is in pixels, so 850 gives a different physical height on
                // screens of different density.
                layoutParams.height = 850;
                rlParking.setLayoutParams(layoutParams);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            RulesAdapter adapter = new RulesAdapter(context);
            // The adapter receives the whole bean, including any header row added above, not just
            // the list.
            adapter.setData(bean);
            rlParking.setLayoutManager(layoutManager);

            adapter.setHasFootView(true);
            rlParking.setAdapter(adapter);
            return myLoadingDialog;
        }

        /**
         * Photo-source picker with camera, local file and cancel rows. The first two report
         * through the listener and then close; cancel only closes.
         */
        public MyDialog createChooseImgMethodDialog(final OnChooseImgMethodDialogListener l) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog dialog = new MyDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View subView = inflater.inflate(R.layout.view_choose_img_method, null);
            dialog.addContentView(subView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(subView);
            // The ids iv_camera and iv_folder are cast to TextView, so the layout must declare
            // them as TextView or a subclass, or a ClassCastException is thrown here.
            TextView main = (TextView) subView.findViewById(R.id.iv_camera);
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseCamera();
                    dialog.dismiss();
                }
            });

            TextView slave = (TextView) subView.findViewById(R.id.iv_folder);
            slave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.chooseLocalFile();
                    dialog.dismiss();
                }
            });

            // Cancel is recolored colorPrimaryDark and closes without a callback.
            TextView cancel = (TextView) subView.findViewById(R.id.tv_cancel);
            cancel.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }


        /**
         * Buttonless message window showing title in tv_msg. It is closed through Dialog's default
         * cancel handling or by the caller calling dismiss().
         */
        public MyDialog createNoticeDialog(String title) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog dialog = new MyDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View subView = inflater.inflate(R.layout.view_notice_dialog, null);
            dialog.addContentView(subView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(subView);
            TextView message = (TextView) subView.findViewById(R.id.tv_msg);
            message.setText(title);

            return dialog;
        }


        /**
         * One-button acknowledgement that cannot be closed by touching outside. tv_ensure reports
         * chooseEnsure and then dismisses.
         */
        public MyDialog createCheckDialog(String title, final CheckListener l) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog dialog = new MyDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Unlike requestWindowFeature, this flag may be set before or after the content is
            // installed; it only affects how later outside touches are handled.
            dialog.setCanceledOnTouchOutside(false);
            View subView = inflater.inflate(R.layout.view_check_dialog, null);
            dialog.addContentView(subView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(subView);
            TextView message = (TextView) subView.findViewById(R.id.tv_msg);
            message.setText(title);
            TextView ensure = (TextView) subView.findViewById(R.id.tv_ensure);
            ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss(), in the same order as the other
                    // factories.
                    l.chooseEnsure();
                    dialog.dismiss();
                }
            });

            return dialog;
        }
    }
}
