package com.nokia.em.poseidon.frameworks.wizard;

/**
 * A listener for wizard pages. Receive notification for various events
 * in the lifetime of a wizard page including:
 * 
 * <ul>
 * <li> first shown
 * <li> hidden
 * <li> navigated to
 * <li> canceled 
 * <li> finished
 * </ul>
 *
 * <i>NOTE:</i> if you only want to catch certain types of notifications, you can also
 * extend <code>PageListenerAdapter</code>.
 *
 * @see WizardPage
 * @see PageListenerAdapter
 * @see WizardEvent
 */
public interface PageListener {
    void onShow(WizardEvent e);
    void onHide(WizardEvent e);
    void cancelNotify();
    void finishNotify();
    void onNavigate(WizardEvent e);
}
