/*
 * Caret that always reports itself invisible. Its private constructor is reached only through the
 * package constructor, which ignores its thread argument.
 */
package com.nokia.em.bts.common.software;

import javax.swing.text.DefaultCaret;

final class SWUpdateView$MyInvisibleCaret extends DefaultCaret {
	
	final SWUpdateView view;

	private SWUpdateView$MyInvisibleCaret(SWUpdateView view)
	{
		super();
		this.view = view;
	}

	@Override
	public final boolean isVisible()
	{
		return false;
	}

	SWUpdateView$MyInvisibleCaret(SWUpdateView view, SWUpdateView$1 thread)
	{
		this(view);
	}
}
