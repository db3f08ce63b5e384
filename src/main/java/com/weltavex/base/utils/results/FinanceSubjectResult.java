/*
 * Result carrying an ArrayList of FinanceSubjectInfo beside the inherited success flag, HTTP-error
 * flag and message.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.FinanceSubjectInfo;

import java.util.ArrayList;

public class FinanceSubjectResult extends BaseResult {
    /**
     * Null until setFinanceSubjectInfos runs, so callers must check it before use.
     */
    private ArrayList<FinanceSubjectInfo> financeSubjectInfos;

    public ArrayList<FinanceSubjectInfo> getFinanceSubjectInfos() {
        return financeSubjectInfos;
    }

    public void setFinanceSubjectInfos(ArrayList<FinanceSubjectInfo> financeSubjectInfos) {
        this.financeSubjectInfos = financeSubjectInfos;
    }
}
