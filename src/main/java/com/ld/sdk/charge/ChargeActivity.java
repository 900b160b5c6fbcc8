/*
 * Runs the whole payment screen. onCreate reads the ChargeInfo extra and checks it, then either
 * starts CreateOrderTask or shows a failure dialog. Screens are Views kept in a stack, and only
 * the top one is attached to the container; push, back and quitAll are the only ways the stack
 * changes. A pay click starts a PayTask, and its outcome returns through the ChargeViewListener
 * methods, which close the WeChat dialogs before showing a result dialog. A WeChat H5 payment
 * opens WeChat, shows a confirm dialog and starts polling through QueryController; quitAll stops
 * polling, unregisters the WeChat receiver, empties the stack and finishes.
 */
package com.ld.sdk.charge;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ld.sdk.charge.api.ChargeEventListener;
import com.ld.sdk.charge.api.ChargeViewListener;
import com.ld.sdk.charge.api.PayTask;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.entry.MsgInfo;
import com.ld.sdk.charge.impl.WeiXinPayImpl;
import com.ld.sdk.charge.ui.BasePanel;
import com.ld.sdk.charge.ui.ChargeMessageDialog;
import com.ld.sdk.charge.ui.CouponPayView;
import com.ld.sdk.charge.ui.CouponsPanel;
import com.ld.sdk.charge.ui.PayResultCallback;
import com.ld.sdk.charge.ui.ScanPayView;
import com.ld.sdk.charge.util.PayWaySettings;
import com.ld.sdk.charge.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 支付界面：下单，选择支付方式和优惠券，支付，把结果交给游戏
 */
public class ChargeActivity extends Activity implements ChargeEventListener, ChargeViewListener {

    /**
     * Key under which PayApiImpl stores the ChargeInfo in the Intent; onCreate reads it back with
     * getSerializableExtra.
     */
    public static final String EXTRA_CHARGE_INFO = "chargeInfo";

    /**
     * Never null after onCreate: a missing extra is replaced by an empty ChargeInfo, which then
     * fails paramsValid.
     */
    public ChargeInfo chargeInfo;
    ChargeMessageDialog mLdBitDialog;
    String errorDesc;
    volatile boolean isWeChatReturn;
    volatile int queryCount;
    Dialog queryDialog;
    /**
     * Built lazily on the UI thread by showWeChatDialog and reused after that;
     * dismissWeChatDialogs closes it before any result dialog is shown.
     */
    ChargeMessageDialog weChatH5PayDialog;
    /**
     * Set by PayTask when a WeChat H5 payment starts; quitAll unregisters its receiver.
     */
    public WeiXinPayImpl weiXinPay;

