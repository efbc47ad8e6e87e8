/*
 * Commissioning tool named AC Barring that writes files with the ACBarring prefix and runs
 * ACBarringSingle for each site.
 */
package com.nokia.em.bts.coreasset.application.tools;

public class ACBarringImpl extends CommissioningImpl
{
	public ACBarringImpl(String outdir)
	{
		super(outdir);
	}

	@Override
	public String getName()
	{
		return "AC Barring";
	}

	@Override
	public String getFilePrefix()
	{
		return "ACBarring";
	}
	
	@Override
	protected ToolBase getNewSingleTool() {
		return new ACBarringSingle();
	}
	
}
