/*
 * Refresh callback taking a variable number of strings, so callers may also pass none at all.
 */
package com.weltavex.base.utils.interfaces;

public interface RefreshInterface {
    void refresh(String... params);
}
