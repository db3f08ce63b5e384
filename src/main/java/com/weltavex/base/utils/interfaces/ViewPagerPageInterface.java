/*
 * Callback that asks the implementer to switch to a given int page.
 */
package com.weltavex.base.utils.interfaces;

public interface ViewPagerPageInterface {
    void setPage(int page);
}
