package com.nokia.em.poseidon.frameworks.wizard;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * PWizardModeling is interface which PWizardModel implements.
 */
public interface PWizardModeling {

    /**
     * Adds PropertyChangeListener to model.
     * 
     * @param listener
     *            PropertyChangeListener
     * */
    public void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Adds WizardModelListener to model. Listener will be called, when model
     * is refreshed with PWizardModeling.fireModelUpdated();
     * 
     * @param listener
     *            WizardModelListener
     * 
     * @see com.nokia.em.poseidon.frameworks.wizard.PWizardModeling#fireModelUpdated
     */
    public void addWizardModelListener(WizardModelListener listener);

    /**
     * Fires a property change event to the registered property change
     * listeners.
     * 
     * @param source
     *            Object The source of the event
     * @param eventName
     *            String The name of the changed property.
     * @param param
     *            Object The new value
     */
    public void firePropertyChange(Object source, String eventName, Object param);

    /**
     * Retrieves the first page of the first group in the wizard
     * 
     * @return Returns PWizardPage
     */
    public PWizardPage getFirstPage();

    /**
     * Retrieves the groups of a model.
     * 
     * @return List The list of groups of a model.
     */
    public List getGroups();

    /**
     * This method returns the next enabled page (after the page given as
     * parameter) in the model. If there is no next page, returns null.
     * 
     * @param page
     *            The reference page where you ask for next page.
     * 
     * @return PWizardPage The next page after the one given.
     */
    public PWizardPage getNextEnabledPage(PWizardPage page);

    /**
     * Retrieves the number of pages in the model.
     * 
     * @return int Number of pages in the model.
     */
    public int getPageCount();

    /**
     * This method returns the previous enabled page (before the page given as
     * parameter) in the model. If there is no previous page, returns null.
     * 
     * @param page
     *            The reference page where you ask for previous page.
     * 
     * @return PWizardPage The previous page before the one given.
     */
    public PWizardPage getPreviousEnabledPage(PWizardPage page);

    /**
     * Returns the index of the page.
     * 
     * @param page
     *            PWizardPage the page for which to find the index.
     * 
     * @return int Index of the page.
     */
    public int indexOf(PWizardPage page);

    /**
     * Removes PropertyChangeListener from model.
     * 
     * @param listener
     *            PropertyChangeListener to be removed.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * Removes WizardModelListener from model.
     * 
     * @param listener
     *            WizardModelListener to be removed.
     */
    public void removeWizardModelListener(WizardModelListener listener);

    /**
     * Gets the current page of the model.
     * 
     * @return PWizardPage
     */
    public PWizardPage getCurrentPage();

    /**
     * Sets current page.
     * 
     * @param page
     *            PWizardPage
     */
    public void setCurrentPage(PWizardPage page);

    /**
     * Resets wizard to its default settings.
     */
    public void resetToDefaults();

    /**
     * Refreshes current page
     */
    public void refreshCurrentPage();

    /**
     * Notifies wizard model listeners that model has been modified and listeners
     * should update themselves.
     */
    public void fireModelUpdated();

    /**
     * Fires next notification from model. Pages can be separated so they do not 
     * know what is next page and thus can not register listener to it. They can 
     * call this method instead.
     */
    public void fireNextNotify();

    /**
     * Fires activate notification from model. Pages can be separated so they do not
     * know what is next page and thus can not register listener to it. They can 
     * call this method instead.
     */
    public void fireActivateNotify();

    /**
     * Fires previous notification from model. Pages can be separated so they do not
     * know what is next page and thus can not register listener to it. They can 
     * call this method instead.
     */
    public void firePreviousNotify();

    /**
     * Fires cancel notification from model. Pages can be separated so they do not
     * know what is next page and thus can not register listener to it. They can 
     * call this method instead.
     */
    public void fireCancelNotify();

    /**
     * Fires finish notification from model. Pages can be separated so they do not
     * know what is next page and thus can not register listener to it. They can 
     * call this method instead.
     */
    public void fireFinishNotify();

    /**
     * Adds listener to the model. Listener can register to PWizardPage events and
     * receive activate, finish, next, previous and cancel events.
     * 
     * @param listener PWizardListener someone that should be informed that when pages get events.
     */
    public void addWizardListener(PWizardListener listener);

    /**
     * Removes listener from the model.
     * 
     * @param listener PWizardListener that should not be informed any more that pages get events.
     */
    public void removeWizardListener(PWizardListener listener);

    /**
     * Destroys model. Removes all groups and listeners.
     */
    public void destroyModel();

    /**
     * Sets status message for model. Wizard view should take this and show it somehow
     * @param status String what is shown to user
     */
    public void setStatus(String status);

    /**
     * Gets status of model
     * @return Returns status string
     * @see #setStatus(String)
     */
    public String getStatus();

    /**
     * Sets steplist title. Wizard view should take this and show it somehow
     * @param stepListTitle String what is shown to user
     */
    public void setStepListTitle(String stepListTitle);

    /**
     * Gets steplist title of model
     * @return Returns steplist title
     * @see #setStepListTitle(String)
     */
    public String getStepListTitle();
}
