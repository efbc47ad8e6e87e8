/*
 * When its boolean item is true, sends the PC's current local time to the node as a SET_NODE_TIME
 * request. Either way, it then clears the item back to false. It returns a two-element list
 * holding the item and the time value sent, or 0 when nothing was sent, so the flag acts as a
 * one-shot trigger.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class SetNodeTimeFromPCTimeQ1Command extends Q1CommandEx
{

	// the boolean payload
	private CfgBoolean cfgBoolean;

	/**
	 * Constructor
	 * 
	 * @param cfgBoolean
	 *            CfgBoolean
	 */
	public SetNodeTimeFromPCTimeQ1Command(final CfgBoolean cfgBoolean)
	{
		this.cfgBoolean = cfgBoolean;
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object sendCommand(final Q1Wrapper q1Wrapper) throws PException
	{
		final List<Object> setResult = new ArrayList<Object>();

		final Q1CommandFactory q1CommandFactory = Q1CommandFactory
				.getInstance();

		// Stays 0 when the flag is false, so the result's second element then shows that no time
		// was sent.
		long timeDif = 0;

		if (((Boolean) cfgBoolean.getValue()).booleanValue())
		{
			final Map<String, Object> parameters = 
								new HashMap<String, Object>();

			Calendar cal = Calendar.getInstance(); // creates calendar
			TimeZone tz = cal.getTimeZone();

			// Shift to local time, including daylight saving
			timeDif = cal.getTimeInMillis() + tz.getOffset(cal.getTimeInMillis());

			// The value is wrapped as a ByteDataBlock, so it is sent as unsigned 64-bit bytes
			// rather than text. For example, at 12:00 UTC in a zone at UTC+2 during daylight
			// saving, getOffset returns 7,200,000 ms, so the value is the epoch millis a UTC clock
			// would show at 14:00.
			parameters.put("{TIME_DIF}", new SetNodeTimeFromPCTimeQ1CommandParameter(timeDif));

			q1Wrapper.send(q1CommandFactory.getCommand(
					Q1CommandType.SET_NODE_TIME, parameters));
		}

		// The reset happens even when nothing was sent, so the item reads false after every run.
		cfgBoolean.setValue(new Boolean(false));
		
		setResult.add(cfgBoolean);
		setResult.add(new Long(timeDif));

		return setResult;
	}

	protected Object sendCancelCommand()
	{
		return null;
	}
}
