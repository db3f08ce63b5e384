/*
 * Callback type for StowageModel that adds nothing to ModelCallBack.
 */
package com.weltavex.main.stowage;

import com.weltavex.base.mvp.ModelCallBack;

public interface StowageModellCallBack extends ModelCallBack {
}
