/*
 * Key listener that swallows the back key so a charge dialog stays open.
 */
package com.ld.sdk.charge.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 拦截返回键
 *
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    final ChargeMessageDialog dialog;
    
    
    BackKeyListener(ChargeMessageDialog dialog) {
        this.dialog = dialog;
    }


    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key, and false lets every other key through.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return false;
    }
    
}
