/*
 * Holds two int counters that callers read and increase in place through the add methods. Nothing
 * bounds the sums, so negative arguments lower a counter and large ones can overflow.
 */
package com.nokia.em.bts.common.commissioning.model;

public class Tally {
    
    private int first;
    
    private int second;
    
    public Tally(int first, int second) {
        this.first = first;
        this.second = second;
    }
    
    public static Tally createDefault() {
        return new Tally(0, 1);
    }
    
    public int getFirst() {
        return first;
    }
    
    public int getSecond() {
        return second;
    }
    
    public void addToFirst(int no) {
        first += no;
    }
    public void addToSecond(int no) {
        second += no;
    }
}
