/*
 * Callback that supplies its implementer with a list of OutsourcInventoryInfo entries in a single
 * call.
 */
package com.weltavex.base.utils.interfaces;

import com.weltavex.base.data.OutsourcInventoryInfo;

import java.util.ArrayList;

public interface OutsourcInventoryInterface {
    void setOutsourcList(ArrayList<OutsourcInventoryInfo> outsourcInventoryInfos);
}
