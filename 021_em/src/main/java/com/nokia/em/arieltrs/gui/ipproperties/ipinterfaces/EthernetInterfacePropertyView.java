/*
 * Builds and validates the property form for an Ethernet DCN interface, adapting the shared IP
 * interface form to the product. On a WN product, each bandwidth and rate add method registers a
 * 100 Mbit and a 1 Gbit field. It does this by pointing the shared base member at each field in
 * turn and calling the base add method for it. setUsedModel then uses the first hardware unit's
 * actual type to choose which field of each pair is visible, and leaves the shared member on that
 * field for the base class. addUIComponents must therefore run before setUsedModel. Validation
 * runs the CES over PSN, field group and BFD checks in sequence and stops at the first failure.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.util.UiField;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;

import java.util.Iterator;
import java.util.List;

public class EthernetInterfacePropertyView extends IpInterfacesPropertyView
{
	/**
	 * Paired 100 Mbit and 1 Gbit variants of the WN bandwidth and rate fields. They are assigned
	 * only on a WN product, and setUsedModel shows one field of each pair.
	 */
	private UiField myBandwidth100;
	private UiField myBandwidth1000;
	private UiField mySirTotal100;
	private UiField mySirTotal1000;
	private UiField mySir100;
	private UiField mySir1000;
	private UiField myCir100;
	private UiField myCir1000;

	public EthernetInterfacePropertyView(final EthernetInterfacePropertyControl theEthernetInterfacePropertyControl, final ModelRoot theModelRoot, final EmMainControl theEmMainControl)
	{
		super(theEthernetInterfacePropertyControl, theModelRoot, theEmMainControl);
	}

	@Override
	public void setUsedModel(final EthernetDcnIface theEthernetDcnIface)
	{
		// bandwidths
		if (myMainControl.isWnProduct())
		{
			final List<Unit> aUnitList = myModelRoot.getModelGroup(HwModelGroup.class).getUnits();
			// With a null or empty unit list nothing is hidden or swapped, so the shared members
			// keep the fields assigned to them last.
			if (aUnitList != null && !aUnitList.isEmpty())
			{
				// Only the first unit's type is consulted. Type 19 selects the 1 Gbit bandwidth
				// field and, because it is not 13 or 14, the 1 Gbit rate fields. Type 13 selects
				// 100 Mbit for both. A type in neither list, such as 5, gets the 100 Mbit
				// bandwidth field but the 1 Gbit rate fields.
				final int anActualUnitType = aUnitList.get(0).getActualType();
				if( anActualUnitType == 19
				|| anActualUnitType == 22
				|| anActualUnitType == 16
				|| anActualUnitType == 20
				|| anActualUnitType == 18
				|| anActualUnitType == 21 )
				{
					myBandwidthField = myBandwidth1000;
					myBandwidthField.setVisible(true);
					myBandwidth100.setVisible(false);
				} else {
					myBandwidthField = myBandwidth100;
					myBandwidthField.setVisible(true);
					myBandwidth1000.setVisible(false);
				}

				// All six rate fields are hidden first, so exactly one field of each pair ends up
				// visible.
				mySirTotal100.setVisible(false);
				mySirTotal1000.setVisible(false);

				mySir100.setVisible(false);
				mySir1000.setVisible(false);

				myCir100.setVisible(false);
				myCir1000.setVisible(false);

				if(anActualUnitType == 13
				|| anActualUnitType == 14 )
				{
					myTotalShaperInformationRateField = mySirTotal100;
					myTotalShaperInformationRateField.setVisible(true);
					myCommittedInformationRateField = myCir100;
					myCommittedInformationRateField.setVisible(true);
					myShaperInformationRateField = mySir100;
					myShaperInformationRateField.setVisible(true);
				}else{
					myTotalShaperInformationRateField = mySirTotal1000;
					myTotalShaperInformationRateField.setVisible(true);
					myCommittedInformationRateField = myCir1000;
					myCommittedInformationRateField.setVisible(true);
					myShaperInformationRateField = mySir1000;
					myShaperInformationRateField.setVisible(true);
				}
			}
		}
		// Called after the selection, so the base method works with the fields just made current.
		super.setUsedModel(theEthernetDcnIface);
	}

	@Override
	public boolean validateChanges(boolean show)
	{
		boolean aValidationResult = true;

		// Without an Ethernet interface nothing is checked and the result stays true.
		if (myEthernetInterface != null)
		{
			initIpAddressValidator();

			// Check CESoverPSN instances
			if (myMainControl.isWnProduct() &&
					myControl.isCesOverPsnSupported() && !myControl.isInCommissioningWizard())
			{
				// The CES over PSN check is skipped inside the commissioning wizard. It takes the
				// tree from the configuration control's view.
				aValidationResult =
					myControl.validateCESoverPSN(myEthernetInterface, show,
							myControl.myInterfacesConfigurationControl.myView.getTree());
			}

			// Each later check runs only while every earlier one has passed, so the first failing
			// step decides the result.
			if (aValidationResult)
			{
				aValidationResult = myUIFieldGroup.validate(show);
			}

			if (myMainControl.isWnProduct() && aValidationResult)
            {
                aValidationResult = validateBfd(getParentFrame(), show);
            }
		}

		return aValidationResult;
	}

	///////////////////////////////////////////////////////////////////////////

	@Override
	protected void addBandwidthUI()
	{
		// The field already held in myBandwidthField becomes the 100 Mbit variant and is added by
		// the first base call. The 1 Gbit spinner, ranging from 500000 to 1000000000 in steps of
		// 100000 raw units, is added by the second call and stays current.
		myBandwidth100 = myBandwidthField;
		super.addBandwidthUI();
		// -------------------------
		myBandwidth1000 = UiField.createFixedPointNumberSpinner("IpInterfacesPropertyView.Bandwidth","bandwidth1000",(long)500000,(long)1000000000,(long)100000,6,true, 6);
		myBandwidth1000.setUnitLabel("IpInterfacesPropertyView.Mbits");
		myBandwidthField = myBandwidth1000;
		super.addBandwidthUI();
	}

	@Override
	protected void addTotalShaperInformationRateUI()
	{
		// Check if device is WN
		if(myMainControl.isWnProduct())
		{
			// Intiate 1 Gbit instance
			mySirTotal1000 = myTotalShaperInformationRateField;
			// The field present before this call is kept as the 1 Gbit variant and registered
			// here. The 100 Mbit spinner, from 100000 to 100000000, is then made current and
			// registered by the second call. On other products only the existing field is
			// registered.
			super.addTotalShaperInformationRateUI();

			// Initiate 100 Mbit instance
			mySirTotal100 = UiField.createFixedPointNumberSpinner("IpInterfacesPropertyView.TotalShaperInformationRate", "vlanTotalShaperInformationRate100", 100000, 100000000, 100000, 6, true, 6);
			mySirTotal100.setUnitLabel("IpInterfacesPropertyView.Mbits");
			myTotalShaperInformationRateField = mySirTotal100;

			// Call super 2nd time 100Mbit instance
			super.addTotalShaperInformationRateUI();
		}else{
			super.addTotalShaperInformationRateUI();
		}
	}

	@Override
	protected void addCommittedInformationRateUI()
	{
		// Check if device is WN
		if(myMainControl.isWnProduct())
		{
			// Intiate 1 Gbit instance
			myCir1000 = myCommittedInformationRateField;
			// Registration works the same way here. The 100 Mbit committed rate starts at 0, not
			// 100000, so a zero committed rate is accepted.
			super.addCommittedInformationRateUI();
			// --------------------------------------
			myCir100 = UiField.createFixedPointNumberSpinner("IpInterfacesPropertyView.CommittedInformationRate", "committedInformationRate100", 0, 100000000, 100000, 6, true, 6);
			myCir100.setUnitLabel("IpInterfacesPropertyView.Mbits");
			myCommittedInformationRateField = myCir100;
			super.addCommittedInformationRateUI();
		}else{
			super.addCommittedInformationRateUI();
		}
	}

	@Override
	protected void addShaperInformationRateUI()
	{
		// Check if device is WN
		if(myMainControl.isWnProduct())
		{
			// Intiate 1 Gbit instance
			mySir1000 = myShaperInformationRateField;
			super.addShaperInformationRateUI();
			// --------------------------------------
			mySir100 = UiField.createFixedPointNumberSpinner("IpInterfacesPropertyView.ShaperInformationRate", "vlanShaperInformationRate100", 100000, 100000000, 100000, 6, true, 6);
			myShaperInformationRateField.setUnitLabel("IpInterfacesPropertyView.Mbits");
			mySir100.setUnitLabel("IpInterfacesPropertyView.Mbits");
			myShaperInformationRateField = mySir100;
			super.addShaperInformationRateUI();
		}else{
			super.addShaperInformationRateUI();
		}
	}


	@Override
	protected void addUIComponents()
	{
		// The WN-only steps below create the paired fields that setUsedModel switches between. The
		// total shaper and shaper rate steps create pairs only on WN, and WFQ and MTU are added
		// only on an LN product.
		if (FlagManager.isMultipleIeifSupported()) {
			addActiveInterfaceUI();
		}

		addAddressUI(true);
		if(myMainControl.isWnProduct())
		{
			addBandwidthUI();
			addBandwidthAfterCesOverPsnReadonlyField();
		}
		addTrafficPathShapingUI();
		addTotalShaperInformationRateUI();
		addTotalShaperBurstSizeUI();
		addShaperInformationRateUI();
		addShaperBurstSizeUI();
		if (myMainControl.isLnProduct()) {
			addWFQUI();
		}
		if(myMainControl.isWnProduct())
		{
			addCommittedInformationRateUI();
		}

		addEnableQOSUI();
		addIncludeEthernetOverheadUI();
		addProxyARP();
		if(myMainControl.isWnProduct())
		{
			addBFDUI();
		}
		if (myMainControl.isLnProduct()) {
			addMtuUI();
		}
		addLicenceUI("IpInterfacesPropertyView.NoVlanLicences");
	}

	///////////////////////////////////////////////////////////////////////////

	@Override
	@SuppressWarnings("unchecked")
	protected boolean validatePlainEthernetAddressAgainstVlanId(UiField theField, boolean doAlarms)
	{
		boolean anEthernetValidationIsOk = true;
		IpAddress anIpAddress = new IpAddress(myAddressField.getAddress());
		// The check fails only when this interface has an address and another live VLAN interface
		// uses VLAN id 0. The raw List cast gives the loop a typed view of the group's list.
		if (!anIpAddress.isEmpty())
		{
			for (VlanInterface aVlanIface : (List<VlanInterface>) (List) myModelRoot.getModelGroup(DcnModelGroup.class).getVlanInterfaces())
			{
				// Deleted VLAN interfaces and this interface itself are ignored, and the first
				// match stops the scan.
				if (!aVlanIface.isDeleted() && !aVlanIface.equals(myEthernetInterface) && aVlanIface.getVlanId() == 0)
				{
					anEthernetValidationIsOk = false;
					break;
				}
			}
		}
		if (!anEthernetValidationIsOk && doAlarms)
		{
			String aLabelName = myResourceBundle.getString("IpInterfacesPropertyView.IncorrectVlanIdEthAddressBalloonHeader");
			String aLabelText = myResourceBundle.getString("IpInterfacesPropertyView.IncorrectVlanIdEthAddress");
			GuiHelper.showBalloonHelp(theField.getField(), getParentFrame(), myResourceBundle, aLabelText, aLabelName);
		}
		return anEthernetValidationIsOk;
	}

	/**
	 *  Method returns licenses visibility state depending on current view state (new or existing object),
	 *  to which this view represents.
	 *
	 *  @return <b>false</b> when a plain Ethernet interface has no public address; otherwise,<br>
	 * 			whether at least one (new object) or more than one (existing object) public Ethernet interface exists.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected boolean checkLicenseVisibility()
	{
        // Any plain Ethernet interface with an empty public address ends the method with false
        // before any counting.
        for (final EthernetDcnIface anEthernetIface : (List<EthernetDcnIface>) (List) ((DcnModelGroup)myModelRoot.getModelGroup(DcnModelGroup.class)).getPlainEthernetInterfaces())
        {
        	if (anEthernetIface.getPublicIpAddr().isEmpty())
            {
        		return false;
            }
        }
		
        int aPublicEthernetsCount = 0;
        for (final EthernetDcnIface anEthernetDcnIface : (List<EthernetDcnIface>) (List) ((DcnModelGroup)myModelRoot.getModelGroup(DcnModelGroup.class)).getEthernetDcnIfaces())
        {
        	if (!anEthernetDcnIface.getPublicIpAddr().isEmpty())
            {
        		aPublicEthernetsCount++;
            }
        }

        // With two public interfaces, a new interface shows the licences (2 > 0) and so does an
        // existing one (2 > 1). With one, only a new interface shows them.
        if (myControl.isCreatingNew()) {
        	/*
        	 * when creating a new iface, the licences section is shown
        	 * if there is already at least one public iface
        	 */
        	return aPublicEthernetsCount > 0;
        }
        
        /*
         * when viewing an existing iface, the licences section is shown
         * if there is more than one public iface
         */
        return aPublicEthernetsCount > 1;
	}
}
