package com.nokia.em.arieltrs.gui.ipproperties.interfaces;

import com.nokia.em.arieltrs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.views.MessageDialog;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.OspfArea;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.List;

/**
 * IP interface property view controller
 */
public class IpInterfacesControl extends IpPropertiesControlBase
{
  // properties
  private static int theDefaultStubCost = 0;
  private static boolean theDefaultIsStub = false;
  public static boolean OSPF_VISIBLE_IN_GUI;
  /**
   * Used view
   */
  protected IpInterfacesView myView;
  /**
   * Default Ip address model group
   */
  protected DcnModelGroup myDcnModelGroup;
  /**
   * Default ATM model group
   */
  protected AtmModelGroup myAtmModelGroup;
  /**
   * Pseudo wire model group
   */
  protected PseudowireModelGroup myPwModelGroup;

  private OspfPropertyControl myOspfPropertyControl;
  private AtmDcnInterfacesPropertyControl myAtmDcnInterfacesPropertyControl;
  private boolean myIsCreatingNew;
  private IpRoutingModelGroup myIpRoutingModelGroup;

  /**
   * Constructor
   * 
   * @param aParentController Parent controller
   * @param aMainControl Main control object
   * @param aDcnModelGrop DCN model object
   * @param aAtmModelGrop ATM model object
   * @param aDhcpModelGroup DHCP model object
   */
  public IpInterfacesControl(final IpSubviewControl aParentController, final EmMainControl aMainControl,
      final DcnModelGroup aDcnModelGrop, final AtmModelGroup aAtmModelGrop, final DhcpModelGroup aDhcpModelGroup)
  {
    // This constructor looks up the routing and pseudowire groups from the model root instead of
    // taking them as parameters, and it is the only constructor that registers listeners.
    super(aParentController, aMainControl);

    // The setting is read into a static field, so every instance overwrites it and the last
    // constructed control decides OSPF visibility for all; it defaults to false when the setting
    // is absent.
    OSPF_VISIBLE_IN_GUI = aMainControl.getSettings().get("OspfVisibleInUI", false);

    myDcnModelGroup = aDcnModelGrop;
    myAtmModelGroup = aAtmModelGrop;
    myIpRoutingModelGroup = getMainControl().getModelRoot()
        .getModelGroup(IpRoutingModelGroup.class);
    myPwModelGroup = getMainControl().getModelRoot().getModelGroup(PseudowireModelGroup.class);

    myView = new IpInterfacesView(this);
    setView(myView);

    myOspfPropertyControl = new OspfPropertyControl(this, myDcnModelGroup);
    myAtmDcnInterfacesPropertyControl = new AtmDcnInterfacesPropertyControl(this, aDcnModelGrop, aDhcpModelGroup,
        myAtmModelGroup, myPwModelGroup);

    myView.addProprtyView(myOspfPropertyControl.getPropertiesView());
    myView.addProprtyView(myAtmDcnInterfacesPropertyControl.getPropertiesView());

    // Listeners are registered here and removed in doDestroy; the other constructor registers
    // none, so destroying an instance built that way only makes harmless remove calls.
    myMainControl.addStatusListener(this);
    myDcnModelGroup.addChangeListener(this);
  }

  /**
   * Constructor
   * 
   * @param aMainControl Main controller object
   * @param aDcnModelGrop DCN model object
   * @param aAtmModelGrop ATM model object
   * @param aDhcpModelGroup DHCP model object
   * @param aPseudowireModelGroup pseudo wire model group
   * @param aIpRoutingModelGroup IP routing model group
   */

