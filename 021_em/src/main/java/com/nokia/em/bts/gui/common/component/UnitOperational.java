/*
 * Shows one hardware unit of a cabinet as a clickable Swing component and keeps it in step with a
 * live unit model. setHwModel joins the XML layout entry (XMLUnitType) with a UnitModel, decides
 * whether the component is shown and what text it carries, and ends in objectConstructed, which
 * refreshes tooltips and action enablement. State, LED and alarm icons and the properties view
 * texts are all derived from numeric state codes on the model object. GUIMessages arrive through
 * objectChanged for selection, cell highlighting, alarms and teardown, and site-model role changes
 * arrive through propertyChange. The full constructor registers three site-model listeners that
 * destroy later removes.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.coreasset.configuration.CellGroup;
import com.nokia.em.bts.coreasset.configuration.RackShelfSlot;
import com.nokia.em.bts.coreasset.configuration.SubUnit;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.action.ActionDescription;
import com.nokia.em.bts.gui.common.action.ActionID;
import com.nokia.em.bts.gui.common.action.GuiAction;
import com.nokia.em.bts.gui.common.action.GuiActionEvent;
import com.nokia.em.bts.gui.common.action.WNActionID;
import com.nokia.em.bts.gui.common.component.block.BlockUnblockDialogs;
import com.nokia.em.bts.gui.common.component.block.HwResourceBlockUnblock;
import com.nokia.em.bts.gui.common.component.block.HwResourceBlockUnblockWithCells;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.common.view.GUIMessage;
import com.nokia.em.bts.gui.common.view.properties.PropertiesActions;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.gui.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.gui.nora.factory.GeneralFactory;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Extends ObjectOperational and fills its shared state (myXML, myModel, myActions and the three
 * popup fields), reading it back through the typed getters below.
 */
public class UnitOperational extends ObjectOperational
{

    private static final long serialVersionUID = 1L;
    private static final String UICLASS_ID = "BasicUnitUI";
    /**
     * Owning cabinet: its unit list is scanned for unsupported units, it is asked whether a
     * mismatching model is defined or possible, it is the message source when selection moves back
     * to the cabinet, and it removes units from the database; it is cleared on teardown.
     */
    protected CabinetOperational myCabinet;
    /**
     * Allowed values of myCellSelected; the methods below compare against the literals 0 to 3
     * rather than these names.
     */
    public static final int CELL_SELECTED_NO_SELECTION = 0;
    public static final int CELL_SELECTED_UNIT_SELECTED = 1;
    public static final int CELL_SELECTED_LEFT_SUBUNIT_SELECTED = 2;
    public static final int CELL_SELECTED_RIGHT_SUBUNIT_SELECTED = 3;
    /**
     * Which part of the unit is highlighted; most selection messages reset it to 0, and any change
     * is followed by a repaint.
     */
    protected int myCellSelected;
    /**
     * Severity of the selected alarm, -1 while none is selected; getStateIcon maps 0 to 3 to the
     * warning, minor, major and critical icons.
     */
    private int myAlarmSeverity;
    /**
     * When true, getStateIcon shows the alarm icon in preference to blocking or software state
     * icons.
     */
    private boolean myAlarmSelected;

    /**
     * Leaves cabinet and XML unset and registers no site-model listeners, so destroy has nothing
     * matching to remove.
     */
    public UnitOperational()
    {
        myCabinet = null;
        myCellSelected = 0;
        myAlarmSeverity = -1;
        myAlarmSelected = false;
    }

    /**
     * The cabinet and XML entry must be set before the listeners are added, because role changes
     * call back into propertyChange, which reads the XML through getObjectName and the icon
     * methods.
     */
    public UnitOperational(CabinetOperational aCabinet, XMLUnitType anUnitType)
    {
        myCabinet = null;
        myCellSelected = 0;
        myAlarmSeverity = -1;
        myAlarmSelected = false;
        myCabinet = aCabinet;
        myXML = anUnitType;
        // Each of the three role properties is registered with a CoreUtils.spinOver wrapper;
        // destroy removes the same three property names in the same way.
        getHWService().getSiteModel().addPropertyChangeListener("omMaster", CoreUtils.spinOver(this));
        getHWService().getSiteModel().addPropertyChangeListener("telecomMaster", CoreUtils.spinOver(this));
        getHWService().getSiteModel().addPropertyChangeListener("activeClockUnit", CoreUtils.spinOver(this));
    }

    /**
     * A modeless unit reports 0 without touching the model; otherwise the model object must be
     * present, since its sub-unit list is read directly.
     */
    public int getSubUnitCount()
    {
        return isModeless() ? 0 : getModelObject().getSubUnits().size();
    }

    /**
     * Runs at the end of every setHwModel call, so action state and tooltips follow each model
     * change.
     */
    public void objectConstructed()
    {
        super.objectConstructed();
        // Block actions are reset before the tooltips are formatted, so the tooltip text is set on
        // the current action objects.
        resetBlockActions();
        try
        {
            TextUtils.formatTooltips(myNormalPopup, getObjectName());
            GuiAction blockAction = getAction(ActionID.BLOCK);
            GuiAction unblockAction = getAction(ActionID.UNBLOCK);
            if(blockAction != null)
                blockAction.setTooltipText(TextUtils.format("BlockAction_ToolTipText", getObjectName()));
            if(unblockAction != null)
                unblockAction.setTooltipText(TextUtils.format("UnblockAction_ToolTipText", getObjectName()));
        }
        catch(Exception ex)
        {
            // A tooltip failure is only logged at level 5; action enablement below still runs.
            log((new StringBuilder()).append("Tooltip setting failed for unit ").append(getObjectName()).append(":").append(ex).toString(), 5);
        }
        // Passing true sets block and unblock from the model's blocking state rather than enabling
        // every action.
        setEnabledActions(true);
    }

