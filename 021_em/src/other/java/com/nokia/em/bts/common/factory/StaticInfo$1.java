/*
 * Holds a message, its extra event info and a flag, fixed at construction, and passes all three
 * unchanged and in that order to StaticInfo.addEvent each time run is called.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.view.event.EventExtraInfo;

final class StaticInfo$1 implements Runnable
{
	final String message;
	final EventExtraInfo dataObject;
	final boolean textActual;

	StaticInfo$1( String message, EventExtraInfo dataObject, boolean textActual )
	{
		super();
		this.message = message;
		this.dataObject = dataObject;
		this.textActual = textActual;
	}
    
    @Override
    public void run()
    {
        StaticInfo.addEvent( message, dataObject, textActual );
    }
}
