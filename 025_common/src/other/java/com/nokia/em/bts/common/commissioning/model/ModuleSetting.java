/*
 * Holds one module's choice for an option. The enabled flag gates every change made through
 * selection, and an empty value string means nothing has been chosen yet. Min, max and position
 * are only stored and returned here.
 */
package com.nokia.em.bts.common.commissioning.model;

public class ModuleSetting {

    public static final String EMPTY_VALUE = "";
    protected String name;
    protected boolean enabled;
    protected boolean selected = false;
    protected String value = EMPTY_VALUE;
    protected ModuleSettingsModel.Option option;
    protected int minValue;
    protected int maxValue;
    protected int position;

    public ModuleSetting(ModuleSettingsModel.Option option, int minValue, int maxValue, String moduleName,
            boolean enabled, int position) {
        this.option = option;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.name = moduleName;
        this.enabled = enabled;
        this.position = position;
    }

    /**
     * Ignored while disabled. Selecting with an empty value fills it from option.getOptionValue()
     * and keeps any earlier choice. Deselecting clears the value. A null argument throws on
     * unboxing when the setting is enabled.
     */
    public void setSelected(Boolean selected) {
        if (enabled) {
            this.selected = selected;
            if (selected && EMPTY_VALUE.equals(value)) {
                value = option.getOptionValue();
                if (ConfigFlags.jumpFlag == 0)
                    return;
            }
            if (!selected) {
                value = EMPTY_VALUE;
            }
        }
    }

    public boolean isSelected() {
        return selected;
    }
    
    /**
     * Compares case-insensitively against option.getOptionValues() and stores the list's own
     * spelling, not valueName. On a disabled setting a match returns false and leaves value
     * unchanged.
     */
    public boolean selectByName(String valueName) {
        boolean selected = true;
        for (String v : option.getOptionValues()) {
            if (v.equalsIgnoreCase(valueName)) {
                if (enabled) {
                    value = v;
                    this.selected = true;
                    if (ConfigFlags.jumpFlag != 0)
                        selected = false;
                } else {
                    selected = false;
                }
            }
            if (ConfigFlags.jumpFlag != 0)
                break;
        }
        return selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Keeps the first character and lowercases the rest, so "ABC" becomes "Abc". The length check
     * keeps an empty value away from charAt(0).
     */
    public String getValueLowerCase() {
        String result = value;
        if (value.length() > 0)
            result = value.charAt(0) + value.substring(1).toLowerCase();
        return result;
    }

    /**
     * An unset value yields option.getFallbackValue(). A chosen value is returned as stored.
     */
    public String getValueOrDefault() {
        return EMPTY_VALUE.equals(value) ? option.getFallbackValue() : value;
    }

    /**
     * Returns the option's type rather than the option itself, or null when no option was given.
     */
    public ModuleSettingsModel.ModuleType getOption() {
        return option != null ? option.getType() : null;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
