package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;

/**
 * Model change event class dedicated for changes in connection interfaces. This type of event does
 * not hold information in event data.
 * 
 */
public class ConnectionInterfaceChangeEvent extends ModelChangeEvent {
    private static final long serialVersionUID = 270276L;

    /**
     * The event only carries its model group, because no event data is stored.
     */
    public ConnectionInterfaceChangeEvent(CrossConnectionModelGroup aModelGroup) {
        super(aModelGroup);
    }
}
