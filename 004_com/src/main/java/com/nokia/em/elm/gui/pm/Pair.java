package com.nokia.em.elm.gui.pm;

/**
 * Two values kept together, e.g. a measurement and its performance values, or a component and
 * the verifier that decides whether it is enabled. The values are fields; the second one may be
 * replaced.
 */
class Pair<A, B> {

	/**
	 * There is no equals or hashCode, so pairs compare by identity.
	 */
	A a;
	B b;

	Pair(A a, B b) {
		this.a = a;
		this.b = b;
	}
}
