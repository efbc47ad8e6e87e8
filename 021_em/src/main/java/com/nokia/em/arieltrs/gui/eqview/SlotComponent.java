/*
 * A transparent, non-focusable Swing panel held at one fixed size that stores a slot position, an
 * orientation value and a last-slot flag for callers to read. Its look comes from the single
 * shared SlotComponentUI that updateUI installs. reset clears the position and the last flag,
 * reinstalls that UI, re-enables the panel and removes its children.
 */
package com.nokia.em.arieltrs.gui.eqview;

import java.awt.Dimension;

import javax.swing.JPanel;

public class SlotComponent extends JPanel {
	protected static final int ORIENTATION_VERTICAL = 0;
	protected static final int ORIENTATION_HORIZONTAL = 1;
	
	private int myPosition;
	private Dimension myFixedSize = new Dimension();
	private int myOrientation;
	private boolean myIsLast;

	/**
	 * Uses vertical orientation and the normal unit size from UnitButtonUI, the same fixed size
	 * that UnitButtonUI.installUI gives each unit button.
	 */
	public SlotComponent() {
		this(ORIENTATION_VERTICAL, UnitButtonUI.NORMAL_UNIT_WIDTH,
				UnitButtonUI.NORMAL_UNIT_HEIGHT);
	}

	public SlotComponent(int orientation, int width, int height) {
		myOrientation = orientation;
		setFixedSize(width, height);
		setOpaque(false);
		setFocusable(false);
	}

	/**
	 * Resets the component to its initial state.
	 */
	public void reset() {

		myPosition = 0;

		myIsLast = false;

		this.getUI().installUI(this);

		setEnabled(true);

		removeAll();
	}

	public void setFixedSize(int width, int height) {
		myFixedSize.width = width;
		myFixedSize.height = height;
		setMinimumSize(myFixedSize);
		setMaximumSize(myFixedSize);
		setPreferredSize(myFixedSize);
		setSize(myFixedSize);
	}

	public Dimension getFixedSize() {
		return new Dimension(myFixedSize.width, myFixedSize.height);
	}

	/**
	 * Copies the fixed size into the caller's Dimension and returns it, so no new object is
	 * allocated; a null argument throws NullPointerException.
	 */
	public Dimension getFixedSize(Dimension size) {
		size.width = myFixedSize.width;
		size.height = myFixedSize.height;
		return size;
	}

	public void setPosition(int position) {
		myPosition = position;
	}

	public int getPosition() {
		return myPosition;
	}

	public int getOrientation() {
		return myOrientation;
	}

	public void setOrientation(int orientation) {
		myOrientation = orientation;
	}

	public boolean isLastSlot() {
		return myIsLast;
	}

	public void setLastSlot(boolean isLast) {
		myIsLast = isLast;
	}

	@Override
	public String getUIClassID() {
		return "SlotComponentUI";
	}

	@Override
	public void updateUI() {
		setUI(SlotComponentUI.createUI(this));
	}
}
