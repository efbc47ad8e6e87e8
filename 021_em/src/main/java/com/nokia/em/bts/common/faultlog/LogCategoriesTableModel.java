/*
 * Backs a three-column Swing table of logging categories: an unlabelled edited flag, the category
 * name and an active checkbox. setLoggingCategories keeps the received list and rebuilds the rows
 * from it, and each row starts unedited with its checkbox set when the status is ACTIVE. When the
 * active cell changes, setValueAt compares it with the received category at the same row index and
 * sets the edited flag to match. isAnyCategoryChanged and getNewLoggingCategories then read those
 * edits. State changes and property writes notify every registered observer, and property storage
 * is delegated to a separate ModelBase.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class LogCategoriesTableModel extends DefaultTableModel implements BTSLogSettingsModel {

    /**
     * Column indices used by setValueAt, isCellEditable and the tab panel's renderers; the
     * constructor adds the columns in this same order.
     */
    public static final int I_IS_EDITED_COLUMN = 0;
    public static final int I_CATEGORY_COLUMN = 1;
    public static final int I_ACTIVE_COLUMN = 2;

    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    /**
     * setState moves the current value into myPreviousState before replacing it, so the previous
     * state trails by one call; both are null until the first setState.
     */
    private State myState;
    private State myPreviousState;

    /**
     * setValueAt indexes this list by table row, so the rows must match it in order and count;
     * updateContents keeps this true by rebuilding every row from it.
     */
    private List<LoggingCategory> myLoggingCategories;
    private List<ModelObserver> myObservers;

    public LogCategoriesTableModel() {
        init();
    }

    /**
     * setLoggingCategories - sets new status to currently active categories on BTS.
     *
     * @param loggingCategories - CategoriesOnBTS - list of category/status descriptions
     */
    public void setLoggingCategories(List<LoggingCategory> loggingCategories) {
        // The caller's list itself is stored, so rows, XML output and edit detection all work from
        // that same list object.
        myLoggingCategories = loggingCategories;
        updateContents();
    }

    /**
     * isCatagoryChanged -
     *
     * @param row - int argument.
     * @return true if checkbox on specified row is enabled, false otherwise.
     */
    public boolean isCategoryChanged(int row) {
        // Unboxes the cell; rows built by updateContents always start with false here and
        // setValueAt only ever writes true or false.
        return (Boolean) getValueAt(row, LogCategoriesTableModel.I_IS_EDITED_COLUMN);
    }

    /** getXMLData - returns XML (string) encoded category status to be send to scenario. */
    protected String getXMLData() {
        // Built from the received list, not from the edited rows, so it reports the statuses as
        // they were last set by setLoggingCategories.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<ExtendedLoggingModeStatusResponse>");
        for (LoggingCategory category : myLoggingCategories) {
            stringBuilder.append("<LoggingCategory><_category>").append(category.getCategory()).
                    append("</_category><_status>").append(category.getStatus()).append("</_status></LoggingCategory>");
        }
        stringBuilder.append("</ExtendedLoggingModeStatusResponse>");
        return stringBuilder.toString();
    }

    private void updateContents() {

        // Clearing the data vector directly fires no removal event; each addRow below fires its
        // own insert event, which listeners such as the tab panel receive once per row.
        dataVector.clear();
        for (LoggingCategory category : myLoggingCategories) {
            Object[] entry = {false, category.getCategory(), isActiveStatus(category.getStatus())};
            addRow(entry);
        }

        // Only an empty list changes the state; a non-empty list leaves the state as it was.
        if (myLoggingCategories.isEmpty()) {
            setState(BTSLogSettingsModel.State.NO_DATA);
        }

    }

    private boolean isActiveStatus(LoggingCategory.Status status) {
        if (status == LoggingCategory.Status.ACTIVE) {
            return true;
        }
        return false;
    }

    /**
     * A null argument would fail when unboxed; callers pass the Boolean read from the active
     * column.
     */
    private LoggingCategory.Status convertToStatus(Boolean isActive) {
        if (isActive) {
            return LoggingCategory.Status.ACTIVE;
        } else {
            return LoggingCategory.Status.INACTIVE;
        }
    }

    private void notifyObservers() {
        for (ModelObserver observer : myObservers) {
            observer.modelUpdated(this);
        }
    }

    @Override
    public Class getColumnClass(int column) {
        // Reporting Boolean.class lets the JTable render and edit these columns as checkboxes
        // unless a column is given its own renderer.
        if ((I_ACTIVE_COLUMN == column) ||
                (I_IS_EDITED_COLUMN == column)) {
            return Boolean.class;
        } else {
            return super.getColumnClass(column);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // While SENDING or READING nothing is editable; in every other state, including
        // RESTORING_DEFAULTS, only the active column is.
        if ((myState == State.SENDING) || (myState == State.READING)) {
            return false;
        }
        if (column == I_ACTIVE_COLUMN) {
            return true;
        }
        return false;
    }

    /** init - initializes model with data */
    public void init() {

        // Called from the constructor after field initializers have run, so myRB is already
        // loaded; calling init again would append three more columns and drop the registered
        // observers.
        myObservers = new ArrayList<ModelObserver>();
        // Allocation of columns modification checkbox and Logging categories Resources.
        addColumn("");
        addColumn(myRB.getString("BTS_LC.View.Component.Category_Text"));
        addColumn(myRB.getString("BTS_LC.View.Component.Active_Text"));
        // Starting with an empty list lets getXMLData and setValueAt's lookups run before any
        // categories arrive.
        myLoggingCategories = new ArrayList<LoggingCategory>();
    }

    /** add observer model observer */
    @Override
    public void addObserver(ModelObserver observer) {
        myObservers.add(observer);
    }

    /** remove observer model observer */
    public void removeObserver(ModelObserver observer) {
        myObservers.remove(observer);
    }

    /** get observers list of all model observers */
    public List<ModelObserver> getObservers() {
        // Returns the live list, so changes made through it affect who gets notified.
        return myObservers;
    }

    /** contains observer return true if list of observers contains given observer, false otherwise. */
    public boolean containsObserver(ModelObserver observer) {
        if (myObservers.contains(observer)) {
            return true;
        } else {
            return false;
        }
    }

    /** Sub models are not supported; does nothing. */
    public void addModel(Model model) {
    }

    /** Sub models are not supported; always returns false. */
    public boolean containsModel(Model model) {
        return false;
    }

    /** Sub models are not supported; does nothing. */
    public void removeModel(Model model) {
    }

    /** Does nothing. */
    public void makeActive(boolean activate) {
    }

    /** The model's properties (the Model interface); the categories are kept in the table rows. */
    private final ModelBase myProperties = new ModelBase();

    /**
     * Each property setter notifies all observers after storing, even when the stored value does
     * not change.
     */
    public void setProperty(String key, int value) {
        myProperties.setProperty(key, value);
        notifyObservers();
    }

    public void setProperty(String key, float value) {
        myProperties.setProperty(key, value);
        notifyObservers();
    }

    public void setProperty(String key, boolean value) {
        myProperties.setProperty(key, value);
        notifyObservers();
    }

    public void setProperty(String key, Object value) {
        myProperties.setProperty(key, value);
        notifyObservers();
    }

    public boolean hasProperty(String key) {
        return myProperties.hasProperty(key);
    }

    public Object getProperty(String key) {
        return myProperties.getProperty(key);
    }

    public boolean getBooleanProperty(String key) {
        return myProperties.getBooleanProperty(key);
    }

    public int getIntProperty(String key) {
        return myProperties.getIntProperty(key);
    }

    public float getFloatProperty(String key) {
        return myProperties.getFloatProperty(key);
    }

    public double getDoubleProperty(String key) {
        return myProperties.getDoubleProperty(key);
    }

    public String getStringProperty(String key) {
        return myProperties.getStringProperty(key);
    }

    public <T> T getProperty(String key, Class<T> type) {
        return myProperties.getProperty(key, type);
    }

    public java.util.Map<String, Object> getProperties() {
        return myProperties.getProperties();
    }

    /** Clears the model's properties; the table rows stay. */
    public void clear() {
        // Unlike the setters, clearing does not notify observers.
        myProperties.clear();
    }

    public String getLastUpdatedKey() {
        return myProperties.getLastUpdatedKey();
    }

    /**
     * isAnyCategoryChanged -
     *
     * @return true if any of log categories is marked for active/inactive
     */
    public boolean isAnyCategoryChanged() {
        // Stops at the first edited row; an empty table returns false.
        for (int i = 0; i < getRowCount(); i++) {
            if (isCategoryChanged(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the current cell values, so the result carries the user's edits; rows come back in
     * model order, one per row.
     */
    public List<LoggingCategory> getNewLoggingCategories() {
        List<LoggingCategory> newCategories = new ArrayList<LoggingCategory>();

        for (int i = 0; i < getRowCount(); i++) {
            String category = (String) getValueAt(i, I_CATEGORY_COLUMN);
            LoggingCategory.Status status = convertToStatus((Boolean) getValueAt(i, I_ACTIVE_COLUMN));
            newCategories.add(new LoggingCategory(category, status));
        }

        return newCategories;
    }

    /** getState get the model state */
    @Override
    public State getState() {
        return myState;
    }

    /** setState set model state */
    @Override
    public void setState(State state) {
        // Observers are notified even when the new state equals the current one, in which case the
        // previous state becomes the same value.
        myPreviousState = myState;
        myState = state;
        notifyObservers();
    }

    /** getPreviousState get the previous states. */
    @Override
    public State getPreviousState() {
        return myPreviousState;
    }

    /** setValueAt sets value of the table */
    @Override
    public void setValueAt(Object value, int row, int column) {
        // The value is stored first so the comparison reads it back. For example, with a received
        // status of ACTIVE, unchecking gives false versus true and marks the row edited; checking
        // again makes them equal and clears the mark. Writes to other columns skip this step.
        super.setValueAt(value, row, column);
        if (column == LogCategoriesTableModel.I_ACTIVE_COLUMN) {
            if (((Boolean) getValueAt(row, column)).booleanValue()
                    != isActiveStatus(myLoggingCategories.get(row).getStatus())) {
                super.setValueAt(true, row, I_IS_EDITED_COLUMN);
            } else {
                super.setValueAt(false, row, I_IS_EDITED_COLUMN);
            }
        }
    }

    @Override
    public boolean isSending() {
        // RESTORING_DEFAULTS counts as sending here, although isCellEditable still allows edits in
        // that state.
        if ((State.SENDING == myState) || (State.RESTORING_DEFAULTS == myState)) {
            return true;
        }
        return false;
    }
}