    /**
     * setHwModel(null) detaches the model and also reruns the layout steps and objectConstructed;
     * the listeners are removed afterwards.
     */
    public void destroy()
    {
        setHwModel(null);
        getHWService().getSiteModel().removePropertyChangeListener("omMaster", CoreUtils.spinOver(this));
        getHWService().getSiteModel().removePropertyChangeListener("telecomMaster", CoreUtils.spinOver(this));
        getHWService().getSiteModel().removePropertyChangeListener("activeClockUnit", CoreUtils.spinOver(this));
    }

    public Unit getModelObject()
    {
        return (Unit)super.getModelObject();
    }

    public XMLUnitType getXML()
    {
        return (XMLUnitType)super.getXML();
    }

    public CabinetOperational getCabinetOperational()
    {
        return myCabinet;
    }

    public boolean isAlarmSelected()
    {
        return myAlarmSelected;
    }

    public int getAlarmSeverity()
    {
        return myAlarmSeverity;
    }

    /**
     * Fills the single placeholder of the header resource with the unit name, replaced by "Unknown
     * Unit" when the component text is "-", which setHwModel sets for a model not defined in the
     * cabinet XML.
     */
    public String propertyHeader()
    {
        Object args[] = {
            getObjectName()
        };
        for(int i = 0; i < args.length; i++)
            if(getText().equals("-"))
                args[i] = "Unknown Unit";

        return MessageFormat.format(getResourceString("PropertiesView.Header_Text"), args);
    }

    /**
     * Both the normal and the selected icon are replaced, so the alarm icon stays visible whether
     * or not the button is pressed.
     */
    protected void setAlarmSelected(int aSeverity)
    {
        myAlarmSelected = true;
        myAlarmSeverity = aSeverity;
        ImageIcon stateIcon = getStateIcon();
        setIcon(stateIcon);
        setSelectedIcon(stateIcon);
        repaint();
    }

    /**
     * Acts only while an alarm is selected, so repeated deselect messages cause no repaint.
     */
    protected void setAlarmDeselected()
    {
        if(isAlarmSelected())
        {
            myAlarmSelected = false;
            myAlarmSeverity = -1;
            ImageIcon stateIcon = getStateIcon();
            setIcon(stateIcon);
            setSelectedIcon(stateIcon);
            repaint();
        }
    }

    /**
     * Turns a state code into a localized text; propertyLabels uses it for the state, operational,
     * software and blocking codes alike. While the connection is interrupted every code yields the
     * unknown string, and unmapped codes fall to the DeviceStatus_Unknown resource; for example 55
     * gives the DeviceStatus_Blocked text and 57 the DeviceStatus_Unblocked text.
     */
    public String getDeviceStatus(int status)
    {
        if(isInterrupted())
            return getUnknownString();
        String tempString;
        switch(status)
        {
        case 27:
            tempString = getResourceString("DeviceStatus_Enabled");
            break;

        case 41:
            tempString = getResourceString("DeviceStatus_OnAir");
            break;

        case 36:
            tempString = getResourceString("DeviceStatus_Initialising");
            break;

        case 40:
            tempString = getResourceString("DeviceStatus_IntegratedToRan");
            break;

        case 58:
            tempString = getResourceString("DeviceStatus_Resetting");
            break;

        case 57:
            tempString = getResourceString("DeviceStatus_Unblocked");
            break;

        case 55:
            tempString = getResourceString("DeviceStatus_Blocked");
            break;

        case 62:
            tempString = getResourceString("DeviceStatus_DeferredBlock");
            break;

        case 38:
            tempString = getResourceString("DeviceStatus_Commissioned");
            break;

        case 37:
            tempString = getResourceString("DeviceStatus_NotCommissioned");
            break;

        case 66:
            tempString = getResourceString("DeviceStatus_Operational");
            break;

        case 39:
            tempString = getResourceString("DeviceStatus_Configured");
            break;

        case 54:
            tempString = getResourceString("DeviceStatus_Faulty");
            break;

        case 53:
            tempString = getResourceString("DeviceStatus_Degraded");
            break;

        case 52:
            tempString = getResourceString("DeviceStatus_Working");
            break;

        case 68:
            tempString = getResourceString("DeviceStatus_NotDetected");
            break;

        case 69:
            tempString = getResourceString("DeviceStatus_Detected");
            break;

        case 70:
            tempString = getResourceString("DeviceStatus_Lost");
            break;

        case 71:
            tempString = getResourceString("DeviceStatus_Rejected");
            break;

        case 28:
            tempString = getResourceString("DeviceStatus_Disabled");
            break;

        case 67:
            tempString = getResourceString("DeviceStatus_Configuring");
            break;

        default:
            tempString = getResourceString("DeviceStatus_Unknown");
            break;
        }
        return tempString;
    }

