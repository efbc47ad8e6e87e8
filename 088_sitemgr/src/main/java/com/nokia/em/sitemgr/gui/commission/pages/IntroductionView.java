package com.nokia.em.sitemgr.gui.commission.pages;

import com.jalsalor.widgets.labels.StyledLabel;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

import java.awt.BorderLayout;

/**
 * View of the introduction page of a commissioning wizard: the page's name as heading and its
 * description below it.
 */
@SuppressWarnings("serial")
public class IntroductionView extends JPanelViewBase {

    public IntroductionView(PWizardPageController page) {
        super(page, new BorderLayout(0, 12));
        add(StyledLabel.createHeading(page.getName()), BorderLayout.NORTH);
        add(StyledLabel.createBody(page.getDescription()), BorderLayout.CENTER);
    }

    /**
     * A shortcut from the introduction to a later page of the wizard is offered only while the
     * introduction is the page shown.
     * 
     * @return true while this view is showing
     */
    public boolean isEnableRnwPageShortcut() {
        // isShowing() is true only while this view and all its ancestors are visible and
        // displayable.
        return isShowing();
    }

    /**
     * Checks the introduction's status again, after something outside the wizard (a message on the
     * equipment view) changed whether the page may move on: the page's session is told that its
     * status changed, so the wizard reads the page's buttons again.
     */
    public void doStatusCheck() {
        // Only an IntroductionPage controller has a session to tell. With any other controller, or
        // a null session, nothing happens.
        if (getController() instanceof IntroductionPage) {
            CommissionSession session = ((IntroductionPage) getController()).getSession();
            if (session != null) {
                session.fireStatusChange();
            }
        }
    }
}
