package com.weltavex.base.utils.results;

/**
 * Result of adding a pay-another bill; only the status fields of BaseResult are used.
 */
public class PayAnotherBillAddResult extends BaseResult {
}
