package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.model.cm.ValidationResult;

/**
 * Enum whose choices are the units or interfaces of the current hardware. The choices are built
 * again by {@link #prepare()} each time they are read or a value is validated, once the item
 * belongs to a model group, so they follow hardware changes.
 */
public abstract class CfgEnumUnit extends CfgEnum {

    /** Set while prepare() runs, so reading the choices from a listener does not rebuild them again. */
    private boolean preparing;

    /**
     * Builds the choices from the hardware model with setChoices.
     */
    protected abstract void prepare();

    private void prepareChoices() {
        // Until the item belongs to a model group, the choices are whatever setChoices last gave.
        // The flag stops recursion when prepare's setChoices fires an event whose listener reads
        // the choices.
        if (myModelGroup == null || preparing) {
            return;
        }
        preparing = true;
        try {
            prepare();
        } finally {
            // The flag is reset in finally so that an exception in prepare does not block every
            // later rebuild.
            preparing = false;
        }
    }

    @Override
    public String[] getChoiceLabels() {
        prepareChoices();
        return super.getChoiceLabels();
    }

    @Override
    public String[] getChoiceValues() {
        prepareChoices();
        return super.getChoiceValues();
    }

    @Override
    public boolean[] getChoiceEnables() {
        prepareChoices();
        return super.getChoiceEnables();
    }

    @Override
    public ValidationResult validate(Object value) {
        prepareChoices();
        return super.validate(value);
    }
}
