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

/**
 * Baseclass for unit modules.
 * <p>
 * A detected antenna is used for detecting which ModuleRadio is connected to this ModuleUnit. Detected
 * antenna is got from HW Model level. Detected antenna knows its owner (RFModel) which is converted to
 * a ModuleRadio by using the cabinet factory.
 * 
 */
public abstract class ModuleUnit extends EqObject {

	private static final long serialVersionUID = 1L;

	/** Module Status LED Icon ID. */
	private static final int G_I_MODULE_LED = 0;

	/** Module State Icon ID. */
	private static final int G_I_MODULE_STATE = 1;
	
	/** The icon IDs. */
	private int[] myIcons = new int[] {G_I_MODULE_LED, G_I_MODULE_STATE};
	
	/** GUI string not commissioned title. */
	protected final static int GUI_STR_NC_TITLE = 5;
	
	public ModuleUnit() {
		super();
	}

	public void updateUI() {
		setUI(ModuleUnitUI.createUI(this));
	}

	@Override
	public Unit getModelObject() {
		// Without a model this returns null instead of failing on the cast.
		return hasModel() ? (Unit)getHwModel().getCAModel() : null;
	}
	
	/** Get the antenna through which a radio is connected to this ModuleUnit.
	 * @return Antenna commission model 
	 */
	public AntennaModel getDetectedAntenna() {
		// Always null here; subclasses that can detect an antenna return it, which enables
		// getDetectedRadio.
		return null;
	}

	/** Uses getDetectedAntenna() to return EqObject Model which is connected to
	 * antenna.
	 * @return Detected model 
	 */
	public ModuleRadio getDetectedRadio() {
		AntennaModel antenna = getDetectedAntenna();
		if (antenna == null) {
			return null;
		}
		RFModel radio = antenna.getOwner();
		// The RF model owning the antenna is mapped to its component through the cabinet factory;
		// the cast assumes that factory returns a ModuleRadio.
		return (ModuleRadio)  getCabinet().getFactory().getInstance(radio);
	}
	
	@Override
	public UnitModel getHwModel() {
		return (UnitModel) myHwModel;
	}

	/** Get XML object.
	 * @return XML object or null. 
	 */
	public XMLUnit getXML() {
		return (XMLUnit)super.getXML();
	}

	/** Get RACK component attached to this component.
	 * @return Rack component, or null if this one is not attached to rack. 
	 */
	public EqRack.RackImpl getRack() {
		Container parent = getParent();
		if (parent instanceof EqArea) {
			return ((EqArea)parent).getRack();
		} else {
			return null;
		}
	}

	protected void setEnabledActions() {
		if (!isActionOwner()) {
			return;
		}

		// Everything is disabled first so only the actions re-enabled below stay active; help
		// stays available in every state.
		disableActions();
		getAction(ActionID.EQVIEW_HELP).setEnabled(true);

		// Disconnected, modeless or dead units keep only help enabled, and getHwModel is never
		// reached for them.
		if (isDisconnected() || isModeless() || isDead()) {
			return;
		}

		final UnitModel unitModel = getHwModel();
		getAction(ActionID.REMOVE_FAILED_UNIT).setEnabled(unitModel.isRemovable());
		if (unitModel.isBlockableActionsAllowed()) {
			// Block is enabled while the unit is unblocked and unblock while it is blocked.
			getAction(ActionID.MODULE_BLOCK).setEnabled(!unitModel.isBlocked());
			getAction(ActionID.MODULE_UNBLOCK).setEnabled(unitModel.isBlocked());
		}
	}

	/** Checks if module has been automatically commissioned.
	 * @return <code>true</code> if module has been automatically commissioned, <code>false</code> otherwise
	 */
	protected boolean isAutoCommissioned() {
		return false;
	}
	
	@Override
	public String doGetLedColor() {
		return hasModel() ? getHwModel().getLedColour() : null;
	}

