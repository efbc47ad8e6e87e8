package com.nokia.em.elm.model.afmm;

/**
 * Two values of the same type kept together, e.g. the near-end and far-end fields of one
 * radio path in the fading margin view.
 */
public class Pair<T> {

	/**
	 * First value
	 */
	public final T a;

	/**
	 * Second value
	 */
	public final T b;

	/**
	 * Creates a new instance of the Pair object.
	 * 
	 * @param a first value
	 * @param b second value
	 */
	public Pair(T a, T b) {
		// Both references are final once set; null is accepted for either.
		this.a = a;
		this.b = b;
	}
}
