/*
 * Opens the registration dialog in response to site changes. execute lets a refresh through only
 * when the site is eligible and the dialog is absent or hidden. In that case it also sets a
 * pending flag, which callers read with isPending and clear with clearPending. Eligibility needs
 * the first or third listed state unlocked, and a previously recorded state that matches neither
 * decoded key.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.autoconnect.AutoconnectController;
import com.nokia.em.bts.common.autoconnect.AutoconnectController2;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementListener;

public class AutoconnectionRegistrationAction extends
		AutoconAction<AutoconnectController> implements HwManagementListener
{


	private AutoconnectController2 dialog;
	/**
	 * Holds the state name recorded by the previous eligibility check; null means nothing is
	 * recorded, and null equals neither key.
	 */
	private String siteState=null;
	private boolean pending=false;
	
    private static final String[] keys;

    static
    {
        keys = new String[2];
        keys[0] = decode("");
        keys[1] = decode("");
    }
	
	public AutoconnectionRegistrationAction()
	{
		super(AutoconnectionRegistrationAction.class);
	}

	@Override
	public AutoconnectController2 createModel()
	{
		if(dialog==null)
		{
			// Created once and given this action, so the same controller is reused afterwards.
			dialog=new AutoconnectController2(this);
		}
		
		return(dialog);
	}

	@Override
	public boolean execute()
	{
		if (getSiteModel2() != null && isSiteEligible() &&
				(dialog == null ||
					!dialog.getView().isVisible()))
		{
			// Set only when execute approves; it stays true until clearPending is called.
			pending=true;
			return(true);
		}
		
		return false;
	}

	public boolean isSiteEligible()
	{
		boolean ret=
				(
					!keys[0].equals(
							siteState)
						&&
					!keys[1
					].equals(siteState
						)
				)
			&&
				(
					isFirstStateUnlocked()||
					isThirdStateUnlocked()
				);
		
		// The state is recorded after ret is computed, so the key test uses the state from the
		// call before. For example, once a call has seen a state equal to keys[0], later calls
		// return false until reset or hwModelDestroyed sets the recorded state back to null.
		if(siteModel != null)
		{
			siteState = siteModel.getStateName();
		}
		
		return ret;
	}

	public boolean isPending()
	{
		return(pending);
	}

	public void clearPending()
	{
		pending=false;
	}

	@Override
	public void reset() {
		// Clearing the recorded state lets eligibility pass again on the next check.
		siteState=null;
	}

    @Override
    public void hwModelDestroyed ()
    {
        siteState=null;
        super.hwModelDestroyed();
    }

    /** Decodes a string stored XOR-encoded with this class's key. */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
