package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlane;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.atm.IuPsUserPlane;
import com.nokia.em.bts.trs.model.atm.IurControlPlane;
import com.nokia.em.bts.trs.model.atm.IurUserPlane;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.siteinfo.AppSpecificNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Controller class for the Site Info dialog. Also collects relevant
 * data from model in collectInformation() method.
 */
public class ArielSiteInfoDataController extends ControlBase implements SiteInfoDataController,PProgressListener,
PropertyChangeListener, SiteInfoDataCollector,CommissioningStateListener
{
	// Title nodes of the TRS parameters tree.
	private AppSpecificNode myTrsParamsTitleNode;
	private AppSpecificNode myTrsAddrQosSubTitleNode;
	private AppSpecificNode myQosSubTitleNode;
	private AppSpecificNode myAoeSubTitleNode;
	private AppSpecificNode myIpIfacesSubTitleNode;
	private AppSpecificNode myApplicationAddrSubTitleNode;
	private AppSpecificNode myDualIpSubTitleNode;
	private AppSpecificNode myAllIpSubTitleNode;
	private AppSpecificNode myTopSubTitleNode;
	private AppSpecificNode myIpSecuritySubTitleNode;
	private AppSpecificNode myCesOverPsnSubTitleNode;
	private AppSpecificNode myBtsIpRoutingSubTitleNode;
	private AppSpecificNode myTrdeSubTitleNode;
	private AppSpecificNode myIubTermSubTitleNode;
	private AppSpecificNode myIuPsIurTermSubTitleNode;
	private AppSpecificNode myAaTermSubTitleNode;
	private AppSpecificNode myAtmIfacesSubTitleNode;
	private AppSpecificNode myDcnOspfIfacesSubTitleNode;
	private AppSpecificNode myDcnIpRoutingSubTitleNode;

	private ModelRoot myModelRoot;

	private HwModelGroup myHwGroup;
	private DcnModelGroup myDcnGroup;

	private EmMainControlImpl myMainControl;

	private RefreshOperation myRefreshOperation;

	// This holds a list of strings that represent the IDs of the parent
	// nodes used to classify TRS site configuration parameters in the
	// Site Info dialog's detail view.
	private ArrayList<String> myTrsIds = new ArrayList<String>();

	// This holds a list of strings that represent the titles (and IDs) of
	// the panels added by this controller.
	private ArrayList<String> myTitlesOfAddedPanels = new ArrayList<String>();

	private static final String ENABLED_TEXT = "SiteInfo.Enabled_Text";
	private static final String DISABLED_TEXT = "SiteInfo.Disabled_Text";

	private static final String LBO_VALUE_0_TEXT = "SiteInfo.Lbo_0_Text";
	private static final String LBO_VALUE_7_5_TEXT = "SiteInfo.Lbo_7_5_Text";
	private static final String LBO_VALUE_15_TEXT = "SiteInfo.Lbo_15_Text";
	private static final String LBO_VALUE_22_5_TEXT = "SiteInfo.Lbo_22_5_Text";

	private static final String BOOLEAN_VALUE_YES_TEXT = "SiteInfo.Yes_Text";
	private static final String BOOLEAN_VALUE_NO_TEXT = "SiteInfo.No_Text";

	private ResourceBundle myResourceBundle;

	/**
	 * If flag is true, this NodeB does transport over Ethernet.
	 */
	private boolean myIsEthIfaceInUse = false;



	/**
	 * For a given boolean value, referrs Site Info resource bundle.
	 * @param value
	 * @return "Enabled"/"Disabled"
	 */
	private String getEnableDisableStr(boolean value)
	{
		// Depends on myResourceBundle being set beforehand. The lookup is done each time, so the
		// text follows the bundle's locale.
		String str;
		if (value)
		{
			str = myResourceBundle.getString(ArielSiteInfoDataController.ENABLED_TEXT);
		}
		else
		{
			str = myResourceBundle.getString(ArielSiteInfoDataController.DISABLED_TEXT);
		}
		return str;
	}

	/**
	 * Converts LBO value to localized string representation.
	 * @param aValue
	 * @return localized LBO text, or empty string for unknown value
	 */
	private String getLboValueAsLocalizedString(int aValue)
	{
		String lbo = "";

		switch (aValue)
		{
		// Only model values 1 to 4 are mapped. Any other value, including 0, falls through and
		// returns the empty string, not a localized text.
		case 4:
			lbo = myResourceBundle.getString(ArielSiteInfoDataController.LBO_VALUE_22_5_TEXT);
			break;
		case 3:
			lbo = myResourceBundle.getString(ArielSiteInfoDataController.LBO_VALUE_15_TEXT);
			break;
		case 2:
			lbo = myResourceBundle.getString(ArielSiteInfoDataController.LBO_VALUE_7_5_TEXT);
			break;
		case 1:
			lbo = myResourceBundle.getString(ArielSiteInfoDataController.LBO_VALUE_0_TEXT);
			break;
		}

		return lbo;
	}

	/**
	 * Convert boolean state to localized string representation
	 * true -> Yes
	 * false -> No
	 * @param aState
	 * @return "Yes" or "No"
	 */
	private String getTrueFalseStateAsLocalizedString(boolean aState)
	{
		String letter = "";
		if (aState)
		{
			letter = myResourceBundle.getString(ArielSiteInfoDataController.BOOLEAN_VALUE_YES_TEXT);
		}
		else
		{
			letter = myResourceBundle.getString(ArielSiteInfoDataController.BOOLEAN_VALUE_NO_TEXT);
		}
		return letter;
	}

	/**
	 * Replaces null or empty string with "-".
	 * @param aValue
	 * @return given value or "-"
	 */
	private String replaceEmptyWithDashMark(String aValue)
	{
		// Whitespace-only strings are not treated as empty and are returned unchanged.
		if ((null != aValue) && !aValue.equals(""))
		{
			return aValue;
		}
		return "-";
	}

	/**
	 * UBR share is shown for UBR channels when UBR+ is enabled.
	 * @param aChannel
	 * @return true if UBR share is shown
	 */
	private boolean isUbrShareShown(VirtualChannel aChannel)
	{
		// getAtmNe() is called twice, and the null check only guards the second call if both calls
		// return the same object.
		return (getAtmNe() != null) && getAtmNe().isUbrPlusEnabled()
				&& (aChannel.getTrafficDescriptor().getServiceCategory() == 16);
	}

	/**
	 * Sums the UBR shares of the other UBR channels of the given interface.
	 * @param anInterface
	 * @param aChannel channel excluded from the sum
	 * @return total share
	 */
	private float getTotalShare(AtmInterface anInterface, VirtualChannel aChannel)
	{
		float total = 0.0F;
		// The elements are cast without checks, so getVirtualPaths() must hold only VirtualPath
		// objects and getVirtualChannels() only VirtualChannel objects, otherwise
		// ClassCastException is thrown.
		for (Iterator<?> pathIter = anInterface.getVirtualPaths().iterator(); pathIter.hasNext();)
		{
			VirtualPath path = (VirtualPath) pathIter.next();
			for (Iterator<?> channelIter = path.getVirtualChannels().iterator(); channelIter.hasNext();)
			{
				VirtualChannel channel = (VirtualChannel) channelIter.next();
				// The excluded channel is matched with equals(), not by identity. Only channels
				// with service category 16 are counted. For example, shares 30 and 20 on the other
				// two such channels give 50.0 regardless of the given channel's own share.
				if (!channel.equals(aChannel) && (channel.getTrafficDescriptor().getServiceCategory() == 16))
				{
					total += (float) channel.getTrafficDescriptor().getUbrShare();
				}
			}
		}
		return total;
	}

	/**
	 * Removes the children of given node.
	 */
	private void removeChildren(AppSpecificNode aNode)
	{
		if (aNode != null)
		{
			aNode.removeChildren();
		}
	}

	/**
	 * Removes the children of given node.
	 */
	private void removeChildren(PTitleNode aNode)
	{
		if (aNode != null)
		{
			aNode.removeChildren();
		}
	}

	/**
	 * Collects TRS site configuration from model.
	 * @param trsIds
	 */
	protected void collectInformation(String[] trsIds)
	{
		// trsIds contains either nothing or the ID of the node
		// whose data needs to be collected.
		if ( (trsIds != null) &&
				(trsIds.length != 0) )
		{
			// refresh() runs first because it may set myRefreshOperation, and the null check below
			// depends on that value. While a refresh is in progress, TRS data is not collected,
			// but the SEM site configuration is still collected at the end.
			refresh();

			// Let's see, if there is any refresh operation going on. If yes
			// then don't collect TRS information.
			if (myRefreshOperation == null)
			{
				Logger log4j = Logger.getLogger(this.getClass());
				log4j.info("Collecting TRS configuration ; SiteInfoDataController.collectInformation()");

				// Update parameters from DefaultGatewayNe
				updateDefaultGatewayParam();

				collectTrsInfo(trsIds);


				// Inform listeners that some data collected
				for (int i = 0; i < myTrsIds.size(); i++)
				{
					// Null IDs are skipped. IDs already listed in myTitlesOfAddedPanels are not
					// announced again, so repeated collections do not add the same panel twice.
					if (null != myTrsIds.get(i))
					{
						// Check if added already
						if (!myTitlesOfAddedPanels.contains(myTrsIds.get(i)))
						{
							notifyService(2, myTrsIds.get(i));
						}
					}
				}

				// This call dereferences myTrsParamsTitleNode without a check, so the node must
				// already exist when collection runs.
				notifyService(0, myTrsParamsTitleNode.getId());
				notifyService(0, "Site_Information");
			}

			collectSemSiteConfiguration();
		}
	}

	/**
	 * @return true if Top is supported.
	 */
	private boolean isTopSupported()
	{
		boolean isTopSupported = ModelHelper.isTopSupported(myModelRoot);
		return isTopSupported;
	}

	/**
	 * @return true if ces vlan type should be shown.
	 *
	 */
	private boolean isCesOverPsnVlanTypeShown()
	{
		boolean isCesOverPsnVlanTypeShown = ModelHelper.isCesSupported(myModelRoot);
		// Mirrors isAllIp() and isDualIp(), so a null IpNe counts as "not ATM over Ethernet".
		return isCesOverPsnVlanTypeShown;
	}

	/**
	 * @return true if Synchronous Ethernet is used
	 *
	 */
	private boolean isSynchEthUsed()
	{
		// If the setting is absent, the default of true means the feature counts as used.
		return myModelRoot.getSettings().get(
		"SynchronousEthernetSupported", true);
	}

	/**
	 * @return true if PowerOverEthernet is used
	 *
	 */
	private boolean isPowerOverEthUsed()
	{
		// If the setting is absent, the default of true means the feature counts as used.
		return myModelRoot.getSettings().get(
		"PowerOverEthernetSupported", true);
	}

	/**
	 * @return true if IP Security is supported
	 */
	private boolean isIpSecurityUsed()
	{
		// Ip Security is supported only for iP-iub and Dual-iub transport
		if (FlagManager.isIpSecSupported() && (isAllIp() || isDualIp()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * @return true if router address and QoS settings are used
	 */
	private boolean isRouterAddrAndQosUsed()
	{
		// IHSPA mode alone is enough. Otherwise the Ethernet interface must be in use and either
		// FHA is off, or there are no IuPs/Iur terminations while TOP is supported.
		if ((myIsEthIfaceInUse && (!isFhaUsed() || (!isAtmIuPsIurTermDefined() && isTopSupported())))
				|| isIHspaMode())
		{
			return true;
		}
		return false;
	}

	/**
	 * @return true if transport mode is ATM over Ethernet
	 *
	 */
	private boolean isAtmOverEthernet()
	{
		if (null != myDcnGroup.getIpNe())
		{
			if (myDcnGroup.getIpNe().getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true if transport mode is All IP
	 *
	 */
	private boolean isAllIp()
	{
		if (null != myDcnGroup.getIpNe())
		{
			if (myDcnGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true if transport mode is Dual Iub
	 *
	 */
	private boolean isDualIp()
	{
		if (null != myDcnGroup.getIpNe())
		{
			if (myDcnGroup.getIpNe().getTransportMode() == IpNe.TransportMode.DUAL_IUB)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return transport mode
	 *
	 */
	private String getTransportMode()
	{
		// The checks run in a fixed order and each transport mode excludes the others. A null
		// IpNe, or any other mode, gives "-" rather than a resource key, so callers must not look
		// "-" up in the bundle.
		if (isAllIp())
		{
			return "SiteInfo.TransportModeIubIp";
		}
		else if (isDualIp())
		{
			return "SiteInfo.TransportModeDualIp";
		}
		else if (isAtmOverEthernet())
		{
			return "SiteInfo.TransportModeAtmOverEthernet";
		}
		else
		{
			return "-";
		}
	}

	/**
	 * Checks whether the first unit of this NodeB is an FTHA unit.
	 * @return true if FTHA unit is used.
	 */
	private boolean isFthaUnit()
	{
		// Only the first unit the iterator returns is tested, so the result depends on the
		// iteration order of getUnits(). An empty unit set always gives false.
		if (myHwGroup.getUnits().isEmpty() == true)
		{
			return false;
		}
		else
		{
			Unit testUnit = (Unit) myHwGroup.getUnits().iterator().next();
			if (testUnit.getActualType() == 15)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Remove some panels depending on if they are available or not.
	 *
	 */
	private void removeUnneededPanels()
	{
		// Keeps either Quality of Service or Router and Quality of Service
		// title when the conditions hold, otherwise removes both.
		if (!isFthaUnit() && (!isFhaUsed() && isDualIp() || (!isFhaUsed() && isAllIp()) || (isFhaUsed() && isTopSupported()) || (!isFhaUsed() && isAtmOverEthernet())) && (!isFhaUsed() || !isAaTermDefined()))
		{
			// Keep either Quality of Service or Router and Quality of Service
			// title according to content.
			if ((isAtmOverEthernet()) || isIHspaMode())
			{
				myTrsParamsTitleNode.removeChild(myQosSubTitleNode);
			}
			else
			{
				myTrsParamsTitleNode.removeChild(myTrsAddrQosSubTitleNode);
			}
		}
		else
		{
			myTrsParamsTitleNode.removeChild(myTrsAddrQosSubTitleNode);
			myTrsParamsTitleNode.removeChild(myQosSubTitleNode);
		}

		// Keeps ATM over Ethernet only if ATM over Ethernet is used
		if (isFhaUsed() || isAllIp() || (!isAtmOverEthernet()) || isFthaUnit())
		{
			myTrsParamsTitleNode.removeChild(myAoeSubTitleNode);
		}

		// Removes IP interfaces in FHA, ATM over Ethernet and IHSPA mode
		if (isFhaUsed() || isAtmOverEthernet() || isIHspaMode())
		{
			myTrsParamsTitleNode.removeChild(myIpIfacesSubTitleNode);
		}

		// Keeps "Application Addresses" of TRS parameters if Application Addresses are supported.
		// Removed if ATM over Ethernet or FHA is in use.
		if (!FlagManager.isApplicationAddressesSupported() || isAtmOverEthernet() || isFhaUsed())
		{
			myTrsParamsTitleNode.removeChild(myApplicationAddrSubTitleNode);
		}

		// Keeps "Dual IP" if transport mode is Dual Iub
		if (isFhaUsed() || !isDualIp())
		{
			myTrsParamsTitleNode.removeChild(myDualIpSubTitleNode);
		}

		// Keeps "IP" if transport mode is IUB IP
		if (isFhaUsed() || !isAllIp())
		{
			myTrsParamsTitleNode.removeChild(myAllIpSubTitleNode);
		}

		// Keeps "TOP" node only if TOP is supported
		if (isFhaUsed() && (!isFhaUsed() || !isTopSupported()) || (!isTopSupported()))
		{
			myTrsParamsTitleNode.removeChild(myTopSubTitleNode);
		}

		// Keeps CesOverPSN settings if transport mode is IUB IP and FlagManager supports it
		if (!isAllIp() || (!FlagManager.isCesOverPsnSupported()) || !ModelHelper.isCesSupportedUnit(myHwGroup, myDcnGroup) || isIHspaMode())
		{
			myTrsParamsTitleNode.removeChild(myCesOverPsnSubTitleNode);
		}

		// Removes BTS IP routing for FTHA unit, or in FHA mode without TOP or with AA terminations
		if ((isFhaUsed() && (!isFhaUsed() || !isTopSupported())) || isFthaUnit() || (isFhaUsed() && isAaTermDefined()))
		{
			this.myTrsParamsTitleNode.removeChild(myBtsIpRoutingSubTitleNode);
		}

		// Removes Trde in Iub IP mode (unless IHSPA) and in FHA mode without ATM terminations
		if ((isAllIp() && (!isIHspaMode())) || isFhaUsed() && (!isFhaUsed() || !isAtmIuPsIurTermDefined()) && (!isFhaUsed() || !isAaTermDefined()))
		{
			myTrsParamsTitleNode.removeChild(myTrdeSubTitleNode);
		}

		// Removes IubTerminations in Iub IP and FHA modes
		if (isAllIp() || isFhaUsed())
		{
			myTrsParamsTitleNode.removeChild(myIubTermSubTitleNode);
		}

		// Keeps IuPsIurTerm only in FHA mode with such terminations defined
		if (!isFhaUsed() || !isAtmIuPsIurTermDefined())
		{
			myTrsParamsTitleNode.removeChild(myIuPsIurTermSubTitleNode);
		}

		// Keeps AaTerm in FHA mode with AA terminations defined, or in IHSPA mode
		if ((!isFhaUsed() || !isAaTermDefined()) && (!isIHspaMode()))
		{
			myTrsParamsTitleNode.removeChild(myAaTermSubTitleNode);
		}

		// Removes AtmInterfaces in Iub IP mode (unless IHSPA) and in FHA mode without ATM terminations
		if ((isAllIp() && (!isIHspaMode())) || isFhaUsed() && (!isFhaUsed() || !isAtmIuPsIurTermDefined()) && (!isFhaUsed() || !isAaTermDefined()))
		{
			myTrsParamsTitleNode.removeChild(myAtmIfacesSubTitleNode);
		}

		// Removes DCN/OSPF interfaces in Iub IP mode, in FHA mode without IuPs/Iur
		// terminations, or when AA terminations are defined
		if (isAllIp() || (isFhaUsed() && (!isFhaUsed() || !isAtmIuPsIurTermDefined())) || (isAaTermDefined()))
		{
			myTrsParamsTitleNode.removeChild(myDcnOspfIfacesSubTitleNode);
		}

		// Keeps Ip Management if Transport Mode is not All Iub Ip
		if (isAllIp())
		{
			myTrsParamsTitleNode.removeChild(myDcnIpRoutingSubTitleNode);
		}

		// Keeps IP Security if product supports IP-security AND
		// Transport Mode is set to IUB IP or dual IUB
		if (!isIpSecurityUsed())
		{
			myTrsParamsTitleNode.removeChild(myIpSecuritySubTitleNode);
		}
	}

	/**
	 * FTFB or FTFD units are used in NodeB.
	 * @return true if FtfbUnit is used in NodeB
	 */
	private boolean isFtfbUnitUsed()
	{
		Unit testUnit;
		// Unlike isFthaUnit(), every unit is scanned, and a single match of either type is enough.
		for (Iterator it2 = myHwGroup.getUnits().iterator(); it2.hasNext();)
		{
			testUnit = (Unit) it2.next();
			if (testUnit.getActualType() == 19 || testUnit.getActualType() == 22)
				return true;
		}
		return false;
	}

	/**
	 * Checks if IHSPA (FHA) is used.
	 */
	private boolean isFhaUsed()
	{
		return myDcnGroup.isIHspaUsed();
	}

	/**
	 * Checks if IuPs/Iur termination is defined.
	 */
	private boolean isAtmIuPsIurTermDefined()
	{
		// This assumes getModelGroup(AtmModelGroup.class) returns an AtmModelGroup, because the
		// result is cast and dereferenced without a null check.
		if (((AtmModelGroup) myModelRoot.getModelGroup(AtmModelGroup.class)).getIuPsIurTerminations().size() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Checks if AA termination is defined.
	 */
	private boolean isAaTermDefined()
	{
		if (((AtmModelGroup) myModelRoot.getModelGroup(AtmModelGroup.class)).getAaTerminations().size() > 0)
		{
			return true;
		}
		return false;
	}


	/**
	 * FHA features enabled by Ihspa support features manager class.
	 *
	 * @return true if FHA parameter enabled else false
	 */
	private boolean isIhspaParametersEnabled()
	{
		// myMainControl and its commissioning control must already be set before this is called.
		return myMainControl.getCommissioningMainControl().isIhspaParaPageEnabled();
	}

	/**
	 * Get model object label.
	 * @param termination
	 * @return localized text
	 */
	private String getIuPsIurTermObjectLabel(IuPsIurTermination termination)
	{
		String label = "";
		if (termination instanceof IuPsControlPlane)
		{
			label = myResourceBundle.getString("SiteInfo.IuPsControlPlaneName_Text");
		}
		else if (termination instanceof IuPsUserPlane)
		{
			label = myResourceBundle.getString("SiteInfo.IuPsUserPlaneName_Text");
		}
		else if (termination instanceof IurControlPlane)
		{
			label = myResourceBundle.getString("SiteInfo.IurControlPlaneName_Text");
		}
		else if (termination instanceof IurUserPlane)
		{
			label = myResourceBundle.getString("SiteInfo.IurUserPlaneName_Text");
		}
		else
		{
			// Any other termination subtype, including null, falls back to the "unknown type"
			// text.
			label = myResourceBundle.getString("SiteInfo.UnknownIuPsIurTerminationType_Text");
		}
		return label;
	}



	/**
	 * Adds given leaf the the target node.
	 *
	 * @param aNode the target node
	 * @param aLeaf
	 */
	private void addCommisLeaf(PTitleNode aNode, PTableLeafNode aLeaf)
	{
		// If either of parameters are null then no operation.
		if (aNode == null)
		{
			return;
		}
		else if (aLeaf == null)
		{
			return;
		}
		aNode.addChild(aLeaf);
	}

	/**
	 * @return true if IHSPA Rel3 is supported and on
	 */
	private boolean isIHspaMode()
	{
		return ModelHelper.isIHspaRel3SupportedAndOn(myDcnGroup);
	}

	@Override
	public boolean doModificationsExist()
	{
		// This is part of the controller contract but is never expected to be invoked here.
		// Calling it throws Error, not an exception.
		throw new Error("not used");
	}

	@Override
	public boolean isModelForThisController(Object modelObject)
	{
		// As with doModificationsExist(), calling this throws Error.
		throw new Error("not used");
	}

}