	@Override
	public int[] getIconIDs() {
		return myIcons;
	}
	
	@Override
	protected Icon doGetIcon(int iconID) {
		if (isEditable()) {
			switch (iconID) {
			case G_I_MODULE_LED:
				return getLedIconEditable();
			case G_I_MODULE_STATE:
				return getStateIconEditable();
			default:
				return null;
			}
		} else {
			switch (iconID) {
			case G_I_MODULE_LED:
				return getLedIconImmutable();
			case G_I_MODULE_STATE:
				return getStateIconImmutable();
			default:
				return null;
			}
		}
	}

	/** Get Icon for SW state.
	 * @param state Software state of object.
	 * @return Icon which corresponds to software state.
	 */
	public Icon getStateIcon(final int state) {
		switch (state) {
			case -1:
				return getResourceIcon("UnknownState");

			case 67: 
				return getResourceIcon("EqViewConfiguring_Small_Icon");
				
			case 71:
				return getResourceIcon("RejectedState");
	
			default:
				return null;
		}
	}

	/** Get Icon for SW state which will be visible in Property View.
	 * @param state software state of object.
	 * @return Icon which corresponds to the software state.
	 */
	public Icon getStateIconForPropertyView(final int state) {
		switch (state) {
			case -1:
				return getResourceIcon("FlexiUnknownState");
		
			case 67: 
				return getResourceIcon("FlexiConfiguringState");
				
			case 71:
				return getResourceIcon("RejectedState_16");
	
			default:
				return null;
		}
	}

	protected Icon getLedIconEditable() {
		return getResourceIcon("FlexiLedCommissioning");
	}
	
	protected Icon getStateIconEditable() {
		return null;
	}
	
	protected Icon getLedIconImmutable() {

		// Without a model, or when the unit is lost or disconnected, the LED shows as unknown
		// whatever colour was last known.
		if (getHwModel() == null || isLost() || isDisconnected()) {
			return getResourceIcon("FlexiUnknownLed");
		} else {
			return getLedIconByColor(getLedColor());
		}	
	}
	
	/**
	 * Get Icon for General Status Icon by Status Color
	 * @param statusColor Status Color code
	 * @return icon object
	 */
	protected Icon getLedIconByColor(int statusColor) {

		// Codes 1 to 3 are steady red, yellow and green, codes 4 to 6 the blinking forms; any
		// other code shows the unknown LED.
		switch (statusColor) {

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
				return getResourceIcon("FlexiUnknownLed");
		}
	}

	protected Icon getStateIconImmutable() {

		// An active alarm icon wins over the software state icon.
		Icon icon = getAlarmIcon();
		if (icon != null) {
			return icon;
		}
		
		final UnitModel unitModel = getHwModel();

		if (unitModel == null) {
			return null;
		}
		
		// Only states -1, 67 and 71 have icons; any other state shows no state icon.
		return getStateIcon(unitModel.getSWState());
	}

	/** Get Icon for Alarm status.
	 * @param alarmStatus Alarm status.
	 * @return Icon which corresponds to started alarm status. Started means that alarm condition is active.
	 */
	public Icon getAlarmIcon(final int alarmStatus) {
		switch (alarmStatus) {
			case 0:
				return getResourceIcon("EqViewAlarmWarning_Small_Icon");
			case 1:
				return getResourceIcon("EqViewAlarmMinor_Small_Icon");
			case 2:
				return getResourceIcon("EqViewAlarmMajor_Small_Icon");
			case 3:
				return getResourceIcon("EqViewAlarmCritical_Small_Icon");
			default:
				return null;
		}
	}

	public String getType() {
		return hasModel() ? getHwModel().getType() : "";
	}

	public String getVariant() {
		return hasModel() ? getHwModel().getVariant() : "";
	}

	public int getNumber() {
		return hasModel() ? getHwModel().getNumber() : -1;
	}

