/*
 * Callback handing a whole list of DistriButionCompactsInfo entries to the implementer in one
 * call.
 */
package com.weltavex.base.utils.interfaces;

import com.weltavex.base.data.DistriButionCompactsInfo;

import java.util.ArrayList;

public interface DistriButionCompactInterface {
    void changeCompacts(ArrayList<DistriButionCompactsInfo> compacts);
}
