/*
 * Routes a Command by reflection to a method of the runtime class named after the command and
 * taking the command's own class. It returns that method's Boolean result, or false when no model
 * is set or the lookup or call fails.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlEntry;

import org.apache.log4j.Logger;

public class CommandDispatcher
{
	protected RamlEntry model = null;
	protected Logger log = Logger.getLogger(getClass());

    private static final String[] messages = {
            "".intern(), 
            "".intern(), 
            "".intern(), 
            "".intern(), 
            "".intern(), 
            "".intern(), 
            "".intern()};

	public CommandDispatcher(RamlEntry model)
	{
		this.model = model;
	}
	
	public boolean dispatch(Command com)
	{
		return invokeCommand(com);
	}
	
	public boolean isSupported(Command com)
	{
        String name = com.getName();
        // Passes only a non-null name that starts with messages[0] and differs from messages[1].
        return null != name
                && name.startsWith(messages[0])
                && !messages[1]
                        .equals(name);
	}
	
	private boolean invokeCommand(Command com)
	{
        if (null == model) {
            return false;
        }
		
		boolean ret = false;
		try
		{
		    // Any failure is logged by the catches below and leaves ret false.
		    ret = (Boolean) getClass().getMethod(com.getName(), com.getClass()).invoke(this, com);
		}
		catch (NoSuchMethodException exc)
		{
			log.error(messages[4] + com.getName());
		}
		catch (java.lang.NullPointerException npe)
		{
			log.error(messages[3] + com.toString() + messages[2]);
		} catch (Exception e) {
			log.error(messages[6] + com.toString() + messages[5]);
		}
		
		return ret;
	}
}