	/** Update name for object.
	 * Checks a <code>isModeless()</code> to check if object is a modeless object
	 * that doesn't have a real HW model.
	 */
	protected void doUpdateName() {
		if (isModeless()) {
			return;
		}
		// Modeless objects keep their existing name since they have no model to read one from.
		myName = getHwModel().getInstanceName();
	}

	public String toString() {
		return getObjectName();
	}

	protected void doGetPropertyMessage(final PropertiesMessage msg) {
		// Only lost units replace the property text; other units leave the message unchanged.
		if (isLost()) {
			msg.reset();
			msg.addMessage(getResourceString("UnitNotFound_Message"));
			if (hasModel()) {
				msg.addMessage(getHwModel().getProductCodeAndSerailNroMessage());
			}
		}
	}

	/** Add actions to the list. Used to fill the context menu etc 
	 * @param actions Action list.
	 * @param type Type of action for which the action list is made;
	 *        the help action is added for type 2.
	 */
	public void getActions(final List<Action> actions, final int type) {
		final UnitModel unitModel = getHwModel();

		if (unitModel != null && unitModel.isRemovable()) {
			actions.add(getAction(ActionID.REMOVE_FAILED_UNIT, this));
		}
		// Block and unblock are offered only for units that exist and support blocking, and their
		// tooltips carry the object name.
		if (unitModel != null && unitModel.exists() && getHwModel().isBlockingSupported()) {
			GuiAction blockAction = getAction(ActionID.BLOCK, this);
			GuiAction unblockAction = getAction(ActionID.UNBLOCK, this);
			actions.add(blockAction);
			actions.add(unblockAction);
			String name = getObjectName();
			getAction(ActionID.MODULE_BLOCK).setTooltipText(format("BlockAction_ToolTipText", name));
			getAction(ActionID.MODULE_UNBLOCK).setTooltipText(format("UnblockAction_ToolTipText", name));
		}
		if (type == 2) {
			actions.add(getAction(ActionID.EQVIEW_HELP, this));
		}
	}

	/** Handle messages from other GUI objects which are generated from
	 * GuiObject.sendGUIMessage(obj,msg) method.
	 * @param source Source of the message.
	 * @param msg The Portable message object (tells what happened)
	 */
	public void doHandleGUIMessage(final Object source, final GUIMessage msg) {

		// The highlight is refreshed for every message type, even ones ignored below, and the
		// component repaints afterwards.
		updateHighlightedState();

		switch (msg.getMessageType()) {
			case 1:
			case 4:
			case 11:
                handleGUISelected(msg);
			    break;
			case 9:
			    handleAlarmSelected(msg);
			    break;
			case 10:
			    handleAlarmDeselected();
			    break;
			default:
				break;
		}
		repaint();
	}
	
	/**
	 * Handle gui selection (includes confirm which means selection green and blue)
	 * @param msg message
	 */
	protected void handleGUISelected(final GUIMessage msg) {
		// Selecting another object clears this one's selection; a selection from this object
		// leaves it as is.
		if (msg.getSource() != this) {
			setSelected(false);
		}
	}

