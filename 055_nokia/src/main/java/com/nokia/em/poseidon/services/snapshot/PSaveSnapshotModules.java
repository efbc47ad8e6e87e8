package com.nokia.em.poseidon.services.snapshot;

import com.nokia.widgets.labels.PLabel;

import javax.swing.Icon;

/**
 * Data modelling for save snapshot dialog.
 */
public class PSaveSnapshotModules {
    /**
     * An enum type indicating which of the warning labels are visible.
     */
    public static enum PSaveSnapshotWarningLabelVisibility {
        /**
         * Only the constant names are shown here; which label each one shows is decided by whoever
         * reads this value.
         */
        CURRENT_VISIBLE,
        MOST_VISIBLE,
        ALL_VISIBLE,
        MOST_AND_ALL_VISIBLE,
    }

    /**
     * Snapshot module name
     */
    private String myName;
    /**
     * Snapshot module state.
     */
    private boolean myModuleSelected;
    /**
     * Snapshot module value
     */
    private String myValue;
    /**
     * Whether the module can be edited.
     */
    private boolean isEditable;

    /**
     * Table warning label for snapshot
     */
    private PLabel myWarningLabel;

    /**
     * Warning table label visibility.
     */
    private PSaveSnapshotWarningLabelVisibility myWarningLabelVisibility;

    /**
     * Constructor for an editable module.
     * 
     * @param name
     *            Snapshot module name
     * @param value
     *            Snapshot module value
     * @param moduleSelected
     *            Snapshot module state
     */
    public PSaveSnapshotModules(final String name, final String value, final boolean moduleSelected) {
        // Delegates with editable set to true, so a module built with three arguments can always
        // be edited until setEditable says otherwise.
        this(name, value, moduleSelected, true);
    }

    /**
     * Constructor.
     * 
     * @param name
     *            Snapshot module name
     * @param value
     *            Snapshot module value
     * @param moduleSelected
     *            Snapshot module state
     * @param editable
     *            whether the module can be edited
     */
    public PSaveSnapshotModules(final String name, final String value, final boolean moduleSelected,
            final boolean editable) {
        // The warning label and its visibility are not set here; both stay null until their
        // setters are called.
        this.myName = name;
        this.myValue = value;
        this.myModuleSelected = moduleSelected;
        this.isEditable = editable;
    }

    /**
     * Gets the system snapshot module name.
     * 
     * @return A SaveSnapshot data objects system snapshot module name.
     */
    public String getName() {
        return this.myName;
    }

    /**
     * Gets the module value.
     * 
     * @return A SaveSnapshot data object feature value.
     */
    public String getValue() {
        return this.myValue;
    }

    /**
     * Sets the module value.
     * 
     * @param value
     *            A new SaveSnapshot data object feature value.
     */
    public void setValue(final String value) {
        // Stored as given; there is no check against isEditable, so callers must respect that flag
        // themselves.
        this.myValue = value;
    }

    /**
     * Sets the state indicator for the system snapshot module.
     * 
     * @param moduleSelected
     *            A new SaveSnapshot data objects selected system snapshot module boolean state.
     */
    public void setModuleSelected(final boolean moduleSelected) {
        this.myModuleSelected = moduleSelected;
    }

    /**
     * Checks the state of the system snapshot module.
     * 
     * @return true if the system snapshot module has been selected.
     */
    public boolean isModuleSelected() {
        return this.myModuleSelected;
    }

    /**
     * Checks whether the module can be edited.
     * 
     * @return module is editable
     */
    public boolean isEditable() {
        return this.isEditable;
    }

    /**
     * Sets whether the module can be edited.
     * 
     * @param editable
     *            if is some module editable on not
     */
    public void setEditable(final boolean editable) {
        this.isEditable = editable;
    }

    /**
     * Gets the warning label of the module.
     * 
     * @return warning module
     */
    public PLabel getWarningLabel() {
        // Returns null until setWarningLabel has been called.
        return this.myWarningLabel;
    }

    /**
     * Sets the warning label of the module and applies the given icon to it.
     * 
     * @param warningLabel
     *            warning label
     * @param warningIcon
     *            warning label icon
     */
    public void setWarningLabel(final PLabel warningLabel, final Icon warningIcon) {
        this.myWarningLabel = warningLabel;
        // The icon is applied straight away, so a null warningLabel throws a NullPointerException
        // after the field has already been assigned.
        this.myWarningLabel.setIcon(warningIcon);
    }

    /**
     * Gets the warning label visibility.
     * 
     * @return warning label visibility
     */
    public PSaveSnapshotWarningLabelVisibility getWarningLabelVisibility() {
        // Returns null until a visibility has been set, since the constructors leave it unset.
        return this.myWarningLabelVisibility;
    }

    /**
     * Sets the warning label visibility.
     * 
     * @param warningLabelVisibility
     *            the warning label visibility
     */
    public void setWarningLabelVisibility(final PSaveSnapshotWarningLabelVisibility warningLabelVisibility) {
        this.myWarningLabelVisibility = warningLabelVisibility;
    }
}
