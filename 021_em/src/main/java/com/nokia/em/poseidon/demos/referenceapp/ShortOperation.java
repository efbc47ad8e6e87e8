/*
 * Demo operation that asks the user before the application closes. invoke loads the resource
 * bundle and registers this object with the LifecycleManager as a close listener. isClosePossible
 * then posts a question message through the NotificationService, offering an approve action and a
 * cancel action. The approve action sets myShouldClose, and isClosePossible returns that flag.
 */
package com.nokia.em.poseidon.demos.referenceapp;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.lifecycle.CloseListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.operation.Operation;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ShortOperation implements Operation, CloseListener {

    /**
     * Starts false and is only ever set to true, by the approve action; nothing in this class sets
     * it back.
     */
    protected boolean myShouldClose = false;
    /**
     * Set by invoke and read by isClosePossible and both action factories, so invoke must run
     * before any close check.
     */
    protected ResourceBundle myResourceBundle;

    /**
     * Default constructor.
     */
    public ShortOperation() {
    }

    public void invoke() {
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        LifecycleManager.getInstance().addCloseListener(this);
    }

    public boolean isClosePossible() {
        PAppMessage m = new PAppMessage(
                myResourceBundle.getString("ShortOperation.appname"),
                myResourceBundle.getString("ShortOperation.close_headline"),
                myResourceBundle.getString("ShortOperation.close_message"),
                PAppMessage.MessageLevel.QUESTION,
                new Action[] {
                        createApproveAction("ShortOperation.close_action"),
                        createEmptyAction("ShortOperation.cancel_action")
                });

        PoseidonRuntime.getRuntime().getService(NotificationService.class).sendMessage(m);

        // Returns true only if the approve action has run by the time sendMessage returns, or ran
        // during an earlier close check.
        return myShouldClose;
    }

    /**
     * The label is a bundle key, looked up once when the action is created.
     */
    protected Action createApproveAction(String label) {
        return new AbstractAction(myResourceBundle.getString(label)) {
            /* (non-Javadoc)
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e) {
                myShouldClose = true;
            }
        };
    }
    /**
     * Choosing this action leaves myShouldClose unchanged.
     */
    protected Action createEmptyAction(String label) {
        return new AbstractAction(myResourceBundle.getString(label)) {
            /* (non-Javadoc)
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e) {
            }
        };
    }

}
