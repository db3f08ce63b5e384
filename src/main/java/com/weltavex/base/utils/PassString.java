/*
 * Callback taking any number of strings; FileUtils passes "100","100" to it when a download
 * finishes.
 */
package com.weltavex.base.utils;

public interface PassString {
    void setString(String... strings);
}
