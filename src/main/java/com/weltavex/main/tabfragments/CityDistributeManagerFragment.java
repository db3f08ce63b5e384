/*
 * Reuses the DistributeManagerFragment page as is, setting only the inherited billType to 2 in its
 * constructor.
 */
package com.weltavex.main.tabfragments;

/**
 * 城市配送：未配送（flag 2，新增配送单）和已配送（flag 3，取消配送）列表，单据类型 2；
 * 其余同 DistributeManagerFragment。
 */
public class CityDistributeManagerFragment extends DistributeManagerFragment {

    public CityDistributeManagerFragment() {
        billType = 2;
    }
}
