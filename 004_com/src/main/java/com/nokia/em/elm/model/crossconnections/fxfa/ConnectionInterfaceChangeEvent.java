/*
 * Model change event raised with the cross-connection model group as its source to signal a change
 * in a connection interface.
 */
package com.nokia.em.elm.model.crossconnections.fxfa;

import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;

/**
 * This event indicates a change in connection interface
 */
public class ConnectionInterfaceChangeEvent extends ModelChangeEvent{
	
	private static final long serialVersionUID = 270276L;
    
    public ConnectionInterfaceChangeEvent(CrossConnectionModelGroup source){
        super(source);
    }
    
}
