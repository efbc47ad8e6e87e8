/*
 * Defines an action whose executable is a TelnetAndFtpAccessController, created directly and typed
 * through the BTSAction parameter.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.directaccess.TelnetAndFtpAccessController;

public class TelnetAndFtpAccessAction extends BTSAction<TelnetAndFtpAccessController>
{
	
	public TelnetAndFtpAccessAction()
	{
		// Registers under this class's simple name, as most of the other actions do.
		super(TelnetAndFtpAccessAction.class.getSimpleName());
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.gui.common.action.BTSAction#createExecutable()
	 */
	protected TelnetAndFtpAccessController createExecutable() 
	{
		//create controller
		return new TelnetAndFtpAccessController();
	}
}
