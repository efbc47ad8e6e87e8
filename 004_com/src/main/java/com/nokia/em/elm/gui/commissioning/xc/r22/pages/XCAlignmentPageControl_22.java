/*
 * Drives the alignment wizard page for this release, showing a radio's receive level while the
 * user aligns it. Each poll runs a link status refresh on the radio's XHST-1 unit; one listener,
 * created on the first poll and reused, picks the physical radio from the response and passes its
 * receive level to the view. A poll is skipped while another is running, and results arriving
 * after the page is left are ignored.
 */
package com.nokia.em.elm.gui.commissioning.xc.r22.pages;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.xc.pages.XCAlignmentPageControl;
import com.nokia.em.elm.model.hw.AbstractRadio;
import com.nokia.em.elm.model.hw.xc.r22.NE3SRefreshLinkStatusOperation;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class XCAlignmentPageControl_22 extends XCAlignmentPageControl
{
    /**
     * Both fields keep these defaults until the constructor sets them from its arguments.
     */
    protected int unitSlot = -1;
    protected String physicalRadioSdn = "";
    
    public XCAlignmentPageControl_22(
            CommissioningMainControl _mainControl,
            String _instSdn,
            int _slot,
            String _physicalRadioSdn)
    {
        super(_mainControl, _instSdn);
        
        physicalRadioSdn = _physicalRadioSdn;
        unitSlot = _slot;
        
        fireControllerCreated();
        
    }

    @Override
    public boolean onActivate()
    {
        super.resetItemHandler();
        
        // A new view is made on every activation, after the item handler is reset.
        setView(new XCAlignmentPageView_22(this));
        
        setFinishEnabled(false);
        
        return super.onActivate();
    }
    
    
    
    @Override
    protected void poll()
    {
    	try
		{
    		//If a poll operation is still ongoing, wait for it to finish
            if(null != hwGroup.getModelRootImpl().findOngoingOperation(NE3SRefreshLinkStatusOperation.class))
            {
                return;
            }
			
			// The target is the radio's XHST-1 child, so radioSDN "X" gives "X/XHST-1".
			String unitXHST = radioSDN + "/XHST-1";
			pollOperation = new NE3SRefreshLinkStatusOperation(hwGroup, unitXHST);
			
			// Add progress listener
			if(pollProgressListener == null)
			{
				pollProgressListener = new PollProgressListener();
			}
			
			// The shared listener is added to each new operation, since every poll creates a fresh
			// one.
			pollOperation.addProgressListener(pollProgressListener);
			
			pollOperation.run();

		}
		catch (RuntimeException e)
		{
			Logger.getLogger(getClass()).error("RuntimeException", e);
		}
    }
    
	public class PollProgressListener implements PProgressListener
	{
		public void operationUpdated(PProgressEvent anEvent)
		{

		}
		
	    public void operationCompleted(PProgressEvent anEvent)
	    {
	    	try
			{
	    		// Results are dropped once the page is no longer active, so a late reply does not
	    		// touch a view that has been left.
	    		if(!isPageActive)
	    		{
					return;
				}
				if(pollOperation.isSuccessful() != true)
				{
					Logger.getLogger(getClass()).error("NOT SUCCESSFUL." + pollOperation.getProgress().getError());
		            return;
				}

				// Analyse the response of the poll command
				Collection theRadioUnits = (Collection)(pollOperation.getResponse());
				
				if(theRadioUnits != null)
				{
					// If no radio in the response matches, the view is still updated, with a level
					// of 0.
					AbstractRadio radio = getTheUnit(theRadioUnits);
					
					int rxLvl = 0;
					int txLvl = 0;
					
					if(radio != null)
					{
						rxLvl = radio.getRxLevel();
						txLvl = radio.getTxLevel();
					}
					
					((XCAlignmentPageView_22)getView()).updateRxLevel(rxLvl);									  
				}
			}
			catch (RuntimeException e)
			{
				Logger.getLogger(getClass()).error("RuntimeException", e);
			}
		}
	    protected AbstractRadio getTheUnit(Collection aRadioUnitCollection)
	    {
			Iterator radIter = aRadioUnitCollection.iterator();
				
			while(radIter.hasNext())
			{
				Object obj = radIter.next();
			
				// The match is by substring, so the first radio whose SDN contains
				// physicalRadioSdn is taken; other objects in the response are skipped.
				if((obj instanceof AbstractRadio) && ((AbstractRadio)obj).getSDN().contains(physicalRadioSdn))
				{
					return (AbstractRadio)obj;
				}
			}
			
			return null;
		}
		
	}
	
	/**
	 * Stays null until the first poll creates it, and is then shared by all later polls.
	 */
	private PollProgressListener pollProgressListener = null;
	
	
	/**
	 * @return the physicalRadioSdn
	 */
	public String getPhysicalRadioSdn()
	{
		return this.physicalRadioSdn;
	}
	
	public int getSlot()
	{
		return unitSlot;
	}
}
