package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.commissioning.model.IntelligentShutdownParameters;
import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.eqview.block.CancelCellBlock;
import com.nokia.em.bts.common.eqview.block.CellBlockUnblock;
import com.nokia.em.bts.common.hwmodel.AlarmModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.Power;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.alarm.AlarmEntry;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.coreasset.configuration.Cell;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * This class represents Cell item.
 */
public class ModuleCell extends EqObject implements Comparable
{
    /**
     * Serial version ID.
     */
    private static final long                serialVersionUID = 1L;

    /**
     * ID of the UI class
     */
    private static final String              UICLASS_ID = "ModuleCellUI";

    /**
     * Divisor of carrier frequency
     */
    private static final int                 CARRIER_FREQUENCY_DIVISOR = 10;

    /**
     * Cancel cell block visitor object
     */
    private  CancelCellBlock                 myCancelCellBlockVisitor  = null;

    /**
     * Array of icon IDs (1 is the state icon)
     */
    private int[] myIcons = {1};

    /**
     * AlarmComparator class is used to find which alarm is most severe.
     */
    private static final AlarmComparator theAlarmComparator = new AlarmComparator();


    /**
     * Offset to the x coordinate of the clipping area.
     */
    private int myClipXOffset = 0;



    /**
     * Returns model object.
     *
     * @return model
     */
    public Cell getModelObject()
    {
        return (Cell)getHwModel().getCAModel();
    }

    public void setClipX(int x)
    {
        myClipXOffset = x;
    }

    /**
     * Returns the graphical area for clipping.
     */
    public Area getClip()
    {
        Area clipArea;
        Area clip;
        int  margin;

        // rectangle starting at the clipping x offset
        clipArea =  new Area(new Rectangle(myClipXOffset, -1000, 1000, 2000));

        // ellipse around the cell, enlarged upwards and downwards by the margin
        margin = 11;
        // The ellipse starts left of the cell by the ellipse offset and reaches 11 above and 11
        // below the cell's height.
        clip = new Area( new Ellipse2D.Double(-Tools.CELL_ELLIPSE_X_OFFSET, -margin,getWidth() + Tools.CELL_ELLIPSE_X_OFFSET + 1, getHeight() + 2 * margin) );

        clip.intersect(new Area(clipArea));

        return clip;
    }


    /**
     * Returns model object.
     *
     * @return model
     */
    public CellModel getHwModel()
    {
        return (CellModel)myHwModel;
    }

    /**
     * Returns XML object.
     *
     * @return model
     */
    public XMLModule getXML()
    {
        return (XMLModule)super.getXML();
    }

    /**
     * Sets a normal cell border with a static shadow
     */
    protected void setBorder()
    {
        setBorder(new EqCellBorder());
    }

    /**
     * Return the enumeration describing the required rack
     * location for the object.
     *
     * @return the required rack location.
     */
    public EqRack.Rack getRack()
    {
        // Only a cell that already has a parent needs the cell rack location; otherwise none is
        // required.
        return getParent() != null ? EqRack.Rack.CELL : null;
    }

    /**
     * Returns all icon IDs used by this class.
     *
     * @return ids
     */
    public int[] getIconIDs()
    {
        return myIcons;
    }

    /**
     * Returns the icon with given id.
     *
     * @param id id
     * @return icon for given id
     */
    protected Icon doGetIcon(final int id)
    {
        // Only icon id 1, the state icon, is supplied; any other id gives null.
        return id == 1 ? getStateIconImmutable() : null;
    }

    /**
     * Returns the state icon.
     *
     * @return state icon, null if the object is editable
     */
    public Icon getStateIcon()
    {
        // Editable cells show no state icon.
        return isEditable() ? null : getStateIconImmutable();
    }


    protected Icon getStateIconImmutable()
    {
        final Icon ai = getAlarmIcon();
        if (ai != null)
        {
            return ai;
        }

        CellModel model = getHwModel();

        // Precedence of the state icon: an alarm icon first, then blocked or deferred block, then
        // faulty, then availability, and last the unknown block state. Reordering these steps
        // changes which icon wins.
        switch (model.getBlockState())
        {
            case BLOCKED:
            {
                return getResourceIcon("BlockedState");
            }
            case DEFERRED:
            {
                return getResourceIcon("DeferredBlockState");
            }
        }

        if (isFaulty())
        {
            return getResourceIcon("RejectedState");
        }

        switch (getHwModel().getAvailability())
        {
            case 46:
            {
                return getResourceIcon("CellOperational_Icon");
            }
            case 47:
            {
                return getResourceIcon("CellFunctional_Not_Operational_Icon");
            }
        }

        // Reached only when no alarm, block, fault or known availability applied; any other block
        // state shows no icon.
        if (model.getBlockState() == ObjectModel.BlockState.UNKNOWN)
        {
            return getResourceIcon("UnknownState");
        }

        return null;
    }

