/*
 * Runnable that holds one PassiveUnitsController2 and refreshes that controller's EqView;
 * loadSettings queues it with SwingUtilities.invokeLater.
 */
package com.nokia.em.bts.common.commissioning.controller;

class ViewRefreshTask implements Runnable
{
    final PassiveUnitsController2 controller;

    ViewRefreshTask(PassiveUnitsController2 controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        controller.getEqView().refresh();
    }
}

// EOF
