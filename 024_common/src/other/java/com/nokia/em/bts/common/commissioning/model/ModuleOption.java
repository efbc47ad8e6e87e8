/*
 * Models one option of a module setting: a definition of allowed, selection and default values, a
 * grid row and column, a name, a priority and the value currently chosen. The chosen value changes
 * only while selectable is true. setSelected switches between the definition's selection value and
 * EMPTY, while selectValue picks an allowed value by case-insensitive match.
 */
package com.nokia.em.bts.common.commissioning.model;

public class ModuleOption {
    protected boolean selected = false;
    protected ModuleSettingsModel.SettingDefinition definition;
    /**
     * EMPTY means nothing is chosen, and getValueOrDefault then falls back to the definition
     * default.
     */
    protected String selectedValue = EMPTY;

    protected int row;
    protected int column;
    protected String name;
    protected boolean selectable;
    protected int priority;

    public static final String EMPTY = "";

    public ModuleOption(ModuleSettingsModel.SettingDefinition definition, int row, int column, String name,
            boolean selectable, int priority) {
        this.definition = definition;
        this.row = row;
        this.column = column;
        this.name = name;
        this.selectable = selectable;
        this.priority = priority;
    }

    /**
     * Ignored when not selectable; a null argument fails on unboxing when selectable.
     */
    public void setSelected(Boolean selected) {
        if (selectable) {
            this.selected = selected;
            selectedValue = selected ? definition.getSelectionValue() : EMPTY;
        }
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns false when a matching value exists but the option is not selectable. No match
     * returns true and changes nothing, and with several matches the last one is kept. When
     * breakRequested is non-zero, only the first allowed value is checked, and a selectable match
     * there returns false.
     */
    public boolean selectValue(String value) {
        boolean propagated = true;
        int breakFlag = LoopControl.breakRequested;
        for (String v : definition.getValues()) {
            if (v.equalsIgnoreCase(value)) {
                if (selectable) {
                    selectedValue = v;
                    selected = true;

                    if (breakFlag != 0) {
                        propagated = false;
                    }
                } else {
                    propagated = false;
                }
            }
            if (breakFlag != 0)
                break;
        }

        return propagated;
    }

    /**
     * Keeps the first character and lowercases the rest, so MANUAL becomes Manual; EMPTY is
     * returned as is.
     */
    public String getDisplayValue() {
        String display = selectedValue;
        if (selectedValue.length() > 0) {
            display = selectedValue.charAt(0) + selectedValue.substring(1).toLowerCase();
        }
        return display;
    }

    public String getValueOrDefault() {
        return EMPTY.equals(selectedValue) ? definition.getDefaultValue() : selectedValue;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * A null definition yields null limits.
     */
    public ModuleSettingsModel.SettingLimits getDefinitionLimits() {
        return definition != null ? definition.getLimits() : null;
    }
}