    /**
     * Returns icon for this cell
     *
     * @param type state value
     * @return status icon for this cell, null if not applicable
     */
    public Icon getStateIcon(final int type)
    {
        // Disconnected, dead or lost cells show no state icons, whatever the state value.
        if (isDisconnected() || isDead() || isLost())
        {
            return null;
        }

        switch (type)
        {
            case 47:
            {
                return getResourceIcon("CellFunctional_Not_Operational_Icon");
            }
            case 46:
            {
                return getResourceIcon("CellOperational_Icon");
            }
            case 55:
            {
                return getResourceIcon("Blocked_Icon");
            }
            case 62:
            {
                return getResourceIcon("DeferredBlock_Icon");
            }
            case 54:
            {
                return getResourceIcon("RejectedState");
            }
        }

        return null;
    }


    /**
     * Returns current state of this cell.
     * Working state: 52 working, 54 faulty.
     * Blocking state: 57 unblocked, 62 waiting for block, 55 blocked.
     * Availability: 46 operational, 47 functional but not operational.
     *
     * @return the current state or null if no model is defined
     */
    public HashMap<String,Icon> getCellState()
    {
        // if no model has been defined, no state can be resolved.
        if (!hasModel())
        {
            return null;
        }
        
        int blockState  = getHwModel().getBlockingState();
        int availState  = getHwModel().getAvailability();
        int stateState  = getHwModel().getWorkingState();
        
        HashMap<String,Icon> hsMap = new HashMap<String,Icon>();
        
        // Only working state 52 or 54 gives a known state; any other working state maps to
        // unknown. Combinations not listed here leave the map empty, which addLocalCellState shows
        // as not available.
        if (stateState == 52)
        {
            if (blockState == 57)
            {
                if (availState == 46)
                {
                    hsMap.put(getResourceString("DeviceStatus_Operational"), getResourceIcon("CellOperational_Icon"));
                }
                else if (availState == 47)
                {
                    hsMap.put(getResourceString("functNotOperationalModule_State_Text"), getResourceIcon("CellFunctional_Not_Operational_Icon"));
                }
            }
            else if (blockState == 62)
            {
                if (availState == 47)
                {
                    hsMap.put(getResourceString("functNotOperWaitBlockModule_State_Text"),null);
                }
                else if (availState == 46)
                {
                    hsMap.put(getResourceString("Operational_WaitBlockModule_State_Text"),null);
                }
            }
            else if (blockState == 55)
            {
                if (availState == 47)
                {
                    hsMap.put(getResourceString("DeviceStatus_Blocked"), null);
                }
            }
        }
        else if (stateState == 54)
        {
            if (blockState == 55)
            {
                if (availState == 47)
                {
                    hsMap.put(getResourceString("DeviceStatus_Blocked"),null);
                }
            }
            else if (blockState == 62)
            {
                if (availState == 47)
                {
                    hsMap.put(getResourceString("faultyModuleWaitBlock_Text"), 
                            getResourceIcon("RejectedState"));
                }
            }
            else if (blockState == 57)
            {
                if (availState == 47)
                {
                    hsMap.put(getResourceString("DeviceStatus_Faulty"), 
                            getResourceIcon("RejectedState"));
                }
            }
        }
        else
        {
            hsMap.put(getResourceString("DeviceStatus_Unknown"), getResourceIcon("UnknownState"));
        }
        
        return hsMap;
    }

    /**
     * Updates the internal name based
     * on the object's state
     *
     */
    protected void doUpdateName()
    {
        myName = getType() + " " + getHwModel().getCellId();
    }

    /**
     * Enable/disable relevant actions.
     */
    protected void setEnabledActions()
    {
        if (!isActionOwner())
        {
            return;
        }

        // All actions are disabled first so that only the ones enabled below remain active; help
        // stays enabled even without a model or blocking support.
        disableActions();
        getAction(ActionID.EQVIEW_HELP).setEnabled(true);

        if (!hasModel() || !getHwModel().isBlockingSupported())
        {
            return;
        }

        CellModel cellModel = getHwModel();

        // Cancel is offered only while a block runs at priority 49; otherwise a deferred block
        // with no operation running can be unblocked.
        if (isBlockOngoing() && getPriority() == 49)
        {
            getAction(ActionID.CANCEL_CELL_BLOCK).setEnabled(true);
        }
        else if (cellModel.getBlockState() == ObjectModel.BlockState.DEFERRED && !isBlockOngoing() && !isUnblockOngoing())
        {
            getAction(ActionID.CELL_UNBLOCK).setEnabled(true);
        }

        // When blockable actions are allowed and no block operation runs, exactly one of block and
        // unblock is enabled, and this overrides the unblock setting made just above.
        if (cellModel.isBlockableActionsAllowed() && cellModel.getBlockOperation() == ObjectModel.BlockOperation.IDLE)
        {
            getAction(ActionID.CELL_BLOCK).setEnabled(!cellModel.isBlocked());
            getAction(ActionID.CELL_UNBLOCK).setEnabled(cellModel.isBlocked());
        }

    }

