package com.nokia.em.bts.common.commissioning.model;

/**
 * Mutable count and total changed only by adding deltas; createDefault starts them at 0 and 1.
 */
public class Tally {

	private int count;
	private int total;

	public Tally(int count, int total) {
		this.count = count;
		this.total = total;
	}

	public static Tally createDefault() {
		return new Tally(0, 1);
	}

	public int getCount() {
		return count;
	}

	public int getTotal() {
		return total;
	}

	public void addCount(int value) {
		count += value;
	}

	public void addTotal(int value) {
		total += value;
	}
}
