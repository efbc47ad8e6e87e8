/*
 * Caret whose isVisible always returns false, so a text component using it never shows its caret.
 */
package com.nokia.em.bts.common.software;

import javax.swing.text.DefaultCaret;

class SWUpdateView$6 extends DefaultCaret {
	
	final SWUpdateView view;

	SWUpdateView$6(SWUpdateView view)
	{
		super();
		this.view = view;
	}

	@Override
	public boolean isVisible()
	{
		return false;
	}
}
