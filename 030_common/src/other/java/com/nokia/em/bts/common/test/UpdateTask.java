/*
 * Runnable that asks the test panel's runner to update whenever it runs.
 */
package com.nokia.em.bts.common.test;

class UpdateTask implements Runnable
{


    final TestPanel outer;

    UpdateTask(final TestPanel panel)
    {
        outer = panel;
    }

    @Override
    public void run()
    {
        outer.testRunner.update();
    }

}
