/*
 * Builds the IP properties subview one tab at a time and then keeps each tab's visibility in step
 * with the hardware and DCN models. A background iteration calls doIteration repeatedly. Each call
 * creates one child control and adds its tab, chosen by product type (WN or LN), FlagManager flags
 * and settings. The last step registers this object as a change listener on the HW and DCN model
 * groups. From then on, activateNotify and modelChanged run the private update methods, which
 * show, hide or rename tabs. Those methods look up the child controls built earlier through
 * findChildControl.
 */
package com.nokia.em.arieltrs.gui.ipproperties;

import com.nokia.em.arieltrs.gui.ipproperties.addresses.IpAddressesControl;
import com.nokia.em.arieltrs.gui.ipproperties.addresses.LnIpAddressesControl;
import com.nokia.em.arieltrs.gui.ipproperties.applicationaddresses.ApplicationAddressesControl;
import com.nokia.em.arieltrs.gui.ipproperties.btsrouting.BtsRoutingsControl;
import com.nokia.em.arieltrs.gui.ipproperties.cesoverpsn.CesOverPsnControl;
import com.nokia.em.arieltrs.gui.ipproperties.interfaces.IpInterfacesControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.IpFilterControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.IpInterfacesConfigurationControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipiub.IpIubControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipsec.IpSecConfigurationControl;
import com.nokia.em.arieltrs.gui.ipproperties.lndhcp.LnDhcpAddressesControl;
import com.nokia.em.arieltrs.gui.ipproperties.lnqos.LnQosControl;
import com.nokia.em.arieltrs.gui.ipproperties.routerqos.RouterAddrAndQosControl;
import com.nokia.em.arieltrs.gui.ipproperties.routing.IpRoutingsControl;
import com.nokia.em.arieltrs.gui.ipproperties.top.TimingOverPacketControl;
import com.nokia.em.arieltrs.gui.main.ArielSubviewControlBase;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.ipproperties.security.IpSecurityControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.concurrency.IterativeOperation;

import java.util.List;

import javax.swing.JPanel;

/**
 * Control class of the IP subview.
 */
public class IpSubviewControl extends ArielSubviewControlBase implements ModelChangeListener, IterativeOperation {
	/**
	 * Component name handed to the view when it is created in the constructor.
	 */
	public static final String COMPONENT_NAME = "IPGUI";
	
    private IpSubviewView myView;
    private DcnModelGroup myDcnModelGroup;
    private IpRoutingModelGroup myIpRoutingModelGroup;
    private DhcpModelGroup myDhcpModelGroup;
    private SecurityModelGroup mySecurityModelGroup;
    private HwModelGroup myHwModelGroup;
    private BtsIpRoutingModelGroup myBtsRoutingModelGroup;
    private CesModelGroup myCesModelGroup;
    private AtmModelGroup myAtmModelGroup;
    /**
     * Countdown of remaining build steps, read and decremented only by doIteration. Starting at 16
     * gives 16 steps: the first call decrements to 15 and builds the IP addresses tab, and the
     * sixteenth call decrements to 0, builds the filtering tab and registers listeners. Once the
     * value is 0, further calls return COMPLETE without work. New build steps need this start
     * value and a matching new case.
     */
    private int myGuiBuildState = 16; // Latest state +1

    /**
     * Constructor.
     *
     * @param aMainControl reference to the main control
     */
    public IpSubviewControl(final EmMainControlImpl aMainControl) {
        super(aMainControl);

        // The view is created before any model group is fetched, because every doIteration step
        // adds its tab to it.
        myView = new IpSubviewView(this,COMPONENT_NAME);
        setView(myView);

        // Model groups are looked up once here and cached in fields so the build and visibility
        // code can reach them. Only four of them are passed to addRequiredModelGroup; the HW, BTS
        // routing, CES and ATM groups are fetched but not registered as required.
        final ModelRoot rootModel = getMainControl().getModelRoot();
        myDcnModelGroup = rootModel.getModelGroup(DcnModelGroup.class);
        myAtmModelGroup = rootModel.getModelGroup(AtmModelGroup.class);
        myIpRoutingModelGroup = rootModel.getModelGroup(IpRoutingModelGroup.class);
        myDhcpModelGroup = rootModel.getModelGroup(DhcpModelGroup.class);
        mySecurityModelGroup = rootModel.getModelGroup(SecurityModelGroup.class);
        myHwModelGroup = rootModel.getModelGroup(HwModelGroup.class);
        myBtsRoutingModelGroup = rootModel.getModelGroup(BtsIpRoutingModelGroup.class);
        myCesModelGroup = rootModel.getModelGroup(CesModelGroup.class);

        addRequiredModelGroup(myIpRoutingModelGroup);
        addRequiredModelGroup(myDhcpModelGroup);
        addRequiredModelGroup(myDcnModelGroup);
        addRequiredModelGroup(mySecurityModelGroup);

        myLogger.debug("IP Properties initialised");
    }

