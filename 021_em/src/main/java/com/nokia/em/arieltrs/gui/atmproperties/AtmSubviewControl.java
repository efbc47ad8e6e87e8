/*
 * Builds the ATM properties subview as a tabbed panel and keeps its tabs in step with the hardware
 * and DCN models. The constructor creates the view, fetches the model groups from the model root
 * and listens to the DCN and hardware groups. doIteration is then called repeatedly and adds one
 * tab per call in a fixed order, finishing with ATM interfaces. Which of the IMA,
 * ATM-over-Ethernet and terminations tabs are shown is recomputed on activation and on relevant
 * model changes. doDestroy unregisters both listeners and drops the references.
 */
package com.nokia.em.arieltrs.gui.atmproperties;

import com.nokia.em.arieltrs.gui.atmproperties.aa_ihspa.AaTerminationsControl;
import com.nokia.em.arieltrs.gui.atmproperties.aoe.AtmOverEthernetControl;
import com.nokia.em.arieltrs.gui.atmproperties.atminterfaces.AtmInterfacesControl;
import com.nokia.em.arieltrs.gui.atmproperties.ihspa.IuPsIurTerminationsControl;
import com.nokia.em.arieltrs.gui.atmproperties.ima.ImaGroupsControl;
import com.nokia.em.arieltrs.gui.atmproperties.iub.IubTerminationsControl;
import com.nokia.em.arieltrs.gui.atmproperties.trde.TrafficDescriptorsControl;
import com.nokia.em.arieltrs.gui.main.ArielSubviewControlBase;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.util.concurrency.IterativeOperation;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

