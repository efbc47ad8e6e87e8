package com.nokia.em.bts.common.commissioning.model;

/**
 * Class represents one char in a string value of Module Setting Table.
 * 
 */
public class ModuleOption {

    public static final String EMPTY = "";

    protected boolean enabled;

    protected boolean required;

    // char data
    protected String value = EMPTY;

    protected boolean selected = false;

    protected String label;

    protected boolean editable;

    protected int column;

    protected int row;

    protected int position;

    protected ModuleSettingsModel.CharSetting setting;

    public ModuleOption(ModuleSettingsModel.CharSetting setting, int row, int column, String label, boolean editable,
            int position) {

        this.setting = setting;
        this.row = row;
        this.column = column;
        this.label = label;
        this.editable = editable;
        this.position = position;
    }

    public ModuleOption(ModuleSettingsModel.CharSetting setting, int row, int column, String label, boolean editable,
            int position, boolean required) {

        this.setting = setting;
        this.row = row;
        this.column = column;
        this.label = label;
        this.editable = editable;
        this.position = position;
        this.required = required;
    }

    /**
     * Set a valid setting selected or deselected, set value to default
     * value(when selected == true) & EMPTY(when selected == false).
     * 
     * @param selected char to be selected, or deselected
     */
    public void setSelected(Boolean selected) {
        if (editable) {
            this.selected = selected;

            // Check if this option was selected and use default value if no
            // current value
            if (selected && EMPTY.equals(value)) {
                value = setting.getDefaultValue();
            }

            // Reset value if toggle off
            if (!selected) {
                value = ModuleOption.EMPTY;
            }
        }
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Select this char by string chosen. choice string will take a part char
     * value
     */
    public boolean selectValue(String choice) {
        boolean result = true;
        for (String option : setting.getOptions()) {
            if (option.equalsIgnoreCase(choice)) {
                if (editable) {
                    value = option;
                    selected = true;
                } else {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Generate a display string for GUI display
     * 
     * @return Value to display
     */
    public String getDisplayValue() {
        String displayValue = value;
        if (value.length() > 0) {
            displayValue = value.charAt(0) + value.substring(1).toLowerCase();
        }

        return displayValue;
    }

    /**
     * Returns the current value, or the setting's fallback value when no value is set.
     * 
     * @return effective value
     */
    public String getEffectiveValue() {
        return (EMPTY.equals(value)) ? setting.getFallbackValue() : value;
    }

    /**
     * Returns the setting type
     * 
     * @return MSM Char Type, null if no setting present
     */
    public ModuleSettingsModel.CharType getSettingType() {
        return setting == null ? null : setting.getType();
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the required
     * 
     * @return boolean true if required else false
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * Get char label which will display in front of char list.
     * 
     * @return Char label
     */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * if more than one option in the same char, the position is used to identify
     * the relative position to display in Table panel.
     * 
     * @return relative position
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

}