    /**
     * With false, every action except the help action is disabled. With true and a model present,
     * only block and unblock are adjusted, plus REMOVE_FAILED_UNIT for a missing unit; with no
     * model object nothing changes.
     */
    public void setEnabledActions(boolean isEnabled)
    {
        if(!isEnabled)
        {
            // Walks every registered action so that help stays usable while the rest are switched
            // off, for example during a removal.
            Iterator actionIterator = myActions.values().iterator();
            do
            {
                if(!actionIterator.hasNext())
                    break;
                GuiAction action = (GuiAction)actionIterator.next();
                if(action.getActionDescription() != WNActionID.EQVIEW_HELP)
                    action.setEnabled(false);
            } while(true);
        } else
        if(getModelObject() != null)
        {
            // Blocking code 55 (the Blocked text in getDeviceStatus) allows only unblock and 57
            // (Unblocked) allows only block; any other blocking code leaves both actions as they
            // were.
            if(getModelObject().getBlockingState() == 55)
            {
                setEnabledState(ActionID.BLOCK, false);
                setEnabledState(ActionID.UNBLOCK, true);
            } else
            if(getModelObject().getBlockingState() == 57)
            {
                setEnabledState(ActionID.BLOCK, true);
                setEnabledState(ActionID.UNBLOCK, false);
            }
            // Checked after the blocking state so that code 58 (Resetting) disables both actions
            // whatever the blocking state set.
            if(getModelObject().getState() == 58)
            {
                setEnabledState(ActionID.BLOCK, false);
                setEnabledState(ActionID.UNBLOCK, false);
            }
            // A model object that no longer exists offers removal; this method never turns removal
            // off.
            if(!getModelObject().getExist())
                setEnabledState(WNActionID.REMOVE_FAILED_UNIT, true);
        }
    }

    /**
     * Missing actions are skipped, so callers can name actions this unit never registered.
     */
    private void setEnabledState(ActionDescription anActionDescription, boolean isEnabled)
    {
        GuiAction action = getAction(anActionDescription);
        if(action != null)
            action.setEnabled(isEnabled);
    }

    /**
     * Takes a comma-separated list of unit types and returns, comma-separated, those types for
     * which at least one unit in the same cabinet has a product code whose part before the first
     * dot matches ignoring case. Example: "ABC,XYZ" with a sibling coded "abc.101" gives "ABC".
     * Returns an empty string when nothing matches.
     */
    private String getNotSupportedUnits(String unitTypes)
    {
        String unsupportedUnits = "";
        String nonSupportedUnitTypes[] = unitTypes.split(",");
        for(int i = 0; i < nonSupportedUnitTypes.length; i++)
        {
            String aUnitType = nonSupportedUnitTypes[i];
            Vector units = myCabinet.getUnits();
            for(int z = 0; z < units.size(); z++)
            {
                Unit unit = ((UnitOperational)units.get(z)).getModelObject();
                if(unit != null)
                {
                    String productCode = unit.getProductCode();
                    // Product codes that are null or have no dot never match any type.
                    int dotIndex = productCode != null ? productCode.indexOf(".") : -1;
                    if(productCode != null && dotIndex > -1 && productCode.substring(0, dotIndex).equalsIgnoreCase(aUnitType))
                    {
                        unsupportedUnits = (new StringBuilder()).append(unsupportedUnits).append(aUnitType).append(",").toString();
                        // Stops at the first matching unit so each type is appended at most once.
                        break;
                    }
                }
            }

        }

        // Only the trailing comma is cut off; an empty result is returned unchanged.
        if(!unsupportedUnits.equals(""))
            unsupportedUnits = unsupportedUnits.substring(0, unsupportedUnits.lastIndexOf(","));
        return unsupportedUnits;
    }

    public RackShelfSlot getRackShelfSlot()
    {
        return getXML().getRackShelfSlot();
    }

    public void setCellSelected(int aCellSelected)
    {
        myCellSelected = aCellSelected;
    }

    public int getCellSelected()
    {
        return myCellSelected;
    }

    /**
     * True for whole-unit, left and right sub-unit highlighting, false only for 0.
     */
    public boolean isHighlighted()
    {
        int cellSelected = getCellSelected();
        return cellSelected == 2 || cellSelected == 3 || cellSelected == 1;
    }

    /**
     * Chooses the LED from the model state: 52 green, 53 yellow, 54 red and 58 the resetting LED,
     * matching the Working, Degraded, Faulty and Resetting texts of getDeviceStatus. An
     * interrupted connection, a missing unit or any other code gives the unknown LED.
     */
    public ImageIcon getLedIcon()
    {
        if(ObjectOperational.isInterrupted() || !exists())
            return getResourceIcon("UnknownLed");
        ImageIcon ledicon;
        switch(getModelObject().getState())
        {
        case 52:
            ledicon = getResourceIcon("GreenLed");
            break;

        case 53:
            ledicon = getResourceIcon("YellowLed");
            break;

        case 54:
            ledicon = getResourceIcon("RedLed");
            break;

        case 58:
            ledicon = getResourceIcon("ResettingLed");
            break;

        default:
            ledicon = getResourceIcon("UnknownLed");
            break;
        }
        return ledicon;
    }

