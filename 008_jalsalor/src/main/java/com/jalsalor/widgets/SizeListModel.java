/*
 * Exposes a vector of font-size strings as a Swing list model by reading its size and elements
 * straight from that vector; the class never fires change events itself.
 */
package com.jalsalor.widgets;

import java.util.Vector;

import javax.swing.AbstractListModel;

class SizeListModel extends AbstractListModel {
	final Vector fontSizes;
	final FontChooserDialog dialog;

	SizeListModel(final FontChooserDialog fontChooserDialog, final Vector fontSizes) {
		super();
		dialog = fontChooserDialog;
		this.fontSizes = fontSizes;
	}

	public int getSize() {
		return fontSizes.size();
	}

	public Object getElementAt(final int n) {
		return fontSizes.elementAt(n);
	}
}
