/*
 * A ModelChangeEvent whose only data is the cross-connection model group given as its source, plus
 * a serial version id.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;

/**
 * Event class for changes in a connection interface. 
 */
public class ConnectionInterfaceChangeEvent extends ModelChangeEvent
{
	private static final long serialVersionUID = 270276L;

	public ConnectionInterfaceChangeEvent(CrossConnectionModelGroup source)
    {
        super(source);
    }
}
