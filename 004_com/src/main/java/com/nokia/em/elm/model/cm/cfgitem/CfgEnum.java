package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.model.cm.ValidationResult;

/**
 * Item whose value is one of a list of choices. Each choice has a label shown to the user, a value
 * used towards the node and an enabled flag; only enabled choices are valid values.
 */
public class CfgEnum extends CfgItemImpl {
    private String[] names = new String[0];
    private String[] values = new String[0];
    private boolean[] enabled = new boolean[0];

    /**
     * @param names the labels of the choices
     * @param values the values of the choices, in the same order
     * @param enabled which choices can be selected, in the same order
     */
    public void setChoices(String[] names, String[] values, boolean[] enabled) {
        // The arrays are stored as given and the getters return them as they are. All three must
        // have the same length, and changing an element through a getter fires no event.
        this.names = names;
        this.values = values;
        this.enabled = enabled;
        fireItemPropertiesChanged();
    }

    public String[] getChoiceLabels() {
        return names;
    }

    public String[] getChoiceValues() {
        return values;
    }

    public boolean[] getChoiceEnables() {
        return enabled;
    }

    /**
     * @return the value of the selected choice
     */
    public String getSelectedValue() {
        return getValueAsString();
    }

    /**
     * @param value a choice's value
     * @return the index of the choice, -1 if there is none
     */
    public int indexOfValue(String value) {
        for (int i = 0; i < values.length; i++) {
            // A null entry in values would throw here. A null argument only returns -1.
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Enables or disables the choice with the given value.
     */
    public void setChoiceEnabled(String value, boolean isEnabled) {
        int i = indexOfValue(value);
        // Nothing is revalidated or fired when the value is unknown or the flag is already as
        // wanted.
        if (i >= 0 && enabled[i] != isEnabled) {
            enabled[i] = isEnabled;
            revalidate();
            fireItemPropertiesChanged();
        }
    }

    @Override
    public ValidationResult validate(Object value) {
        // A non-String value throws ClassCastException. A value that is not among the choices gets
        // ERROR.
        int i = indexOfValue((String) value);
        if (i < 0) {
            return ValidationResult.ERROR;
        }
        return enabled[i] ? ValidationResult.OK : new ValidationResult(false, "The selected value cannot be used.");
    }

    @Override
    protected Object decodeValue(String value) {
        return value;
    }

    @Override
    protected String encodeValue(Object value) {
        return (String) value;
    }

    @Override
    protected void cloneFieldsTo(CfgItemImpl aClonedItem) {
        CfgEnum myClonedItem = (CfgEnum) aClonedItem;
        // The arrays are cloned so that enabling a choice on the copy leaves this item's flags
        // alone.
        myClonedItem.names = names.clone();
        myClonedItem.values = values.clone();
        myClonedItem.enabled = enabled.clone();
    }

    /**
     * @return the label of the selected choice, or the value itself when no choice has it
     */
    @Override
    public String getValueAsText() {
        int i = indexOfValue(getValueAsString());
        return i >= 0 ? names[i] : getValueAsString();
    }

    @Override
    public int compareValueTo(String aStringValue) {
        // Values are compared by choice position, not by text; unknown values count as -1 and sort
        // before every choice. With choices a, b, c, value c compared to a gives 2.
        return indexOfValue(getValueAsString()) - indexOfValue(aStringValue);
    }
}
