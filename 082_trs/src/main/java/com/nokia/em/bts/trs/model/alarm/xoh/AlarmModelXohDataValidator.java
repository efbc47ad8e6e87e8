package com.nokia.em.bts.trs.model.alarm.xoh;

import com.nokia.em.bts.trs.model.ModelDataValidator;

/**
 * Represents the data validator of alarm model xoh.
 * 
 */
public class AlarmModelXohDataValidator implements ModelDataValidator {

    /**
     * Checks that received data is valid.
     * 
     * @param data
     *            Object containing the MO information or a Collection of Objects containing the Mo information.
     */
    @Override
    public void validate(final Object data) {
        // No validation.
    }

}
