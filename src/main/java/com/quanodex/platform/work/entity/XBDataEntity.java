package com.quanodex.platform.work.entity;

/**
 * 两个请求合并(zip)后的结果
 */
public class XBDataEntity<R1, R2> {

    private R1 r1;
    private R2 r2;

    public R1 getR1() {
        return r1;
    }

    public void setR1(R1 r1) {
        this.r1 = r1;
    }

    public R2 getR2() {
        return r2;
    }

    public void setR2(R2 r2) {
        this.r2 = r2;
    }
}
