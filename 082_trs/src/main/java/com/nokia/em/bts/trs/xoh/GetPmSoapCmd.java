/*
 * Builds a measDataReq body asking for measurement data with the scope fixed to all. The interval
 * count defaults to 96, and the current counter is included unless turned off.
 */
package com.nokia.em.bts.trs.xoh;

/**
 * Get performance measurements.
 * <pre>
 * &lt;measDataReq>
 *   &lt;scope>...&lt;/scope>
 *   &lt;intervalCounter>...&lt;/intervalCounter>
 *   &lt;currentCounterIncluded>...&lt;/currentCounterIncluded>
 * &lt;/measDataReq>
 * </pre>
 */
public class GetPmSoapCmd extends SoapCmd
{
	private boolean myCurrentCounterIncluded = true;
	private int myIntervalCounter = 96;

	@Override
	public String createSoapMessage()
	{
		final StringBuilder sb = new StringBuilder(100);
		sb.append("<measDataReq>");
		sb.append("<scope>all</scope>");
		sb.append("<intervalCounter>").append(myIntervalCounter).append("</intervalCounter>");
		// The boolean is written as yes or no, not true or false.
		sb.append("<currentCounterIncluded>").append(myCurrentCounterIncluded ? "yes" : "no").append("</currentCounterIncluded>");
		sb.append("</measDataReq>");
		return sb.toString();
	}

	public void setCurrentCounterIncluded(final boolean isCurrentCounterIncluded)
	{
		myCurrentCounterIncluded = isCurrentCounterIncluded;
	}

	public void setIntervalCounter(final int intervalCounter)
	{
		myIntervalCounter = intervalCounter;
	}
}
