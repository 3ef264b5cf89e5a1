/*
 * Three integer mode codes, also gathered in ALLOWED_VALUES in declaration order.
 */
package com.comscore.streaming;

public interface ContentDeliveryMode {
    public static final int LINEAR = 501;
    public static final int ON_DEMAND = 502;
    public static final int DVR = 503;

    public static final int[] ALLOWED_VALUES = { LINEAR, ON_DEMAND, DVR };
}
