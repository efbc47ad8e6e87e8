/*
 * Keeps two independent int tallies that callers read and advance by any delta; createDefault
 * starts first at 0 and second at 1, and int overflow is not checked.
 */
package com.nokia.em.bts.common.commissioning.model;

public class Counter {
	private int first;
	private int second;
	
	public Counter(int size, int index) {
		super();
		this.first = size;
		this.second = index;
	}
	
	public static Counter createDefault() {
		return new Counter(0, 1);
	}
	
	public int getFirst() {
		return first;
	}
	
	public int getSecond() {
		return second;
	}

	public void addToFirst(int delta) {
		this.first += delta;
	}
	
	public void addToSecond(int delta) {
		this.second += delta;
	}

}