  public IpInterfacesControl(final EmMainControl aMainControl, final DcnModelGroup aDcnModelGrop,
      final AtmModelGroup aAtmModelGrop, final DhcpModelGroup aDhcpModelGroup,
      final PseudowireModelGroup aPseudowireModelGroup, final IpRoutingModelGroup aIpRoutingModelGroup)
  {
    // Built without a parent subview controller, this instance is not registered as a status or
    // change listener, so it does not refresh itself on DCN model changes.
    super(aMainControl);

    OSPF_VISIBLE_IN_GUI = aMainControl.getSettings().get("OspfVisibleInUI", false);

    myDcnModelGroup = aDcnModelGrop;
    myAtmModelGroup = aAtmModelGrop;
    myIpRoutingModelGroup = aIpRoutingModelGroup;
    myPwModelGroup = aPseudowireModelGroup;

    myView = new IpInterfacesView(this);
    setView(myView);

    myOspfPropertyControl = new OspfPropertyControl(this, myDcnModelGroup);
    myAtmDcnInterfacesPropertyControl = new AtmDcnInterfacesPropertyControl(this, aDcnModelGrop, aDhcpModelGroup,
        myAtmModelGroup, aPseudowireModelGroup);

    myView.addProprtyView(myOspfPropertyControl.getPropertiesView());
    myView.addProprtyView(myAtmDcnInterfacesPropertyControl.getPropertiesView());
  }

  /**
   * @see IpPropertiesControlBase#doDestroy()
   */
  @Override
  public void doDestroy()
  {
    // Listeners are removed before the references are cleared, because a null reference could no
    // longer be used to unregister.
    if (myMainControl != null)
    {
      myMainControl.removeStatusListener(this);
      myMainControl = null;
    }
    if (myDcnModelGroup != null)
    {
      myDcnModelGroup.removeChangeListener(this);
      myDcnModelGroup = null;
    }
    myPwModelGroup = null;
    myView = null;
    myOspfPropertyControl = null;
    myAtmDcnInterfacesPropertyControl = null;

    // The base class is destroyed last, after this class has dropped its own references.
    super.doDestroy();
  }

  /**
   * Creates a new OSPF Area
   */
  public void createNewOspfArea()
  {
    myLogger.info("Creating new OSPF Area");
    // The flag is set before activation so that setActiveChildControl gives focus to the new
    // item's editor; clear() resets it.
    myIsCreatingNew = true;
    // The area is created with a null address and the static stub defaults: not a stub, with cost
    // 0.
    OspfArea newArea = myDcnModelGroup.createOspfArea(null, theDefaultIsStub, theDefaultStubCost);
    myOspfPropertyControl.setUsedModel(newArea);
    setActiveChildControl(myOspfPropertyControl);

    myView.addNewItem(I18n.getI18n().getBundle(getClass()).getString("IpInterfacesView.NewOspfArea_Text"), newArea);
  }

  /**
   * Creates a new ATM DCN interface
   * 
   * @param aOspfArea OSPF Area object
   */
  public void createNewAtmDcnInterface(final OspfArea aOspfArea)
  {
    myLogger.info("Creating new ATM DCN Interface");
    myIsCreatingNew = true;
    // A null interface tells the child control to edit a new interface under the given area.
    myAtmDcnInterfacesPropertyControl.setUsedModel(null, aOspfArea);
    setActiveChildControl(myAtmDcnInterfacesPropertyControl);

    myView.addNewItem(I18n.getI18n().getBundle(getClass()).getString("IpInterfacesView.NewAtmDcnInterface_Text"),
        null, aOspfArea);
  }

  /**
   * Resets the property view
   */
  protected void resetPropertyView()
  {
    myAtmDcnInterfacesPropertyControl.setUsedModel(null, null);
  }

  /**
   * Handles delete request
   */
  public void deleteRequest()
  {
  }

  /**
   * Sets the apply button's enabled state
   * 
   * @param aEnableApplyButton Is button enabled
   */
  @Override
  public void setApplyButtonEnabled(final boolean aEnableApplyButton)
  {
    myView.getApprovalBar().getPrimaryButton().setEnabled(aEnableApplyButton);
  }

