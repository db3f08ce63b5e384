/*
 * Two-way callback: one method carries a success message, the other an error text.
 */
package com.weltavex.base.utils.interfaces;

public interface CallHttpCallBack {
    void onSuccess(String msg);
    void onError(String errorMsg);
}
