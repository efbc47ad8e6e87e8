/*
 * Predicate deciding whether an AWT component matches, used by recursive component searches.
 */
package com.nokia.em.poseidon.gui.certificate;

import java.awt.Component;

interface ComponentFilter {

	boolean accept(Component component);
}
