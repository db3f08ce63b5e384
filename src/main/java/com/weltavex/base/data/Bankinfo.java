package com.weltavex.base.data;

/**
 * One saved bank account: the bank, the account number and the account holder. BankInfoDao
 * stores the three fields in the columns bank, bankaccount and accountname.
 */
public class Bankinfo {

    private String bank;        //开户银行
    private String bankaccount; //银行卡号
    private String accountname; //开户人

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankaccount() {
        return bankaccount;
    }

    public void setBankaccount(String bankaccount) {
        this.bankaccount = bankaccount;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }
}
