/*
 * Reuses the scan-to-deliver page with bill type 2, which both its query and its submit pass on.
 */
package com.weltavex.main.tabfragments;

/**
 * 城市配送：扫码配送，单据类型 2
 */
public class CityDistributeManagerScanFragment extends DistributeManagerScanFragment {

    public CityDistributeManagerScanFragment() {
    }

    @Override
    protected int getBillType() {
        return 2;
    }
}