  /**
   * Is currently creating new model
   * 
   * @return Is creating new
   */
  public boolean isCreatingNew()
  {
    return myIsCreatingNew;
  }

  /**
   * Returns is there any static routes
   * 
   * @return Are static routes available
   */
  public boolean isStaticRoutesAvailable()
  {
    // An empty list, not null, means no static routes; this needs the routing group to be set.
    return !myIpRoutingModelGroup.getStaticIndirectIpRoutes().isEmpty();
  }

  /**
   * Sets the model for controller
   * 
   * @param aModel Model object
   */
  public void setUsedModel(final Object aModel)
  {
    // A null model is ignored, and any type other than DcnModelGroup is ignored too.
    if (aModel == null)
      return;

    if (aModel instanceof DcnModelGroup)
    {
      myDcnModelGroup = (DcnModelGroup) aModel;
    }
  }

  /**
   * @return the DcnModelGroup
   */
  public DcnModelGroup getDcnModelGroup()
  {
    return myDcnModelGroup;
  }

  /**
   * @return the IpRoutingModelGroup
   */
  public IpRoutingModelGroup getIpRoutingModelGroup()
  {
    return myIpRoutingModelGroup;
  }

  /**
   * Scrolls the tree to the bottom of the list
   */
  public void scrollDown()
  {
    myView.scrollDown();
  }

  /**
   * Is there on-going operations to prevent model changes
   * 
   * @return Are there on-going operations
   */
  @Override
  public boolean hasOngoingOperations()
  {
    // A pending model operation blocks changes in the same way as a save in progress.
    return getMainControl().isSavingChanges() || myModelOperation != null;
  }

  /**
   * @return Is TRS a single-slot system
   */
  public boolean isSingleSlotSystem()
  {
    return ModelHelper.isSingleSlotSystem(getMainControl().getModelRoot().getModelGroup(
        HwModelGroup.class));
  }

  /**
   * Updates the properties view GUI state
   */
  @Override
  public void updateGuiState()
  {
    if (getActiveChildControl() != null)
      getActiveChildControl().updateGuiState();

    if (getPropertiesView() != null)
      getPropertiesView().updateGuiState();
  }

  /**
   * Sets the active child control
   * 
   * @param aChildControl Child control
   */
  @Override
  public void setActiveChildControl(final ControlBase aChildControl)
  {
    super.setActiveChildControl(aChildControl);

    // The view picks its property panel by the child's view class name; null shows no panel.
    myView.setPropertyView(aChildControl == null ? null : aChildControl.getPropertiesView().getClass().getName());

    if (isCreatingNew())
    {
      if (aChildControl instanceof OspfPropertyControl)
      {
        ((OspfPropertyControl) aChildControl).setFocused();
      }
      else if (aChildControl instanceof AtmDcnInterfacesPropertyControl)
      {
        ((AtmDcnInterfacesPropertyControl) aChildControl).setFocused();
      }
    }
  }

  /**
   * Do modifications exist on views?
   * 
   * @return Have changes been made
   */
  @Override
  public boolean doModificationsExist()
  {
    return myView.doModificationsExist();
  }

  /**
   * Is apply allowed?
   * 
   * @return Always false
   */
  @Override
  public boolean isApplyAllowed()
  {
    // Apply is always refused at this level; only the child property controls enable it.
    return false;
  }

  /**
   * Handles model change
   * 
   * @param aEvent Change event
   */
  @Override
  public void modelChanged(final ModelChangeEvent aEvent)
  {
    // Events are dropped while inactive, while saving or a model operation runs, and for every
    // group other than the DCN group.
    if (!isActive() || hasOngoingOperations() || !(aEvent.getModelGroup() instanceof DcnModelGroup))
    {
      return;
    }

    ModelObject changedObject = aEvent.getModelObject();
    ModelGroup changedModelGroup = aEvent.getModelGroup();

    if (!isChangedObjectForThisControl(changedObject, changedModelGroup))
      return;

    // The user is warned about unsaved edits before refresh() throws them away.
    checkForLoosingData();

    setUsedModel(changedModelGroup);
    refresh();
  }

