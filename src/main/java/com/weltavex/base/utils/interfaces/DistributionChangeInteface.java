/*
 * Callback delivering a TranshipBillOutInfo list plus an int argument num in a single call.
 */
package com.weltavex.base.utils.interfaces;

import com.weltavex.base.data.TranshipBillOutInfo;

import java.util.ArrayList;

public interface DistributionChangeInteface {
    void changeBillInfos(ArrayList<TranshipBillOutInfo> billInfos,int num);
}
