/*
 * Callback that hands over a LoadWayBillInfo list together with an int num in one call.
 */
package com.weltavex.base.utils.interfaces;

import com.weltavex.base.data.LoadWayBillInfo;

import java.util.ArrayList;

public interface LoadWayModifyInterface {
    void setLoadWayBillInfos(ArrayList<LoadWayBillInfo> billInfos,int num);
}
