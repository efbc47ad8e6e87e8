/*
 * Builds the XML body of a troubleshooting-data request from a log coverage string and an optional
 * list of module ids.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.List;

public class CreateTroubleShootingData extends BTSMessage
{
	public CreateTroubleShootingData(int intSeqNbr, String logCoverage, List<String>moduleIds)
	{
		super(intSeqNbr);
		myCoverage = logCoverage;
		// The list reference itself is kept, so changes made to the list before getContent runs
		// show up in the output.
		myModules = moduleIds;
	}

	public String getContent() {
		StringBuilder s = new StringBuilder();
                
                s.append("<CreateTroubleShootingData><_logCoverage>");
                s.append(myCoverage);
		s.append("</_logCoverage>");
		// A null or empty list leaves out the ModuleCoverage element. Otherwise each entry gets
		// its own _module element, in list order.
		if(myModules != null && myModules.size() > 0)
		{
			s.append("<ModuleCoverage>");
			for(String module: myModules)
			{
				s.append("<_module>" + module + "</_module>");
			}
			s.append("</ModuleCoverage>");
		}
		s.append("</CreateTroubleShootingData>");
		return s.toString();
	}
        

	private List<String> myModules;
	private String	myCoverage;
}
