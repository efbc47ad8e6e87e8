package com.nokia.em.poseidon.services.snapshot;

public class SnapshotModule {

	private String key;
    private String label;
    private boolean selected;
    private boolean enabled;

    public SnapshotModule(String key, String label, boolean selected) {
        this(key, label, selected, true);
    }

    public SnapshotModule(String key, String label, boolean selected, boolean enabled) {
        this.key = key;
    	this.label = label;
        this.selected = selected;
        this.enabled = enabled;
    }

    /**
     * Get the snapshot module key.
     *
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * Get the snapshot module label.
     *
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Set the label for this module.
     *
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Set the selection of this module.
     *
     * @param selected the selection to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Is this module selected.
     *
     * @return true if selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Is this module enabled.
     *
     * @return true if enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Set the enabled status of this module.
     *
     * @param enabled the enabled status to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
