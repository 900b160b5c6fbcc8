/*
 * Shows an indeterminate progress dialog with no title and returns it so the caller can dismiss
 * it.
 */
package com.ld.sdk.charge.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialogs {

    /**
     * 显示一个加载中的对话框
     */
    public static Dialog showLoading(Context context, String message, boolean cancelable) {
        return ProgressDialog.show(context, null, message, true, cancelable);
    }
}
