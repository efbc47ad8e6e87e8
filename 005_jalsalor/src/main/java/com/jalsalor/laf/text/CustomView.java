package com.jalsalor.laf.text;

import javax.swing.text.Element;

/**
 * The view of a text field's line with the look and feel's margins: the MarginFieldView under the
 * name that the look and feel's text UIs use.
 */
public class CustomView extends MarginFieldView {
	public CustomView(final Element element) {
		// This adds nothing to MarginFieldView; the element is passed on as given.
		super(element);
	}
}
