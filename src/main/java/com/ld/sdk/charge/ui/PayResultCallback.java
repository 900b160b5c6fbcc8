/*
 * One-method callback through which a two-button dialog reports whether it was confirmed.
 */
package com.ld.sdk.charge.ui;

/** 对话框的确认（true）或取消（false） */
public interface PayResultCallback {
    void onResult(boolean confirmed);
}
