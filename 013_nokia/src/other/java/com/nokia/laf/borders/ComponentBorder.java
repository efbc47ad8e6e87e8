/*
 * Abstract base for these borders: it stores one fixed Insets, reports it to Swing, and declares
 * itself non-opaque and a UIResource so a look-and-feel change can replace it. Subclasses choose
 * the insets through a constructor and supply paintBorder.
 */
package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * Base class for borders
 */
public abstract class ComponentBorder extends AbstractBorder implements
		UIResource {
	/**
	 * The one-argument getBorderInsets returns this object itself, so it is shared by every
	 * caller.
	 */
	protected Insets borderInsets;
	// nonzero selects alternate paint paths in subclasses
	public static int sharedFlag;

	protected ComponentBorder() {
		this(new Insets(2, 2, 2, 2));
	}

	protected ComponentBorder(int insets) {
		this(new Insets(insets, insets, insets, insets));
	}

	/**
	 * Keeps the given Insets object rather than a copy.
	 */
	protected ComponentBorder(Insets insets) {
		this.borderInsets = insets;
	}

	protected ComponentBorder(int topInset, int leftInset,
			int bottomInset, int rightInset) {
		this.borderInsets = new Insets(topInset, leftInset, bottomInset, rightInset);
	}

	public Insets getBorderInsets(Component c) {
		return this.borderInsets;
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top = this.borderInsets.top;
		insets.left = this.borderInsets.left;
		insets.bottom = this.borderInsets.bottom;
		insets.right = this.borderInsets.right;
		return insets;
	}

	/**
	 * False tells Swing the border does not cover its whole area, so what lies behind it must be
	 * painted.
	 */
	public boolean isBorderOpaque() {
		return false;
	}
}
