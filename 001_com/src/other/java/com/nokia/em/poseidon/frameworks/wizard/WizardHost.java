/*
 * Declares what a wizard container offers to its pages and views: page navigation, counting and
 * numbering, a current page, property change listeners, WizardChangeListeners, PageListener
 * observers with lifecycle notifications, and a name and title. WizardModel implements it by
 * holding child wizards whose pages form one ordered sequence, and those children receive the host
 * through setHost.
 */
package com.nokia.em.poseidon.frameworks.wizard;

public interface WizardHost {

    public void addPropertyChangeListener(java.beans.PropertyChangeListener x0);

    public void addChangeListener(com.nokia.em.poseidon.frameworks.wizard.WizardChangeListener x0);

    public void fireChange(java.lang.Object x0, java.lang.String x1, java.lang.Object x2);

    public com.nokia.em.poseidon.frameworks.wizard.WizardPage getFirstPage();

    public java.util.List getChildren();

    /**
     * In WizardModel, next and previous skip pages whose isActive() is false and return null at
     * either end, while getPageNumber counts from 1 and gives 0 for a page it cannot find.
     */
    public com.nokia.em.poseidon.frameworks.wizard.WizardPage getNextPage(com.nokia.em.poseidon.frameworks.wizard.WizardPage x0);

    public int getPageCount();

    public com.nokia.em.poseidon.frameworks.wizard.WizardPage getPreviousPage(com.nokia.em.poseidon.frameworks.wizard.WizardPage x0);

    public int getPageNumber(com.nokia.em.poseidon.frameworks.wizard.WizardPage x0);

    public void removePropertyChangeListener(java.beans.PropertyChangeListener x0);

    public void removeChangeListener(com.nokia.em.poseidon.frameworks.wizard.WizardChangeListener x0);

    public com.nokia.em.poseidon.frameworks.wizard.WizardPage getCurrentPage();

    public void setCurrentPage(com.nokia.em.poseidon.frameworks.wizard.WizardPage x0);

    public void activate();

    public void fireStarted();

    public void fireModelChanged();

    public void notifyShown();

    public void notifyHidden();

    public void notifyCanceled();

    public void cancelNotifications();

    public void finishNotifications();

    public void addObserver(com.nokia.em.poseidon.frameworks.wizard.PageListener x0);

    public void removeObserver(com.nokia.em.poseidon.frameworks.wizard.PageListener x0);

    public void reset();

    public void setName(java.lang.String x0);

    public java.lang.String getName();

    public void setTitle(java.lang.String x0);

    public java.lang.String getTitle();

}
