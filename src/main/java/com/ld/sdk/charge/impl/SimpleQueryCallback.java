/*
 * Callback that receives whether a payment query succeeded.
 */
package com.ld.sdk.charge.impl;

interface SimpleQueryCallback {

    void onQueryResult(boolean success);
}
