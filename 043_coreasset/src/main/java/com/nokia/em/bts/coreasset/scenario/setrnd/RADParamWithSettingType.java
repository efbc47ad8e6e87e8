/*
 * Holds one RND parameter read from the BTS: its index, its value and a validity string. All three
 * are set once by the constructor and are only read afterwards through the getters.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

/**
 * This class is a structure for RND Parameters with settingtype .
 */
public class RADParamWithSettingType {
	
	
	private long myParameterIndex;
	private long myParameterValue;
	private String myParameterValidity;
	

public RADParamWithSettingType(long paramIndex, long paramValue, String paramValidity)
{
	myParameterIndex = paramIndex;
	myParameterValue = paramValue;
	myParameterValidity = paramValidity;
	
}

public long getParameterIndex()
{
return myParameterIndex ;
}

public long getParameterValue()
{
	return myParameterValue;
}

public String getParameterValidity()
{
	return myParameterValidity;
}
	
	
	


}
