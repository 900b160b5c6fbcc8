/*
 * Fetches a unified order for the activity's charge info off the main thread, with a loading
 * dialog shown meanwhile. AsyncTask runs onPreExecute first, then doInBackground calls
 * requestOrder. Finally onPostExecute hands the response string to handleOrderResponse, which
 * either pushes the charge list view or reports failure through payFail.
 */
package com.ld.sdk.charge;

import android.app.Dialog;
import android.os.AsyncTask;

import com.ld.sdk.charge.api.PayApiClient;
import com.ld.sdk.charge.util.LoadingDialogs;

class CreateOrderTask extends AsyncTask {
    Dialog progressDialog;
    final ChargeActivity activity;

    CreateOrderTask(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = LoadingDialogs.showLoading(activity, "正在获取订单", false);
        super.onPreExecute();
    }

    /**
     * Returns null when no charge info is set, and handleOrderResponse then reports that as a
     * network failure with code -1.
     */
    protected String requestOrder(Integer... params) {
        return activity.chargeInfo == null?null:PayApiClient.getInstance(activity).requestUnifiedOrder(activity.chargeInfo);
    }

    protected void handleOrderResponse(String response) {
        progressDialog.dismiss();
        if(response != null && !"".equals(response)) {
            activity.chargeInfo.order = PayApiClient.getInstance(activity).parseOrder(response);
            // Only order state 0 counts as success; a null parsed order is reported as -2,
            // otherwise the server's state code goes to payFail.
            if(activity.chargeInfo.order != null && activity.chargeInfo.order.state == 0) {
                activity.pushView2Stack(activity.initChargeListView());
            }  else {
                activity.payFail(activity.chargeInfo.order == null ? -2 : activity.chargeInfo.order.state, "服务器订单错误！");
            }

        } else {
            activity.payFail(-1, "网络连接失败，请检查网络设置");
        }
    }

    protected void onPostExecute(Object o) {
        handleOrderResponse((String)o);
    }

    protected Object doInBackground(Object[] objects) {
        return requestOrder((Integer[])objects);
    }
}