  /**
   * Is controller the model for this model object
   * 
   * @param aModelObject Model object
   * @return Is controller the model for object
   */
  @Override
  public boolean isModelForThisController(final Object aModelObject)
  {
    return aModelObject instanceof OspfArea || aModelObject instanceof AtmDcnIface
        || aModelObject instanceof EthernetDcnIface;
  }

  /**
   * Stores the changes to data model
   */
  @Override
  public void storeChangesToDataModel()
  {
    // Pending tree deletions in the main view take priority, and the child control's edits are not
    // stored in that same pass.
    if (doModificationsExist())
    {
      storeChangesFromMainViewToDataModel();
    }
    else if (getActiveChildControl() != null)
    {
      getActiveChildControl().storeChangesToDataModel();
    }
  }

  /**
   * Refreshes the control view from data model
   */
  @Override
  public void refresh()
  {
    myLogger.info("IP interfaces refresh starting");
    // The selection key is taken before clear(), which would otherwise reset the active child.
    String groupValue = storeLastSelection();

    clear();
    myView.setUsedModel(myDcnModelGroup);
    restoreLastSelection(groupValue);

    // notify changes to UI
    setHasUnsavedChanges(false);
    updateChildrenHasChangesState();
    updateGuiState();
  }

  /**
   * Clears the control data from view
   */
  @Override
  public void clear()
  {
    myIsCreatingNew = false;

    super.clear();
  }

  /**
   * Is invoked when application has become active after inactive state
   */
  @Override
  public void activateNotify()
  {
    super.activateNotify();
  }

  /**
   * Sets the selected model object and gives focus to the related controller
   * 
   * @param aModelObject Model object
   */
  public void setSelectedItem(final Object aModelObject)
  {
    ControlBase control = findControllerForModel(aModelObject);

    if (control != null)
    {
      // Select the property control based on the object type
      if (control instanceof OspfPropertyControl)
      {
        ((OspfPropertyControl) control).setUsedModel(aModelObject);
        // The control found is swapped for this class's own field instance so that the same
        // control is the one activated.
        control = myOspfPropertyControl;
      }
      else if (control instanceof AtmDcnInterfacesPropertyControl)
      {
        // The cast relies on findControllerForModel giving this control only for AtmDcnIface
        // objects.
        AtmDcnIface atmDcnIface = (AtmDcnIface) aModelObject;
        ((AtmDcnInterfacesPropertyControl) control).setUsedModel(atmDcnIface, atmDcnIface.getOspfArea());
        control = myAtmDcnInterfacesPropertyControl;
      }
      // Activate the control if it is not active yet
      if (!control.isActive())
        setActiveChildControl(control);
    }
    else
    {
      setActiveChildControl(null);
    }
  }

  /**
   * A child control asks for set changed state for object
   * 
   * @param aModelObject Model object
   * @param aIsChanged Is this node changed
   */
  @Override
  public void notifyObjectChangeRequest(final Object aModelObject, final boolean aIsChanged)
  {
    myView.setNodeChanged(aModelObject, aIsChanged);
  }

  /**
   * Returns true if there are traffic descriptors defined.
   * 
   * @return True if there are traffic descriptors defined.
   */
  protected boolean hasTrafficDescriptors()
  {
    return myAtmModelGroup.getTrafficDescriptors().size() > 0;
  }

  /**
   * Returns true if TRS IP address has been set.
   * 
   * @return True if TRS IP address has been set.
   */
  protected boolean hasTrsIpAddress()
  {
    // An IpInfo that is missing or has an empty public address both count as not set.
    IpInfo trsIpInfo = myDcnModelGroup.findIpInfo("TrsIpInfo");

    // Test has the actual IP address been set to IpInfo object
    if (trsIpInfo != null)
    {
      return !trsIpInfo.getPublicIpAddress().isEmpty();
    }

    return false;
  }

