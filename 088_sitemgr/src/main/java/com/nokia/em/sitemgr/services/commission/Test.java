package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A commissioning test that the commissioning wizard offers on its test page. A test provider
 * gives the tests; the page shows each test's name, description and result lines, enables its
 * button while the test is executable and runs the test with {@link #execute()}.
 */
public abstract class Test {

    /** Name of the property fired when the test becomes executable or not. */
    public static final String EXECUTABLE_PROPERTY = "executable";

    /**
     * Status of a test run.
     */
    public enum Status {
        NOT_TESTED, RUNNING, OK, SUCCESS, ERROR, UNAVAILABLE
    }

    /** Name of the property fired when the additional information of the test changes. */
    public static final String ADDITIONAL_INFO_PROPERTY = "additionalInfo";

    /** Name of the property fired when a run of the test has finished. */
    public static final String FINISHED_PROPERTY = "finished";

    /**
     * Why a test cannot be run yet, besides its executable state.
     */
    public enum AdditionalInfo {
        /** The hardware the test needs is still initializing */
        INITIALIZING
    }

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private AdditionalInfo additionalInfo;

    /**
     * A new test is not executable until setExecutable(true) is called.
     */
    private boolean executable;

    /**
     * Runs the test.
     */
    public abstract void execute();

    /**
     * @return the name of the test
     */
    public abstract String getName();

    /**
     * @return the description of the test
     */
    public abstract String getDesc();

    /**
     * @return the names of the result lines shown for the test
     */
    public abstract String[] getMainTestLines();

    /**
     * @return the values of the result lines
     */
    public abstract String[] getResultLines();

    /**
     * @return the result of the last run as a tree node, or null
     */
    public abstract PAbstractNode getResult();

    /**
     * @param level which parameters the result is for
     * @return the result of the last run for the given parameter level as a tree node, or null; by
     *         default the same as {@link #getResult()}
     */
    public PAbstractNode getResult(ParameterLevel level) {
        // The level is ignored by default; a test whose result differs per level overrides this.
        return getResult();
    }

    /**
     * @return the status of the test
     */
    public abstract Status getStatus();

    /**
     * Sets the additional information (null for none) and tells the listeners.
     */
    public void setAdditionalInfo(AdditionalInfo info) {
        AdditionalInfo old = additionalInfo;
        additionalInfo = info;
        // No event is sent when the value is unchanged, including null to null.
        changeSupport.firePropertyChange(ADDITIONAL_INFO_PROPERTY, old, info);
    }

    /**
     * @return the additional information, or null
     */
    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     * Tells the listeners that a run of the test has finished.
     */
    protected void setFinished() {
        // Old and new values always differ, so the event always fires. The values carry no state,
        // and listeners should only react to the event itself.
        changeSupport.firePropertyChange(FINISHED_PROPERTY, false, true);
    }

    /**
     * @return true when the result lines hold a line of their own kind that the page shows as it
     *         is
     */
    public boolean hasSpecialResultLine() {
        return false;
    }

    /**
     * Sets the test back to its state before any run. A test that keeps results resets them.
     */
    public void setToDefaults() {
    }

    /**
     * Sets whether the test can be run now and tells the listeners.
     */
    public void setExecutable(boolean executable) {
        boolean old = this.executable;
        this.executable = executable;
        // PropertyChangeSupport skips equal values, so setting the same flag again sends no event.
        changeSupport.firePropertyChange(EXECUTABLE_PROPERTY, Boolean.valueOf(old), Boolean.valueOf(executable));
    }

    public boolean isExecutable() {
        return executable;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Releases the test: its listeners are removed.
     */
    public void destroy() {
        // getPropertyChangeListeners returns a fresh array, so removing listeners while looping
        // over it does not disturb the loop.
        for (PropertyChangeListener listener : changeSupport.getPropertyChangeListeners()) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }
}
