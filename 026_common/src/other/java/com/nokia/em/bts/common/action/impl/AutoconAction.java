package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Facility for autoconnectivity actions
 */
public abstract class AutoconAction<T extends ActionTask> extends BTSAction<ActionTask>
    implements HwModelListener, PropertyChangeListener
{
    
    protected SiteModel siteModel;

	public static int counter2;
	
	private static final String[] stateNames;

	static
	{
		stateNames = new String[3];
		stateNames[0] = decode("");
		stateNames[1] = decode("");
		stateNames[2] = decode("");
	}

	public AutoconAction(Class<?> actionClass)
	{
		super(actionClass);
		getHwModelService().addHWModelListener(this);
	}

    /**
     * Check if the action should be executed or not.
     *
     * @return Return <code>true</code> if action is valid and executable
     */
    protected abstract boolean execute();

    /**
     * Get the site model
     *
     * @return the site model, <code>null</code> before the hardware model has been created
     */
    public SiteModel getSiteModel2()
    {
        return siteModel;
    }

    /**
	 * Check whether the site is in the first listed state and not read-only.
	 * 
	 * @return Return <code>true</code> if the state matches and the site is not read-only.
	 */
	protected boolean isFirstStateUnlocked()
	{
		if(siteModel==null)
		{
			return(false);
		}
		
		return(stateNames[0].equals(
						siteModel.getStateName()
							) &&
					!siteModel.isReadOnly()
				);
	}
	
	/**
	 * Check whether the site is in the third listed state and not read-only.
	 * 
	 * @return Return <code>true</code> if the state matches and the site is not read-only.
	 */
	protected boolean isThirdStateUnlocked()
	{
		if(siteModel==null)
		{
			return(false);
		}
		
		return(stateNames[2].equals(
						siteModel.getStateName()
								) &&
					!siteModel.isReadOnly()
				);
	}
	
	/**
	 * Check whether the site is in the second listed state
	 * @return Return whether the site state matches
	 */
	protected boolean isSecondState()
	{
		if(siteModel==null)
		{
			return false;
		}
		
		return(stateNames[1].equals(
						siteModel.getStateName()
						)
					);
	}
	
	/**
	 * Check whether the site type matches the expected one.
	 * @return <code>true</code> if it can be an valid site
	 */
	protected boolean isSiteTypeMatch()
	{
		return (siteModel.getType() == 37);
	}

	/**
	 * Runs the model on the event thread when the action is executable and no session is busy.
	 */
	protected void scheduleRefresh()
	{
		if (siteModel != null && execute())
		{
			if(!SessionInfo.isBusy())
			{
				SwingUtilities.invokeLater(
						
						new Refresher(this)
						
					);
			}
		}
	}
	
	protected static BTSHwModelService getHwModelService(){
		return PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	}

	@Override
	public void hwModelCreated()
	{
		siteModel = getHwModelService().
						getSiteModel(SiteModel.class);

		siteModel.addListener(this);
		
		scheduleRefresh();
        if(DialogView.counter != 0){
            counter2++;
        }
	}

	@Override
	public void hwModelDestroyed()
	{
		siteModel.removeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		scheduleRefresh();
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
					key = 51;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 86;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