    /**
     * Returns name of the UIClass that is used to
     * paint the component.
     *
     * @return UIClass ID
     */
    public String getUIClassID()
    {
        return UICLASS_ID;
    }

    /**
     * Adds the property labels of the cell
     */
    protected void doGetPropertyLabels(final PropertiesLabels labels)
    {
        final CellModel model = getHwModel();


        // global id is shown by default
        labels.addValue(getResourceString("GlobalCellID_Text"),
                        model.getGlobalCellId() == -1 ?
                        getResourceString("UnknownGlobalCellID_Text") :
                        String.valueOf(model.getGlobalCellId()));

        String timeout = "";
        final IntelligentShutdownParameters parameters = model.getIntelligenShutdownParameters();

        if (parameters != null)
        {
            timeout = parameters.getShutdownTimeout();

            if (Tools.isValid(timeout))
            {
                // The timeout is taken as seconds and shown in whole minutes, truncated: "150"
                // shows as 2. A non-numeric value that passes the validity check would throw
                // NumberFormatException here.
                final int minutes = Integer.parseInt(timeout) / 60;

                labels.addValue(getResourceString("ShutdownTimeout_Text"),
                                MessageFormat.format(getResourceString("ShutdownTimeout_Minutes_Text"), "" + minutes));
            }
        }

        // Add UL and DL carrier frequencies
        String unparsedFrequency = model.getULCarrierFrequence();

        // Both the raw and the parsed frequency are checked, because parsing turns a non-numeric
        // value into an empty string.
        if (isValid(unparsedFrequency))
        {
            unparsedFrequency = parseFrequency(unparsedFrequency);

            if (isValid(unparsedFrequency))
            {
                labels.addValue(
                        getResourceString("UlCarrierFrequency_Text"),
                        unparsedFrequency + " " + getResourceString("CarrierFrequency_Text"));
            }
        }

        unparsedFrequency = model.getDLCarrierFrequence();

        if (isValid(unparsedFrequency))
        {
            unparsedFrequency = parseFrequency(unparsedFrequency);

            if (isValid(unparsedFrequency))
            {
                labels.addValue(
                        getResourceString("DlCarrierFrequency_Text"),
                        unparsedFrequency + " " + getResourceString("CarrierFrequency_Text"));
            }
        }

        String maxPowerWatts = "";
        String maxPowerDbm = "";
        Power power = model.getPower();

        if (power != null)
        {
            maxPowerWatts = String.valueOf(power.getWatts());
            // Reads the power from the model a second time, so the dBm value may come from a
            // different object than the watts if the model changes in between.
            maxPowerDbm = String.valueOf(model.getPower().getDbm());

            labels.addValue(getResourceString("MaxCarrierPower_Text"),
                            maxPowerDbm + " " + getResourceString("propView_dBm_Text")
                            + maxPowerWatts + " " + getResourceString("propView_W_Text"));
        }

        addMiMoState(labels, model);
        addVAMState(labels, model);

        labels.addTitle("States", getResourceString("States_Title_Text"));

        addLocalCellState(labels);

        final int opState = model.getOperationalState();
        labels.addValue("States",
                getResourceString("OperationalState_Text"),
                getStateIcon(opState),
                model.getOperationalStateText());

        addConnectivityState(labels, model);

        addAdministrativeState(labels, model);

        addAvailabilityState(labels,model);

        labels.addValue("States",
                getResourceString("State_Text"),
                getStateIcon(model.getWorkingState()),
                model.getWorkingStateText());


        labels.addValue("States",
                        getResourceString("BlockingState_Text"),
                        getBlockingStateIcon(model.getBlockState()),
                        model.getBlockingStateText());
        
        doGetPropertyLabelsAntennas(labels);

        doAddAntennaRxPowerLevels(labels);
        
    }

    /**
     * Adds Antenna labels
     * @param labels
     */
    protected void doGetPropertyLabelsAntennas(final PropertiesLabels labels)
    {
        List<AntennaModel> antennas = getHwModel().getAntennas();
        if (antennas == null || antennas.isEmpty())
        {
            return;
        }
        //Antennas - group title.
        labels.addTitle("Antennas", getResourceString("Antenna_Title_Text"));

        for (AntennaModel antenna : antennas)
        {
            labels.addValue("Antennas",
                            getPropertyLabelForAntenna(antenna),
                            getPropertyValueForAntenna(antenna));
        }
    }

    protected String getPropertyLabelForAntenna(AntennaModel antennaModel)
    {
        return antennaModel.getOwner().getName() + " " + antennaModel.getName() + ":";
    }

