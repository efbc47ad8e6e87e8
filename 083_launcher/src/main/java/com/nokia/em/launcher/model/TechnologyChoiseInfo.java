package com.nokia.em.launcher.model;

/**
 * 
 * ErrorInfo for a technology choice.
 */

public class TechnologyChoiseInfo extends ErrorInfo 
{
	public TechnologyChoiseInfo()
	{
		// Passes four empty strings and true to ErrorInfo for every instance.
		super("","","","",true);
	}	
}
