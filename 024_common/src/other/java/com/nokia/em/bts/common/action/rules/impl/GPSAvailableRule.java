/*
 * Enables GPS UI elements when the cabinet model has a GPS entity that reports itself available.
 * Four strings are prepared at class load. The first two are registered with the base class, and
 * the last two are the property names that make propertyChange recheck availability. Availability
 * is also rechecked on each hwStateChanged callback. isGpsAvailable always looks the cabinet up
 * through the HW model service rather than using the bound model.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwGpsEntity;
import com.nokia.em.bts.common.util.validation.ValidationResult;

import java.beans.PropertyChangeEvent;

/**
 * 
 * Rule for enabling/disabling GPS UI elements.
 */
public class GPSAvailableRule extends AbstractHWModelRule
{
    /**
     * Slots 0 and 1 go to registerChanges; slots 2 and 3 are the property names that trigger a
     * recheck in propertyChange.
     */
    private static final String[] gpsStrings;

    // Decodes the property names at class load.
    static
    {
        // Fills slots 0 to 3 in order. next starts at -1, so the default case stores slot 0; cases
        // 0, 1 and 2 then store slots 1, 2 and 3, and the last of these publishes the array.
        String[] strings = new String[4];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true)
        {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1)
            {
                state = 0;
            }
            else
            {
                state = 1;
            }
            while (true)
            {
                if (state == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        // Each character is XORed with a key chosen by its position modulo 5, one
                        // character per entry to this loop.
                        char ch = work[at];
                        int key;
                        switch (pos % 5)
                        {
                            case 0:
                                key = 117;
                                break;
                            case 1:
                                key = 3;
                                break;
                            case 2:
                                key = 123;
                                break;
                            case 3:
                                key = 45;
                                break;
                            default:
                                key = 95;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos)
                {
                    // After the last character, the buffer is interned and stored in the slot
                    // given by index.
                    String decoded = new String(buffer).intern();
                    int at = limit;
                    switch (current)
                    {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            gpsStrings = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    @Override
    protected void onModelCreated()
    {
        // The first state is computed before setModel and registration, because isGpsAvailable
        // uses the service lookup, not the bound model.
        setEnabled(isGpsAvailable());
        
        CabinetModel cabModel = hwModelService().getCabinetModel(CabinetModel.class);
        
        setModel(cabModel);
        
        // Only slots 0 and 1 are registered here; slots 2 and 3 are used for filtering in
        // propertyChange.
        registerChanges(gpsStrings[0], gpsStrings[1]);
    }
    
    /** {@inheritDoc} */
    @Override
    public void hwStateChanged(ValidationResult validationResult)
    {
        // A hardware state change rechecks availability; the validation result itself is ignored.
        setEnabled(isGpsAvailable());
    }
    
    /** {@inheritDoc} */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Events with any other property name are ignored and leave the enabled state unchanged.
        if (evt.getPropertyName().equals(gpsStrings[2]) || 
            evt.getPropertyName().equals(gpsStrings[3]))
        {
            setEnabled(isGpsAvailable());
        }
    }

    
    /**
     * Returns true if the cabinet's GPS entity exists and is available, false otherwise.
     *
     * @return True if GPS is available, false otherwise.
     */
    protected boolean isGpsAvailable()
    {
        CabinetModel cabModel = hwModelService().getCabinetModel(CabinetModel.class);
        // The cabinet model must exist here, since it is dereferenced at once; only a missing GPS
        // entity is tolerated.
        HwGpsEntity hwGpsEntity = cabModel.getGpsEntity();

        // Example: with no GPS entity, or an entity that is not available, the result is false;
        // only a present and available entity gives true.
        return ((hwGpsEntity != null) && (hwGpsEntity.isAvailable()));
    }
}
