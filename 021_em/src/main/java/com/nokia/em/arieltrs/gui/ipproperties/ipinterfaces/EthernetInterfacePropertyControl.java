/*
 * Controller for the Ethernet interface property panel. The constructor passes the DCN model group
 * to the base control and installs an EthernetInterfacePropertyView built from that group's model
 * root.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;

public class EthernetInterfacePropertyControl extends IpInterfacesPropertyControl
{
	public EthernetInterfacePropertyControl(IpInterfacesConfigurationControl theInterfacesConfigurationControl, EmMainControl theEmMainControl, final DcnModelGroup theDcnModelGroup)
	{
		super(theInterfacesConfigurationControl, theDcnModelGroup);
		setView(new EthernetInterfacePropertyView(this, theDcnModelGroup.getModelRoot(), theEmMainControl));
	}

	@Override
	public boolean isModelForThisController(final Object theObject)
	{
		// Only EthernetDcnIface objects are claimed; any other object, including null, gives
		// false.
		return theObject instanceof EthernetDcnIface;
	}
}
