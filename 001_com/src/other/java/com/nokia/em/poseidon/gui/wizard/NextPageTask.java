/*
 * Runnable that moves the controller's wizard one page forward, but only if the current page
 * allows it and the model has a following page. If the new page refuses entry, it reverts to the
 * old page. Either way it then redraws the panel and fires the model's next and page-entered
 * notifications.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.wizard.WizardPage;

class NextPageTask
    implements Runnable
{
    final WizardController controller;

    NextPageTask(WizardController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        if (controller.getCurrentPage().validateNext())
        {
            WizardPage nextPage = controller.model.getNextPage(controller.getCurrentPage());

            if (nextPage == null)
            {
                return;
            }
            WizardPage wizardpage = controller.getCurrentPage();

            // The controller stops listening while the current page is switched, so property
            // events fired by the switch do not reach its propertyChange handler, which would
            // enter the page and redraw the panel a second time. It is re-registered before the
            // explicit changePage below.
            controller.model.removePropertyChangeListener(controller);
            controller.navigateTo(nextPage);

            // A page returning false from enter vetoes the move; navigating back leaves the old
            // page current, and changePage then redraws it.
            if (nextPage.enter() == false)
            {
                controller.navigateTo(wizardpage);
            }

            controller.model.addPropertyChangeListener(controller);
            ((WizardPanel)controller.view).changePage(controller.getCurrentPage(), wizardpage);

            controller.model.notifyNext();
            controller.model.notifyPageEntered();
        }
    }
}
