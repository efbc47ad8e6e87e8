/*
 * Builds a fixed-size square button drawn only by a CloseIcon, with no filled content area,
 * border, focus paint or opacity. One icon instance is used for the normal, rollover and pressed
 * states. A separate icon can be shown while the button owns focus.
 */
package com.nokia.widgets.buttons;

import com.nokia.widgets.icons.CloseIcon;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;

public class CloseButton extends JButton {

	private CloseIcon myFocusedIcon;

	public CloseButton(int size, Action action) {
		setAction(action);
		Dimension dim = new Dimension(size, size);
		setPreferredSize(dim);
		setMaximumSize(dim);
		setMinimumSize(dim);
		CloseIcon closeIcon = createCloseIcon(size);
		setIcon(closeIcon);
		setRolloverIcon(closeIcon);
		setPressedIcon(closeIcon);
		setContentAreaFilled(false);
		setFocusable(false);
		setFocusPainted(false);
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * The icon is square at the given size, with a round background, a 5-pixel margin and a
	 * 2-pixel stroke.
	 */
	public static CloseIcon createCloseIcon(int size) {
		CloseIcon closeIcon = new CloseIcon();
		closeIcon.setSize(size);
		closeIcon.setPaintRoundBackground(true);
		closeIcon.setMargin(5);
		closeIcon.setStrokeWidth(2);
		return closeIcon;
	}

	public CloseIcon getIcon() {
		// The constructor turns focus off, so the focused icon is returned only after
		// setFocusable(true). Otherwise the cast requires the stored icon to be a CloseIcon.
		if (isFocusOwner() && isFocusable() && (myFocusedIcon != null)) {
			return myFocusedIcon;
		}
		return (CloseIcon)super.getIcon();
	}

	public void setFocusIcon(CloseIcon focusedIcon) {
		myFocusedIcon = focusedIcon;
	}
}