    protected String getPropertyValueForAntenna(AntennaModel antennaModel)
    {
        final CellModel cellModel = getHwModel();
        // With MIMO in use and exactly two antennas, each antenna is reported as TX and RX without
        // checking its TX or RX group.
        if (cellModel.isMimoInUse() && cellModel.getAntennas().size() == 2)
        {
            return getResourceString("PropertiesView.TXRX");
        }
        else if (antennaModel.isTxUsedInCell(cellModel) && antennaModel.getRxGroup().getCells().contains(cellModel))
        {
            return getResourceString("PropertiesView.TXRX");
        }
        else if (antennaModel.isTxUsedInCell(cellModel))
        {
            return getResourceString("PropertiesView.TX");
        }
        else if (antennaModel.getRxGroup().getCells().contains(cellModel))
        {
            return getResourceString("PropertiesView.RX");
        }

        return getResourceString("Property.General.Unknown.Text");
    }


    /**
     * Returns the icon for the blocking state
     *
     * @param model state
     * @return state icon, null if no icon is to be
     *          shown
     */
    private Icon getBlockingStateIcon(final ObjectModel.BlockState model)
    {
        if (isDisconnected() || isDead() || isLost())
        {
            return null;
        }

        switch (model)
        {
        case BLOCKED:
        {
            return getResourceIcon("Blocked_Icon");
        }
        case DEFERRED:
        {
            return getResourceIcon("DeferredBlock_Icon");
        }
        case UNKNOWN:
        {
            return getResourceIcon("UnknownState");
        }
        }
        return null;
    }

    /**
     * @param labels
     */
    protected void addLocalCellState(final PropertiesLabels labels)
    {
        final HashMap<String,Icon> hwModel = getCellState();

        if (hwModel != null && hwModel.size() > 0)
        {
            // The state map holds at most one entry, so the first key is the only state text; its
            // icon may be null for the waiting and blocked states.
            final String stateText = hwModel.keySet().iterator().next();
            final Icon stateIcon = hwModel.get(stateText);
            labels.addValue("States",
                            getResourceString("LocalCellState_Text"),
                            stateIcon,
                            stateText);
        }
        else
        {
            labels.addValue("States",
                            getResourceString("LocalCellState_Text"),
                            null,
                            getResourceString("NotAvailable_Text"));
        }
    }

    /**
     * Adds information about the availability status
     *
     * @param labels
     * @param model
     */
    protected void addAvailabilityState(final PropertiesLabels labels, final CellModel model)
    {
        labels.addValue("States",
                getResourceString("Availability_Text"),
                model.getAvailabilityText());
    }

    /**
     * Hook for subclasses, does nothing by default.
     *
     * @param labels
     * @param model
     */
    protected void addConnectivityState(final PropertiesLabels labels, final CellModel model)
    {
        // nop
    }

    /**
     * Hook for subclasses, does nothing by default.
     *
     * @param labels
     * @param model
     */
    protected void addAdministrativeState(final PropertiesLabels labels, final CellModel model)
    {
        // nop
    }

    /**
     * Adds the MIMO type if it is known and not single TX.
     *
     * @param labels
     * @param model
     */
    protected void addMiMoState(final PropertiesLabels labels, final CellModel model)
    {
       final String mimoType = model.getMimoTypeText();

        if (mimoType != null
            && ! mimoType.equals("Unknown")
            && ! mimoType.equals("SingleTX"))
        {
            labels.addValue(getResourceString("Properties_MIMO_Text"),mimoType);
        }
    }

    /**
     * Adds the VAM state if available.
     * @param labels
     * @param model
     */
    protected void addVAMState(final PropertiesLabels labels, final CellModel model)
    {
        String vamEnabled = model.getVamEnabledText();
        if (vamEnabled != null)
        {
            labels.addValue(getResourceString("Properties_VAM_Text"), vamEnabled);
        }
    }
    
    
    /**
     * Adds the antenna RX power levels for cell.
     * @param labels Property labels.
     */
    protected void doAddAntennaRxPowerLevels(final PropertiesLabels labels)
    {
        if (isModeless())
        {
            return;
        }
        final CellModel model = getHwModel();
        List<AntennaModel> antennas = model.getAntennas();
        if (antennas == null || antennas.isEmpty())
        {
            return;
        }
        
        labels.addTitle("ARXPL", getResourceString("PropertyView.Title.FlexiCell.Ant_RX_Pow_Levels_Text"));
        // The title is added before this check so that, when no antenna reports an RX power level,
        // the group still shows with an explanatory note instead of values.
        if (getRxPowerLevelAntennaCount() == 0)
        {
            labels.addNote("ARXPL",
                    getResourceIcon("Info16"), 
                    getResourceString("PropertyView.Label.FlexiCell.Ant_RX_Pow_Levels_Licence_Text"));
            return;
        }
        
        // Sorts the model's own antenna list in place, so the rows come out in the antennas'
        // natural order and the list returned by the model is reordered as a side effect.
        Collections.sort(antennas);
        
        for (AntennaModel antenna : antennas)
        {
            String rxPowerLevelText = model.getRxPowerLevelTextForAntenna(antenna);
            
            // Antennas without RX power level text get no row, so the group may hold fewer rows
            // than antennas.
            if (rxPowerLevelText != null && !rxPowerLevelText.isEmpty())
            {
                labels.addValue("ARXPL",
                        antenna.getOwner().getName() + " " + antenna.getName() + ":",
                        getAntennaRxPowerLevelIcon(antenna),
                        rxPowerLevelText);
            }
        }
    }