    /**
     * Priority order: no icon when interrupted or missing, then the selected alarm severity, then
     * blocked (55) or deferred block (62), then the software state. Example: a blocked unit with a
     * selected alarm of severity 2 shows MajorAlarm_Icon, not BlockedState.
     */
    public ImageIcon getStateIcon()
    {
        ImageIcon stateIcon = null;
        if(ObjectOperational.isInterrupted() || !exists())
            stateIcon = null;
        else
        if(myAlarmSelected)
            switch(myAlarmSeverity)
            {
            case 0:
                stateIcon = getResourceIcon("Warning_Icon");
                break;

            case 2:
                stateIcon = getResourceIcon("MajorAlarm_Icon");
                break;

            case 1:
                stateIcon = getResourceIcon("MinorAlarm_Icon");
                break;

            case 3:
                stateIcon = getResourceIcon("CriticalAlarm_Icon");
                break;

            default:
                stateIcon = getResourceIcon("UnknownState");
                break;
            }
        else
        if(getModelObject().getBlockingState() == 55)
            stateIcon = getResourceIcon("BlockedState");
        else
        if(getModelObject().getBlockingState() == 62)
            stateIcon = getResourceIcon("DeferredBlockState");
        else
            switch(getModelObject().getSWState())
            {
            // Software codes 66, 69, 68 and 70 deliberately give no overlay icon, while unlisted
            // codes give UnknownState.
            case 37:
                stateIcon = getResourceIcon("NotCommissionedState");
                break;

            case 38:
                stateIcon = getResourceIcon("CommissionedState");
                break;

            case 39:
                stateIcon = getResourceIcon("ConfiguredState");
                break;

            case 71:
                stateIcon = getResourceIcon("RejectedState");
                break;

            case 36:
                stateIcon = getResourceIcon("InitialisingState");
                break;

            case 66:
                stateIcon = null;
                break;

            case 69:
                stateIcon = null;
                break;

            case 68:
                stateIcon = null;
                break;

            case 70:
                stateIcon = null;
                break;

            default:
                stateIcon = getResourceIcon("UnknownState");
                break;
            }
        return stateIcon;
    }

    /**
     * Maps one code without looking at alarms or at which state it came from; propertyLabels calls
     * it for both the software state and the blocking state.
     */
    public ImageIcon getStateIcon(int deviceStatus)
    {
        ImageIcon stateIcon = null;
        if(ObjectOperational.isInterrupted() || !exists())
            return null;
        switch(deviceStatus)
        {
        case 39:
            stateIcon = getResourceIcon("ConfiguredState");
            break;

        case 38:
            stateIcon = getResourceIcon("CommissionedState");
            break;

        case 37:
            stateIcon = getResourceIcon("NotCommissionedState");
            break;

        case 71:
            stateIcon = getResourceIcon("RejectedState");
            break;

        case 55:
            stateIcon = getResourceIcon("BlockedState");
            break;

        case 62:
            stateIcon = getResourceIcon("DeferredBlockState");
            break;

        case 36:
            stateIcon = getResourceIcon("InitialisingState");
            break;

        case 66:
            stateIcon = null;
            break;

        case 69:
            stateIcon = null;
            break;

        case 68:
            stateIcon = null;
            break;

        case 70:
            stateIcon = null;
            break;

        default:
            stateIcon = getResourceIcon("UnknownState");
            break;
        }
        return stateIcon;
    }

    /**
     * Prefers the model's number and falls back to the XML number while no model object is
     * attached.
     */
    protected int getUnitNumber()
    {
        if(getModelObject() != null)
            return getModelObject().getNumber();
        else
            return getXML().getUnitNumber();
    }

