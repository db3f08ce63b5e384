/*
 * Search callback receiving code, name, type and start date, all as strings.
 */
package com.weltavex.base.utils.interfaces;

public interface SearchInterface {
    void searchData(String code,String name,String type,String startDate);
}
