/*
 * Builds the view for this equipment variant and routes unit context-menu choices to the main
 * control. handleEvent reads the SDN and action type from the PopupAction of the menu item that
 * fired. Reset and uninstall go through confirmation, install calls applyUnitOperation directly,
 * and add or remove edit the hardware model and then request a save. confirmReset does not reset
 * anything itself: it posts a question message, and the operation runs only if the user picks that
 * message's reset action.
 */
package com.nokia.em.elm.gui.equipment.fxfa;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.gui.equipment.ActionType;
import com.nokia.em.elm.gui.equipment.EquipmentControl;
import com.nokia.em.elm.gui.equipment.PopupAction;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;

public class EquipmentControl_FxFA extends EquipmentControl {
  private final ActionType[] outdoorActions = { ActionType.RESET_UNIT, 
                                                ActionType.INSTALL_UNIT, 
                                                ActionType.UNINSTALL_UNIT };

  public EquipmentControl_FxFA(ElmMainControlImpl mLSElm) {
    super(mLSElm);
    // The view must be assigned before setView receives it.
    this.view = new EquipmentView_FxFA(this);
    setView(this.view);
  }

  /**
   * Handle the actions chosen from the unit context menus.
   * 
   * @param evt The event to handle.
   */
  @Override
  protected void handleEvent(ActionEvent evt) {
    // Get the model of the whole hardware so we can manipulate the model.
    final ElmHwModelGroup hw = getHwModel();
    
    String sdn = null;
    ActionType action = null;
    // Events from sources other than menu items are ignored. A menu item reaching this point must
    // carry a PopupAction, otherwise the cast throws ClassCastException.
    if (evt.getSource() instanceof JMenuItem) {
      JMenuItem menu = (JMenuItem)evt.getSource();
      PopupAction popupAction = (PopupAction)menu.getAction();
      sdn = popupAction.getRelatedSdn();
      action = popupAction.getAction();
      switch (action) {
      case RESET_UNIT:
        confirmReset(sdn);
        break;
      
      case INSTALL_UNIT:
        mainControl.applyUnitOperation(sdn, ElmHwModelGroup.UnitOperationType.INSTALL);
        break;
      
      case UNINSTALL_UNIT:
        confirmUninstall(sdn);
        break;
      
      // addUnit is empty in this class, so for these three actions only the save request has any
      // effect.
      case ADD_FLEXIHOPPER:
      case ADD_FLEXIHOPPER_PLUS:
      case ADD_METROHOPPER:
        addUnit(hw, sdn, action);
        mainControl.saveModelChangesRequest(false);
        break;
      
      case REMOVE_UNIT:
        removeUnit(hw, sdn);
        mainControl.saveModelChangesRequest(false);
        break;
      }
    }
  }

  @Override
  protected void confirmReset(final String sdn) {
    // The anonymous action captures the final sdn, so the reset applies to the unit the menu was
    // opened for.
    AbstractAction reset = new AbstractAction() {
      private static final long serialVersionUID = 9193866734536013319L;

      public void actionPerformed(ActionEvent evt) {
        getMainControl().applyUnitOperation(sdn, ElmHwModelGroup.UnitOperationType.RESET);
      }
    };
    
    reset.putValue(AbstractAction.NAME, I18n.getI18n().getBaseBundle().getString("Operation.reset_Text"));
    reset.putValue(AbstractAction.SHORT_DESCRIPTION, I18n.getI18n().getBaseBundle().getString("Operation.reset_Text") + " " + sdn);
    
    AbstractAction cancel = new AbstractAction() {
      private static final long serialVersionUID = -511694994139945340L;

      // Cancel performs no operation; it only gives the message a second choice.
      public void actionPerformed(ActionEvent evt) {        
      }
    };
    cancel.putValue(AbstractAction.NAME, I18n.getI18n().getBaseBundle().getString("CancelAction_Text"));
    cancel.putValue(AbstractAction.SHORT_DESCRIPTION, I18n.getI18n().getBaseBundle().getString("ResetConfirmation.cancel.descriptionShort_Text"));

    PAppMessage msg = new PAppMessage();
    msg.setMessageLevel(PAppMessage.MessageLevel.QUESTION);
    msg.setHeadline(I18n.getI18n().getBaseBundle().getString("ResetConfirmation.headline"));
    // The SDN fills the {0} placeholder in the title and message patterns.
    msg.setTitle(MessageFormat.format(I18n.getI18n().getBaseBundle().getString("ResetConfirmation.title"), sdn));
    msg.setMessage(MessageFormat.format(I18n.getI18n().getBaseBundle().getString("ResetConfirmation.message"), sdn));
    msg.setActions(new Action[] {reset, cancel});
    // The notification service is looked up on each call and delivers the question asynchronously
    // to the user.
    NotificationService handler = mainControl.getPoseidon().getService(NotificationService.class);
    handler.sendMessage(msg);
  }
  
  @Override
  protected void addUnit(ElmHwModelGroup hw, String sdn, ActionType action) {
    // nothing needs to be done
  }

  @Override
  public String getIndoorUnitText() {
    ElmHwModelGroup hw = getHwModel();
    // Falls back to "unknown" when there is no hardware model or no indoor unit in it.
    if (hw != null) {
      ElmUnit unit = hw.getUnitBySDN(CommonSdns.SDN_INDOOR_UNIT[0]);
      if (unit != null) {
        return unit.getEqViewLabel();
      }
    }
    return "unknown";
  }
  
  @Override
  public ActionType[] getOutdoorUnitActions() {
    // Returns the same array instance each time, so a caller that changes it changes what later
    // calls see.
    return outdoorActions;
  }

}
