/*
 * Charge result dialog whose layout, style and views are all looked up by resource name in the
 * host package. The static factories fill in a title, a text and one confirm button wired to an
 * ActionCallback. The left and right buttons are hidden until showDoubleAction is called. Neither
 * the back key nor a touch outside closes it.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChargeMessageDialog extends Dialog {
    
    /**
     * Views stay null until initViews has run, and the constructor runs it.
     */
    public TextView titleView;
    public TextView contentView;
    public TextView actionView;
    private LinearLayout actionLayout;
    public TextView leftView;
    public TextView rightView;
    
    /**
     * The theme is resolved by name as well, and getIdentifier yields 0 when no style of that name
     * exists.
     */
    public ChargeMessageDialog(Context context) {
        super(context,
                context.getResources().getIdentifier("kkk_gift_dialog",
                        "style", context.getPackageName()));
        initViews(context);
    }

    /**
     * Must run before any setter, because each setter writes straight to these views.
     */
    public void initViews(Context context) {
        setContentView(context.getResources().getIdentifier("ld_charge_base_dialog", "layout",
                context.getPackageName()));
        titleView = (TextView) findViewById(context.getResources()
                        .getIdentifier("tv_title", "id", getContext().getPackageName()));
        contentView = (TextView) findViewById(context.getResources()
                        .getIdentifier("tv_content", "id", getContext().getPackageName()));
        actionView = (TextView) findViewById(context.getResources()
                        .getIdentifier("tv_action", "id", getContext().getPackageName()));
        actionLayout = (LinearLayout) findViewById(context.getResources()
                .getIdentifier("ll_action", "id", getContext().getPackageName()));
        leftView = (TextView) findViewById(context.getResources()
                .getIdentifier("tv_left", "id", getContext().getPackageName()));
        rightView = (TextView) findViewById(context.getResources()
                .getIdentifier("tv_right", "id", getContext().getPackageName()));
        // Together with BackKeyListener, this leaves the dialog to be closed only by code or a
        // button handler.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new BackKeyListener(this));
    }
    
    /**
     * Takes a String, so it overloads Dialog.setTitle(CharSequence) rather than overriding it, and
     * only String arguments reach the custom title view.
     */
    public void setTitle(String title){
        this.titleView.setText(title);
    }

    public void setContent(String content){
        this.contentView.setText(content);
    }

    public void setAction(String action){
        this.actionView.setText(action);
    }
    
    /**
     * Only matters after showDoubleAction, since the left and right pair starts hidden.
     */
    public void setButtonTexts(String left, String right){
        this.leftView.setText(left);
        this.rightView.setText(right);
    }
    
    // 隐藏单个按钮，显示左右两个按钮
    public void showDoubleAction(){
        // Text and listeners for the pair come from setButtonTexts and setButtonListeners.
        this.actionView.setVisibility(View.GONE);
        this.actionLayout.setVisibility(View.VISIBLE);
    }
    
    public void setActionListener(View.OnClickListener listener){
        this.actionView.setOnClickListener(listener);
    }
    
    public void setButtonListeners(View.OnClickListener leftListener, View.OnClickListener rightListener){
        this.leftView.setOnClickListener(leftListener);
        this.rightView.setOnClickListener(rightListener);
    }
    
    /**
     * Builds the dialog but does not show it, so the caller decides when to call show().
     */
    public static ChargeMessageDialog createDialog(Activity context, String title, String content, String action, ActionCallback callback){
        ChargeMessageDialog dialog = new ChargeMessageDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setAction(action);
        // Only the single action view gets a listener, and the two-button pair stays unwired.
        dialog.setActionListener(new DialogActionListener(dialog, callback));
        return dialog;
    }
    
    /**
     * Null or empty content falls back to the cancel-style default message.
     */
    public static ChargeMessageDialog createFailureDialog(Activity context, String content, ActionCallback callback){
        // TextUtils.isEmpty treats null and "" alike, so both get the default.
        if(TextUtils.isEmpty(content))
            content = "本次支付已取消，即将返回上一个页面";
        return createDialog(context, "支付失败", content,  "确定", callback);
    }
    
    /**
     * Uses the same empty-content fallback and "确定" button as the failure dialog.
     */
    public static ChargeMessageDialog createSuccessDialog(Activity context, String content, ActionCallback callback){
        if(TextUtils.isEmpty(content))
            content = "本次订单已支付成功";
        return createDialog(context, "支付成功", content, "确定", callback);
    }
    
    /**
     * Shares the failure dialog's default text but uses a different title.
     */
    public static ChargeMessageDialog createCancelDialog(Activity context, String content, ActionCallback callback){
        if(TextUtils.isEmpty(content))
            content = "本次支付已取消，即将返回上一个页面";
        return createDialog(context, "支付取消", content, "确定", callback);
    }
    
    /**
     * 只有一个按钮的Dialog
     */
    public final static void showMessage(Activity context, String text){
        // Uses the failure title with a null callback, so an empty text shows the default cancel
        // message.
        ChargeMessageDialog.createFailureDialog(context, text, null).show();
    }
}
