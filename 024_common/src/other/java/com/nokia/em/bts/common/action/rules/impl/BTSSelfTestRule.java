/*
 * Satisfied when any cabinet unit reports an unfinished test. The check is made once, when the
 * model is created.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;

import java.util.List;

public class BTSSelfTestRule extends AbstractHWModelRule<SiteModel>{

    @Override
    protected void onModelCreated() {
    	setSatisfied(hasUnfinishedTest());    	
    }
		
	//======================================================================
	//	PRIVATE METHODS
	//======================================================================	


	private boolean hasUnfinishedTest(){
		
		SiteModel siteModel = hwModelService().getSiteModel(SiteModel.class);
		if(siteModel != null && siteModel.getCabinet()!= null){
		List<CabinetUnit> list = siteModel.getCabinet().getUnits();
		    
		int i;
		// The loop breaks at the first unit with an unfinished test, so i ends below the list size
		// only when such a unit exists.
		for(i = 0; i < list.size(); i++){
		  if(list.get(i).hasUnfinishedTest()){
			break;
		  }
		}
		    
		// For three units where the second is unfinished, i stops at 1, and 1 != 3 gives true.
		// With none unfinished, i reaches 3 and the result is false.
		if(i != list.size()){
		    return true;
		}else{
		    return false;
		    }
    	}
    	
		return false;
		
	}
}
