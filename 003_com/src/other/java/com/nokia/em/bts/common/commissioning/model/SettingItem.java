/*
 * Holds the state of one configurable module setting: its definition, bounds, title, position and
 * the chosen option text. setSelected and selectValue change the selection only while the item is
 * enabled. Whenever the item is not selected, selectedValue is the empty string, and setSelected
 * and getValueOrDefault use that to detect the unset case.
 */
package com.nokia.em.bts.common.commissioning.model;

public class SettingItem {
    protected ModuleSettingsModel.ModuleChoices settingDefinition;
    protected boolean enabled;
    protected boolean selected = false;
    /**
     * minimum and maximum are stored as given; nothing here checks them against each other or
     * against the options.
     */
    protected int minimum;
    protected int maximum;
    protected int position;
    protected String title;
    protected String selectedValue = EMPTY;
    public static final String EMPTY = "";

    public SettingItem(ModuleSettingsModel.ModuleChoices setting, int min, int max, String title, boolean enabled, int position) {
        this.settingDefinition = setting;
        this.minimum = min;
        this.maximum = max;
        this.title = title;
        this.enabled = enabled;
        this.position = position;
    }

    /**
     * Ignored while disabled. Selecting keeps an existing value or fills in the definition's
     * default option, and deselecting clears the value.
     */
    public void setSelected(Boolean selected) {
        if (this.enabled) {
            this.selected = selected;
            if (selected && EMPTY.equals(selectedValue)) {
                selectedValue = settingDefinition.getDefaultOption();
            }
            if (!selected) {
                selectedValue = EMPTY;
            }
        }
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Matching ignores case but stores the option's own spelling, and a later matching option
     * overwrites an earlier one. The result is false only when a match is found while disabled, so
     * an unknown value returns true and changes nothing.
     */
    public boolean selectValue(String value) {
        boolean valid = true;
        for (String settingOption : settingDefinition.getOptions()) {
            if (settingOption.equalsIgnoreCase(value)) {
                if (this.enabled) {
                    this.selectedValue = settingOption;
                    this.selected = true;
                } else {
                    valid = false;
                }
            }
        }

        return valid;
    }

    /**
     * Keeps the first character as stored and lower-cases the rest, so "AUTO" becomes "Auto"; an
     * empty value stays empty.
     */
    public String getDisplayValue() {
        String text = this.selectedValue;
        if (this.selectedValue.length() > 0) {
            text = this.selectedValue.charAt(0) + this.selectedValue.substring(1).toLowerCase();
        }
        return text;
    }

    /**
     * With nothing chosen this returns the definition's default value, which is a different getter
     * from the getDefaultOption that setSelected uses.
     */
    public String getValueOrDefault() {
        return (EMPTY).equals(selectedValue) ? settingDefinition.getDefaultValue() : selectedValue;
    }

    public ModuleSettingsModel.SettingKind getDefinitionKind() {
        // A missing definition gives a null kind instead of an exception.
        return (settingDefinition != null) ? settingDefinition.getKind() : null;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return maximum;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
