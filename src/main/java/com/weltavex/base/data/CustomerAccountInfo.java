/*
 * Carries one customer's account summary, made of counts and amounts of total, paid and unpaid
 * fees, keyed by RowId. Equality, hashing and ordering all use RowId only, so two objects with the
 * same RowId count as one entry in sets and maps. The class also acts as a Gson serializer for
 * String values and writes null as an empty string.
 */
package com.weltavex.base.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class CustomerAccountInfo implements Comparable,JsonSerializer<String> {
    /**
     * Sole identity key for equals, hashCode and compareTo.
     */
    private int RowId;
    private String Customer;
    private String CustomerTel;
    private int TotalFeeCount;
    private double TotalFee;
    private int PayedFeeCount;
    private double PayedFee;
    private int NotPayFeeCount;
    private double NotPayFee;

    public int getRowId() {
        return RowId;
    }

    public void setRowId(int rowId) {
        RowId = rowId;
    }

    public String getCustomer() {
        return Customer;
    }

    public void setCustomer(String customer) {
        Customer = customer;
    }

    public String getCustomerTel() {
        return CustomerTel;
    }

    public void setCustomerTel(String customerTel) {
        CustomerTel = customerTel;
    }

    public int getTotalFeeCount() {
        return TotalFeeCount;
    }

    public void setTotalFeeCount(int totalFeeCount) {
        TotalFeeCount = totalFeeCount;
    }

    public double getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(double totalFee) {
        TotalFee = totalFee;
    }

    public int getPayedFeeCount() {
        return PayedFeeCount;
    }

    public void setPayedFeeCount(int payedFeeCount) {
        PayedFeeCount = payedFeeCount;
    }

    public double getPayedFee() {
        return PayedFee;
    }

    public void setPayedFee(double payedFee) {
        PayedFee = payedFee;
    }

    public int getNotPayFeeCount() {
        return NotPayFeeCount;
    }

    public void setNotPayFeeCount(int notPayFeeCount) {
        NotPayFeeCount = notPayFeeCount;
    }

    public double getNotPayFee() {
        return NotPayFee;
    }

    public void setNotPayFee(double notPayFee) {
        NotPayFee = notPayFee;
    }
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CustomerAccountInfo)) return false;
        CustomerAccountInfo info = (CustomerAccountInfo) o;
        return getRowId() == info.getRowId();
    }

    @Override
    public int hashCode() {
        return getRowId();
    }

    @Override
    public int compareTo(Object o) {
        // The cast makes any argument that is not a CustomerAccountInfo throw ClassCastException;
        // the sign gives ascending RowId order, for example 3 against 7 returns -4.
        CustomerAccountInfo other = (CustomerAccountInfo) o;
        return getRowId() - other.getRowId();
    }

    @Override
    public JsonElement serialize(String s, Type type, JsonSerializationContext jsonSerializationContext) {
        // Null becomes an empty JSON string, not JSON null, so when this serializer is registered
        // with Gson a String field left null is written as "".
        if(s==null){
            return  new JsonPrimitive("");
        }else{
            return new JsonPrimitive(s);
        }
    }
}