    /**
     * Destroys all components if needed.
     */
    @Override
    public void doDestroy() {
        myLogger.debug("IP Properties destroyed");
        // Detaches from the two groups that doIteration subscribed to in its final step, so model
        // changes no longer reach modelChanged after teardown.
        myHwModelGroup.removeChangeListener(this);
        myDcnModelGroup.removeChangeListener(this);
        // Only these four references and the view are cleared; the HW, BTS routing, CES and ATM
        // group fields keep their values.
        myIpRoutingModelGroup = null;
        myDcnModelGroup = null;
        myDhcpModelGroup = null;
        mySecurityModelGroup = null;
        myView = null;
        super.doDestroy();
    }


	/**
	 * Maps the currently active child control to a help topic ID and passes it to the main
	 * control, or logs an error when no branch sets an ID. The else-if chain stops at the first
	 * matching type, so the order of the checks decides the topic.
	 */
	public void showHelpRequest() {
		String helpID = null;
		final ControlBase activeChildControl = getActiveChildControl();
		if ( activeChildControl instanceof IpAddressesControl || activeChildControl instanceof LnIpAddressesControl ) {
			helpID = "TRS_IPProperties_IPAddresses";
		}
		else if ( activeChildControl instanceof LnDhcpAddressesControl ) {
			helpID = "TRS_DHCPServers";
		}
		else if ( activeChildControl instanceof LnQosControl ) {
			helpID = "TRS_IPProperties_QoS";
		}
		else if ( (Object) activeChildControl instanceof IpSecurityControl ) {
			helpID = "TRS_IPProperties_Security";
		}
		else if ( activeChildControl instanceof IpInterfacesControl ) {
			helpID = "TRS_IPProperties_DCNInterfaces";
		}
		else if ( myMainControl.isWnProduct() && activeChildControl instanceof BtsRoutingsControl ) {
			helpID = "TRS_IPProperties_BTSRouting";
		}
		else if ( myMainControl.isLnProduct() && activeChildControl instanceof BtsRoutingsControl ) {
			helpID = "TRS_IPProperties_Routing";
		}
		else if ( activeChildControl instanceof IpRoutingsControl ) {
			helpID = "TRS_IPProperties_IPRouting";
		}
		else if ( activeChildControl instanceof IpFilterControl ) {
			helpID = "TRS_IPProperties_RestrictedModeFiltering";
		}
		else if ( activeChildControl instanceof RouterAddrAndQosControl ) {
			helpID = "TRS_IPProperties_TransportAddressandQoS";
		}
		else if ( activeChildControl instanceof IpIubControl ) {
			// With no IpNe loaded, helpID stays null and the error branch below logs instead of
			// opening help. Otherwise DUAL_IUB selects the dual Iub topic and any other transport
			// mode selects the Iub IP topic.
			if ( myDcnModelGroup.getIpNe() != null ) {
				if ( myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.DUAL_IUB ) {
					helpID = "TRS_IPProperties_DualIub";
				}
				else {
					helpID = "TRS_IPProperties_IubIP";
				}
			}
		}
		else if ( activeChildControl instanceof TimingOverPacketControl ) {
			helpID = "TRS_IPProperties_TimingOverPacket";
		}
		else if ( activeChildControl instanceof IpInterfacesConfigurationControl ) {
			helpID = "TRS_IPProperties_IPInterfaces";
		}
		else if ( activeChildControl instanceof CesOverPsnControl ) {
			helpID = "TRS_IPProperties_CESoverPSN";
		}
		else if ( activeChildControl instanceof ApplicationAddressesControl ) {
			helpID = "TRS IPProperties_ApplicationAddresses";
		}
		else if ( activeChildControl instanceof IpSecConfigurationControl ) {
            helpID = "TRS_IPProperties_IPSecurity";
        }
		if ( helpID == null ) {
			myLogger.error("Cannot show IP help: Unknown IP controller type");
		}
		else {
			((EmMainControlImpl)getMainControl()).helpRequested(helpID);
		}
	}