  /**
   * Returns true if model contains a valid ATM interface to which OSPF areas
   * should be added.
   * 
   * @return True if model contains a valid ATM interface to which OSPF areas
   *         should be added.
   */
  @SuppressWarnings("unchecked")
  protected boolean hasValidAtmInterface()
  {
    for (AtmInterface ai : (List<AtmInterface>) (List) myAtmModelGroup.getAtmInterfaces())
    {
      if (ModelHelper.isUsableAtmInterface(ai))
        return true;
    }

    return false;
  }

  /**
   * Saves last selection for later use
   * 
   * @return The last selection
   */
  private String storeLastSelection()
  {
    ControlBase child = getActiveChildControl();

    if (child != null)
    {
      if (child instanceof OspfPropertyControl)
      {
        // The key is the area IP address, or empty when nothing is selected; restoreLastSelection
        // matches on the same key.
        String returnValue = "";
        OspfArea area = ((OspfPropertyControl) child).getSelectedItem();
        if (area != null)
        {
          returnValue = area.getAreaIpAddr().toString();
          if (returnValue == null)
          {
            returnValue = "";
          }
        }
        return returnValue;
      }
      else if (child instanceof AtmDcnInterfacesPropertyControl)
      {
        return getAtmDcnInterfaceValue(((AtmDcnInterfacesPropertyControl) child).getSelectedItem());
      }
    }

    return "";
  }

  /**
   * @param aDcnIface Dcn interface
   * @return ident VCI and VPI
   */
  protected String getAtmDcnInterfaceValue(final AtmDcnIface aDcnIface)
  {
    // If dcnIface is null, can do nothing but return empty string
    if (aDcnIface == null)
      return "";

    // Returns combination of VCI and VPI
    return aDcnIface.getVirtualChannel().getVci() + " " + aDcnIface.getVirtualChannel().getVirtualPath().getVpi();
  }

  /**
   * Restores last selection
   * 
   * @param aLastValue The last selection
   */
  @SuppressWarnings("unchecked")
  protected void restoreLastSelection(final String aLastValue)
  {
    Object selection = null;

    // OSPF areas are checked first, then ATM interfaces by VCI/VPI key, and finally the first ATM
    // interface is used; when none match, selection stays null and the child is deactivated.
    for (OspfArea area : (List<OspfArea>) (List) myDcnModelGroup.getOspfAreas())
    {
      if (area.getAreaIpAddr().equals(aLastValue))
      {
        selection = area;
        break;
      }
    }

    if (selection == null)
    {
      for (Object ifaceObject : myDcnModelGroup.getAtmDcnIfaces())
      {
        AtmDcnIface dcnIface = (AtmDcnIface) ifaceObject;
        if (getAtmDcnInterfaceValue(dcnIface).equals(aLastValue))
        {
          selection = dcnIface;
          break;
        }
      }
    }

    // The fallback is used when the old item is gone or nothing had been selected.
    if (selection == null && myDcnModelGroup.getAtmDcnIfaces().size() > 0)
    {
      selection = myDcnModelGroup.getAtmDcnIfaces().iterator().next();
    }

    setSelectedItem(selection);
    myView.setSelectedItem(selection);
  }

