/*
 * Three int counts: waiting_number, process_number and refund_number.
 */
package com.selrador.zaome.model;

public class StatisticsData {

    private int waiting_number;
    private int process_number;
    private int refund_number;

    public int getWaiting_number() {
        return waiting_number;
    }

    public int getProcess_number() {
        return process_number;
    }

    public int getRefund_number() {
        return refund_number;
    }
}
