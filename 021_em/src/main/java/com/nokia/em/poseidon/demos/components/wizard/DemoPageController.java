/*
 * Drives one demo wizard page whose view is only a label showing the page name. The constructor
 * marks the page initialized and shows Finish only when isLast is true. It also supplies a "Skip
 * next" button that disables the following page in the wizard model.
 */
package com.nokia.em.poseidon.demos.components.wizard;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * A demonstration implementation of PWizardPageController.
 */
public class DemoPageController extends PWizardPageController {

    public DemoPageController(String pageName, boolean isLast) {
        super(pageName);
        setFinishVisible(isLast);
        setInitialized(true);
    }

    private class MyView extends JPanelViewBase {
        public MyView(Controller controller) {
            super(controller);
            // Resolves to the Component overload of add, because JLabel is not a View.
            add(new JLabel(DemoPageController.this.getName()));
        }

        public void add(View view, Object constraint) {
        }
    }

    protected View createView() {
        // Each call returns a new MyView bound to this controller.
        return new MyView(this);
    }

    public String getDescription() {
        return "This should be a short description of what user is expected to input in this page.";
    }

    public List getExtraButtons() {
        AbstractButton button = new JButton();
        button.setAction(new AbstractAction("Skip next") {
            public void actionPerformed(ActionEvent e) {
                // Disables the next enabled page only when it sits directly after this one by
                // index. On a page with index 2, a next page with index 3 is disabled, but one
                // with index 4 is left alone, so each click skips at most one page.
                PWizardPage nextPage = getModel().getNextEnabledPage(DemoPageController.this);
                if (nextPage != null && nextPage.getIndex() == DemoPageController.this.getIndex() + 1)
                    nextPage.setEnabled(false);
            }
        });
        // Gives one new button per call; the list from Collections.singletonList cannot be
        // modified.
        return Collections.singletonList(button);
    }
}
