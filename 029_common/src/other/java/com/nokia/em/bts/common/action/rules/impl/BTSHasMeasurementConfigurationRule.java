/*
 * Activates the measurement action when the site model has a measurement configuration or the PM
 * controller reports PM as enabled. The constructor subscribes to the PM controller and to HW
 * model lifecycle; hwModelCreated then subscribes to one site model property, so propertyChange
 * receives events from both sources and recombines the two flags.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.HWModelListener;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Rule to detect if the BTS has any measurement configuration defined, or if the PM controller
 * reports it as enabled through a property change.
 */
public class BTSHasMeasurementConfigurationRule extends ActionRule implements
        PropertyChangeListener, HWModelListener 
{
	
	private boolean pmEnabled;
	private boolean siteHasConfig;

	private static final String[] encodedStrings;

	/*
	 * The strings are stored xor-encoded and decoded once when the class is loaded.
	 */
	static {
		String[] texts = new String[] { "", "" };
		for (int index = 0; index < texts.length; index++) {
			char[] chars = texts[index].toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 89;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 125;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			texts[index] = new String(chars).intern();
		}
		encodedStrings = texts;
	}
	
    public BTSHasMeasurementConfigurationRule() 
    {
        super();
        // Starts inactive until the first event arrives.
        setActive(false);
        PMMainController pmc = (PMMainController) PoseidonRuntime.getInstance().getService(
                PMMainController.class);
        pmc.addPropertyChangeListener(this);

        getHwModelService().addHWModelListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Only PM controller events with this property name change pmEnabled; its new value must
        // be a Boolean.
        if (encodedStrings[1].equals(evt.getPropertyName())) 
        {
            pmEnabled = ((Boolean)evt.getNewValue()).booleanValue();
        }
        // Site model events recompute the configuration flag directly from the model.
        if (evt.getSource() instanceof SiteModel)
		{
			siteHasConfig = ((SiteModel) evt.getSource()).hasMeasurementConfiguration(new int[0]);
		}
		// Example: pmEnabled true and no site configuration still gives an active rule.
		setActive(siteHasConfig || pmEnabled);
    }

	@Override
    public void hwModelDestroyed() {
    }

	@Override
    public void hwModelCreated() {
        SiteModel siteModel = getHwModelService().getSiteModel(
                SiteModel.class);
        siteModel.addPropertyListener(this, new String[] { encodedStrings[0] });
		siteHasConfig = siteModel.hasMeasurementConfiguration(new int[0]);
		// Activation here uses only the site configuration; pmEnabled is combined again on the
		// next property change.
		setActive(siteHasConfig);
    }

    private BTSHwModelService getHwModelService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

}
