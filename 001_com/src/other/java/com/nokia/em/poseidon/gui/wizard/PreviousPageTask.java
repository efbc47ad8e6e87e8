/*
 * Runnable that moves the controller's wizard back one page, but only if the current page's
 * validatePrevious passes and the model returns a previous page. It switches pages with property
 * listening suspended and reverts if the new page's enter returns false. It then redraws the panel
 * from the old page to the current one and fires the previous and page-entered notifications.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.wizard.WizardPage;

class PreviousPageTask
    implements Runnable
{
    final WizardController controller;

    PreviousPageTask(WizardController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        if (controller.getCurrentPage().validatePrevious())
        {
            WizardPage previousPage = controller.model.getPreviousPage(controller.getCurrentPage());
            if (previousPage == null)
            {
                return;
            }
            WizardPage wizardpage = controller.getCurrentPage();
            // Listening is suspended for the same reason as in NextPageTask: propertyChange would
            // otherwise enter and redraw the page twice.
            controller.model.removePropertyChangeListener(controller);
            controller.navigateTo(previousPage);

            if (previousPage.enter() == false)
            {
                controller.navigateTo(wizardpage);
            }

            controller.model.addPropertyChangeListener(controller);
            ((WizardPanel)controller.view).changePage(controller.getCurrentPage(), wizardpage);

            controller.model.notifyPrevious();
            controller.model.notifyPageEntered();
        }
    }
}