	/**
	 * Runs one build step per call. It decrements myGuiBuildState before switching, so the first
	 * call handles case 15 and the sixteenth handles case 0. It reports INCOMPLETE until case 0
	 * finishes. Steps whose product or flag condition fails add no tab but still use up their
	 * call.
	 */
	public IterativeOperation.Status doIteration() {
		if (myGuiBuildState == 0) {
			// Nothing was done this time
			return IterativeOperation.Status.COMPLETE;
		}
		
		switch ( --myGuiBuildState ) {
			
			case 0: 
			{
				// Last build step: the filtering control is created unconditionally. Subscribing
				// to the HW and DCN groups only after every earlier step means modelChanged can
				// run only once all child controls that the update methods look up have been
				// built.
				final IpFilterControl ipFilteringControl = new IpFilterControl(this, myMainControl, myDcnModelGroup);
                myView.addPropertyView("IpProperties.IpFilteringTab", ipFilteringControl.getPropertiesView());

                // Listen to HW changes & toggle TOP visibility
                myHwModelGroup.addChangeListener(this);
                myDcnModelGroup.addChangeListener(this);
	            return Status.COMPLETE;
			}
						
			case 1:
			{
				if (myMainControl.isWnProduct()) {
                    // The DCN routing tab exists only on WN; updateDcnRoutingVisibility also acts
                    // only on WN, so it never looks up this control on LN.
                    final IpRoutingsControl ipRoutings = new IpRoutingsControl(this,
                            myMainControl, myIpRoutingModelGroup, myDcnModelGroup);
                    myView.addPropertyView("IpProperties.DcnRoutingTab", ipRoutings.getPropertiesView());
                }

                return Status.INCOMPLETE;
			}
			
			case 2:
			{
				final BtsRoutingsControl btsRoutingsControl = new BtsRoutingsControl(this, myMainControl, myBtsRoutingModelGroup, myDcnModelGroup);
                // A single control serves both products; only the tab's resource key differs, with
                // the LN key matching the plain routing help topic.
                myView.addPropertyView(myMainControl.isLnProduct() ? "IpProperties.RoutingTab" : "IpProperties.BtsRoutingTab", btsRoutingsControl.getPropertiesView());
                return Status.INCOMPLETE;
			}
			
			case 3:
			{
				// When IPsec is not supported no control is created, and updateIpSecVisibility
				// handles that through its null check on the lookup.
				if (FlagManager.isIpSecSupported()) {
                    final IpSecConfigurationControl ipSecControl = new IpSecConfigurationControl(this, myMainControl, mySecurityModelGroup);
                    myView.addPropertyView("IpProperties.IpSecTab", ipSecControl.getPropertiesView());
                }
                return Status.INCOMPLETE;
			}
			
			case 4:
			{
				// Always created; updateTopVisibility later decides whether the tab is shown.
				final TimingOverPacketControl topControl = new TimingOverPacketControl(this, myMainControl);
				myView.addPropertyView("IpProperties.TopTab", topControl.getPropertiesView());
				return Status.INCOMPLETE;
			}
			
			case 5:
			{
				if (myMainControl.isWnProduct()) {
                    final IpIubControl ipIubControl = new IpIubControl(this, myMainControl, myDcnModelGroup);
                    myView.addPropertyView("IpProperties.HspaOverEthernet", ipIubControl.getPropertiesView());
                }
                return Status.INCOMPLETE;
			}
			
			case 6:
			{
				// The "CesOverPsnSupported" setting defaults to false here, as it does in
				// updateCesOverPsnVisibility, so the tab is built only when the setting explicitly
				// enables it.
				if (myMainControl.isWnProduct() && myMainControl.getSettings().get("CesOverPsnSupported", false)) {
                    final CesOverPsnControl cesoverPsnControl = new CesOverPsnControl(this, myMainControl, myCesModelGroup);
                    myView.addPropertyView("CesOverPsnView.CesOverPsnTab", cesoverPsnControl.getPropertiesView());
                }
                return Status.INCOMPLETE;
			}
			
			case 7:
			{
				if (myMainControl.isLnProduct()) {
                    final LnQosControl lnQosControl = new LnQosControl(this, myMainControl, myDcnModelGroup);
                    myView.addPropertyView("IpProperties.Qos", lnQosControl.getPropertiesView());
                }
                return Status.INCOMPLETE;
			}
			
			case 8:
			{
				if (FlagManager.isApplicationAddressesSupported()) {
					// This control receives the model root rather than a single model group.
					final ApplicationAddressesControl applicationAddressesControl = new ApplicationAddressesControl(this, myMainControl, myDcnModelGroup.getModelRoot());
					myView.addPropertyView("IpProperties.ApplicationAddressesTab", applicationAddressesControl.getPropertiesView());
				}
				return Status.INCOMPLETE;
			}
			
			case 9:
			{
				// Created for both products; updateIpInterfacesVisibility decides per product and
				// transport mode whether the tab is shown.
				final IpInterfacesConfigurationControl interfacesConfigurationControl = new IpInterfacesConfigurationControl(this, myMainControl, myDcnModelGroup);
                myView.addPropertyView("IpProperties.IpInterfaces", interfacesConfigurationControl.getPropertiesView());
                return Status.INCOMPLETE;
			}
			
			case 10:
			{
				if (myMainControl.isWnProduct()) {
                    final RouterAddrAndQosControl routerAddrAndQosControl = new RouterAddrAndQosControl(this, myMainControl, myDcnModelGroup);
                    // The initial tab key depends only on the flag;
                    // updateRouterAddrAndQosVisibility later resets the tab name using the online
                    // Iub mode and the IHSPA release 3 state as well.
                    if (FlagManager.isIpInterfacesViewSupported() ) {
                        myView.addPropertyView("IpProperties.Qos", routerAddrAndQosControl.getPropertiesView());
                    }
                    else {
                        myView.addPropertyView("IpProperties.RouterAddrQos", routerAddrAndQosControl.getPropertiesView());
                    }
                }
                return Status.INCOMPLETE;
			}
			
			case 11:
			{
				if (myMainControl.isWnProduct()) {                    
					// Looks the ATM group up again from the model root; it is the same group class
					// that the constructor cached in myAtmModelGroup.
					final AtmModelGroup atmModelGroup = getMainControl().getModelRoot().getModelGroup(AtmModelGroup.class);
					final IpInterfacesControl ipInterfaces = new IpInterfacesControl(this, myMainControl, myDcnModelGroup, atmModelGroup, myDhcpModelGroup);
					myView.addPropertyView("IpProperties.IpInterfacesTab", ipInterfaces.getPropertiesView());
	            }
				return Status.INCOMPLETE;
			}
			
			case 12:
			{
				// No view is built in this step
                return Status.INCOMPLETE;
			}
			
			
			case 13:
			{
				final IpSecurityControl securityControl = new IpSecurityControl(this, myMainControl, getMainControl().getModelRoot());
				myView.addPropertyView("IpProperties.SecurityTab", securityControl.getPropertiesView());
				return Status.INCOMPLETE;
			}
			
			case 14:
			{
				// Same condition as updateLnDhcpAddressesVisibility, which relies on this control
				// existing whenever it looks it up.
				if (myMainControl.isLnProduct() && FlagManager.isDhcpSupported()) {
                    final LnDhcpAddressesControl lnDhcpAddressesControl = new LnDhcpAddressesControl(this, myMainControl, myDhcpModelGroup, myDcnModelGroup);
                    myView.addPropertyView("IpProperties.LnDhcpAddressesTab", lnDhcpAddressesControl.getPropertiesView());
                }
				return Status.INCOMPLETE;
			}
			
			case 15:
			{
				// WN and LN products use different IP address controls under the same tab name
				if (myMainControl.isWnProduct()) {
					// The tab built here is the one getDefaultPropertyControl returns, so the
					// class chosen per product must stay in step with that method.
					final IpAddressesControl ipAddressesControl = new IpAddressesControl(this, myMainControl, myDhcpModelGroup, myDcnModelGroup);
					myView.addPropertyView("IpProperties.IpAddressesTab", ipAddressesControl.getPropertiesView());                           
				} else if (myMainControl.isLnProduct()) {
					final LnIpAddressesControl ipAddressesControl = new LnIpAddressesControl(this, myMainControl);
					myView.addPropertyView("IpProperties.IpAddressesTab", ipAddressesControl.getPropertiesView());
				}
				return Status.INCOMPLETE;
			}
		}
		
		return IterativeOperation.Status.INCOMPLETE;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    protected ControlBase getDefaultPropertyControl() {
        // Returns the IP addresses control that case 15 created for the current product. If the
        // product is neither WN nor LN, it returns null.
        if (myMainControl.isWnProduct()) {
            return findChildControl(IpAddressesControl.class);
        } else if (myMainControl.isLnProduct()) {
            return findChildControl(LnIpAddressesControl.class);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public JPanel getCenterPanel() {
        // Returns the view built in the constructor as the panel for the center area; after
        // doDestroy this is null.
        return myView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activateNotify() {
        // Brings every tab's visibility up to date when the subview is activated, because model
        // changes may have happened before the listeners were attached or while the subview was
        // inactive. updateIpIubVisibility runs before updateDcnInterfaceVisibility, and
        // hideIhspaAtmTerminationRelatedUnneededViews runs after the methods that may show its
        // three tabs. That way a later hide wins over an earlier show.
        super.activateNotify();

        updateTopVisibility();
        updateRouterAddrAndQosVisibility();
        updateLnDhcpAddressesVisibility();
        updateIpIubVisibility();
        updateBtsRoutingVisibility();
        updateDcnRoutingVisibility();
        updateIpSecVisibility();
        updateIpInterfacesVisibility();
        updateApplicationAddressesVisibility();
        updateCesOverPsnVisibility();
        updateDcnInterfaceVisibility();
        hideIhspaAtmTerminationRelatedUnneededViews();

        // Both setting lookups default to true, so the filtering and security tabs are shown
        // unless a setting turns them off.
        if (myMainControl.getSettings().get("IpFilteringSupported", true)) {
            myView.setTabVisible(findChildControl(IpFilterControl.class).getPropertiesView());
        } else {
            myView.setTabHidden(findChildControl(IpFilterControl.class).getPropertiesView());
        }

        if (myMainControl.getSettings().get("SecurityViewSupported", true)) {
            myView.setTabVisible(((IpSecurityControl) (Object) findChildControl(IpSecurityControl.class)).getPropertiesView());
        } else {
            myView.setTabHidden(((IpSecurityControl) (Object) findChildControl(IpSecurityControl.class)).getPropertiesView());
        }

        myView.requestFocusInWindow();
    }

    /**
     * Only HW and DCN events arrive here, since those are the groups subscribed in doIteration.
     * Each kind of event refreshes the tabs that depend on that group. The hide method runs after
     * the updates that can show the router address and QoS, DCN interface and BTS routing tabs, so
     * an IHSPA ATM termination setup keeps them hidden.
     */
    public void modelChanged(final ModelChangeEvent aEvent) {
        if (aEvent.getModelGroup() instanceof HwModelGroup) {
            updateTopVisibility();
            updateRouterAddrAndQosVisibility();
            updateBtsRoutingVisibility();
            updateIpSecVisibility();
            updateDcnInterfaceVisibility();
            hideIhspaAtmTerminationRelatedUnneededViews();
            
        } else if (aEvent.getModelGroup() instanceof DcnModelGroup) {
            updateIpIubVisibility();
            updateRouterAddrAndQosVisibility();
            updateBtsRoutingVisibility();
            updateDcnRoutingVisibility();
            updateIpInterfacesVisibility();
            updateIpSecVisibility();
            updateApplicationAddressesVisibility();
            updateLnDhcpAddressesVisibility();
            updateDcnInterfaceVisibility();
            hideIhspaAtmTerminationRelatedUnneededViews();
            updateCesOverPsnVisibility();
        }
    }

    /**
     * Tells the base class whether the model groups a child control needs are available.
     * CesOverPsnControl is always treated as available. Any type not listed, BtsRoutingsControl
     * among them, gets false.
     */
    @Override
    protected boolean isModelGroupAvailable(final ControlBase aControlBase) {

        if (aControlBase instanceof CesOverPsnControl) {
            return true;            
        } else
        if (aControlBase instanceof IpSecConfigurationControl) {
            return mySecurityModelGroup.isAvailable();
        } else if (aControlBase instanceof IpAddressesControl) {
            // The WN IP addresses control needs DHCP, DCN and security data all at once; the LN
            // variant below needs only DCN.
            return myDhcpModelGroup.isAvailable() && myDcnModelGroup.isAvailable() && mySecurityModelGroup.isAvailable();
        } else if (aControlBase instanceof LnIpAddressesControl) {
			return myDcnModelGroup.isAvailable();
		} else if (aControlBase instanceof LnDhcpAddressesControl) {
            return myDhcpModelGroup.isAvailable() && myDcnModelGroup.isAvailable();
        } else if ((Object) aControlBase instanceof IpSecurityControl) {
        	return mySecurityModelGroup.isAvailable() && myDcnModelGroup.isAvailable();
        } else if (aControlBase instanceof IpInterfacesControl) {
			return myDcnModelGroup.isAvailable();
		} else if (aControlBase instanceof IpRoutingsControl) {
            return myIpRoutingModelGroup.isAvailable() && myDcnModelGroup.isAvailable();
        } else if (aControlBase instanceof IpFilterControl) {
            return myDcnModelGroup.isAvailable();
        } else if (aControlBase instanceof ApplicationAddressesControl) {
            return myDcnModelGroup.isAvailable();
        } else if (aControlBase instanceof TimingOverPacketControl) {
            return myDcnModelGroup.isAvailable();
        } else if (aControlBase instanceof IpIubControl) {
            return myDcnModelGroup.isAvailable();
        } else if (aControlBase instanceof RouterAddrAndQosControl) {
            return myDcnModelGroup.isAvailable();
        } else if (aControlBase instanceof LnQosControl) {
            return myDcnModelGroup.isAvailable();
        } else if (aControlBase instanceof IpInterfacesConfigurationControl) {
            return myDcnModelGroup.isAvailable();            
        }
        return false;
    }

    /**
     * Does nothing until the HW group is complete. The timing-over-packet tab is shown only when
     * TOP support is flagged, the hardware has a TOP unit and the FTFB/ATM-over-Ethernet/no-IHSPA
     * case from ModelHelper does not hold.
     */
    private void updateTopVisibility() {
        if (!myHwModelGroup.isComplete()) {
			return;
		}

        if (FlagManager.isTopSupported()
                && ModelHelper.isTopUnit(myHwModelGroup.getModelRoot())
                && !ModelHelper.isFtfbUnitPresentAndTransportModeAoEAndNoIhsapa(myHwModelGroup, myDcnModelGroup)) {
            myView.setTabVisible(findChildControl(TimingOverPacketControl.class).getPropertiesView());
        } else {
            myView.setTabHidden(findChildControl(TimingOverPacketControl.class).getPropertiesView());
        }
    }
    
    	
    
    /**
     * Returns true when the "TopSupported" setting, which defaults to true, is on and at least one
     * HW unit has one of the six listed actual types. It stops at the first match. The raw List
     * cast only reinterprets the element type of the unit list.
     */
    private boolean isFtibOrFtlbOrFtfbUnitPresentAndTopSupported() {
    	
    	if (myMainControl.getSettings().get("TopSupported", true)) {
    		// Numeric values are unit type codes
    		for (Unit owUnit : (List<Unit>) (List) myHwModelGroup.getUnits()) {
    			if ((owUnit.getActualType() == 16
    					|| owUnit.getActualType() == 20
    					|| owUnit.getActualType() == 18
    					|| owUnit.getActualType() == 21
    					|| owUnit.getActualType() == 19
    					|| owUnit.getActualType() == 22)) {
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * Returns true at the first unit of type 19 or 22, provided an IpNe exists, its transport mode
     * is ATM_OVER_ETHERNET and IHSPA is not used. The IpNe checks do not depend on the unit, so
     * what matters is whether any such unit exists.
     */
    private boolean isFtfbUnitPresentAndTransportModeAoEAndNoIhsapa() {
        for (Unit owUnit : (List<Unit>) (List) myHwModelGroup.getUnits()) {            
            if (owUnit.getActualType() == 19 || owUnit.getActualType() == 22) {
                 if (myDcnModelGroup.getIpNe() != null) {
                     if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET) {
                         if (myDcnModelGroup.isIHspaUsed() == false) {
                             return true;
                         }
                     }
                 }
            }
        }
        return false;
    }

    /**
     * Acts only on WN and only once the DCN group is complete. IHSPA in use hides the Iub tab and
     * leaves the DCN interfaces tab as it was. A non-ATM-over-Ethernet mode shows the Iub tab:
     * under DUAL_IUB the DCN interfaces tab is shown and the Iub tab gets the HSPA-over-Ethernet
     * name; otherwise the interfaces tab is hidden and the tab is named as IP Iub. A missing IpNe
     * or ATM over Ethernet shows the interfaces tab and hides the Iub tab.
     */
    private void updateIpIubVisibility() {
        if (!myDcnModelGroup.isComplete()) {
			return;
		}

        if (myMainControl.isWnProduct()) {
            final IpIubControl ipIubControl = findChildControl(IpIubControl.class);
            if (myDcnModelGroup.isIHspaUsed()) {
                myView.setTabHidden(ipIubControl.getPropertiesView());
            } else if (myDcnModelGroup.getIpNe() != null && myDcnModelGroup.getIpNe().getTransportMode() != IpNe.TransportMode.ATM_OVER_ETHERNET) {
                //IpIub view
            	final ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());
                myView.setTabVisible(ipIubControl.getPropertiesView());
                if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.DUAL_IUB) {
                    myView.setTabVisible(findChildControl(IpInterfacesControl.class).getPropertiesView());
                	myView.setTabName(ipIubControl.getPropertiesView(), bundle.getString("IpProperties.HspaOverEthernet_Text"));
                } else {
                	myView.setTabHidden(findChildControl(IpInterfacesControl.class).getPropertiesView());
                	myView.setTabName(ipIubControl.getPropertiesView(), bundle.getString("IpProperties.IpIub_Text"));
                }
            } else {
                myView.setTabVisible(findChildControl(IpInterfacesControl.class).getPropertiesView());
                myView.setTabHidden(ipIubControl.getPropertiesView());
            }
        }
    }

    /**
     * Can only hide the DCN interfaces tab, never show it, so the result from
     * updateIpIubVisibility stands unless one of these cases applies. On WN, a missing IpNe or
     * IUB_IP mode hides it. So does a unit of type 18 or 21 while IHSPA is in use. Unlike most
     * update methods, it does not wait for the DCN group to be complete.
     */
    private void updateDcnInterfaceVisibility() {
        if (myMainControl.isWnProduct()) {
            if (myDcnModelGroup.getIpNe() == null || myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP) {
                myView.setTabHidden(findChildControl(IpInterfacesControl.class).getPropertiesView());
                return;
            }

            for (Unit unit : (List<Unit>) (List) myHwModelGroup.getUnits()) {
                if (unit.getActualType() == 18 || unit.getActualType() == 21) {
                    if (myDcnModelGroup.isIHspaUsed()) {
                        myView.setTabHidden(findChildControl(IpInterfacesControl.class).getPropertiesView());
                        return;
                    }
                }
            }
        }
    }

    /**
     * On WN, hides the router address and QoS, DCN interfaces and BTS routing tabs when a unit of
     * type 18 or 21 exists, IHSPA is in use and the ATM group has at least one AA termination. It
     * never shows a tab, which is why callers run it after the methods that might.
     */
    private void hideIhspaAtmTerminationRelatedUnneededViews() {
        if (myMainControl.isWnProduct()) {
            for (Unit unit : (List<Unit>) (List) myHwModelGroup.getUnits()) {
                if (unit.getActualType() == 18 || unit.getActualType() == 21) {
                    if (myDcnModelGroup.isIHspaUsed()) {
                        if (!myAtmModelGroup.getAaTerminations().isEmpty()) {
                            myView.setTabHidden(findChildControl(RouterAddrAndQosControl.class).getPropertiesView());
                            myView.setTabHidden(findChildControl(IpInterfacesControl.class).getPropertiesView());
                            myView.setTabHidden(findChildControl(BtsRoutingsControl.class).getPropertiesView());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * The lookup returns null when case 3 built no control because IPsec was unsupported, and the
     * update is then skipped. On WN the tab is shown only for IUB_IP or DUAL_IUB transport. On LN
     * it is shown when any unit has actual type 18. Every other case falls through to hide it.
     */
    private void updateIpSecVisibility() {
        final IpSecConfigurationControl ipSecControl = findChildControl(IpSecConfigurationControl.class);
        if (myDcnModelGroup.isComplete() && ipSecControl != null) {
            if (myMainControl.isWnProduct() && myDcnModelGroup.getIpNe() != null && (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP || myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.DUAL_IUB)) {
                myView.setTabVisible(ipSecControl.getPropertiesView());
            } else {
                if (myMainControl.isLnProduct()) {
                    for (Unit unit : (List<Unit>) (List) myHwModelGroup.getUnits()) {
                        if (unit.getActualType() == 18) {
                            myView.setTabVisible(ipSecControl.getPropertiesView());
                            return;
                        }
                    }
                }
                myView.setTabHidden(ipSecControl.getPropertiesView());
            }
        }
    }

    /**
     * WN only, after the DCN group is complete. The DCN routing tab is hidden only in IUB_IP mode;
     * a missing IpNe counts as not IUB_IP and leaves the tab visible.
     */
    private void updateDcnRoutingVisibility() {
        if (!myDcnModelGroup.isComplete()) {
			return;
		}
        if (myMainControl.isWnProduct()) {
            final IpRoutingsControl ipRoutingsControl = findChildControl(IpRoutingsControl.class);
            if (myDcnModelGroup.getIpNe() != null && myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP) {
                myView.setTabHidden(ipRoutingsControl.getPropertiesView());
            } else {
                myView.setTabVisible(ipRoutingsControl.getPropertiesView());
            }
        }
    }

    /**
     * The control is always built in case 9, so the lookup is non-null. With the IP interfaces
     * flag off, the tab is hidden for every product. With it on, LN always shows it. Any other
     * product hides it when IpNe is missing, the mode is ATM over Ethernet or IHSPA release 3 is
     * supported and on, and shows it otherwise.
     */
    private void updateIpInterfacesVisibility() {
        if (!myDcnModelGroup.isComplete()) {
			return;
		}

        IpInterfacesConfigurationControl ipInterfacesControl = findChildControl(IpInterfacesConfigurationControl.class);
        if (FlagManager.isIpInterfacesViewSupported()) {
             final boolean isIHspaRel3SupportedAndOn = ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup);    
            if (myMainControl.isLnProduct()) {
                myView.setTabVisible(ipInterfacesControl.getPropertiesView());
            } else if (myDcnModelGroup.getIpNe() == null || myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET || isIHspaRel3SupportedAndOn){
                    myView.setTabHidden(ipInterfacesControl.getPropertiesView());
            } else {
                myView.setTabVisible(ipInterfacesControl.getPropertiesView());
            }
        } else {
            myView.setTabHidden(ipInterfacesControl.getPropertiesView());
        }
    }

    /**
     * Guarded by the same flag that decided in case 8 whether the control was built. The tab is
     * shown only when an IpNe exists and its transport mode is not ATM over Ethernet; a missing
     * IpNe hides it.
     */
    private void updateApplicationAddressesVisibility() {
        if (FlagManager.isApplicationAddressesSupported()) {
            final ApplicationAddressesControl applicationAddressesControl = findChildControl(ApplicationAddressesControl.class);
            if (myDcnModelGroup.getIpNe() != null && myDcnModelGroup.getIpNe().getTransportMode() != IpNe.TransportMode.ATM_OVER_ETHERNET) {
                myView.setTabVisible(applicationAddressesControl.getPropertiesView());
            } else {
                myView.setTabHidden(applicationAddressesControl.getPropertiesView());
            }
        }

    }

    /**
     * Only ever shows the LN DHCP tab, under the same condition case 14 used to build it, and
     * never hides it.
     */
    private void updateLnDhcpAddressesVisibility(){
        if (myMainControl.isLnProduct() && FlagManager.isDhcpSupported()) {
            LnDhcpAddressesControl ldac = findChildControl(LnDhcpAddressesControl.class);
            myView.setTabVisible(ldac.getPropertiesView());
        }
    }

    /**
     * Uses the same condition as case 6, so the control exists whenever it is looked up. It then
     * waits until the CES, HW and DCN groups are all complete. The tab is visible when ModelHelper
     * reports a CES-capable unit and IHSPA release 3 is not on.
     */
    private void updateCesOverPsnVisibility() {
        if (myMainControl.isWnProduct() && myMainControl.getSettings().get("CesOverPsnSupported", false)) {
            if (!myCesModelGroup.isComplete() || !myHwModelGroup.isComplete() || !myDcnModelGroup.isComplete()) {
				return;
			}

            final CesOverPsnControl cesOverPsnControl = findChildControl(CesOverPsnControl.class);
            if (ModelHelper.isCesSupportedUnit(myHwModelGroup, myDcnModelGroup) && !ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup)) {
                myView.setTabVisible(cesOverPsnControl.getPropertiesView());
            } else {
                myView.setTabHidden(cesOverPsnControl.getPropertiesView());
            }
        }
    }

    /**
     * Applies to both products once HW and DCN are complete. IHSPA in use without any of the
     * TOP-capable unit types hides the tab. Otherwise the tab is shown when some unit has an
     * Ethernet interface and the FTFB ATM-over-Ethernet case does not hold. Any remaining case
     * hides it.
     */
    private void updateBtsRoutingVisibility() {
        if (!myHwModelGroup.isComplete() || !myDcnModelGroup.isComplete()) {
			return;
		}
		final BtsRoutingsControl btsRoutingsControl = findChildControl(BtsRoutingsControl.class);
        if (myDcnModelGroup.isIHspaUsed() && !isFtibOrFtlbOrFtfbUnitPresentAndTopSupported()) {
            myView.setTabHidden(btsRoutingsControl.getPropertiesView());
        } else if (hasEthernetInterfaces() && !isFtfbUnitPresentAndTransportModeAoEAndNoIhsapa()) {
            myView.setTabVisible(btsRoutingsControl.getPropertiesView());
        } else {
            myView.setTabHidden(btsRoutingsControl.getPropertiesView());
        }
    }

    /**
     * Only HW completeness is checked before reading DCN state. On WN it uses the same hide/show
     * rules as updateBtsRoutingVisibility, and when showing it also renames the tab.
     */
    private void updateRouterAddrAndQosVisibility() {
        if (!myHwModelGroup.isComplete()) {
			return;
		}


        if (myMainControl.isWnProduct()) {
            if (myDcnModelGroup.isIHspaUsed() && !isFtibOrFtlbOrFtfbUnitPresentAndTopSupported()) {
                myView.setTabHidden(findChildControl(RouterAddrAndQosControl.class).getPropertiesView());
            } else if (hasEthernetInterfaces() && !isFtfbUnitPresentAndTransportModeAoEAndNoIhsapa()) {
                myView.setTabVisible(findChildControl(RouterAddrAndQosControl.class).getPropertiesView());
                //rename RouterAddr & Qos Tab to Qos in case of IP-Iub Mode or Dual IUB Mode
                final ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());
                // The short QoS name is used only when the IP interfaces view is flagged, the main
                // control reports online dual-Iub or IUB-IP mode, and IHSPA release 3 is not on;
                // every other visible case keeps the combined router address and QoS name.
                if (FlagManager.isIpInterfacesViewSupported()
                        && (myMainControl.isOnlineDualIubMode() || myMainControl.isOnlineIubIpMode())
                        &&  !ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup)) {
                    myView.setTabName(findChildControl(RouterAddrAndQosControl.class).getPropertiesView(), bundle.getString("IpProperties.Qos_Text"));
                } else {
                    myView.setTabName(findChildControl(RouterAddrAndQosControl.class).getPropertiesView(), bundle.getString("IpProperties.RouterAddrQos_Text"));
                }
            } else {
                myView.setTabHidden(findChildControl(RouterAddrAndQosControl.class).getPropertiesView());
            }
        }
    }

    /**
     * Scans every interface of every HW unit and returns true at the first EthernetInterface; with
     * no units or no interfaces it returns false.
     */
    private boolean hasEthernetInterfaces() {
        for (Unit unit : (List<Unit>) (List) myHwModelGroup.getUnits()) {
            for (Interface iface : (List<Interface>) (List) unit.getInterfaces()) {
                if (iface instanceof EthernetInterface) {
                    return true;
                }
            }
        }
        return false;
    }

}
