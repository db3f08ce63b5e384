/*
 * Holds two mutable float values, handingFee and cur, set together by the constructor and
 * changeable one at a time through setters.
 */
package com.weltavex.base.data;

public class IHRUCFee {
    private float handingFee;
    private float cur;

    public IHRUCFee(float handingFee, float cur) {
        this.handingFee = handingFee;
        this.cur = cur;
    }

    public float getHandingFee() {
        return handingFee;
    }

    public void setHandingFee(float handingFee) {
        this.handingFee = handingFee;
    }

    public float getCur() {
        return cur;
    }

    public void setCur(float cur) {
        this.cur = cur;
    }
}
