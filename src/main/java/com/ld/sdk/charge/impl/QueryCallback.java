/*
 * Callback that receives a boolean query outcome.
 */
package com.ld.sdk.charge.impl;

interface QueryCallback {

    void onQueryResult(boolean success);
}
