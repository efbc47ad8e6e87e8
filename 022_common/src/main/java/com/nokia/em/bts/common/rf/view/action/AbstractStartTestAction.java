package com.nokia.em.bts.common.rf.view.action;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;

/**
 * Defines Start test action with additional startTest() method that
 * is called when action is taken.
 */
public abstract class AbstractStartTestAction extends AbstractLocalizableAction {

    /**
     * This bundle is tied to AbstractStartTestAction itself, not the subclass, so the error title
     * key is looked up in one shared bundle.
     */
    private static final ResourceBundle myRB = I18n.getI18n().getBundle(AbstractStartTestAction.class);

    /**
     * Constructor.
     * @param actionKey
     */
    public AbstractStartTestAction(String actionKey) {
        super(actionKey);
    }

    /**
     * Shows an error instead of starting the test while a snapshot is being opened.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // A test never starts while a snapshot is still opening; the user gets the snapshot-mode
        // error instead and startTest() is skipped.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(myRB.getString("RF_Title_Text"));
        } else {
            startTest();
        }
    }

    /**
     * Makes sure that each test action defines
     * startTest() to execute action when test button is pressed.
     */
    public abstract void startTest();
}
