/*
 * No-argument callback run when a dialog's action is taken.
 */
package com.ld.sdk.charge.ui;

public interface ActionCallback {
    public void onAction();
}
