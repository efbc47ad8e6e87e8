/*
 * A Runnable that shows the controller's view, the same way the sibling Runnable does.
 */
package com.nokia.em.bts.common.test;

class TestResetController$3 implements Runnable
{
	final TestResetController controller;

	TestResetController$3(TestResetController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		TestResetController.viewOf(controller).setVisible(true);
	}
}