    /**
     * Builds XML name, then the variant unless it is "Unknown", then a space and the unit number;
     * with a negative number the slot is used instead when the XML marks a unit number as present.
     * Example: name "ABC", variant "2", number 3 gives "ABC2 3".
     */
    public String getObjectName()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(getXML().getName());
        String variant = getVariant();
        if(!variant.equals("Unknown"))
            sb.append(variant);
        if(getUnitNumber() > -1)
        {
            sb.append(" ");
            sb.append(getUnitNumber());
        } else
        if(getXML().doesUnitNumberExist())
        {
            sb.append(" ");
            sb.append(getXML().getRackShelfSlot().getSlot());
        }
        return sb.toString();
    }

    public String getUIClassID()
    {
        return "BasicUnitUI";
    }

    /**
     * Delegates to the hardware model when attached, otherwise describes the XML name and its
     * rack/shelf/slot location.
     */
    public String toString()
    {
        if(getHwModel() != null)
            return getHwModel().toString();
        else
            return (new StringBuilder()).append(getXML().getName()).append(" locates to ").append(getXML().getRackShelfSlot()).toString();
    }

    /**
     * Reads the model's "Does.Not.Support" attribute; null, blank or "Unknown" values yield null,
     * as does a list where no sibling unit matches. The model object must be present.
     */
    public String checkNotSupportedUnits()
    {
        String nonSupportedUnitTypes = getModelObject().getCustomAttributeValue("Does.Not.Support");
        String infoText = null;
        if(nonSupportedUnitTypes != null)
        {
            nonSupportedUnitTypes = nonSupportedUnitTypes.trim();
            // The trimmed value is compared, so surrounding spaces in the attribute do not count
            // as a type list.
            if(!nonSupportedUnitTypes.equalsIgnoreCase("Unknown") && !nonSupportedUnitTypes.equals(""))
            {
                String NotSupportedUnits = getNotSupportedUnits(nonSupportedUnitTypes);
                infoText = NotSupportedUnits.equals("") ? null : (new StringBuilder()).append(getResourceString("DoesNotSupport_Text")).append(" ").append(NotSupportedUnits).toString();
            }
        }
        return infoText;
    }

    /**
     * Fills the properties view: identity values first, then the "States" group, then sub-unit
     * states when there are more than one sub-unit.
     */
    public void propertyLabels(PropertiesLabels aPropertiesLabels)
    {
        String productCode = getModelObject().getProductCode();
        String serialNumber = getModelObject().getSerialNro();
        String rackShelfslot = getXML().getRackShelfSlot().toString();
        String opState = getDeviceStatus(getModelObject().getOperationalState());
        String state = getDeviceStatus(getModelObject().getState());
        ImageIcon ledIcon = getLedIcon();
        int swState = getModelObject().getSWState();
        ImageIcon swStateIcon = getStateIcon(swState);
        String swOpState = getDeviceStatus(swState);
        ImageIcon blockingStateIcon = null;
        int blockingState = getModelObject().getBlockingState();
        // Only blocked (55) and deferred block (62) get an icon; other blocking codes show text
        // alone.
        if(blockingState == 55 || blockingState == 62)
            blockingStateIcon = getStateIcon(blockingState);
        String blockingStateStr = getDeviceStatus(blockingState);
        aPropertiesLabels.addValue(getResourceString("ProductCode_Text"), productCode);
        aPropertiesLabels.addValue(getResourceString("SerialNumber_Text"), serialNumber);
        aPropertiesLabels.addValue(getResourceString("RackShelfSlot_Text"), rackShelfslot);
        aPropertiesLabels.addTitle("States", getResourceString("States_Title_Text"));
        aPropertiesLabels.addValue("States", getResourceString("State_Text"), ledIcon, state);
        aPropertiesLabels.addValue("States", getResourceString("OperationalState_Text"), opState);
        aPropertiesLabels.addValue("States", getResourceString("SWState_Text"), swStateIcon, swOpState);
        aPropertiesLabels.addValue("States", getResourceString("BlockingState_Text"), blockingStateIcon, blockingStateStr);
        // Only the first two sub-units are shown, each under its own title built from its number.
        if(getModelObject() != null && getModelObject().getSubUnits().size() > 1)
        {
            aPropertiesLabels.addTitle("Sub Unit States", getResourceString("Subunit_States_Text"));
            List subUnits = getModelObject().getSubUnits();
            SubUnit subUnit1 = (SubUnit)subUnits.get(0);
            Object args1[] = {
                Integer.toString(subUnit1.getNumber())
            };
            String subUnitText1 = MessageFormat.format(getResourceString("Subunit_Text"), args1);
            SubUnit subUnit2 = (SubUnit)subUnits.get(1);
            Object args2[] = {
                Integer.toString(subUnit2.getNumber())
            };
            String subUnitText2 = MessageFormat.format(getResourceString("Subunit_Text"), args2);
            aPropertiesLabels.addTitle("Sub Unit States", "subUnitName1", subUnitText1);
            aPropertiesLabels.addValue("Sub Unit States", getResourceString("State_Text"), getDeviceStatus(subUnit1.getState()));
            aPropertiesLabels.addTitle("Sub Unit States", "subUnitName2", subUnitText2);
            aPropertiesLabels.addValue("Sub Unit States", getResourceString("State_Text"), getDeviceStatus(subUnit2.getState()));
        }
    }

    /**
     * A missing unit gets only the not-found message; an existing one gets one message per role it
     * holds. The unsupported-units text from checkNotSupportedUnits is added in both cases, and
     * can be null.
     */
    public void propertyMessage(PropertiesMessage aPropertiesMessage)
    {
        String infoTextDoesNotSupport = null;
        if(!exists())
        {
            String infoTextNotExist = getResourceString("UnitNotFound_Message");
            aPropertiesMessage.addMessage(infoTextNotExist);
        } else
        {
            if(getHwModel().isOmMaster())
            {
                String masterText = getResourceString("OMMaster_Message");
                aPropertiesMessage.addMessage(masterText);
            }
            if(getHwModel().isTeleComMaster())
            {
                String masterText = getResourceString("TelecomMaster_Message");
                aPropertiesMessage.addMessage(masterText);
            }
            if(getHwModel().isActiveClockUnit())
            {
                String masterText = getResourceString("ActiveClock_Message");
                aPropertiesMessage.addMessage(masterText);
            }
        }
        infoTextDoesNotSupport = checkNotSupportedUnits();
        aPropertiesMessage.addMessage(infoTextDoesNotSupport);
    }

    /**
     * For a missing unit while the connection is up, only the remove action is offered. Otherwise
     * block and unblock are offered only when the "EM.Block.Supported" attribute reads "Yes" after
     * trimming, ignoring case.
     */
    public void propertyActions(PropertiesActions aPropertiesActions)
    {
        // While interrupted, a missing unit also falls into the else branch and is judged by its
        // model object.
        if(!ObjectOperational.isInterrupted() && !exists())
        {
            if(!exists())
                aPropertiesActions.addAction(getAction(WNActionID.REMOVE_FAILED_UNIT));
        } else
        if(getModelObject() != null)
        {
            String blockSupportedValue = getModelObject().getCustomAttributeValue("EM.Block.Supported");
            if(blockSupportedValue != null && blockSupportedValue.trim().equalsIgnoreCase("Yes"))
            {
                try
                {
                    // With both actions already registered, the popups are rebuilt and enablement
                    // refreshed without touching tooltips.
                    if(getAction(ActionID.BLOCK) != null && getAction(ActionID.UNBLOCK) != null)
                    {
                        GuiAction blockAction = getAction(ActionID.BLOCK);
                        GuiAction unblockAction = getAction(ActionID.UNBLOCK);
                        aPropertiesActions.addAction(blockAction);
                        aPropertiesActions.addAction(unblockAction);
                        buildPopups();
                        setEnabledActions(true);
                    } else
                    {
                        // Otherwise popups are rebuilt first so the actions can be fetched again,
                        // tooltips are set on them, and a GUIMessage with this unit as source is
                        // sent.
                        GuiAction blockAction = getAction(ActionID.BLOCK);
                        GuiAction unblockAction = getAction(ActionID.UNBLOCK);
                        aPropertiesActions.addAction(blockAction);
                        aPropertiesActions.addAction(unblockAction);
                        buildPopups();
                        getAction(ActionID.BLOCK).setTooltipText(TextUtils.format("BlockAction_ToolTipText", getObjectName()));
                        getAction(ActionID.UNBLOCK).setTooltipText(TextUtils.format("UnblockAction_ToolTipText", getObjectName()));
                        TextUtils.formatTooltips(myNormalPopup, getObjectName());
                        setEnabledActions(true);
                        sendGUIMessage(new GUIMessage(this, null, 1, 3));
                    }
                }
                catch(Exception ex)
                {
                    // Any exception in either branch still puts whatever getAction returns into
                    // the view and logs at level 5.
                    GuiAction blockAction = getAction(ActionID.BLOCK);
                    GuiAction unblockAction = getAction(ActionID.UNBLOCK);
                    aPropertiesActions.addAction(blockAction);
                    aPropertiesActions.addAction(unblockAction);
                    log("UnitOperational: PropertyActions", 5);
                }
            }
        }
    }

    /**
     * Messages this unit sent itself are ignored, and while no hardware model is attached only
     * teardown (type 7) is processed.
     */
    public void objectChanged(Object aSender, GUIMessage aGUIMessage)
    {
        if(aGUIMessage.getMessageType() != 7 && getHwModel() == null || aGUIMessage.getSource() == this)
            return;
        switch(aGUIMessage.getMessageType())
        {
        case 12:
            // Type 12 clears the highlight unconditionally.
            myCellSelected = 0;
            repaint();
            break;

        case 7:
            // Teardown applies to a broadcast with no target or one aimed at this unit. destroy
            // must run before setXML(null), because setHwModel(null) inside it reads the XML for
            // the background colour and layout.
            if(aGUIMessage.getTarget() == null || aGUIMessage.getTarget() == this)
            {
                myCabinet = null;
                destroy();
                myModel = null;
                setXML(null);
                removeGUIListener();
                myNormalPopup = null;
                myNotExistsPopup = null;
                myNotFoundPopup = null;
            }
            return;

        case 9:
            // Alarm select and deselect are handled by the shared helpers, which return before any
            // repaint here.
            handleGuiAlarmSelected(aSender, aGUIMessage);
            return;

        case 10:
            handleGuiAlarmDeselected(aSender, aGUIMessage);
            return;

        case 1:
            // Type 1 clears any highlight and unpresses the button.
            if(myCellSelected != 0)
            {
                myCellSelected = 0;
                repaint();
            }
            if(aGUIMessage.getSource() != this)
                setSelected(false);
            return;

        case 4:
            // The extra info is an array of ids, walked from the last element to the first. The
            // unit's own id gives 1; with exactly two sub-units, the first sub-unit gives 2 and
            // the second gives 3, or 1 when 2 is already set. Example: ids {second, first} sets 2,
            // then turns it into 1.
            if(getModelObject() != null)
            {
                int oldCellSelected = myCellSelected;
                myCellSelected = 0;
                setSelected(false);
                int ids[] = (int[])aGUIMessage.getExtraInfo();
                int i = ids.length;
                // Whole unit, left sub unit, right sub unit, or both sub units (counted as whole unit)
                do
                {
                    if(--i < 0)
                        break;
                    if(ids[i] == getModelObject().getId())
                    {
                        myCellSelected = 1;
                    } else
                    {
                        List subUnits = getModelObject().getSubUnits();
                        if(subUnits.size() == 2 && ids[i] == ((SubUnit)subUnits.get(0)).getId())
                            myCellSelected = 2;
                        if(subUnits.size() == 2 && ids[i] == ((SubUnit)subUnits.get(1)).getId())
                            if(myCellSelected == 2)
                                myCellSelected = 1;
                            else
                                myCellSelected = 3;
                    }
                } while(true);
                // Repaints only when the highlight actually changed.
                if(oldCellSelected != myCellSelected)
                    repaint();
            }
            return;

        case 5:
            // Type 5 clears the highlight, repainting only if one was set.
            if(myCellSelected != 0)
            {
                myCellSelected = 0;
                repaint();
            }
            return;

        case 11:
            // Type 11 carries a CellGroup; the whole unit is highlighted when its id is among the
            // group's unit ids, otherwise the highlight is cleared. Without a model object or
            // extra info only the deselection happens.
            setSelected(false);
            if(getModelObject() == null || aGUIMessage.getExtraInfo() == null)
                break;
            CellGroup cellGroup = (CellGroup)aGUIMessage.getExtraInfo();
            Collection unitIds = cellGroup.getUnitIds();
            if(unitIds.contains(getModelObject().getId()))
                myCellSelected = 1;
            else
                myCellSelected = 0;
            repaint();
            break;

        // All remaining message types are ignored.
        case 2:
        case 3:
        case 6:
        case 8:
        default:
            break;
        }
    }

    /**
     * Any exception while reading or matching the alarm counts as unrelated.
     */
    protected boolean doIsAlarmRelated(GUIMessage message)
    {
        try
        {
            return AlarmHelper.isRelatedByInfo(AlarmHelper.getAlarm(message), getHwModel());
        }
        catch(Exception ex)
        {
            return false;
        }
    }

    /**
     * A right click on a unit with a model selects it and announces the selection first; the popup
     * is shown in every case, chosen by getCurrentPopupMenu.
     */
    public void mouseReleased(MouseEvent e)
    {
        if(SwingUtilities.isRightMouseButton(e))
        {
            if(getHwModel() != null)
            {
                sendGUIMessage(new GUIMessage(this, null, 1, 1));
                setSelected(true);
            }
            showPopupMenu(e.getX(), e.getY());
        }
    }

    /**
     * No model gives the not-exists popup, an existing unit the normal popup and a missing one the
     * not-found popup; these three branches cover every case, so the superclass choice is always
     * replaced.
     */
    protected JPopupMenu getCurrentPopupMenu()
    {
        JPopupMenu popup = super.getCurrentPopupMenu();
        if(getHwModel() == null)
            popup = myNotExistsPopup;
        else
        if(exists())
            popup = myNormalPopup;
        else
        if(!exists())
            popup = myNotFoundPopup;
        return popup;
    }

    /**
     * Dispatches on the action id: 21 block, 22 unblock, 20 remove, 25 help; other ids go to the
     * superclass.
     */
    public void guiActionPerformed(GuiActionEvent aGuiActionEvent)
    {
        log((new StringBuilder()).append(getObjectName()).append(": Action ").append(aGuiActionEvent.getActionCommand()).append(" executed").toString(), 5);
        switch(aGuiActionEvent.getGuiID())
        {
        case 21:
            block();
            break;

        case 22:
            unblock();
            break;

        case 20:
            String title = getResourceString("RemoveUnit_Title");
            String headline = TextUtils.format("RemoveUnit_Headline", getObjectName());
            String text = TextUtils.format("RemoveUnit_Text", getObjectName());
            String buttonArray[] = {
                "RemoveUnitButton", "CancelButton"
            };
            Object selectedButton = StaticDialogs.getWarningDialog(title, headline, text, buttonArray, 0, null);
            // Removal goes ahead only on the remove button; actions are disabled first and
            // re-enabled by the "removeFailed" property change, while "removed" detaches the
            // model.
            if(selectedButton.equals("RemoveUnitButton"))
            {
                StaticInfo.addEvent("UnitRemoving_Event", getObjectName());
                setEnabledActions(false);
                myCabinet.getModelObject().removeUnitFromDB(getModelObject().getId());
            }
            break;

        case 25:
            showHelp("BTS_Equipment_view");
            break;

        default:
            super.guiActionPerformed(aGuiActionEvent);
            break;
        }
    }

    /**
     * The unblock visitor is created on first use and reused for later unblocks.
     */
    private void unblock()
    {
        if(myUnblockVisitor == null)
            myUnblockVisitor = new HwResourceBlockUnblockWithCells(this, 2);
        myUnblockVisitor.start();
    }

    /**
     * The hardware model decides the scope: blocking the whole site, blocking the unit together
     * with its cells, or blocking the unit alone.
     */
    private void block()
    {
        if(getHwModel().doesBlockCauseBtsBlock())
            blockBTS();
        else
        if(getHwModel().doesBlockCauseCellBlock())
            blockUnitWithCell();
        else
            blockUnit();
    }

    /**
     * The block visitor is created on first use and reused for later blocks.
     */
    private void blockUnit()
    {
        if(myBlockVisitor == null)
            myBlockVisitor = new HwResourceBlockUnblock(this, 1);
        myBlockVisitor.start();
    }

    private void blockUnitWithCell()
    {
        if(myBlockVisitor == null)
            myBlockVisitor = new HwResourceBlockUnblockWithCells(this, 1);
        myBlockVisitor.start();
    }

    /**
     * The site-level block starts only when the dialog returns the confirm button key.
     */
    private void blockBTS()
    {
        String selected = BlockUnblockDialogs.showHwResourceBTSBlock(getObjectName());
        if(selected == "BU.BlockConfirmBTSBlockButton")
            getCabinetOperational().getSiteOperational().block();
    }

    /**
     * Without a model, the click hands selection to the cabinet and unpresses this button. With a
     * model, a selection message is sent whose last argument is 1 when the unit was already
     * selected, which also clears the cell highlight, and 2 otherwise.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(getHwModel() == null)
        {
            sendGUIMessage(new GUIMessage(myCabinet, null, 1, 1));
            setSelected(false);
        } else
        {
            int urgency = 2;
            if(isSelected())
            {
                urgency = 1;
                myCellSelected = 0;
            }
            sendGUIMessage(new GUIMessage(this, null, 1, urgency));
        }
    }

    /**
     * Every event marks the factory for re-initialisation and ends with the same refresh:
     * highlight cleared, a GUIMessage sent, actions re-enabled and icons recomputed.
     */
    public void propertyChange(PropertyChangeEvent aEvent)
    {
        GeneralFactory.reInitNeeded = true;
        String propname = aEvent.getPropertyName();
        // On an existence change, the change is logged and the exist status is refreshed.
        if(propname.equals("existState"))
        {
            if(!getHwModel().exists())
                myLogger.info((new StringBuilder()).append("Unit lost ").append(getObjectName()).toString());
            else
            if(!exists())
                myLogger.info((new StringBuilder()).append("New unit found: ").append(getObjectName()).toString());
            exitStatusUpdated();
        } else
        if(propname.equals("workingState"))
            myLogger.info((new StringBuilder()).append(this).append(" working state is changed to : ").append("workingState").toString());
        else
        if(propname.equalsIgnoreCase("removeFailed"))
        {
            // A failed removal reports an error and re-enables the actions disabled when removal
            // started.
            String title = getResourceString("RemoveUnit_Title");
            String unitName = getObjectName();
            String headline = TextUtils.format("RemoveUnitFailed_Headline", unitName);
            String text = TextUtils.format("RemoveUnitFailed_Text", unitName);
            StaticDialogs.getErrorDialog(title, headline, text, null);
            setEnabledActions(true);
        } else
        if(propname.equalsIgnoreCase("removed"))
        {
            myLogger.info((new StringBuilder()).append(this).append(" has been removed ").toString());
            // A removed unit passes its selection to the cabinet before its model is dropped, then
            // the parent is repainted.
            if(isSelected())
            {
                sendGUIMessage(new GUIMessage(myCabinet, null, 1, 1));
                setSelected(false);
            }
            setHwModel(null);
            getParent().repaint();
        } else
        if(propname.equals("omMaster") || propname.equals("telecomMaster") || propname.equals("activeClockUnit"))
            setFont(getPreferredFont());
        myCellSelected = 0;
        sendGUIMessage(new GUIMessage(this, null, 1, 3));
        setEnabledActions(true);
        ImageIcon theIcon = getStateIcon();
        setIcon(theIcon);
        setSelectedIcon(theIcon);
        repaint();
    }

    /**
     * XML names longer than three characters must equal the model type plus variant; shorter names
     * are compared with the type alone. Example: XML "ABCD" matches type "ABC" with variant "D",
     * while XML "ABC" matches type "ABC" with any variant.
     */
    protected boolean isUnitTypeMatch(UnitModel aModelUnit)
    {
        String modelName = aModelUnit.getType();
        String xmlName = getXML().getName();
        if(xmlName.length() > 3)
        {
            modelName = (new StringBuilder()).append(modelName).append(aModelUnit.getVariant()).toString();
            return xmlName.equals(modelName);
        } else
        {
            return xmlName.equals(modelName);
        }
    }

    /**
     * Scales the XML LED position; any exception gives null, which callers must accept.
     */
    public Point getLedPosition()
    {
        try
        {
            return ScaleUtils.scale(new Point(getXML().getLed().getPosition()));
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Scales the XML LED size; any exception gives null as well.
     */
    public Dimension getLedSize()
    {
        try
        {
            return ScaleUtils.scale(new Dimension(getXML().getLed().getSize()));
        }
        catch(Exception e)
        {
            return null;
        }
    }

    public boolean doesUnitVariantExist()
    {
        return getXML().doesUnitVariantExist();
    }

    public boolean doesUnitNumberExist()
    {
        return getXML().doesUnitNumberExist();
    }

    /**
     * Units holding any of the three roles get a bold font, sized 11 points only at scale factor
     * 1.0; all others get the plain style at the superclass size.
     */
    public Font getPreferredFont()
    {
        Font f = super.getPreferredFont();
        if(hasSpecialRoles())
        {
            f = f.deriveFont(1);
            if(ScaleUtils.calcScaleFactor() == 1.0D)
                f = f.deriveFont(11F);
        } else
        {
            f = f.deriveFont(0);
        }
        return f;
    }

    private boolean hasSpecialRoles()
    {
        // Without a hardware model no role can be held.
        if(getHwModel() == null)
            return false;
        return getHwModel().isOmMaster() || getHwModel().isTeleComMaster() || getHwModel().isActiveClockUnit();
    }

    public int doGetNumber()
    {
        return getModelObject().getNumber();
    }

    public String doGetVariant()
    {
        return getModelObject().getVariant();
    }

    public UnitModel getHwModel()
    {
        return (UnitModel)super.getHwModel();
    }

    /**
     * A null model detaches and re-adds the component to its parent. A matching model attaches
     * and, except for the PLATE entry, shows the type as text. A mismatching model is dropped: the
     * component is hidden when the cabinet defines it and allows it there, only an error is logged
     * when it is not possible, and text "-" is set when the cabinet does not define it.
     */
    public void setHwModel(ObjectModel aHwModel)
    {
        UnitModel modelUnit = (UnitModel)aHwModel;
        if(modelUnit == null)
        {
            super.setHwModel(null);
            if(getParent() != null)
                getParent().add(this);
        } else
        if(isUnitTypeMatch(modelUnit))
        {
            super.setHwModel(modelUnit);
            if(!getXML().getName().equalsIgnoreCase("PLATE"))
            {
                setText(modelUnit.getType());
                setVisible(true);
            }
        } else
        {
            super.setHwModel(null);
            if(myCabinet.isDefined(modelUnit))
            {
                if(myCabinet.isPossibleUnit(modelUnit))
                {
                    myLogger.info((new StringBuilder()).append(modelUnit).append(" doesn't match XML unit type: ").append(getXML().getName()).append(", set invisible").toString());
                    setVisible(false);
                } else
                {
                    myLogger.error((new StringBuilder()).append("It's not possible to have ").append(modelUnit).append(" in location ").append(modelUnit.getRackShelfSlot()).append(", ignored").toString());
                }
            } else
            {
                myLogger.error((new StringBuilder()).append(modelUnit).append(" is not defined in cabinet XML, ignored").toString());
                setText("-");
            }
        }
        // Every path ends with the same refresh, so the XML must be set: the background comes from
        // its colour, the component is rescaled, and objectConstructed refreshes tooltips and
        // actions.
        exitStatusUpdated();
        setBackground(getXML().getColor());
        setOpaque(true);
        setFocusPainted(true);
        setRolloverEnabled(true);
        scale();
        objectConstructed();
    }

    /**
     * Without a hardware model the unit counts as missing.
     */
    public boolean exists()
    {
        return getHwModel() == null ? false : getHwModel().exists();
    }
}