    /**
     * Returns the icon with highest severity alarm for antenna
     * @param antenna Antenna model
     * @return Icon or null if none available or no active alarms
     */
    protected Icon getAntennaRxPowerLevelIcon(AntennaModel antenna)
    {
        if (antenna == null)
        {
            return null;
        }
        Icon icon = null;
        List<AlarmModel> antennaRxPowerLevelAlarms = getAntennaRxPowerLevelAlarms(antenna);
        if (antennaRxPowerLevelAlarms != null && !antennaRxPowerLevelAlarms.isEmpty())
        {
            if (antennaRxPowerLevelAlarms.size() > 1)
            {
                // Sort in severity order.
                Collections.sort(antennaRxPowerLevelAlarms, theAlarmComparator);
            }
            // The last alarm has the highest severity.
            AlarmModel am = antennaRxPowerLevelAlarms.get(antennaRxPowerLevelAlarms.size() - 1);
            if (am != null) 
            {
                icon = am.getIcon();
            }
        }
        return icon;
    }
    
    /**
     * Returns list of antenna RX power level alarms
     * @param antenna Antenna model
     * @return list of RX power level alarms
     */
    protected List<AlarmModel> getAntennaRxPowerLevelAlarms(AntennaModel antenna)
    {
        List<AlarmModel> rxAlarms = new ArrayList<AlarmModel>();
        List<AlarmModel> alarms = antenna.getAlarmsForCell(getHwModel());
        for (AlarmModel alarm : alarms)
        {
            if (AlarmUtils.isRxPowerLevelAlarm(alarm))
            {
                rxAlarms.add(alarm);
            }
        }
        return rxAlarms;
    }
    
    /**
     * Antenna count that has RX power levels in the cell.
     * @return Antenna count that has RX power levels in the cell. Returns 0 if modeless.
     */
    protected int getRxPowerLevelAntennaCount()
    {
        if (isModeless())
        {
            return 0;
        }
        final CellModel model = getHwModel();
        int antennaCount = 0;
        for (AntennaModel antenna : model.getAntennas())
        {
            if (model.getRxPowerLevelDbmForAntenna(antenna) != null)
            {
                antennaCount++;
            }
        }
        return antennaCount;
    }


    /**
     * @return Header text.
     */
    @Override
    protected String doGetPropertyHeader()
    {
        return format("PropertiesView.LocalCellHeader_Text", getObjectName());
    }
    
    @Override
    protected void doGetPropertyMessage(final PropertiesMessage propMsg)
    {
        addRxPowerLevelMessage(propMsg);
    }
    
    /**
     * Adds RX Power Level message. 
     * @param propMsg Message container.
     */
    protected void addRxPowerLevelMessage(final PropertiesMessage propMsg)
    {
        // The message is only added when at least one antenna has a level, there is at least one
        // RF model, and both aggregates are found; otherwise nothing is added.
        if (getRxPowerLevelAntennaCount() > 0)
        {
            final CellModel model = getHwModel();
            if (model.getRFModels().size() == 0)
            {
                return;
            }
            Double lower = seekSmallestRxLevel(model);
            Double minmax = seekHighestRxLevelDifference(model);
            
            // Either aggregate is null when no RF model supplies that value, and a partial message
            // is not shown.
            if (lower == null || minmax == null)
            {
                return;
            }
            propMsg.addMessage(format("PropertyView.Message.FlexiCell.Ant_RX_Pow_Levels_Lower_Text", lower.toString()));
            propMsg.addMessage(format("PropertyView.Message.FlexiCell.Ant_RX_Pow_Levels_MinMax_Text_1"));
            propMsg.addMessage(format("PropertyView.Message.FlexiCell.Ant_RX_Pow_Levels_MinMax_Text_2", minmax.toString()));
                 
        }
    }
    
    /**
     * Returns smallest RX level between RF modules
     * @param model Cell model
     * @return Double
     */
    private Double seekSmallestRxLevel(final CellModel model)
    {
        Double result = null;
        // The first RF model with a non-null minimum seeds the result; later ones replace it only
        // when smaller. Null minima are skipped. Example: minima null, -105.0, -110.5 give -110.5.
        boolean init = true;
        for (RFModel rf : model.getRFModels())
        {
            if (init && rf.getMinRxLevel() != null)
            {
                result = rf.getMinRxLevel();
                init = false;
                continue;
            }
            if (rf.getMinRxLevel() != null && result != null && rf.getMinRxLevel() < result)
            {
                result = rf.getMinRxLevel();
            }
        }
        
        return result;
    }
    
