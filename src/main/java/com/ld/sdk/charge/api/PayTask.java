/*
 * Gets an order for one pay type and hands it to the matching payment flow. A loading dialog is
 * shown first; doInBackground sets tradeType and asks PayApiClient for an order of that type;
 * onPostExecute, on the UI thread, dismisses the dialog and parses the response. Types 5 and 6 go
 * to coin starters with an LdCoinResult. Of the rest, type 1 starts WeChat H5, type 3 starts
 * Alipay, and every other type shows a ScanPayView and starts order polling.
 */
package com.ld.sdk.charge.api;

import android.app.Dialog;
import android.os.AsyncTask;

import com.ld.sdk.charge.ChargeActivity;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.entry.LdCoinResult;
import com.ld.sdk.charge.entry.MsgInfo;
import com.ld.sdk.charge.entry.Result;
import com.ld.sdk.charge.impl.AlipayProcess;
import com.ld.sdk.charge.impl.CoinPayStarter;
import com.ld.sdk.charge.impl.CoinPayStarterNoOutOrder;
import com.ld.sdk.charge.impl.WeiXinPayImpl;
import com.ld.sdk.charge.ui.ScanPayView;
import com.ld.sdk.charge.util.LoadingDialogs;

/**
 * 按支付方式请求订单（后台线程），再交给对应的支付流程
 */
public class PayTask extends AsyncTask<Void, Void, String> {
    private final ChargeActivity activity;
    private final int payType;
    private final ChargeInfo chargeInfo;
    private Dialog progressDialog;

    public PayTask(ChargeActivity activity, int payType, ChargeInfo chargeInfo) {
        this.activity = activity;
        this.payType = payType;
        this.chargeInfo = chargeInfo;
    }

    public void start() {
        // An AsyncTask can be executed only once, so each payment needs a new PayTask, as
        // onPayClick creates.
        execute();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = LoadingDialogs.showLoading(activity, "正在获取订单", false);
    }

    @Override
    protected String doInBackground(Void... params) {
        // Writes the chosen type as a decimal string, for example "3", into the shared ChargeInfo
        // before the request is built.
        chargeInfo.tradeType = String.valueOf(payType);
        PayApiClient client = PayApiClient.getInstance(activity);
        switch (payType) {
            case 3:
            case 4:
                return client.requestAlipayOrder(chargeInfo);
            case 5:
                return client.requestLdbitOrder(chargeInfo);
            case 6:
                return client.requestCashcouponOrder(chargeInfo);
            // Types 1, 2, 7 and any unknown value all request a WeChat order.
            default:
                return client.requestWechatOrder(chargeInfo);
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // Dismissed first so the loading dialog closes on every path below.
        progressDialog.dismiss();
        if (payType == 5) {
            // The activity is passed twice, once as the context and once as the result listener.
            new CoinPayStarterNoOutOrder(activity, chargeInfo.gameId, LdCoinResult.readXmlData(response), activity);
            return;
        }
        if (payType == 6) {
            new CoinPayStarter(activity, chargeInfo.gameId, LdCoinResult.readXmlData(response), activity);
            return;
        }
        // Types 3 and 4 use the Alipay reply format; every other type reaches here with a
        // WeChat-format reply.
        Result result = payType == 3 || payType == 4 ? Result.readXmlDataAlipay(response) : Result.readXmlDataWx(response);
        if (result == null) {
            // A null response means the request failed, so a network error is shown; a response
            // that could not be parsed shows a server error.
            activity.payAlert(response == null ? MsgInfo.MSG_NETWORK_ERROR : MsgInfo.MSG_SERVER_ERROR);
        } else if (result.resultCode != 0) {
            activity.payAlert(result.message);
        } else if (payType == 1) {
            activity.weiXinPay = new WeiXinPayImpl(activity, result, activity);
            activity.weiXinPay.startWebPay();
        } else if (payType == 3) {
            new AlipayProcess(activity, result, activity).startPay();
        } else {
            // Reached for type 4, type 2 and any other type except 1 and 3; the QR screen is
            // pushed, then polling waits for payment.
            ScanPayView scanPayView = new ScanPayView(activity);
            scanPayView.showQrCode(result.scanUrl, null);
            scanPayView.showPayType(payType, activity);
            activity.pushView2Stack(scanPayView);
            activity.startOrderQuery();
        }
    }
}