public class AtmSubviewControl extends ArielSubviewControlBase 
    implements ModelChangeListener, IterativeOperation {
  public AtmSubviewControl(EmMainControlImpl parent)
  {
    super(parent);
    
    // The view is created before the model groups are fetched, and tabs are added to it later by
    // doIteration.
    myView = new AtmSubviewView(this, COMPONENT_NAME);
    setView(myView);
    
    ModelRoot root = getMainControl().getModelRoot();
    
    // Retrieve required model groups
    myImaModelGroup = root.getModelGroup(ImaModelGroup.class);
    myAtmModelGroup = root.getModelGroup(AtmModelGroup.class);
    myDcnModelGroup = root.getModelGroup(DcnModelGroup.class);
    // Both this listener and the hardware one are removed in doDestroy, so the two registrations
    // must stay paired with it.
    myDcnModelGroup.addChangeListener(this);
        
    myPwModelGroup = root.getModelGroup(PseudowireModelGroup.class);
    myHwModelGroup = root.getModelGroup(HwModelGroup.class);
    myHwModelGroup.addChangeListener(this);
    
    // Only these four groups are declared required; whether an individual tab's groups are
    // available is decided separately in isModelGroupAvailable.
    addRequiredModelGroup(myImaModelGroup);    
    addRequiredModelGroup(myAtmModelGroup);    
    addRequiredModelGroup(myPwModelGroup);    
    addRequiredModelGroup(myDcnModelGroup);
    
    myLogger.debug("ATM Properties initialised");
  }

  public void doDestroy() 
  {
    myLogger.debug("ATM Properties destroyed");
       
    // The null checks skip unregistering when the references have already been cleared.
    if ( myHwModelGroup != null )
    {
      myHwModelGroup.removeChangeListener(this);  
      myHwModelGroup = null;
    }
    if(myDcnModelGroup!=null){
      myDcnModelGroup.removeChangeListener(this);
      myDcnModelGroup=null;
    }
    myImaModelGroup = null;
    myAtmModelGroup = null;
    
    myView = null;
    super.doDestroy();
  }
  
  public void showHelpRequest()
  {
    // The first matching instanceof picks the help id. A null or unrecognised active control
    // leaves the id null, so only a debug message is logged.
    String helpId = null;
    ControlBase acc = getActiveChildControl();
    
    if (acc instanceof TrafficDescriptorsControl)
    {
      helpId = "TRS_ATMProperties_TrafficDescriptors";
    }
    else if (acc instanceof IubTerminationsControl)
    {
      helpId = "TRS_ATMProperties_IUBTerminationstoBTS";
    }
    else if (acc instanceof ImaGroupsControl)
    {
      helpId = "TRS_ATMProperties_IMAGroups";
    }
    else if (acc instanceof AtmInterfacesControl)
    {
      helpId = "TRS_ATMProperties_ATMInterfaces";
    }else if(acc instanceof AtmOverEthernetControl){
      helpId="TRS_ATM_ATMOverEthernet";
    }else if(acc instanceof IuPsIurTerminationsControl){
      helpId="ATM_Iu-PSIurTerminationstoBTS";
    }else if(acc instanceof AaTerminationsControl){
      helpId="I-HSPA_ATM_Terminations";
    }

    if (helpId != null)
    {
      ((EmMainControlImpl) getMainControl()).helpRequested(helpId);
    }
    else
    {
      myLogger.debug("Cannot show ATM help: Unknown active ATM control type");
    }
  }

  /**
   * myGuiBuildState starts at 7 and is decremented before the switch, so calls build IMA groups
   * (6), traffic descriptors, AA terminations, Iu-PS/Iur terminations, ATM over Ethernet, Iub
   * terminations, and the seventh call builds ATM interfaces (0) and returns COMPLETE. Once the
   * counter is 0, later calls return COMPLETE at once without adding anything.
   */
  public IterativeOperation.Status doIteration(){
    if (myGuiBuildState == 0){
      return IterativeOperation.Status.COMPLETE;
    }
    
    IterativeOperation.Status returnVal = IterativeOperation.Status.COMPLETE;
    
    // Pre-decrement: for example, a stored 7 becomes 6 and selects the IMA groups tab.
    switch (--myGuiBuildState){
      case 6:{
        ImaGroupsControl icc = new ImaGroupsControl(this, myMainControl, myImaModelGroup);
        myView.addPropertyView("AtmProperties.ImaGroupsPanel", icc.getPropertiesView());
          
        returnVal = IterativeOperation.Status.INCOMPLETE;
        break;
      }
      case 5:{
        TrafficDescriptorsControl icc =
          new TrafficDescriptorsControl(this, myMainControl, myAtmModelGroup);
        myView.addPropertyView("AtmProperties.TrafficDescriptorsPanel", icc.getPropertiesView());
        
        returnVal = IterativeOperation.Status.INCOMPLETE;
        break;
      }
      case 4:{
        AaTerminationsControl icc = new AaTerminationsControl(this, myMainControl, myAtmModelGroup, myDcnModelGroup, myPwModelGroup);
        myView.addPropertyView("AtmProperties.AaTerminationsPanel", icc.getPropertiesView());
        
        returnVal = IterativeOperation.Status.INCOMPLETE;
        break;
      }
      case 3:{
        IuPsIurTerminationsControl iuiinc = 
          new IuPsIurTerminationsControl(this, myMainControl, myAtmModelGroup, myDcnModelGroup, myPwModelGroup);
        myView.addPropertyView("AtmProperties.IuPsIurTerminationsPanel", iuiinc.getPropertiesView());
        
        returnVal = IterativeOperation.Status.INCOMPLETE;
        break;
      }
      case 2:{
        AtmOverEthernetControl icc = new AtmOverEthernetControl(this, myMainControl, myPwModelGroup, myHwModelGroup, myAtmModelGroup);
        myView.addPropertyView("AtmProperties.AtmOverEthernetPanel", icc.getPropertiesView());
        
        returnVal = IterativeOperation.Status.INCOMPLETE;
        break;
      }
      case 1:{
        IubTerminationsControl icc = new IubTerminationsControl(this, myMainControl, myAtmModelGroup, myDcnModelGroup, myPwModelGroup);
        myView.addPropertyView("AtmProperties.IubTerminationsPanel", icc.getPropertiesView());
        
        returnVal = IterativeOperation.Status.INCOMPLETE;
        break;
      }
      case 0:{
        // Must finish with atm interfaces
        AtmInterfacesControl aic =
          new AtmInterfacesControl(this, myMainControl, myAtmModelGroup);
        myView.addPropertyView("AtmProperties.AtmInterfacesPanel", aic.getPropertiesView());
        
        returnVal = IterativeOperation.Status.COMPLETE;
        break;
      }
      // A counter still above 6 after decrementing builds nothing but reports INCOMPLETE, so the
      // next call keeps counting down.
      default:{
        returnVal = IterativeOperation.Status.INCOMPLETE;
        break;
      }
    }
  
    return returnVal;
  }  
  
  public JPanel getCenterPanel()
  {
    return myView;
  }
  
  public void activateNotify()
  {
    // The base activation runs first, then all three visibility rules are re-applied each time the
    // subview becomes active.
    super.activateNotify();
    updateImaVisibility();
    updateAtmOverEthernetVisibility();
    updateTerminationsToBtsVisibility();
  }
  
  protected ControlBase getDefaultPropertyControl()
  {
    // The IMA groups tab is the default when IMA is enabled in the hardware model; otherwise it is
    // traffic descriptors.
    if (ModelHelper.isImaEnabled(myHwModelGroup)){
      return findChildControl(ImaGroupsControl.class);
    }
    else{
      return findChildControl(TrafficDescriptorsControl.class);
    }
  }

  public void modelChanged(ModelChangeEvent event)
  {
    // Hardware events act only when the group is complete and its interface count differs from the
    // last stored count. For example, with 0 stored and 4 interfaces reported, both the IMA and
    // ATM-over-Ethernet visibility are updated and 4 is stored; a later event that still reports 4
    // changes nothing.
    if(event.getModelGroup() instanceof HwModelGroup)
    {
      // Computed once, before myIntfCount is updated, so the second check below still sees the
      // change.
      boolean intfCountChanged = myHwModelGroup.getInterfaces().size() != myIntfCount;
      
      if (myHwModelGroup.isComplete() && intfCountChanged)
      {
        updateImaVisibility();
        myIntfCount = myHwModelGroup.getInterfaces().size();
      }
      
      if(myHwModelGroup.isComplete() && intfCountChanged){
        updateAtmOverEthernetVisibility();
      }
    }
    else if(event.getModelGroup() instanceof DcnModelGroup){
      // DCN events act only on a complete group. They trigger an update when the event carries no
      // model object, an IpInfo with id "IHspaIpInfo", or any IpNe.
      if(myDcnModelGroup.isComplete()){
        boolean update=false;
        ModelObject modifiedObject = event.getModelObject();
        if(modifiedObject==null){
          update=true;
        }
        else{
          if(event.getModelObject() instanceof IpInfo){
            IpInfo mo = (IpInfo)event.getModelObject();
            if(mo.getId().equals("IHspaIpInfo")){
              update=true;
            }
          }
          else if(event.getModelObject() instanceof IpNe){
            update=true;
          }
        }
        if(update){
          updateAtmOverEthernetVisibility();
          updateTerminationsToBtsVisibility();
        }
      }
    }
  }

  protected boolean isModelGroupAvailable(ControlBase control)
  {
    // Maps each tab's control to the groups it needs. The three terminations tabs need both the
    // ATM and DCN groups, ATM over Ethernet needs only the pseudowire group, and any other control
    // counts as available.
    if (control instanceof ImaGroupsControl)
    {
      return myImaModelGroup.isAvailable();
    }
    else if (control instanceof TrafficDescriptorsControl)
    {
      return myAtmModelGroup.isAvailable();
    }
    else if (control instanceof IubTerminationsControl)
    {
      return myAtmModelGroup.isAvailable() && myDcnModelGroup.isAvailable();
    }
    else if (control instanceof AtmOverEthernetControl)
    {
      return myPwModelGroup.isAvailable();
    }else if(control instanceof IuPsIurTerminationsControl)
    {
      return myAtmModelGroup.isAvailable() && myDcnModelGroup.isAvailable(); 
    }else if(control instanceof AaTerminationsControl)
    {
      return myAtmModelGroup.isAvailable() && myDcnModelGroup.isAvailable();
    }
    else if (control instanceof AtmInterfacesControl)
    {
      return myAtmModelGroup.isAvailable();
    }

    return true;
  }

  private void updateImaVisibility()
  {
    ImaGroupsControl igc = findChildControl(ImaGroupsControl.class);
    
    // Does nothing until the IMA tab has been built by doIteration.
    if (igc != null)
    {
      if (ModelHelper.isImaEnabled(myHwModelGroup))
      {
        myView.setTabVisible(igc.getPropertiesView());
      }
      else
      {
        myView.setTabHidden(igc.getPropertiesView());
      }
    }
  }
  
  /**
   * The tab is shown only if the hardware has at least one EthernetInterface and, in addition, the
   * first unit is not of type 19 or 22, I-HSPA is not used, and there is either no IP NE or its
   * transport mode is ATM_OVER_ETHERNET.
   */
  private void updateAtmOverEthernetVisibility(){
    AtmOverEthernetControl aoec = findChildControl(AtmOverEthernetControl.class);
    if(aoec!=null){      
      List interfaces = myHwModelGroup.getInterfaces();
      boolean hasEthernet = false;
      for(Iterator i=interfaces.iterator();i.hasNext();){
        Interface intf = (Interface)i.next();
        if(intf instanceof EthernetInterface){
          hasEthernet = true;
          break;
        }
      }
      if(hasEthernet){        
        hasEthernet = (!isFtfbUnit() && !myDcnModelGroup.isIHspaUsed() && (myDcnModelGroup.getIpNe()==null || myDcnModelGroup.getIpNe().getTransportMode()==IpNe.TransportMode.ATM_OVER_ETHERNET));
      }
      if(hasEthernet){
        myView.setTabVisible(aoec.getPropertiesView());
        
      }
      else{
        myView.setTabHidden(aoec.getPropertiesView());
      }
    }
  }
    
  private boolean isFtfbUnit(){
    // Only the first unit in the list is checked; an empty list gives false.
    List units = myHwModelGroup.getUnits();
    if(!units.isEmpty()){
      int actualType = ((Unit)units.get(0)).getActualType();
      return (actualType==19 || actualType==22);
    }
    else{
      return false;
    }
  }
  
  /**
   * Once the Iub and Iu-PS/Iur controls exist, exactly one terminations tab is left visible. With
   * I-HSPA used, or release 3 supported and on, the first unit's type picks the tab: not 18 or 21
   * gives Iu-PS/Iur, and 18 or 21 gives AA terminations. Otherwise Iub is shown.
   */
  private void updateTerminationsToBtsVisibility(){
    IubTerminationsControl iubtc = findChildControl(IubTerminationsControl.class);
    IuPsIurTerminationsControl iupstc = findChildControl(IuPsIurTerminationsControl.class);
    AaTerminationsControl aatc = findChildControl(AaTerminationsControl.class);
    if(iubtc !=null && iupstc !=null){
      if(myDcnModelGroup.isIHspaUsed() || ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup)){
        int unit = myHwModelGroup.getUnits().get(0).getActualType();
        if(unit != 18 && unit != 21){
          myView.setTabVisible(iupstc.getPropertiesView());
          myView.setTabHidden(aatc.getPropertiesView());
          myView.setTabHidden(iubtc.getPropertiesView());
        }else{
          myView.setTabVisible(aatc.getPropertiesView());
          myView.setTabHidden(iupstc.getPropertiesView());
          myView.setTabHidden(iubtc.getPropertiesView());
        }
      }else{
        myView.setTabHidden(aatc.getPropertiesView());
        myView.setTabHidden(iupstc.getPropertiesView());
        myView.setTabVisible(iubtc.getPropertiesView());
      }
    }
  }
  
  // Help methods
  public static void destroyCopyModelObjects(Collection<?> modelObjects) {
    // A null collection is a no-op. Otherwise each element is cast to ModelObject and destroyed,
    // and the collection is then cleared, so it must be modifiable.
    if (modelObjects == null) {
      return;
    }
    for(Iterator i = modelObjects.iterator(); i.hasNext();){
      ModelObject mo = (ModelObject)i.next();
      mo.destroy();
    }
    modelObjects.clear();
  }
  
  /**
   * Passed to the view as its resource prefix.
   */
  public static final String COMPONENT_NAME = "ATMGUI";
    
  // GUI
  private AtmSubviewView myView;
  
  // Data model
  private AtmModelGroup myAtmModelGroup;
  private ImaModelGroup myImaModelGroup;
  private DcnModelGroup myDcnModelGroup;
  private PseudowireModelGroup myPwModelGroup;
  private HwModelGroup myHwModelGroup;
  
  /**
   * The interface count last seen on a complete hardware group. Starting at 0 makes the first
   * complete event with any interfaces trigger an update.
   */
  private int myIntfCount = 0;
  /**
   * Tab build countdown; 7 equals the number of tabs doIteration adds.
   */
  private int myGuiBuildState = 7;
}
