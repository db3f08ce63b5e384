/*
 * Search callback taking code, type and start date as strings, without the name argument.
 */
package com.weltavex.base.utils.interfaces;

public interface TransitOutsourcSearchInterface {
    void searchData(String code,String type,String startDate);
}
