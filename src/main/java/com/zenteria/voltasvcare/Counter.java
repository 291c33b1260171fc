/*
 * Holds five int tallies that are set and read through plain accessors. Each field defaults to 0
 * until set, and the fields are package-private, so classes in this package can also read or write
 * them directly.
 */
package com.zenteria.voltasvcare;

public class Counter {

    int cToday, cOpen, cPending, cOToday,callsr;

    public void setcToday(int cToday) {
        this.cToday = cToday;
    }

    public void setcPending(int cPending) {
        this.cPending = cPending;
    }

    public void setcOpen(int cOpen) {
        this.cOpen = cOpen;
    }

    public void setcOToday(int cOToday) {
        this.cOToday = cOToday;
    }

    public int getcToday() {
        return cToday;
    }

    public int getcPending() {
        return cPending;
    }

    public int getcOpen() {
        return cOpen;
    }

    public int getcOToday() {
        return cOToday;
    }

    public void setCallsr(int callsr) {
        this.callsr = callsr;
    }

    public int getCallsr() {
        return callsr;
    }
}
