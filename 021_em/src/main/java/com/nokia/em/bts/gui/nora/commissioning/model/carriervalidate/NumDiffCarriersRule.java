/*
 * Fails a carrier when the list holds more than four entries and at least four distinct other
 * carrier numbers, each correct and valid for this carrier's band and range.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.carriervalidate;

import com.nokia.em.bts.gui.nora.commissioning.model.WCDMACarrier;

import java.util.ArrayList;
import java.util.List;

public class NumDiffCarriersRule
    implements Rule
{

	public static final int NUM_MAX_DIFF_CARRIERS = 4;
    public NumDiffCarriersRule()
    {
    	
    }
	
	public boolean isValid(List<WCDMACarrier> list, WCDMACarrier carrier)
	{
		List<Integer> diffList = new ArrayList<Integer>();
		int size = list.size();
		if(size<=NUM_MAX_DIFF_CARRIERS)
			return true;
		WCDMACarrier tmpCarrier = null;
		for(int i = 0;i < size;i++)
		{
			tmpCarrier = list.get(i);
			if(!tmpCarrier.isCorrect() || -1==tmpCarrier.getCarrier())
				continue;
			if(tmpCarrier.getCarrier()==carrier.getCarrier())
				continue;
			// If the checked carrier is -1, nothing is ever collected, so the rule passes.
			if(diffList.contains(tmpCarrier.getCarrier())
					|| -1==carrier.getCarrier())
				continue;
			if(!WCDMACarrier.isValid(tmpCarrier.getCarrier(),carrier.getBand(),carrier.getRange()))
				continue;
			
			diffList.add(tmpCarrier.getCarrier());
		}
		
		// Example: checked carrier A among A, B, C, D and E collects B, C, D and E, which reaches
		// four.
		if(diffList.size()>=NUM_MAX_DIFF_CARRIERS)
		{
			return false;
		}
		
		return true;
	}

}
