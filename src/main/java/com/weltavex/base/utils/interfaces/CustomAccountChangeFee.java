/*
 * Callback passing account type, tax rate, bank name and bank number together as strings.
 */
package com.weltavex.base.utils.interfaces;

public interface CustomAccountChangeFee {
    void changeFee(String accType,String TaxRate,String BankName,String BankNo);
}