    /**
     * Returns largest difference between RX levels between RF modules
     * @param model Cell model
     * @return Double
     */
    private Double seekHighestRxLevelDifference(final CellModel model)
    {
        Double result = null;
        // Same seeding as the minimum search but keeps the largest difference. Example:
        // differences 3.0, null, 7.5 give 7.5.
        boolean init = true;
        for (RFModel rf : model.getRFModels())
        {
            if (init && rf.getMaxRxLevelDifference() != null)
            {
                result = rf.getMaxRxLevelDifference();
                init = false;
                continue;
            }
            if (rf.getMaxRxLevelDifference() != null && result != null && 
                rf.getMaxRxLevelDifference() > result)
            {
                result = rf.getMaxRxLevelDifference();
            }
        }
        
        return result;
    }
    

    /**
     * Adds the popup menu actions for this cell
     *
     * @param actions
     * @param level
     */
    protected void getActions(final List<Action> actions, final int level)
    {
        final String title = getObjectName();
        final GuiAction block   = getAction(ActionID.CELL_BLOCK,        this);
        final GuiAction unblock = getAction(ActionID.CELL_UNBLOCK,      this);
        final GuiAction cancel = getAction(ActionID.CANCEL_CELL_BLOCK, this);

        block.setTooltipText(format(block.getResourceTooltip(), title));
        unblock.setTooltipText(format(unblock.getResourceTooltip(), title));
        cancel.setTooltipText(format(cancel.getResourceTooltip(), title));

        actions.add(block);
        actions.add(unblock);
        actions.add(cancel);

        // Help is added only at menu level 2; block, unblock and cancel are always listed, with
        // their enabled state set elsewhere.
        if (level == 2)
        {
            actions.add(getAction(ActionID.EQVIEW_HELP, this));
        }
    }

    /**
     * Message callback from EQView
     *
     * @param source source object
     * @param message message
     */
    public void doHandleGUIMessage(final Object source, final GUIMessage message)
    {
        // The highlight is refreshed before dispatch so the per-type handling and the final
        // repaint see the current state.
        updateHighlightedState();

        switch (message.getMessageType())
        {
        case 1:
        case 4:
        case 11:
        {
            // A message from another object always leaves this cell deselected; the cabinet is
            // relaid out only when this cell was selected before, so unrelated messages cost no
            // layout pass.
            if (message.getSource() != this)
            {
                if (isSelected())
                {
                    setSelected(false);
                    this.myCabinet.locateAll();
                }
                
                setSelected(false);
            }
            else
            {
                // A message this cell sent itself keeps its selection but still forces a cabinet
                // relayout.
                this.myCabinet.locateAll();
            }
            break;
        }
        case 2:
        case 5:
        {
            if (message.getSource() == this)
            {
                this.myCabinet.locateAll();
            }
            // falls through
        }
        // Types 2 and 5 fall through into this case, so they also pass the message on to the
        // alarm-selection handler after relocating the cabinet.
        case 9:
        {
            handleAlarmSelected(source, message);
            break;
        }
        case 10:
        {
            handleAlarmDeselected(source, message);
            break;
        }
        default:
            break;
        }

        // Repaint runs after every message type, including ones that fall to the default branch,
        // because the highlighted state was refreshed above regardless of type.
        this.repaint();
    }
    /**
     * Returns <code>true</code> if this object accepts own GUI messages
     * @return true if this object accepts own gui messages, false otherwise.
     */
    protected boolean isOwnGUIMessagesAllowed()
    {
        return true;
    }

    /**
     * String representation of this object
     * @return name
     */
    public String toString()
    {
        return getObjectName();
    }

    /**
     * Handle action events
     *
     * @param event event
     */
    public void guiActionPerformed(final GuiActionEvent event)
    {
        final int id = event.getGuiID();

       switch (id)
        {
        case 25:
        {
            final String helpUrl = getResourceString("Module_BTS_EQ_View_Help");
            showHelp(helpUrl);
            break;
        }
        case 23:
        {
            // Each visitor is created once and reused, so repeated requests restart the same
            // visitor object.
            if (myBlockVisitor == null)
            {
                myBlockVisitor = new CellBlockUnblock(this, 1, 50);
            }
            myBlockVisitor.start();
            break;
        }
        case 24:
        {
            if (myUnblockVisitor == null)
            {
                myUnblockVisitor = new CellBlockUnblock(this, 2, 50);
            }
            myUnblockVisitor.start();
            break;
        }
        case 68:
        {
            if (myCancelCellBlockVisitor == null)
            {
                myCancelCellBlockVisitor = new CancelCellBlock(this, 62, 50);
            }
            myCancelCellBlockVisitor.start();
            break;
        }
        }
    }

    /**
     * Parses the given frequency
     *
     * @return field value after parsing, an empty
     *         string if field was not valid
     */
    protected String parseFrequency(final String frequency)
    {
        try
        {
            final double freq = Double.parseDouble(frequency);
            // The raw value is divided by 10 for display, so "21400" is shown as "2140.0". An
            // unparsable value is logged and yields an empty string, which the callers then skip.
            return freq / CARRIER_FREQUENCY_DIVISOR + "";
        }
        catch (final NumberFormatException ex)
        {
            log("Cannot parse " + frequency + " to String: " + ex.toString(), 5);
            return "";
        }
    }

