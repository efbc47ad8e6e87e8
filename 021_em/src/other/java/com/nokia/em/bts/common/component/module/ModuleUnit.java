/*
 * Abstract equipment-view component for one hardware unit. Everything it shows comes from the
 * UnitModel held in myHwModel and reached through getHwModel. doGetIcon picks an LED or a state
 * image by icon id and by whether the view is editable, and the state image uses an alarm icon
 * ahead of one chosen from the software state. A property change on the model either destroys the
 * component, when the removed model is its own, or recomputes the enabled actions and broadcasts a
 * GUI message. guiActionPerformed handles removal, help and confirmed block or unblock requests,
 * which pass CoreUtils.spinOver(this) to the model.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.xml.XMLUnit;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public abstract class ModuleUnit extends EqObject {

  private static final long serialVersionUID = 1L;
  
  private static final String UICLASS_ID = "ModuleUnitUI";
  
  // icon ids: 0 = LED icon, 1 = device state icon
  private int[] myIcons = new int[] { 0, 1 };
  
  protected static final int GUI_STR_NC_TITLE = 5;
  
  /**
   * Casts the core-asset object behind the hardware model to Unit, so a model holding another type
   * gives a ClassCastException.
   */
  public Unit getModelObject() {
    return (Unit) getHwModel().getCAModel(); }
  
  /**
   * The base class detects no antenna, so getDetectedRadio returns null unless a subclass
   * overrides this.
   */
  public AntennaModel getDetectedAntenna() {
    return null; }
  
  public ModuleRadio getDetectedRadio() {
    AntennaModel antenna = getDetectedAntenna();
    if (antenna == null) {
      return null; }
    
    // Maps the antenna's owning RF model to its view component through the cabinet factory; the
    // cast expects that component to be a ModuleRadio.
    RFModel rf = antenna.getOwner();
    return (ModuleRadio) getCabinet().getFactory().getInstance(rf); }
    
  public UnitModel getHwModel() {
    return (UnitModel) myHwModel; }

  @Override
  public XMLUnit getXML() {
    return (XMLUnit) super.getXML(); }
  
  /**
   * A rack is known only when the direct parent is an EqArea; any other parent, or none, gives
   * null.
   */
  public EqRack.Rack getRack() {
    Container p = getParent();
    if (!(p instanceof EqArea)) {
      return null; }
    return ((EqArea) p).getRack(); }
  
  @Override
  protected void setEnabledActions() {
    
    // Only the component that owns the shared actions may change their state.
    if (!isActionOwner()) {
      return; }
    
    // Everything is disabled first so later steps only enable what applies; help stays enabled
    // even when the view is disconnected or modeless or the unit is dead.
    disableActions();
    
    getAction(ActionID.EQVIEW_HELP).setEnabled(true);
    
    if (isDisconnected() || isModeless() || isDead()) {
      return; }
    
    UnitModel uh = getHwModel();
    getAction(ActionID.REMOVE_FAILED_UNIT).setEnabled(uh.isRemovable());

    // When the model disallows block actions, both block and unblock stay disabled from the
    // earlier disableActions call.
    if (uh.isBlockableActionsAllowed()) {
      // Block is enabled while the unit is unblocked and unblock while it is blocked.
      getAction(ActionID.MODULE_BLOCK).setEnabled(!uh.isBlocked());
      getAction(ActionID.MODULE_UNBLOCK).setEnabled(uh.isBlocked()); }
  }

  public boolean isUncommissioned() {
    return !getHwModel().isCommissioned(); }
  
  protected boolean isAutoCommissioned() {
    return false; }
  
  public boolean btsStateSupportsRemoving() {
    // only these BTS operational states allow removing
    int state = getCabinet().getSite().getHwModel().getOperationalState();
    if (state != 39 && state != 40 && 
        state != 41 && state != 42) {
      return false;
    }
    else return true;
  }
  
  @Override
  public String doGetLedColor() { 
    return getHwModel().getLedColour(); }
  
  @Override
  public int[] getIconIDs() {
    return myIcons; }
  
  @Override
  protected Icon doGetIcon(int iconID) {
    
    // A disconnected or lost unit shows the unknown LED for every icon id. Otherwise an editable
    // view uses the commissioning images and other views the live images, and ids other than 0 and
    // 1 give no icon.
    if (isDisconnected() || isLost()) {
      return getResourceIcon("FlexiUnknownLed"); }
    
    if (isEditable()) {
      switch (iconID) {
        case 0: 
          return getLedIconEditable();
        case 1:
          return getStateIconEditable();
        default:
          return null; } }
    else {
      switch (iconID) {
        case 0: 
          return getLedIconImmutable();
        case 1:
          return getStateIconImmutable();
        default:
          return null; } }}
  
  @Override
  public Icon getStateIcon(int SWState) {
    
    // Only two software-state values have an icon; any other state leaves the state slot empty.
    switch (SWState) {
      case 67:
        return getResourceIcon("EqViewConfiguring_Small_Icon");
        
      case 71:
        return getResourceIcon("RejectedState");
        
      default:
        return null; }
  }
  
  /**
   * An editable view shows a fixed commissioning LED and, below, no state icon.
   */
  protected Icon getLedIconEditable() {
    return getResourceIcon("FlexiLedCommissioning"); }
  
  protected Icon getStateIconEditable() {
    return null; }

  protected Icon getLedIconImmutable() {
    
    // Maps the numeric LED colour to an image; -1, 0 and any value not listed fall back to the
    // unknown LED.
    switch (getLedColor()) {
      case -1: 
        return getResourceIcon("FlexiUnknownLed");
        
      case 0:
        return getResourceIcon("FlexiUnknownLed");
        
      case 3:
        return getResourceIcon("FlexiGreenLed");
        
      case 2:
        return getResourceIcon("FlexiYellowLed");
        
      case 1:
        return getResourceIcon("FlexiRedLed");
        
      case 6:
        return getResourceIcon("FlexiLedBlinkingGreen");
        
      case 5:
        return getResourceIcon("FlexiLedBlinkingYellow");
        
      case 4:
        return getResourceIcon("FlexiLedBlinkingRed");
        
      default:
        return getResourceIcon("FlexiUnknownLed"); }}
  
  protected Icon getStateIconImmutable() {
    
    // An alarm icon takes precedence over the software-state icon.
    Icon i = getAlarmIcon();
    if (i != null) {
      return i; }
    
    return getStateIcon(getHwModel().getSWState()); }
  
  @Override
  public Icon getAlarmIcon(int alarmLevel) {
    
    // Levels 0 to 3 select the warning, minor, major and critical images; any other level gives
    // null.
    switch (alarmLevel) {
      case 0:
        return getResourceIcon("EqViewAlarmWarning_Small_Icon");
        
      case 1:
        return getResourceIcon("EqViewAlarmMinor_Small_Icon");
        
      case 2:
        return getResourceIcon("EqViewAlarmMajor_Small_Icon");
        
      case 3:
        return getResourceIcon("EqViewAlarmCritical_Small_Icon");
        
      default:
        return null; }}
  
  @Override
  public String getType() {
    // Without a model, type and variant read as empty strings and the number as -1, so callers get
    // a value before a model is attached.
    return hasModel() ? getHwModel().getType() : ""; }
  
  @Override
  public String getVariant() {
    return hasModel() ? getHwModel().getVariant() : ""; }

  @Override
  public int getNumber() {
    return hasModel() ? getHwModel().getNumber() : -1; }


  @Override
  protected void doUpdateName() {
    // Unlike getType, there is no hasModel check, so a model must be present.
    myName = getHwModel().getName(); }
  
  @Override
  public String getUIClassID() {
    return UICLASS_ID; }
  
  @Override
  public String toString() {
    return getObjectName(); }
  
  @Override
  protected void doGetPropertyMessage(PropertiesMessage ret) {
    // Only a lost unit puts a message into ret; otherwise ret is left unchanged.
    if (isLost()) {
      ret.setMessage(getResourceString("UnitNotFound_Message")); }}

  @Override
  public void getActions(List<Action> actions, int type) {
    
    // Fills the caller's list in order: remove, then block and unblock, then help when type is 2.
    // Block actions are added only for an existing unit whose model supports blocking, and the
    // module block and unblock tooltips are rebuilt with the current object name on each call.
    UnitModel uh = getHwModel();
    if (uh.isRemovable()) {
      actions.add(getAction(ActionID.REMOVE_FAILED_UNIT, this)); }
    
    if (uh.exists() && getHwModel().isBlockingSupported()) {
      GuiAction block = getAction(ActionID.BLOCK, this);
      GuiAction unblock = getAction(ActionID.UNBLOCK, this);
      actions.add(block);
      actions.add(unblock); 
      
      String oname = getObjectName();
      getAction(ActionID.MODULE_BLOCK).setTooltipText(format("BlockAction_ToolTipText", oname));      
      getAction(ActionID.MODULE_UNBLOCK).setTooltipText(format("UnblockAction_ToolTipText", oname));     
    }
    if (type == 2) {
      actions.add(getAction(ActionID.EQVIEW_HELP, this)); }
  }
  
  @Override
  public void doHandleGUIMessage(Object source, GUIMessage msg) {
    // The highlight is refreshed before dispatch, and the component repaints after every message
    // type.
    updateHighlightedState();
    switch (msg.getMessageType()) {
      case 1:
      case 4:
      case 11:
        // For these types a message from another source clears this component's selection; a
        // message this component sent keeps it selected.
        if (msg.getSource() != this) {
          setSelected(false); }
        break;
        
      case 9:
        handleAlarmSelected(source, msg);
        break;
        
      case 10:
        handleAlarmDeselected(source, msg);
        break; }
    
    repaint();
  }

  @Override
  public void guiActionPerformed(GuiActionEvent event) {
    
    // Only gui ids 20, 21, 22 and 25 are handled; any other id does nothing.
    switch (event.getGuiID()) {
    case 20:
      // The cabinet's remove takes a list, so the single model is wrapped in one.
      List list = new ArrayList();
      list.add(getHwModel());
      getCabinet().remove(list);
      break;
      
   case 21:
     
      String dialogTitle = getResourceString("BlockModuleConfirm_Title");
      String headline = TextUtils.format("BlockModuleConfirm_Headline", getObjectName());
      String text = TextUtils.format("BlockModuleConfirm_Text", getObjectName());
      String buttonText = "BlockConfirmButton";
      String selectedButton = StaticDialogs.getWarningDialog(dialogTitle, headline, text, new String[] { buttonText, "CancelButton" }, 0, null);
      
      // Any answer other than the confirm button, including null, leaves the unit untouched. On
      // confirmation the event is logged, the actions are disabled and the blocking flag is set
      // before the model is asked to block.
      if (selectedButton != null && selectedButton.equals(buttonText)) {
        addEvent("ObjectBlocking_Event" , getObjectName());
        setEnabledActions(false);
        myIsBlocking = true;
        getHwModel().block(CoreUtils.spinOver(this)); }
      break;
      
   case 22:
      dialogTitle = getResourceString("UnblockModuleConfirm_Title");
      headline = TextUtils.format("UnblockModuleConfirm_Headline", getObjectName());
      text = TextUtils.format("UnblockModuleConfirm_Text", getObjectName());
      buttonText = "UnblockConfirmButton";
      selectedButton = StaticDialogs.getWarningDialog(dialogTitle, headline, text, new String[] { buttonText, "CancelButton" }, 0, null);
      
      // Same confirmation flow as blocking, but it sets the unblocking flag and calls unblock.
      if (selectedButton != null && selectedButton.equals(buttonText)) {
        addEvent("ObjectUnblocking_Event" , getObjectName());
        setEnabledActions(false);
        myIsUnblocking = true;
        getHwModel().unblock(CoreUtils.spinOver(this)); }
      break;
      
   case 25:
      String page = getResourceString("Module_BTS_EQ_View_Help");
      showHelp(page); 
      break;

      default:
    }
  }
  
  @Override
  protected boolean isRemovable() {
    return getHwModel().isRemovable(); }
  
  @Override
  public void propertyChange(PropertyChangeEvent pce) {
    // The superclass handles every event first. A destroy event tears this component down only
    // when its old value is this unit's own model, and all destroy events skip the refresh below.
    super.propertyChange(pce);
    if (isDestroyEvent(pce)) {
      // destroying ModuleUnit only when unit model is removed
      if (pce.getOldValue() == getHwModel()) {
        destroy(); }
      return; }

    // Any other change recomputes the actions and broadcasts a GUI message with this component as
    // the source.
    setEnabledActions();
    sendGUIMessage(this, null, 1, 3);
  }
  
  @Override
  public boolean exists() {
    // A component without a model never exists.
    return hasModel() ? getHwModel().exists() : false; }
  
  public List<ModuleRadio> getRadios() {
    // Base units have no radios and return null, not an empty list, unless a subclass overrides
    // this.
    return null; }
  
  @Override
  public String doGetObjectName() {
    return getHwModel().getName(); }
  
  @Override
  protected String doGetManufacturer() {
    return getHwModel().getManufacturer(); }
  
  @Override
  public String doGetProductCode() {
    return getHwModel().getProductCode(); }
  
  @Override
  public String doGetSerialNumber() {
    return getHwModel().getSerialNumber(); }
  
  @Override
  protected Icon doGetIcon() {
    // Returns the state icon if it is animated, else the LED icon if that is animated, else null.
    Icon i = getIcon(1);
    if (isAnimated(i)) {
      return i; }
    i = getIcon(0);
    if (isAnimated(i)) {
      return i; }
    return null; }
}
