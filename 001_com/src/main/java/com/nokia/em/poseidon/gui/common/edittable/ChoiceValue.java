/*
 * Holds one selected value together with the collection of values it may take. Equality, hash code
 * and text come from the selected value alone, so two instances with different choice lists but
 * equal values compare equal.
 */
package com.nokia.em.poseidon.gui.common.edittable;

import java.util.Arrays;
import java.util.Collection;

public class ChoiceValue {
    private Object value;
    private Collection choices;

    public ChoiceValue(Object value, Collection choices) {
        this.value = value;
        this.choices = choices;
    }

    public ChoiceValue(Object value, Object[] choices) {
        this(value, Arrays.asList(choices));
    }

    public Object getValue() {
        return value;
    }

    /**
     * A value not in the current choices is silently ignored, and the previous selection stays in
     * place.
     */
    public void setValue(Object value) {
        if (isAllowed(value)) {
            this.value = value;
        }
    }

    public Collection getChoices() {
        return choices;
    }

    public void setChoices(Collection choices) {    
        this.choices = choices;
    }

    /**
     * Replacing the choices does not recheck the current value, so that value may no longer be
     * among them.
     */
    public void setChoices(Object[] choices) {
        this.choices = Arrays.asList(choices);
    }

    public boolean isAllowed(Object value) {
        return choices.contains(value);
    }

    public boolean equals(Object obj) {
        boolean eq = false;

        if (obj instanceof ChoiceValue) {
            eq = value.equals(((ChoiceValue)obj).value);
        }

        return eq;
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return value.toString();
    }
}