    /**
     * Returns whether the working state of the cell is faulty
     *
     * @return true if faulty, false otherwise or if no model is defined
     */
    @Override
    protected boolean isFaulty()
    {
        if (!hasModel())
        {
            return false;
        }

        final CellModel model = getHwModel();
        return model.getWorkingState() == 54;
    }

    /**
     * Update this cell
     *
     * @param evt event
     */
    public void propertyChange(final PropertyChangeEvent evt)
    {
        super.propertyChange(evt);

        // A destroyed object is torn down at once and skips the cabinet, action and message
        // updates, which would otherwise run against a destroyed cell.
        if (evt.getPropertyName().equalsIgnoreCase("objectDestroyed"))
        {
            destroy();
            return;
        }

        getCabinet().updateBTSBlockProgress(getHwModel());


        // everything could possibly change
        setEnabledActions();
        // Actions are recomputed before the message goes out, so receivers see the action state
        // that matches the change.
        sendGUIMessage(this, null, 1, 3);

    }

    /**
     * Returns true if module exists
     *
     * @return exists
     */
    public boolean exists()
    {
        return true;
    }

    /**
     * Returns the type of object this is
     *
     * @return object type
     */
    public String getType()
    {
        // Without a model the type is empty, so the name built from it starts with a space.
        return hasModel() ? getResourceString("PropertiesView.Cell")
                           : "";
    }

    /**
     * Returns the variant of this unit
     *
     * @return variant
     */
    public String getVariant()
    {
        return "";
    }

    /**
     * Returns the number of this unit, 0 if n/a
     *
     * @return number
     */
    public int getNumber()
    {
        return hasModel() ? getHwModel().getCellId() : 0;
    }

    /**
     * Returns the name of this unit, used for labels
     * etc
     *
     * @return name
     */
    public String doGetObjectName()
    {
        // Needs a model; unlike getNumber this does not check for one.
        return String.valueOf(getHwModel().getCellId());
    }


    /**
     * Implementation of <code>Visitor</code> interface.
     * @param visitor Visitor
     * @param filter Filter
     * @param args Arguments
     * @return Result of visit
     */
    public Object accept(final Visitor visitor, final int filter, final Object args)
    {
        return visitor.visit(this, filter, args);
    }

    /**
     * Implementation of <code>Visitable</code> interface.
     *
     * @param item the item.
     * @param filter filter.
     * @param args  Arguments
     * @return an object.
     */
    public Object visit(ModuleCellGroup item, int filter, Object args)
    {
        switch (filter)
        {
        // Filter 1 asks whether this cell is used by the item; any other filter gives null.
        case 1:
            return isUsedBy(item, filter);
        }
        return null;
    }

    /**
     * Implementation of <code>Visitable</code> interface.
     *
     * @param item the item.
     * @param filter filter.
     * @param args  Arguments
     * @return an object.
     */
    public  Object  visit(final AntennaButton item, final int filter, final Object args)
    {
        switch (filter)
        {
        case 1:
            return isUsedBy(item, filter);
        }
        return null;
    }

    /**
     * Implementation of <code>Visitable</code> interface.
     *
     * @param item the item.
     * @param filter filter.
     * @param args  Arguments
     * @return an object.
     */
    public  Object  visit(final UnitGroupButton item, final int filter, final Object args)
    {
        return null;
    }

    /**
     * Implementation of <code>Visitable</code> interface.
     *
     * @param item the item.
     * @param filter filter.
     * @param args  Arguments
     * @return an object.
     */
    public  Object  visit(final ModuleRadio item, final int filter, final Object args)
    {
        switch (filter)
        {
        case 1:
            return isUsedBy(item, filter);
        }
        return null;
    }

    /**
     * Implementation of <code>Visitable</code> interface.
     *
     * @param item the item.
     * @param filter filter.
     * @param args  Arguments
     * @return an object.
     */
    public  Object  visit(final ModuleMHA item, final int filter, final Object args)
    {
        switch (filter)
        {
        case 1:
            return isUsedBy(item, filter);
        }
        return null;
    }

    /**
     * Implementation of <code>Visitable</code> interface.
     *
     * @param item the item.
     * @param filter filter.
     * @param args  Arguments
     * @return an object.
     */
    public  Object  visit(final ModuleTiltImpl item, final int filter, final Object args)
    {
        switch (filter)
        {
        case 1:
            return isUsedBy(item, filter);
        }
        return null;
    }

    /**
     * Returns wether this item is used by given mha
     * @param mha MHA unit
     * @return used
     */
    public boolean isUsedBy(final ModuleMHA mha, final int filter)
    {
        if (isInvalid(mha))
        {
            return false;
        }

        return mha.getHwModel().isUsedInCell(getHwModel());
    }

