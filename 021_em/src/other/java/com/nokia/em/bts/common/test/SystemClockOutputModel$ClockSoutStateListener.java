/*
 * Reacts to bean property changes on behalf of one SystemClockOutputModel, passed in at
 * construction. When the changed property's name matches either entry of a small static string
 * table, ignoring case, it first closes any operation still in progress on that model and then has
 * the model announce that it changed.
 */
package com.nokia.em.bts.common.test;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SystemClockOutputModel$ClockSoutStateListener implements PropertyChangeListener
{

    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        // Names are compared ignoring case, and events for any other property are dropped without
        // touching the model.
        if(propertychangeevent.getPropertyName().equalsIgnoreCase(strings[1]) || propertychangeevent.getPropertyName().equalsIgnoreCase(strings[0]))
        {
            // The finish step runs before the change notice, so whoever receives the notice sees
            // the operation already ended.
            if(outerModel.isOperationOngoing())
                SystemClockOutputModel.accessFinishOperation(outerModel);
            SystemClockOutputModel.accessNotifyModelChanged(outerModel);
        }
    }

    /**
     * Set once by the constructor; every event handled acts on this one model.
     */
    final SystemClockOutputModel outerModel;
    private static final String strings[];

    // Decodes the XOR-masked string table.
    static 
    {
        String encoded[] = { "", "" };
        String as[] = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++)
        {
            char ac[] = encoded[i].toCharArray();
            for(int j = 0; j < ac.length; j++)
            {
                int l = ac[j];
                // The mask repeats every five characters, each position XORed with its own
                // constant.
                switch(j % 5)
                {
                case 0:
                    l ^= 0x70;
                    break;

                case 1:
                    l ^= 0x68;
                    break;

                case 2:
                    l ^= 0x7a;
                    break;

                case 3:
                    l ^= 0x1b;
                    break;

                default:
                    l ^= 0x1c;
                    break;
                }
                ac[j] = (char)l;
            }
            as[i] = (new String(ac)).intern();
        }
        strings = as;
    }

    private SystemClockOutputModel$ClockSoutStateListener(SystemClockOutputModel model)
    {
        super();
        outerModel = model;
    }

    /**
     * The marker argument is ignored; this constructor only forwards the model to the private one.
     */
    SystemClockOutputModel$ClockSoutStateListener(SystemClockOutputModel model, SystemClockOutputModel$1 marker)
    {
        this(model);
    }
}
