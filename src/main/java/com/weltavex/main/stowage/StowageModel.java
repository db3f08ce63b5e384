/*
 * Stowage model on BaseModel, typed to StowageModellCallBack, whose getNetData returns null.
 */
package com.weltavex.main.stowage;

import com.weltavex.base.mvp.BaseModel;

 public class StowageModel extends BaseModel<StowageModellCallBack> {
    @Override
    protected Object getNetData(String... search) {
        return null;
    }
}