    /**
     * Only the top view is attached to container; views below it are kept so back can restore
     * them.
     */
    private final Stack<View> viewStack = new Stack<View>();
    private QueryController queryController;
    private CouponPayView chargeListView;
    private TextView titleView;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "ld_charge_main"));
        View root = getWindow().getDecorView();
        titleView = (TextView) ResourceUtils.findViewByName(this, "titleView", root);
        container = (FrameLayout) ResourceUtils.findViewByName(this, "container", root);
        ResourceUtils.findViewByName(this, "backView", root).setOnClickListener(new BackClickListener(this));
        queryController = new QueryController(this);
        chargeInfo = (ChargeInfo) getIntent().getSerializableExtra(EXTRA_CHARGE_INFO);
        // Without this replacement, paramsValid would throw a NullPointerException; with it, the
        // empty gameId fails the check and the failure dialog appears.
        if (chargeInfo == null) {
            chargeInfo = new ChargeInfo();
        }
        if (paramsValid()) {
            new CreateOrderTask(this).execute(new Integer[0]);
        } else {
            ChargeMessageDialog.createFailureDialog(this, MsgInfo.MSG_PARAM_INVALID, new OrderInfoCallback(this)).show();
        }
    }

    // the pay screen reads all of these
    private boolean paramsValid() {
        // The isEmpty check must come first because isDigitsOnly returns true for an empty string.
        // For example, amount "600" passes, but "6.00" and "-1" fail; chargeList must also hold at
        // least one entry.
        return !TextUtils.isEmpty(chargeInfo.gameId) && !TextUtils.isEmpty(chargeInfo.amount)
                && TextUtils.isDigitsOnly(chargeInfo.amount) && chargeInfo.productName != null
                && chargeInfo.productDesc != null && chargeInfo.chargeList != null && !chargeInfo.chargeList.isEmpty();
    }

    /**
     * The back key does the same thing as the title back button.
     */
    @Override
    public void onBackPressed() {
        goBackView();
    }

    /**
     * The view is kept in a field so that onCouponsChange can update its coupon selection later.
     */
    public View initChargeListView() {
        chargeListView = new CouponPayView(this, chargeInfo, this);
        return chargeListView;
    }

    public void pushView2Stack(View view) {
        // a panel asked for again (a refreshed scan code) replaces its old self
        if (!viewStack.isEmpty() && viewStack.peek().getClass() == view.getClass()) {
            // dropTopView also stops a replaced ScanPayView's countdown.
            dropTopView();
        }
        viewStack.push(view);
        showTopView();
    }

    /**
     * 返回上一个界面；在支付界面上返回即取消支付
     */
    public void goBackView() {
        // The bottom view is never popped here, so back navigation cannot empty the stack; on the
        // bottom screen, back asks whether to cancel the payment instead.
        if (viewStack.size() > 1) {
            dropTopView();
            showTopView();
        } else {
            ChargeMessageDialog.createCancelDialog(this, null, new PayCancelCallback(this)).show();
        }
    }

    /**
     * Callers must make sure the stack is not empty, because Stack.pop throws EmptyStackException
     * on an empty stack. Stopping the countdown here keeps a removed scan screen from ticking on.
     */
    private void dropTopView() {
        View view = viewStack.pop();
        if (view instanceof ScanPayView) {
            ((ScanPayView) view).stopCountdown();
        }
    }

    /**
     * The title changes only for BasePanel views, so a pushed WebView keeps the title of the
     * screen beneath it.
     */
    private void showTopView() {
        View view = viewStack.peek();
        container.removeAllViews();
        container.addView(view);
        if (view instanceof BasePanel) {
            titleView.setText(((BasePanel) view).getTitle());
        }
    }

    @Override
    public void onPayClick(int payType) {
        // The type is saved as the default before the order is requested, so it is remembered even
        // if this payment later fails.
        PayWaySettings.setDefaultPayWay(this, payType);
        new PayTask(this, payType, chargeInfo).start();
    }

    @Override
    public void onItemClick(int position) {
        // Only two position values are handled: 106 pushes a CouponsPanel sized to the current
        // container, and 107 shows a toast; any other value does nothing.
        if (position == 106) {
            pushView2Stack(new CouponsPanel(this, chargeInfo, this, container.getWidth(), container.getHeight()));
        } else if (position == 107) {
            Toast.makeText(this, MsgInfo.MSG_SCAN_REQ_TIMEOUT, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCouponsChange(ChargeInfo.Coupons coupons) {
        // The first argument is true when coupons is null, which clears the selection. couponsId
        // is then read back from the view so the next PayTask sends whatever the view holds.
        chargeListView.selectCoupon(coupons == null, coupons);
        chargeInfo.couponsId = chargeListView.getCouponsId();
    }

    @Override
    public void onPayLdBit(int missing) {
        // The dialog is built once and reused, and only its content is refreshed. For example,
        // missing = 30 gives "当前雷币不足，还差30个雷币，是否去充值？".
        if (mLdBitDialog == null) {
            mLdBitDialog = new ChargeMessageDialog(this);
            mLdBitDialog.showDoubleAction();
            mLdBitDialog.setTitle("雷币不足");
            mLdBitDialog.setButtonTexts("取消", "去充值");
            mLdBitDialog.setButtonListeners(new BitDialogDismissListener(this), new LdBitPayClickListener(this));
        }
        mLdBitDialog.setContent("当前雷币不足，还差" + missing + "个雷币，是否去充值？");
        mLdBitDialog.show();
    }

    @Override
    public void paySuccess() {
        showResult(ChargeMessageDialog.createSuccessDialog(this, null, new PaySuccessCallback(this)));
    }

    @Override
    public void paySuccess(String message) {
        // The message is both shown in the dialog and handed to PayMessageCallback.
        showResult(ChargeMessageDialog.createSuccessDialog(this, message, new PayMessageCallback(this, message)));
    }

    /**
     * code is ignored; desc is shown and also kept in errorDesc.
     */
    public void payFail(int code, String desc) {
        errorDesc = desc;
        showResult(ChargeMessageDialog.createFailureDialog(this, desc, new PayErrorCallback(this)));
    }

    @Override
    public void payFail() {
        // The failure without details uses PayCancelCallback, the same callback as a cancel
        // confirmed from the back button.
        showResult(ChargeMessageDialog.createFailureDialog(this, null, new PayCancelCallback(this)));
    }

    @Override
    public void payAlert(String message) {
        // Unlike the result methods, an alert leaves the WeChat dialogs and the current screen as
        // they are.
        ChargeMessageDialog.showMessage(this, message);
    }

    private void showResult(Dialog dialog) {
        // The WeChat dialogs are dismissed first so they cannot remain open behind the result
        // dialog.
        dismissWeChatDialogs();
        dialog.show();
    }

    private void dismissWeChatDialogs() {
        if (queryDialog != null) {
            queryDialog.dismiss();
        }
        if (weChatH5PayDialog != null) {
            weChatH5PayDialog.dismiss();
        }
    }

    @Override
    public void showWebView(String url, String referer) {
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page becomes a stack entry, so back pops it like any other screen; the Referer
        // header is sent with the first load.
        webView.setWebViewClient(new PayWebViewClient(this));
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Referer", referer);
        webView.loadUrl(url, headers);
        pushView2Stack(webView);
    }

    /**
     * H5页面跳转到微信时打开微信，询问是否已支付，并开始查询订单
     */
    public boolean startWXPay(String url) {
        // Returns false for any other URL so the caller handles it; true means the URL was
        // consumed, even when WeChat could not be opened.
        if (!url.startsWith("weixin://")) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // If WeChat cannot be opened, this alert is shown and neither the dialog nor polling
            // is started.
            payAlert(MsgInfo.MSG_WX_NOT_INSTALL);
            return true;
        }
        // The confirm dialog and polling start only after the WeChat intent has been sent.
        showWeChatDialog();
        startOrderQuery();
        return true;
    }

    /**
     * 轮询 charge 直到订单已支付
     */
    public void startOrderQuery() {
        // The Handler is bound to the main looper whichever thread calls this method.
        queryController.startQuery(new Handler(Looper.getMainLooper()), chargeInfo);
        queryController.startPolling();
    }

    // also called from the query thread
    public void showWeChatDialog() {
        // Wrapped in runOnUiThread because callers may run off the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (weChatH5PayDialog == null) {
                    weChatH5PayDialog = new ChargeMessageDialog(ChargeActivity.this);
                    weChatH5PayDialog.showDoubleAction();
                    weChatH5PayDialog.setTitle("微信支付");
                    weChatH5PayDialog.setContent("请在微信中完成支付，支付完成后点击“已完成”");
                    weChatH5PayDialog.setButtonTexts("取消支付", "已完成");
                    final PayResultCallback callback = new WeChatDialogCallback(ChargeActivity.this);
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both buttons share one listener, which reports confirmed only when
                            // the right button ("已完成") is tapped.
                            callback.onResult(v == weChatH5PayDialog.rightView);
                        }
                    };
                    weChatH5PayDialog.setButtonListeners(listener, listener);
                }
                weChatH5PayDialog.show();
            }
        });
    }

    public void quitAll() {
        // Polling is stopped only if queryController holds a queryHandler.
        if (queryController.queryHandler != null) {
            queryController.stopPolling();
        }
        if (weiXinPay != null) {
            try {
                // If the receiver was already unregistered, Android throws
                // IllegalArgumentException, which is swallowed here.
                weiXinPay.receiver.unregister(this);
            } catch (IllegalArgumentException e) {
                // already unregistered by the WeChat result
            }
        }
        // Dropping each view one by one stops any ScanPayView countdown still in the stack.
        while (!viewStack.isEmpty()) {
            dropTopView();
        }
        dismissWeChatDialogs();
        finish();
    }
}
