/*
 * Callback contract through which the techlogfiles scenarios report category reads and writes. The
 * int constants are failure codes sent through the same int parameter that otherwise carries a BTS
 * NACK reason.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

public interface ExtendedLoggingListener
{
	/**
	 * Sent by the scenarios in this package when the receive returns a Timeout.
	 */
	public static final int TIMEOUT 		= 68;
	public static final int NO_SNAPSHOT 	= 85;
	public static final int INVALID_MESSAGE = 28;
	
	public void getCategoriesFailed(int intNackReason);
	public void getCategoriesSuccessful(List<LoggingCategory> categories);
	public void setCategoriesFailed(List<LoggingCategory> categories);
	public void setCategoriesPartialFailed(List<LoggingCategory> newCategories);
	public void setCategoriesFailed(int intNackReason);
	public void setCategoriesSuccessful(List<LoggingCategory> newCategories);
}
