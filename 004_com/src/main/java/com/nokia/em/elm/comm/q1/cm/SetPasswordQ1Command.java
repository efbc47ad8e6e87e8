/*
 * Changes the network element password over Q1. It reads the current password with GET_PASSWORD
 * and compares it with the old password the user entered. Only on a match does it send
 * SET_PASSWORD with the old and new values, and then it has the Q1 stack reconnect using the new
 * password. A mismatch or an unrecovered set error raises PException, and a success returns a
 * plain non-null marker object.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgPassword;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Command for setting the network element password.
 *
 */
public class SetPasswordQ1Command
			 extends Q1CommandEx
{
	private CfgPassword passwordItem;
	
	/**
	 * Constructor
	 * @param passwordItem CfgPassword
	 */
	public SetPasswordQ1Command(final CfgPassword passwordItem)
	{
		this.passwordItem = passwordItem;
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected Object sendCommand(final Q1Wrapper q1Wrapper) throws PException
	{
		Object setResult = null;
		
		final Q1CommandFactory q1CommandFactory = Q1CommandFactory.getInstance();
		
		final Q1CommandResponse getPasswordResponse = 
			q1Wrapper.send(q1CommandFactory.getCommand(Q1CommandType.GET_PASSWORD, null));
		
		final Q1Password q1Password = 
			(Q1Password) Q1Utils.getMapper(getPasswordResponse).getBean(Q1Password.class.getName());
		
		// Now check that the old password provided by the user matches the q1 
		// password available.
		if (StringUtils.equals(passwordItem.getOldPasswordItem().getValueAsString(),
							   q1Password.getPassword()))
		{
			// OK, we can change the password
			final Map<String, Object> parameters = 
								new HashMap<String, Object>();
			// The raw item values, not their string forms, are placed under the {OLD_PASSWD} and
			// {NEW_PASSWD} keys.
			parameters.put("{OLD_PASSWD}", passwordItem.getOldPasswordItem().getValue());
			parameters.put("{NEW_PASSWD}", passwordItem.getNewPasswordItem().getValue());
			
			final Q1CommandResponse setPasswordResponse =
				q1Wrapper.send(q1CommandFactory.getCommand(Q1CommandType.SET_PASSWORD, parameters));
			
			// If there was no error, the response was successful.
			if (q1Wrapper.getError() == null && setPasswordResponse != null)
			{
				setResult = new Object();
			}
			else
			{
				// handleError runs first, and only an error still present after it aborts the
				// change with PException. When no error remains, execution falls through to the
				// reconnect and the method returns null instead of the marker.
				Q1Utils.handleError(q1Wrapper, true, true);
				
				if (q1Wrapper.getError() != null)
				{
					throw new PException("Could not change the network element password.",
										 2, 
										 q1Wrapper.getError());
				}
			}
			
			// We need to reconnect with the new password.
			final Hashtable<String, String> reconnectParams = new Hashtable<String, String>();
			
			// The reconnection parameter key is the item's reconnection type, and its value is the
			// new password as text.
			reconnectParams.put(passwordItem.getReconnection().getType(),
								passwordItem.getNewPasswordItem().getValueAsString());
			
			myComm.reconnect(reconnectParams,
							 5, 
							 4000L);
		}
		else
		{
			// Reached when StringUtils.equals finds that the entered old password differs from the
			// stored one (two nulls count as equal). SET_PASSWORD is never sent in this case.
			throw new PException("The old password is incorrect. " +
								 "The network element password has not been changed.",
								 2);
		}
		
		return setResult;
	}
	
    protected Object sendCancelCommand()
    {
    	// Not applicable in this case
    	return null;
    }
}