    /**
     * Returns wether this item is used by given tilt impl
     * @param impl TiltImpl unit
     * @return used
     */
    public boolean isUsedBy(final ModuleTiltImpl impl, final int filter)
    {
        if (isInvalid(impl))
        {
            return false;
        }

        return impl.getHwModel().isUsedInCell(getHwModel());
    }

    /**
     * Returns wether this item is used by given cell group
     * @param group cell group
     * @return used
     */
    public boolean isUsedBy(final ModuleCellGroup group, final int filter)
    {
        if (isInvalid(group))
        {
            return false;
        }

        // A group uses this cell when it holds a cell with the same cell id.
        return group.getHwModel().getCell(getHwModel().getCellId()) != null;
    }

    /**
     * Returns wether this item is used by given antenna button
     * @param button antenna button
     * @return used
     */
    public boolean isUsedBy(final AntennaButton button, final int filter)
    {
        // A cell without a model or a null button is never used by it.
        if (!hasModel() || button == null)
        {
            return false;
        }

        final AntennaModel antenna = button.getAntennaModel();

        // The antenna from the button is not checked for null.
        return antenna.getLinkedCells().contains(getHwModel());
    }

    /**
     * Returns wether this item is used by given radio
     * @param radio radio module
     * @return used
     */
    public boolean isUsedBy(final ModuleRadio radio, final int filter)
    {
        if (isInvalid(radio))
        {
            return false;
        }

        return getHwModel().getRFModels().contains(radio.getHwModel());
    }

     /**
     * Checks if the given alarm message is related to this cell.
     *
     * @param alarm message
     * @return true, if the alarm belongs to this cell or its antennas
     */
    protected boolean doIsAlarmRelated(final GUIMessage alarm)
    {
        try
        {
            final AlarmEntry entry = AlarmUtils.get(alarm);

            // An alarm counts as related when it matches one of the cell's own alarms, or, for RX
            // power level alarms only, one of its antenna alarms. Any exception during the lookup
            // is treated as not related.
            for (final Iterator<AlarmModel> iter = getHwModel().getAlarms().iterator(); iter.hasNext();)
            {
                if (AlarmUtils.equals(iter.next(), entry))
                {
                    return true;
                }
            }
            if (AlarmUtils.isRxPowerLevelAlarm(entry))
            {
                for (final Iterator<AlarmModel> iter = getHwModel().getAntennaAlarms().iterator(); iter.hasNext();)
                {
                    if (AlarmUtils.equals(iter.next(), entry))
                    {
                        return true;
                    }
                }
            }

        }
        catch (final Exception e)
        {
            // noop.
        }

        return false;
    }

    /**
     * Returns the state icon if it is animated, otherwise <code>null</code>.
     * @return Icon.
     */
    protected Icon doGetIcon()
    {
        final Icon stateIcon = getIcon(1);
        // Only an animated state icon is handed back here; a static one yields null, so callers
        // get an icon from this method only while it animates.
        return isAnimated(stateIcon) ? stateIcon : null;
    }
    
    /**
     * Get cell shape
     * @return cell shape
     */
    public Shape getShape()
    {
        Shape retValue;
        if ( getBorder() instanceof EqCellBorder )
        {
            retValue = ((EqCellBorder)getBorder()).getOuterShape();
        }
        else 
        {
            retValue = super.getShape();
        }
        return retValue;
    }

    /**
     * Compares cells by their cell id.
     * @param o Another object
     * @return position
     */
    public int compareTo(Object o)
    {
        // A non-ModuleCell argument throws ClassCastException. Cells with equal models compare as
        // 0 before ids are looked at, so two distinct models sharing a cell id also compare as 0.
        CellModel ref = ((ModuleCell)o).getHwModel();
        if (ref.equals(getHwModel()))
        {
            return 0;
        }
        Integer obj1 = new Integer(getHwModel().getCellId());
        Integer obj2 = new Integer(ref.getCellId());
        return obj1.compareTo(obj2);
    }

    /**
     * AlarmComparator class is used to find which alarm is most severe.
     */
    public static class AlarmComparator implements Comparator<AlarmModel>
    {
        /**
         * Creates new instance of AlarmComparator.
         */
        public AlarmComparator()
        {
            // Noop.
        }

        /**
         * Compares the alarm severity values.
         *
         * @param am0 The first alarm
         * @param am1 The second alarm
         *
         * @return Returns the value > 0 if am0 is more severe than am1
         */
        public int compare(AlarmModel am0, AlarmModel am1)
        {
            int a0 = 0;
            int a1 = 0;
            if (am0 != null)
            {
                a0 = am0.getSeverity();
            }
            if (am1 != null)
            {
                a1 = am1.getSeverity();
            }
            // Severity difference ordered ascending puts the most severe alarm last; a null alarm
            // counts as severity 0. Subtraction stays correct only while severities are small
            // enough not to overflow an int.
            return (a0 - a1);
        }
    }
}
