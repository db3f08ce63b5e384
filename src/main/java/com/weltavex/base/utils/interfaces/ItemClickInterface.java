/*
 * Callback reporting a clicked item by its int position only.
 */
package com.weltavex.base.utils.interfaces;

public interface ItemClickInterface {
    void itemClick(int position);
}
