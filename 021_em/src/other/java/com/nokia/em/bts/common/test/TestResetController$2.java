/*
 * A Runnable that makes the controller's view visible when run, reaching it through the static
 * view accessor.
 */
package com.nokia.em.bts.common.test;

class TestResetController$2 implements Runnable
{
	final TestResetController controller;

	TestResetController$2(TestResetController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		TestResetController.viewOf(controller).setVisible(true);
	}
}