	/** Handle actions which are happening for this object.
	 * @param event <code>GuiActionEvent</code> instance containing both the 
	 *        event, the command and timestamp.
	 */
	public void guiActionPerformed(final GuiActionEvent event) {
		List<UnitModel> units = null;
		switch (event.getGuiID()) {

		// The cabinet removes units as a list, so this unit's model is wrapped in a one-element
		// list.
		case 20:
			units = new ArrayList<UnitModel>();
			units.add(getHwModel());
			getCabinet().remove(units);
			break;

		case 21:
			final String title = getResourceString("BlockModuleConfirm_Title");
			final String headline = TextUtils.format("BlockModuleConfirm_Headline", getObjectName());
			final String text = TextUtils.format("BlockModuleConfirm_Text", getObjectName());
			final String[] buttonText = {"BlockConfirmButton", "CancelButton"};
			final String blockConfirmation = StaticDialogs.getWarningDialog(title, headline, text, buttonText, 0, null);
			if ("BlockConfirmButton".equals(blockConfirmation)) {
				addEvent("ObjectBlocking_Event", getObjectName());
				// Actions stay disabled while the block request is running, and the flag marks the
				// unit as blocking until the model reports back.
				setEnabledActions(false);
				this.myIsBlocking = true;
				getHwModel().block(CoreUtils.spinOver(this));
			}
			break;
		case 22:

			final String title2 = getResourceString("UnblockModuleConfirm_Title");
			final String headline2 = TextUtils.format("UnblockModuleConfirm_Headline", getObjectName());
			final String text2 = TextUtils.format("UnblockModuleConfirm_Text", getObjectName());
			final String buttonText2 = "UnblockConfirmButton";
			final String[] buttons2 = {buttonText2, "CancelButton"};
			final String blockConfirmation2 = StaticDialogs.getWarningDialog(title2, headline2, text2, buttons2, 0, null);
			// A closed dialog can return null, so the null check comes before the comparison.
			if (blockConfirmation2 != null && blockConfirmation2.equals(buttonText2)) {
				addEvent("ObjectUnblocking_Event", getObjectName());
				setEnabledActions(false);
				this.myIsUnblocking = true;
				getHwModel().unblock(CoreUtils.spinOver(this));
			}    
			break;
			
		case 25:
			showHelp(getResourceString("Module_BTS_EQ_View_Help"));
			break;
		}
	}

	/** Check if the object is removable
	 * @return If the object is removable, <code>true</code> is returned.
	 */
	protected boolean isRemovable() {
		return hasModel() ? getHwModel().isRemovable() : false;
	}

	/** Listen for model changes; a destroy event for this unit's model destroys this object.
	 * @param evt Property change event with event info.
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		super.propertyChange(evt);
		if (isDestroyEvent(evt)) {
			// A destroy event for some other model is ignored, so only this unit's model removal
			// destroys this object.
			if (evt.getOldValue() == getHwModel()) {
				destroy();
			}
		} else {
			setEnabledActions();
			// Any other property change refreshes the actions and tells the other views this
			// object changed.
			sendGUIMessage(this, null, 1, 3);
		}
	}

	/** This will tell whether this unit module exists in hardware (i.e. in
	 * CoreAsset database)
	 * @return true if module model exists
	 */
	public boolean exists() {
		return hasModel() ? getHwModel().exists() : false;
	}
	
	/** Get radios connected to a module.
	 * @return List of radios.
	 */
	public List<ModuleRadio> getRadios() {
		// Always null here; callers must handle a unit with no radio list.
		return null;
	}

	public String doGetObjectName() {
		return hasModel() ? getHwModel().getInstanceName() : "Module unit";
	}

	/** Get manufacturer for this object.
	 * @return Manufacturer for this object.
	 */
	protected String doGetManufacturer() {
		return hasModel() ? getHwModel().getManufacturer() : "";
	}

	/** Get product code for this object.
	 * @return Product code for this object.
	 */
	public String doGetProductCode() {
		return hasModel() ? getHwModel().getProductCode() : "";
	}

	/** Get serial number for this object.
	 * @return Serial number for this object.
	 */
	public String doGetSerialNumber() {
		return hasModel() ? getHwModel().getSerialNumber() : "";
	}
	
	protected Icon doGetIcon() {
		// return first non-null animated icon
		Icon icon;
		// The state icon is checked before the LED, so an animated state icon wins over an
		// animated LED.
		icon = getIcon(G_I_MODULE_STATE);
        if (isAnimated(icon)) {
        	return icon;
        }

		icon = getIcon(G_I_MODULE_LED);
        if (isAnimated(icon)) {
        	return icon;
        }
        // Null means neither icon is animated.
        return null;
	}
}
