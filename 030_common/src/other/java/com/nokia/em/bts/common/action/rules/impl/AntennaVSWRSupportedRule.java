/*
 * Enables its action while the radio cabinet holds an item under a writable parent, where the item
 * supports VSWR or its parent does. It subscribes to the site model, to the cells and to the
 * cells' child items. Enablement is recomputed on each property change and on each validation.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;

public class AntennaVSWRSupportedRule extends AbstractHWModelRule<HwItem2>{
	
    private AbstractSiteModel siteModel;
    
    @Override
    protected void onModelChanged() {
    	setModel((HwItem2) hwModelService().getSiteModel(SiteModel.class).getRootItem());
    	siteModel = hwModelService().getSiteModel(AbstractSiteModel.class);
    	// Site model events reach propertyChange and recompute enablement.
    	siteModel.addListener(this);
    }
    
    @Override
    public void validate(ValidatorRegistry validators) {
    	boolean stopEarly = NoSWUpdateOngoingRule.stopAfterFirstMatch;
    	// Listeners are refreshed only with a radio model and a valid RADIO category; enablement
    	// is recomputed regardless.
    	if(getRadioModel() == null || !validators.isValid(HWValidator.Category.RADIO)){
        	;
        }else{
			for (HwCell cell : getRadioModel().getCells()) {
				cell.removeListener(CoreUtils.createLockedProxy(this));
				cell.addListener(CoreUtils.createLockedProxy(this));
				for (HwItem hl : cell.getChildItems()) {
					hl.removeListener(CoreUtils.createLockedProxy(this));
					hl.addListener(CoreUtils.createLockedProxy(this));
					if(stopEarly)
                    	break;
				}
				 if(stopEarly)
                 	break;
			}
        }
        setEnabled(hasVswrAntenna());
    }
            
    /**
     * Walks getItems until one qualifies. With the shared flag set, the do-while stops after the
     * first item, so a match found only on the second item yields false.
     */
    public boolean hasVswrAntenna() {
    	boolean stopEarly = NoSWUpdateOngoingRule.stopAfterFirstMatch;
    	
    	HwItem hl;
    	
        if(getRadioModel() == null)
            return false;
        Iterator iterator = getRadioModel().getItems().iterator();
        do
        {
            if(!iterator.hasNext())
                return false;
            hl = (HwItem)iterator.next();
            // A read-only parent rules the item out even if VSWR is supported.
            if(!hl.getParent().isReadOnly() && (hl.supportsVswr() || hl.getParent().isVswrSupported()))
                return true;
        } while(!stopEarly);
		return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent eventTrapper)
    {
        setEnabled(hasVswrAntenna());
    }
    
    private CabinetModel getRadioModel() {
        return (CabinetModel) getModel();
    }
    
    @Override
    public void setEnabled(boolean widgetVisible)
    {
        // super.setEnabled is called only when the requested state differs from the current one.
        if(widgetVisible == isEnabled())
        {
        } else
        {
            super.setEnabled(widgetVisible);
        }
    }
}
