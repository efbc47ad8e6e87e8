/*
 * Posts the stored string as an event through StaticInfo.addEvent, with no extra info and in
 * EVENT_TEXT_BY_ID mode.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.common.factory.StaticInfo;

class BTSFaultDiagnosisLogController$4 implements Runnable
{
	final String str;
	final BTSFaultDiagnosisLogController controller;
	
	BTSFaultDiagnosisLogController$4( BTSFaultDiagnosisLogController controller,
			String str )
	{
		super();
		this.controller = controller;
		this.str = str;
	}
	
	@Override
	public void run()
	{
		StaticInfo.addEvent( str, null, StaticInfo.EVENT_TEXT_BY_ID );
	}
	
}
