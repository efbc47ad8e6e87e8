/*
 * Repaints the owning TestModelsView on each key release, so the view redraws after every
 * keystroke.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TestModelsView$2 extends KeyAdapter
{

	final TestModelsView view;

	TestModelsView$2(TestModelsView view1)
	{
		super();
		view = view1;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		view.repaint();
	}

}