  /**
   * Stores the changes on main view to data model
   */
  protected void storeChangesFromMainViewToDataModel()
  {
    // Handle changes
    for (ModelObject changedObject : myView.getTreeModelChanges())
    {
      // Has user removed ATM DCN Interface
      if (changedObject instanceof AtmDcnIface)
      {
        // Unless offline or in commissioning wizard, ask for confirmation and
        // stop if the user does not accept removal
        if (myIpSubviewControl.getMainControl().getPermanentState() != 6
            && !isInCommissioningWizard())
        {
          // A return value of 3 is taken as acceptance, which is the Delete button; any other
          // choice stops the whole batch, including objects not yet processed.
          if (showMessageDialog("IpInterfacesControl.deleteModifications") != 3)
          {
            return;
          }
        }

        // If ATM interface is PWTunnel, remove its VC mapping
        AtmInterface atmInterface = ((AtmDcnIface) changedObject).getVirtualChannel().getVirtualPath()
            .getAtminterface();
        if (atmInterface.isPwTunnel())
        {
          // Get pseudo wire related to PW tunnel.
          PseudowireTunnel pwTunnel = (PseudowireTunnel) atmInterface
              .getAssociatedInterface();
          Pseudowire pw = pwTunnel.findPseudowire(((AtmDcnIface) changedObject).getVirtualChannel());
          // If PW has not been removed, remove VC mapping
          if (pw != null)
          {
            // The pseudowire is changed through a copy, so the live model stays as it is until the
            // changes are applied.
            Pseudowire modifiedPw = (Pseudowire) pw.getCopy();
            modifiedPw.removeVirtualChannel(((AtmDcnIface) changedObject).getVirtualChannel());
            myPwModelGroup.addChanges(modifiedPw);
          }
        }

        // Delete related virtual channel
        VirtualChannel virtualChannel = (VirtualChannel) ((AtmDcnIface) changedObject).getVirtualChannel()
            .getCopy();
        // The virtual channel behind the interface is deleted together with it.
        virtualChannel.delete();
        myAtmModelGroup.addChanges(virtualChannel);
      }

      // Take a copy of the value, mark for deletion and store to data model
      ModelObject copy = changedObject.getCopy();
      copy.delete();
      myDcnModelGroup.addChanges(copy);
    }
  }

  /**
   * Shows a message dialog for user
   * 
   * @param aKey Key for selecting the message
   * @return The button selected
   */
  protected int showMessageDialog(final String aKey)
  {
    ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
    MessageDialog dialog = new MessageDialog(aKey, "LargeWarning_Icon", 10,
        PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), bundle);
    // Cancel is the default button, so pressing Enter does not confirm a deletion.
    dialog.getRootPane().setDefaultButton(dialog.getNoButton());
    dialog.getYesButton().setText(bundle.getString("IpInterfacesControl.DeleteButtonTitle_Text"));
    dialog.getNoButton().setText(bundle.getString("IpInterfacesControl.CancelButtonTitle_Text"));

    dialog.setVisible(true);

    return dialog.getUserSelection();
  }

  /**
   * Show an information dialog to user
   * 
   * @param aKey Information message key
   */
  protected void showInformationDialog(final String aKey)
  {
    MessageDialog dialog = new MessageDialog(aKey, "Information_Icon", 13,
        PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
        I18n.getI18n().getBundle(getClass()));
    dialog.setVisible(true);
  }

  /**
   * @return default gateways IP address
   */
  @SuppressWarnings("unchecked")
  protected IpAddress getDefaultGatewayAddress()
  {
    for (IndirectIpRoute ipRoute : (List<IndirectIpRoute>) (List) myIpRoutingModelGroup.getStaticIndirectIpRoutes())
    {
      if (myIpRoutingModelGroup.isDefaultGateway(ipRoute))
      {
        return ipRoute.getGateway();
      }
    }

    return null;
  }

  private boolean isChangedObjectForThisControl(final ModelObject aModelObject, final ModelGroup aModelGroup)
  {
    // A group-level event with no object, such as a reload of the whole DCN group, always counts
    // as relevant.
    if (aModelObject == null && aModelGroup instanceof DcnModelGroup)
    {
      return true;
    }

    if (aModelObject instanceof OspfArea || aModelObject instanceof AtmDcnIface
        || aModelObject instanceof EthernetDcnIface)
    {
      return true;
    }

    return false;
  }
}
