/*
 * Swing equipment-view component for one local cell that reads everything it shows from the cell
 * hardware model returned by getHwModel. That model drives four things: the state icon, the rows
 * and messages of the properties view, which block, unblock and cancel-block actions are enabled,
 * and the visitor answers about which radios, filters, systems and antennas serve this cell.
 * setHwModel registers the component as a property-change listener on the model and its antennas.
 * propertyChange then refreshes the cabinet's block progress, re-enables actions and broadcasts a
 * GUI message. Many methods first check isModeless() or hasModel(), since myHwModel may be null.
 * Several empty protected add… hooks let subclasses insert extra property rows.
 */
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
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.alarm.AlarmEntry;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.widgets.icons.CommonIcons;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.beans.PropertyChangeEvent;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Cells sort by cell id through compareTo, and equality and hashing are left to the superclass.
 */
public class ModuleCell extends EqObject implements Comparable<ModuleCell>
{
    private static final long serialVersionUID = 1L;
    /**
     * Raw carrier frequency values are divided by this in parseFrequency, so "21125" is shown as
     * 2112.5.
     */
    private static final int CARRIER_FREQUENCY_DIVISOR = 10;
    /**
     * Created on the first cancel-block action and reused afterwards; setEnabledActions asks it
     * whether cancel was already clicked so the cancel action can stay disabled.
     */
    private CancelCellBlock myCancelCellBlockVisitor = null;

    /**
     * The only icon ID this component reports; doGetIcon maps ID 1 to the state icon and
     * doIsIconAllowed decides when it may be drawn.
     */
    private final int[] myIcons = new int[] { 1 };

    /**
     * Shared by every cell to sort antenna RX power level alarms by severity; it holds no state.
     */
    private static final ModuleCell.AlarmComparator theAlarmComparator = new ModuleCell.AlarmComparator();

    /**
     * Left edge of the clipping rectangle used by getClip, set through setClipX.
     */
    private int myClipXOffset = 0;

    /**
     * Orders alarms by ascending severity, counting a null alarm as severity 0, so after sorting
     * the most severe alarm is last in the list.
     */
    public static class AlarmComparator implements Comparator<AlarmModel>, Serializable
    {
        @Override
        public int compare(AlarmModel o1, AlarmModel o2)
        {
            int s1 = 0;
            int s2 = 0;
            if (o1 != null)
            {
                s1 = o1.getSeverity();
            }
            if (o2 != null)
            {
                s2 = o2.getSeverity();
            }
            // Negative when o1 is less severe, for example severities 1 and 3 give -2.
            return s1 - s2;
        }
    }
    public void updateUI()
    {
        // Installs the look-and-feel delegate created by ModuleCellUI for this component.
        setUI( ModuleCellUI.createUI( this ) );
    }

    /**
     * Yields null in modeless mode; otherwise the cast requires the model's configuration object
     * to be a Cell.
     */
    public Cell getModelObject()
    {
        if(isModeless())
        {
            return null;
        }
        return (Cell)getHwModel().getCAModel();
    }

    public void setClipX( int xOffset )
    {
        myClipXOffset = xOffset;
    }

    /**
     * Builds an ellipse that starts 34 px left of the origin and extends 11 px above and below the
     * component, then keeps only the part right of myClipXOffset. For width 100 and height 40 the
     * ellipse spans x -34 to 101 and y -11 to 51; with offset 0 everything left of x=0 is cut
     * away.
     */
    public Area getClip()
    {
        Area cellRect = new Area( new Rectangle( myClipXOffset, -1000, 1000, 2000 ) );
        final int yOffset = 11;
        Area ellipse = new Area( new Ellipse2D.Double( -34, -yOffset, getWidth() + 34 + 1, getHeight() + 2 * yOffset ) );
        // intersect changes ellipse in place, so the returned area is the intersection itself.
        ellipse.intersect( new Area( cellRect ) );
        return ellipse;
    }

    public AbstractCellModel getHwModel()
    {
        return (AbstractCellModel)myHwModel;
    }

    public XMLModule getXML()
    {
        return (XMLModule)super.getXML();
    }

    public Insets getBorderInsets()
    {
        Insets insets = SizeUtils.getBorderInsets( this );

        // The left inset is forced to zero while top, bottom and right come from SizeUtils, so the
        // cell content starts at the left edge.
        return new Insets( insets.top, 0, insets.bottom, insets.right );
    }

    protected void setBorder()
    {
        setBorder( new EqCellBorder( getPreferredSize() ) );
    }

    /**
     * Gives the Swing component a name such as "LocalCell3" for cell id 3; the name is left
     * unchanged when there is no hardware model.
     */
    protected void setComponentName()
    {
        CellModel hwModel = getHwModel();
        if (hwModel != null)
        {
            setName( "LocalCell" + hwModel.getCellId() );
        }
    }

    public EqRack.RackImpl getRack()
    {
        // Reports the CELL rack only once the component has been added to a parent container.
        return getParent() != null ? EqRack.RackImpl.CELL : null;
    }

    public int[] getIconIDs()
    {
        return myIcons;
    }

    /**
     * Icon ID 1 gets the state icon even in edit mode, unlike getStateIcon; any other ID yields no
     * icon.
     */
    protected Icon doGetIcon( int iconID )
    {
        if ( iconID == 1 )
        {
            return getStateIconImmutable();
        }
        else
        {
            return null;
        }

    }

    public Icon getStateIcon()
    {
        // In edit mode no state icon is offered through this public method.
        return isEditable() ? null : getStateIconImmutable();
    }

    /**
     * Picks the state icon in priority order: the alarm icon if any, the dummy icon while the
     * cabinet is editable, and null when there is no model. After that the block state decides:
     * BLOCKED gives BlockedState; DEFERRED gives RejectedState when faulty, else
     * DeferredBlockState. Any other block state gives RejectedState when faulty, else an icon from
     * the availability value. Finally UnknownState is used only when the block state is UNKNOWN,
     * and null otherwise.
     */
    protected Icon getStateIconImmutable()
    {
        Icon icon = getAlarmIcon();
        if ( icon != null )
        {
            return icon;
        }

        if ( myCabinet.isEditable() )
        {
            return getResourceIcon( "Cell_Dummy_Icon" );
        }

        CellModel cellModel = getHwModel();

        if ( cellModel == null )
        {
            return null;
        }

        switch ( cellModel.getBlockState() )
        {
            case BLOCKED:
                return getResourceIcon( "BlockedState" );
            case DEFERRED:
                if ( isFaulty() )
                {
                    return getResourceIcon( "RejectedState" );
                }
                return getResourceIcon( "DeferredBlockState" );
            default:
                if ( isFaulty() )
                {
                    return getResourceIcon( "RejectedState" );
                }

                // Availability values 46 and 47 select the same resources that getStateIcon(int)
                // uses for those numbers.
                switch ( getHwModel().getAvailability() )
                {
                    case 46:
                        return getResourceIcon( "CellOperational_Icon" );

                    case 47:
                        return getResourceIcon( "CellFunctional_Not_Operational_Icon" );

                    default:
                        if ( cellModel.getBlockState() == ObjectModel.BlockState.UNKNOWN )
                        {
                            return getResourceIcon( "UnknownState" );
                        }
                }
        }

        return null;
    }

    /**
     * Gives no icon while the view is disconnected or the object is dead or lost; otherwise maps
     * the values 46, 47, 54, 55 and 62 to resource icons, and any other value to null.
     */
    public Icon getStateIcon( int operationalState )
    {
        if ( EqObject.isDisconnected() || isDead() || isLost() )
        {
            return null;
        }

        switch ( operationalState )
        {
            case 46:
                return getResourceIcon( "CellOperational_Icon" );
            case 47:
                return getResourceIcon( "CellFunctional_Not_Operational_Icon" );
            case 54:
                return getResourceIcon( "RejectedState" );
            case 55:
                return getResourceIcon( "Blocked_Icon" );
            case 62:
                return getResourceIcon( "DeferredBlock_Icon" );
        }

        return null;
    }

    /**
     * Same value-to-resource mapping as getStateIcon(int) but without the connection checks, and
     * with RejectedState_16 for value 54; the properties view uses it for the operational state
     * row.
     */
    public Icon getOperationalStateIcon( int operationalState )
    {
        switch ( operationalState )
        {
            case 46:
                return getResourceIcon( "CellOperational_Icon" );
            case 47:
                return getResourceIcon( "CellFunctional_Not_Operational_Icon" );
            case 54:
                return getResourceIcon( "RejectedState_16" );
            case 55:
                return getResourceIcon( "Blocked_Icon" );
            case 62:
                return getResourceIcon( "DeferredBlock_Icon" );
        }

        return null;
    }

    /**
     * Alarm states 0 to 3 select the warning, minor, major and critical small alarm icons in that
     * order; any other value gives null.
     */
    public Icon getAlarmIcon( int alarmState )
    {
        switch ( alarmState )
        {
            case 0:
                return getResourceIcon( "SmallWarningAlarm_Icon" );
            case 1:
                return getResourceIcon( "SmallMinorAlarm_Icon" );
            case 2:
                return getResourceIcon( "SmallMajorAlarm_Icon" );
            case 3:
                return getResourceIcon( "SmallCriticalAlarm_Icon" );
        }

        return null;
    }

    public String getCellStateText()
    {
        // Delegates to the model; with no model the caller gets null, which addLocalCellState
        // replaces with a not-available text.
        if ( hasModel() )
        {
            return getHwModel().getCellStateText();
        }
        return null;
    }

    public Icon getCellStateIcon()
    {
        if ( hasModel() )
        {
            return getHwModel().getCellStateIcon();
        }
        return null;
    }


    /**
     * Builds the display name as the type text, a space and the cell id, so cell id 5 gives
     * "<type> 5"; in modeless mode myName keeps its previous value.
     */
    protected void doUpdateName()
    {
        if(isModeless())
        {
            return;
        }

        myName = getType() + " " + getHwModel().getCellId();
    }


    /**
     * Icon 0 is always allowed; icon 1 needs exists(), which is always true here, and either a
     * connection or edit mode.
     */
    protected boolean doIsIconAllowed( int iconID )
    {
        switch ( iconID )
        {
            case 0:
                return true;

            case 1:
                return exists() && ( isConnected() || isEditable() );

            default:
                return false;
        }
    }


    /**
     * Recomputes the enabled actions from scratch, and only when this component owns the actions.
     * Help is always enabled. When the model supports blocking there are two cases. During an
     * ongoing block with priority 49, cancel is enabled unless the cancel visitor reports it was
     * already clicked. For a deferred block with no block or unblock running, unblock is enabled.
     */
    protected void setEnabledActions()
    {
        if ( !isActionOwner() )
        {
            return;
        }

        // Disabling everything first means any action not re-enabled below stays off.
        disableActions();

        getAction( ActionID.EQVIEW_HELP ).setEnabled( true );

        if ( hasModel() )
        {
            CellModel _cellModel = getHwModel();
            if ( _cellModel.isBlockingSupported() )
            {
                if ( ( isBlockOngoing() &&
                    ( getPriority() == 49 ) ) )
                {
                    if ( ( myCancelCellBlockVisitor == null ) || !myCancelCellBlockVisitor.isCancelBlockClicked() )
                    {
                        getAction( ActionID.CANCEL_CELL_BLOCK ).setEnabled( true );
                    }
                } else if ( _cellModel.getBlockState() == ObjectModel.BlockState.DEFERRED &&
                    !( isBlockOngoing() || isUnblockOngoing() ) )
                {
                    getAction( ActionID.CELL_UNBLOCK ).setEnabled( true );
                }

                // With block operation IDLE, block and unblock become an exclusive pair based on
                // isBlocked, and this can switch off an unblock enabled by the deferred branch
                // above.
                if ( _cellModel.isBlockableActionsAllowed() )
                {
                    if ( _cellModel.getBlockOperation() == ObjectModel.BlockOperation.IDLE )
                    {
                        getAction( ActionID.CELL_BLOCK ).setEnabled( !_cellModel.isBlocked() );
                        getAction( ActionID.CELL_UNBLOCK ).setEnabled( _cellModel.isBlocked() );
                    }
                }
            }
        }
    }


    /**
     * Fills the properties view in display order: the ungrouped identity, frequency, bandwidth,
     * power, MIMO, VAM and PIC pool rows, then the "States" group, then the antenna, AAS and
     * antenna RX power level sections. The hardware model is used without a null check, so a model
     * must be present.
     */
    protected void doGetPropertyLabels( PropertiesLabels labels )
    {
        final CellModel cellModel = getHwModel();

        // A global cell id of -1 is shown as the unknown-id resource text instead of the number.
        labels.addValue(
            getResourceString( "CellProperties_GlobalCellID_Text" ),
            ( cellModel.getGlobalCellId() == -1 ? getResourceString( "UnknownGlobalCellID_Text" ) :
            String.valueOf( cellModel.getGlobalCellId() ) )
        );

        addDistName( labels );

        addCellIdentify( labels, cellModel );

        if ( isValid( cellModel.getCellSectorId() ) )
        {
            labels.addValue( getResourceString( "SectorId_Text" ), cellModel.getCellSectorId() );
        }

        String timeout = "";
        IntelligentShutdownParameters params = cellModel.getIntelligenShutdownParameters();

        if( params != null )
        {
            timeout = params.getShutdownTimeout();
            if(Tools.isValid(timeout))
            {
                // The timeout is read as seconds and shown as whole minutes by integer division,
                // so "150" is shown as 2.
                int timeInMinutes = Integer.parseInt(timeout) / 60;
                labels.addValue( getResourceString( "ShutdownTimeout_Text" ), MessageFormat.format( getResourceString( "ShutdownTimeout_Minutes_Text" ), "" + timeInMinutes ) );
            }
        }

        String ulCarrierFrequency = cellModel.getULCarrierFrequence();
        if ( isValid( ulCarrierFrequency ) )
        {
            // Checked again after conversion because parseFrequency returns an empty string when
            // the text is not a number.
            ulCarrierFrequency = parseFrequency( ulCarrierFrequency );
            if ( isValid( ulCarrierFrequency ) )
            {
                labels.addValue(
                    getResourceString( "UlCarrierFrequency_Text" ),
                    ulCarrierFrequency + " " + getResourceString( "CarrierFrequency_Text" )
                );
            }
        }

        String dlCarrierFrequency = cellModel.getDLCarrierFrequence();
        if ( isValid( dlCarrierFrequency ) )
        {
            dlCarrierFrequency = parseFrequency( dlCarrierFrequency );
            if ( isValid( dlCarrierFrequency ) )
            {
                labels.addValue(
                    getResourceString( "DlCarrierFrequency_Text" ),
                    dlCarrierFrequency + " " + getResourceString( "CarrierFrequency_Text" )
                );
            }
        }

        addULBandWidth( labels, cellModel );

        addDLBandWidth( labels, cellModel );

        addCHBandWidth( labels, cellModel );

        final String rxBandwidthStr = cellModel.getRxBandwidth();
        // The row is skipped when the value is null, blank after trimming, or the
        // "Coreasset_Unknown" marker.
        if ( rxBandwidthStr != null && !"".equals( rxBandwidthStr.trim() ) && !"Coreasset_Unknown".equals( rxBandwidthStr ) )
        {
            labels.addValue( getResourceString( "PropertiesView.rxBandwidth" ), rxBandwidthStr );
        }

        final String txBandwidthStr = cellModel.getTxBandwidth();
        if ( txBandwidthStr != null && !"".equals( txBandwidthStr.trim() ) && !"Coreasset_Unknown".equals( txBandwidthStr ) )
        {
            labels.addValue( getResourceString( "PropertiesView.txBandwidth" ), txBandwidthStr );
        }

        final String powerStr = cellModel.getCarrierPower();
        // Unlike the bandwidth rows, the power row is added for any non-null value.
        if (powerStr != null )
        {
            labels.addValue( getResourceString( "MaxCarrierPower_Text" ), powerStr );
        }

        addMiMoState( labels, cellModel );

        addVAMState( labels, cellModel );

        addPICPool( labels, cellModel );

        // Every following addValue call with the "States" key belongs to this titled group.
        labels.addTitle( "States", getResourceString( "States_Title_Text" ) );

        addLocalCellState( labels );

        labels.addValue(
            "States",
            getResourceString( "OperationalState_Text" ),
            getOperationalStateIcon( cellModel.getOperationalState() ),
            cellModel.getOperationalStateText()
        );

        addConnectivityState( labels, cellModel );

        addAdministrativeState( labels, cellModel );

        addAvailabilityState( labels, cellModel );

        addWorkingState( labels, cellModel );

        labels.addValue(
            "States",
            getResourceString( "BlockingState_Text" ),
            getBlockingStateIcon( cellModel.getBlockState() ),
            cellModel.getBlockingStateText()
        );

        // Both antenna sections below sort the same list returned by getAntennas.
        doGetPropertyLabelsAntennas( labels );
        addAAS(labels, cellModel);

        doAddAntennaRxPowerLevels( labels );
    }

    /**
     * Adds the managed object name read from the database, only when Tools.isValid accepts it.
     */
    protected void addDistName( PropertiesLabels labels )
    {
        CellModel cellModel = getHwModel();
        final String distName = cellModel.getManagedObjectNameFromDB();
        if ( Tools.isValid( distName ) )
        {
            labels.addValue( getResourceString( "PropertiesView.DistName" ), distName );
        }
    }

    /**
     * Shows the AAS group only if at least one RF model of this cell reports a nonzero AE count
     * for AAS. The row labels are always added, but sentinel values leave a row empty: -1 for beam
     * width and Double.MAX_VALUE for either tilt angle. A beam width of 65 is shown as "65 "
     * followed by the degree unit text.
     */
    protected void addAAS(PropertiesLabels labels, CellModel cellModel )
    {
        Set<RFModel> rfModels = getHwModel().getRFModels();

        boolean supportAAS = false;
        for ( RFModel rf : rfModels )
        {
            if( rf.getNumberofAEForAAS() != 0 )
            {
                supportAAS = true;
                break;
            }
        }

        if( supportAAS )
        {
            String unitDeg = getResourceString("AAS.Unit.Deg_Text");
            labels.addTitle("AAS_States", getResourceString("AAS.Cell.AASSettings_Text"));
            String beamWidth = "";
            if( cellModel.getSectorBeamWidthAttribute() != -1 )
            {
                beamWidth = cellModel.getSectorBeamWidthAttribute() + " " + unitDeg;
            }
            labels.addValue("AAS_States", getResourceString("AAS.Cell.Beamwidth_Text"), null, beamWidth);

            String txVerticalAngle = "";
            if( cellModel.getTxVerticalAngleAttribute() != Double.MAX_VALUE )
            {
                txVerticalAngle = cellModel.getTxVerticalAngleAttribute() + " " + unitDeg;
            }
            labels.addValue("AAS_States", getResourceString("AAS.Cell.TXTiltAngle_Text"), null, txVerticalAngle);

            String rxVerticalAngle = "";
            if( cellModel.getRxVerticalAngleAttribute() != Double.MAX_VALUE )
            {
                rxVerticalAngle = cellModel.getRxVerticalAngleAttribute() + " " + unitDeg;
            }
            labels.addValue("AAS_States", getResourceString("AAS.Cell.RXTiltAngle_Text"), null, rxVerticalAngle);
        }
    }

    /**
     * Lists each antenna of the cell under the "Antennas" title, using the label and value hooks
     * below; nothing is added in modeless mode or when the cell has no antennas.
     */
    protected void doGetPropertyLabelsAntennas( PropertiesLabels labels )
    {
        if(isModeless())
        {
            return;
        }

        final CellModel cellModel = getHwModel();
        final List<? extends AntennaModel> antennas = cellModel.getAntennas();

        if ( antennas == null || antennas.isEmpty() )
        {
            return;
        }

        // Sorts in place by the antennas' natural order, so the list held by the model is
        // reordered too.
        Collections.sort( antennas );

        labels.addTitle( "Antennas", getResourceString( "Antenna_Title_Text" ) );

        for ( AntennaModel antenna : antennas )
        {
            labels.addValue(
                "Antennas",
                getPropertyLabelForAntenna( antenna ),
                getPropertyValueForAntenna( antenna )
            );
        }
    }

    /**
     * Label made of the owning unit's instance name, a space, the antenna's instance name and a
     * colon.
     */
    protected String getPropertyLabelForAntenna( AntennaModel antenna )
    {
        return antenna.getOwner().getInstanceName() + " " + antenna.getInstanceName() + ":";
    }

    protected String getPropertyValueForAntenna( AntennaModel antenna )
    {
        // The cell model formats the value, since it knows how this cell uses the antenna.
        CellModel cellModel = getHwModel();

        return cellModel.getPropertyValueForAntenna( antenna );
    }

    /**
     * Gives no icon while the view is disconnected or the object is dead or lost; BLOCKED,
     * DEFERRED and UNKNOWN have icons, and other block states get none.
     */
    private Icon getBlockingStateIcon( ObjectModel.BlockState blockState )
    {
        if ( EqObject.isDisconnected() || isDead() || isLost() )
        {
            return null;
        }

        switch ( blockState )
        {
            case BLOCKED:
                return getResourceIcon( "Blocked_Icon" );
            case DEFERRED:
                return getResourceIcon( "DeferredBlock_Icon" );
            case UNKNOWN:
                return getResourceIcon( "FlexiUnknownState" );
        }

        return null;
    }

    /**
     * Empty hook for subclasses that add cell identity rows.
     */
    protected void addCellIdentify( PropertiesLabels labels, CellModel cellModel )
    {

    }

    /**
     * Always adds the local cell state row, using the not-available text when there is no model;
     * the icon may then be null.
     */
    protected void addLocalCellState( PropertiesLabels labels )
    {
        String cellStateStr = getCellStateText();
        Icon cellStateIcon = getCellStateIcon();

        if ( cellStateStr == null )
        {
            cellStateStr = getResourceString( "NotAvailable_Text" );
        }
        labels.addValue(
            "States",
            getResourceString( "LocalCellState_Text" ),
            cellStateIcon,
            cellStateStr
        );
    }

    /**
     * Adds the availability text from the model to the "States" group without filtering.
     */
    protected void addAvailabilityState( PropertiesLabels labels, CellModel cellModel )
    {
        labels.addValue(
            "States",
            getResourceString( "Availability_Text" ),
            cellModel.getAvailabilityText()
        );
    }

    protected void addWorkingState( PropertiesLabels labels, CellModel cellModel )
    {
        labels.addValue(
            "States",
            getResourceString( "State_Text" ),
            cellModel.getWorkingStateText()
        );
    }

    /**
     * Empty hook for subclasses that show a connectivity state row.
     */
    protected void addConnectivityState( PropertiesLabels labels, CellModel cellModel )
    {

    }

    /**
     * Empty hook for subclasses that show an administrative state row.
     */
    protected void addAdministrativeState( PropertiesLabels labels, CellModel cellModel )
    {

    }

    protected void addMiMoState( PropertiesLabels labels, CellModel cellModel )
    {
        final String mimo = cellModel.getMimoTypeText();
        // A null value or the "Coreasset_Unknown" marker hides the MIMO row; the VAM row below
        // only filters null.
        if ( ( mimo != null ) && ( !mimo.equals( "Coreasset_Unknown" ) ) )
        {
            labels.addValue( getResourceString( "Properties_MIMO_Text" ), mimo );
        }
    }

    protected void addVAMState( PropertiesLabels labels, CellModel cellModel )
    {
        final String vam = cellModel.getVamEnabledText();
        if ( vam != null )
        {
            labels.addValue( getResourceString( "Properties_VAM_Text" ), vam );
        }
    }

    protected void addPICPool( PropertiesLabels labels, CellModel cellModel )
    {
        final String picPool = cellModel.getPICPool();
        if ( ( picPool != null ) && ( !picPool.equals( "Coreasset_Unknown" ) ) )
        {
            labels.addValue( getResourceString( "Properties_PICPool_Text" ), picPool );
        }
    }

    protected void addULBandWidth( PropertiesLabels labels, CellModel cellModel )
    {
        final String bandwidth = cellModel.getULBandWidth();
        if ( ( bandwidth != null ) && ( !bandwidth.equals( "Coreasset_Unknown" ) ) )
        {
            labels.addValue( getResourceString( "UplinkBandWidth_Text" ), bandwidth );
        }
    }

    protected void addDLBandWidth( PropertiesLabels labels, CellModel cellModel )
    {
        final String bandwidth = cellModel.getDLBandWidth();
        if ( ( bandwidth != null ) && ( !bandwidth.equals( "Coreasset_Unknown" ) ) )
        {
            labels.addValue( getResourceString( "DownlinkBandWidth_Text" ), bandwidth );
        }
    }

    protected void addCHBandWidth( PropertiesLabels labels, CellModel cellModel )
    {
        final String bandwidth = cellModel.getCHBandWidth();
        if ( ( bandwidth != null ) && ( !bandwidth.equals( "Coreasset_Unknown" ) ) )
        {
            labels.addValue( getResourceString( "ChannelBandWidth_Text" ), bandwidth );
        }
    }

    /**
     * Builds the antenna RX power level section whenever the cell has antennas. When no antenna
     * has RX power level data, only the licence note is added. Otherwise each antenna with
     * non-empty level text gets a row, with the icon of its most severe RX power level alarm.
     */
    protected void doAddAntennaRxPowerLevels( PropertiesLabels labels )
    {
        if (isModeless())
        {
            return;
        }

        final CellModel cellModel = getHwModel();
        final List<? extends AntennaModel> antennas = cellModel.getAntennas();
        if ( antennas == null || antennas.isEmpty() )
        {
            return;
        }
        labels.addTitle( "ARXPL", getResourceString( "PropertyView.Title.FlexiCell.Ant_RX_Pow_Levels_Text" ) );

        // Add note if lacking the necessary license/licenses.
        if ( cellModel.getRxPowerLevelAntennaCount() == 0 )
        {
            labels.addNote(
                "ARXPL",
                CommonIcons.getLicenceInfoIcon(),
                getResourceString( "PropertyView.Label.FlexiCell.Ant_RX_Pow_Levels_Licence_Text" )
            );
            return;
        }

        Collections.sort( antennas );
        // Reset on each iteration, so an antenna with null or empty text is simply skipped.
        String value = null;

        for ( AntennaModel ant : antennas )
        {
            value = cellModel.getRxPowerLevelTextForAntenna( ant );
            if ( value != null && !value.isEmpty() )
            {
                labels.addValue(
                    "ARXPL",
                    ant.getOwner().getInstanceName() + " " + ant.getInstanceName() + ":",
                    getAntennaRxPowerLevelIcon( ant ),
                    value
                );
            }
        }

    }

    /**
     * Get icon representing RxPowerLevel state for antenna.
     * @param ant The antenna for which the icon is requested
     * @return Icon ALarmIcon which represents current Rx power level state for antenna ant.
     */
    protected Icon getAntennaRxPowerLevelIcon( AntennaModel ant )
    {
        // A null antenna or an antenna without RX power level alarms yields no icon.
        if ( ant == null )
        {
            return null;
        }

        Icon icon = null;
        final List<AlarmModel> alarms = getAntennaRxPowerLevelAlarms( ant );
        if ( alarms == null || alarms.isEmpty() )
        {
            return null;
        }

        // Sorting puts the most severe alarm last, for example severities [2, 0, 3] become [0, 2,
        // 3] and the alarm with 3 is chosen; a single alarm needs no sort.
        if ( alarms.size() > 1 )
        {
            Collections.sort( alarms, theAlarmComparator ); // sort by severity
        }

        final AlarmModel alarm = alarms.get( alarms.size() - 1 ); // alarm with the most severity
        if ( alarm != null )
        {
            icon = alarm.getIcon();
        }

        return icon;
    }

    /**
     * Collects into a new list the alarms the antenna reports for this cell that AlarmUtils
     * classifies as RX power level alarms, so sorting the result leaves the antenna's own data
     * alone.
     */
    protected List<AlarmModel> getAntennaRxPowerLevelAlarms( AntennaModel ant )
    {
        final List<AlarmModel> retVal = new ArrayList<AlarmModel>();

        for ( AlarmModel alarm : ant.getAlarmsForCell( getHwModel() ) )
        {
            if ( AlarmUtils.isRxPowerLevelAlarm( alarm ) )
            {
                retVal.add( alarm );
            }
        }

        return retVal;
    }

    protected String doGetPropertyHeader()
    {
        // The header text is formatted with this cell's object name.
        return format( "PropertiesView.LocalCellHeader_Text", getObjectName() );
    }

    protected void doGetPropertyMessage( PropertiesMessage message )
    {
        addRxPowerLevelMessage( message );
    }

    /**
     * Adds three text messages about RX power levels. This happens only outside modeless mode,
     * when at least one antenna has RX power level data and the cell has RF models. It also needs
     * a smallest RX level and a level difference that Tools.isValid accepts. The first message
     * carries the smallest level and the third the difference.
     */
    protected void addRxPowerLevelMessage( PropertiesMessage message )
    {
        if (isModeless())
        {
            return;
        }

        final CellModel cellModel = getHwModel();
        if ( cellModel.getRxPowerLevelAntennaCount() > 0 )
        {
            if ( cellModel.getRFModels().size() == 0 )
            {
                return;
            }

            final Double minRxLevel = cellModel.seekSmallestRxLevel();
            final String maxRxLevelDiff = cellModel.seekRxLevelDifference();

            if ( ( minRxLevel == null ) || ( !Tools.isValid( maxRxLevelDiff ) ) )
            {
                return;
            }

            message.addMessage( format( "PropertyView.Message.FlexiCell.Ant_RX_Pow_Levels_Lower_Text", minRxLevel.toString() ) );
            message.addMessage( format( "PropertyView.Message.FlexiCell.Ant_RX_Pow_Levels_MinMax_Text_1" ) );
            message.addMessage( format( "PropertyView.Message.FlexiCell.Ant_RX_Pow_Levels_MinMax_Text_2", maxRxLevelDiff ) );
        }
    }

    /**
     * Builds the context actions in the order block, unblock, cancel block, then help; the first
     * three get tooltips formatted with the object name.
     */
    protected void getActions( List<Action> actions, int purpose )
    {
        String name = getObjectName();

        addBlockUnblockActions( actions, name );

        addCancelActions( actions, name );

        addHelpAction( actions, purpose );
    }

    protected void addBlockUnblockActions( List<Action> actions, String name )
    {
        GuiAction block = getAction( ActionID.CELL_BLOCK, this );
        GuiAction unblock = getAction( ActionID.CELL_UNBLOCK, this );

        block.setTooltipText( format( block.getResourceTooltip(), name ) );
        unblock.setTooltipText( format( unblock.getResourceTooltip(), name ) );

        actions.add( block );
        actions.add( unblock );
    }

    protected void addCancelActions( List<Action> actions, String name )
    {
        GuiAction cancelblock = getAction( ActionID.CANCEL_CELL_BLOCK, this );
        cancelblock.setTooltipText( format( cancelblock.getResourceTooltip(), name ) );
        actions.add( cancelblock );
    }

    protected void addHelpAction( List<Action> actions, int purpose )
    {
        // Help is offered only when the purpose value is 2.
        if ( purpose == 2 )
        {
            actions.add( getAction( ActionID.EQVIEW_HELP, this ) );
        }
    }

    // --- Gui message handling ---
    public void doHandleGUIMessage( Object source, GUIMessage msg )
    {
        // Updates the highlight state first. For message types 1, 4 and 11 from another source,
        // this cell is deselected and the cabinet relocates its components only if the cell had
        // been selected; the same types from this cell always relocate. Types 2 and 5 relocate
        // only when this cell sent them, and types 9 and 10 go to the alarm handlers. The
        // component is repainted for every message.
        updateHighlightedState();

        switch ( msg.getMessageType() )
        {
            case 1:
            case 4:
            case 11:
                if ( msg.getSource() != this )
                {
                    if ( isSelected() )
                    {
                        setSelected( false );
                        myCabinet.locateAll();
                    }

                    // Deselecting again when already unselected only makes sure the cell ends up
                    // unselected.
                    setSelected( false );
                    break;
                }

                myCabinet.locateAll();
                break;

            case 2:
            case 5:
                if ( msg.getSource() == this )
                {
                    myCabinet.locateAll();
                }
                break;

            case 9:
                handleAlarmSelected( msg );
                break;

            case 10:
                handleAlarmDeselected();
                break;
        }

        repaint();
    }

    /**
     * Lets this component handle GUI messages it sent itself, which the self-source branches above
     * need.
     */
    protected boolean isOwnGUIMessagesAllowed()
    {
        return true;
    }

    public String toString()
    {
        // Text rendering of the cell shows its object name.
        return getObjectName();
    }

    /**
     * Runs the action chosen by its GUI id: 23 block, 24 unblock, 25 help and 68 cancel block.
     * Each visitor is created on first use and reused, so repeated clicks restart the same visitor
     * object.
     */
    public void guiActionPerformed( GuiActionEvent event )
    {
        switch ( event.getGuiID() )
        {
            case 23:
                // myBlockVisitor and myUnblockVisitor are inherited fields, while the cancel
                // visitor is kept in this class so setEnabledActions can query it.
                if ( myBlockVisitor == null )
                {
                    myBlockVisitor = new CellBlockUnblock(
                        this,
                        1,
                        50
                    );
                }
                myBlockVisitor.start();
                break;

            case 24:
                if ( myUnblockVisitor == null )
                {
                    myUnblockVisitor = new CellBlockUnblock(
                        this,
                        2,
                        50
                    );
                }
                myUnblockVisitor.start();
                break;

            case 25:
                showHelp( getResourceString( "Module_BTS_EQ_View_Help" ) );
                break;

            case 68:
                if ( myCancelCellBlockVisitor == null )
                {
                    myCancelCellBlockVisitor = new CancelCellBlock(
                        this,
                        62,
                        50
                    );
                }
                myCancelCellBlockVisitor.start();
                break;
        }
    }

    /**
     * Divides the numeric text by CARRIER_FREQUENCY_DIVISOR and appends the double to an empty
     * string, so "18050" becomes "1805.0". On a NumberFormatException it logs at level 5 and
     * returns an empty string.
     */
    protected String parseFrequency( String frequency )
    {
        try
        {
            return ( Double.parseDouble( frequency ) / CARRIER_FREQUENCY_DIVISOR ) + "";
        }
        catch ( NumberFormatException e )
        {
            log( "Cannot parse " + frequency + " to String: " + e.toString(), 5 ); //$NON-NLS-1$ //$NON-NLS-2$
            return "";
        }
    }

    /**
     * A cell counts as faulty when its working state is 54, the value the icon mappings pair with
     * RejectedState; in modeless mode it never does.
     */
    protected boolean isFaulty()
    {
        if(isModeless())
        {
            return false;
        }

        return getHwModel().getWorkingState() == 54;
    }

    /**
     * After the superclass handles the event, an "objectDestroyed" event (any letter case)
     * destroys this component and stops. Any other change updates the cabinet's block progress,
     * recomputes the enabled actions and sends a GUI message from this cell.
     */
    public void propertyChange(final PropertyChangeEvent evt)
    {
        super.propertyChange(evt);

        if(evt.getPropertyName().equalsIgnoreCase("objectDestroyed"))
        {
            destroy();
            return;
        }

        getCabinet().updateBTSBlockProgress(getHwModel());
        setEnabledActions();
        sendGUIMessage(this, null, 1, 3);
    }

    // --- Visitor support methods ---
    public boolean exists()
    {
        // Always true, so icon 1 depends only on connection or edit mode.
        return true;
    }

    public String getType()
    {
        // Without a model the type is an empty string, which doUpdateName would prefix to the
        // name.
        return hasModel() ? getResourceString( "PropertiesView.Cell" ) : "";
    }

    public String getVariant()
    {
        return "";
    }

    public int getNumber()
    {
        // Cell id, or 0 without a model.
        return hasModel() ? getHwModel().getCellId() : 0;
    }

    /**
     * Modeless cells are named "Local cell"; otherwise the name is just the cell id as text.
     */
    public String doGetObjectName()
    {
        if (isModeless())
        {
            return "Local cell";
        }

        return String.valueOf(getHwModel().getCellId());
    }

    public Object accept( Visitor visitor, int purpose, Object argument )
    {
        // Double dispatch: the visitor picks its overload for ModuleCell.
        return visitor.visit( this, purpose, argument );
    }

    /**
     * For purpose 1, answers whether the visited module uses this cell; for other purposes the
     * result is null. The MHA, tilt, radio and antenna-button overloads follow the same pattern.
     */
    public Object visit( ModuleCellGroup visited, int purpose, Object argument )
    {
        if ( purpose == 1 )
        {
            return isUsedBy( visited, purpose );
        }
        else
        {
            return null;
        }
    }

    public Object visit( AntennaButton visited, int purpose, Object argument )
    {
        if ( purpose == 1 )
        {
            return isUsedBy( visited, purpose );
        }
        else
        {
            return null;
        }
    }

    public Object visit( UnitGroupButton visited, int purpose, Object argument )
    {
        // Unit group buttons are never related to a cell, whatever the purpose.
        return null;
    }

    public Object visit( ModuleRadio visited, int purpose, Object argument )
    {
        if ( purpose == 1 )
        {
            return isUsedBy( visited, purpose );
        }
        else
        {
            return null;
        }
    }

    /**
     * For purpose 1, yields true when any non-null RF model of this cell is connected to the
     * visited filter's model; otherwise it yields null, never false.
     */
    public Object visit( ModuleFSP visited, int purpose, Object argument )
    {
        if ( purpose == 1 )
        {
            if ( visited.hasModel() )
            {
                Set<RFModel> rfModels = getHwModel().getRFModels();
                for ( RFModel rf : rfModels )
                {
                    if ( rf != null )
                    {
                        if ( rf.isConnectedToSpecifyFSP( visited.getHwModel() ) )
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * For purpose 1, yields true for an RF model of this cell that meets three conditions: it is
     * not connected to a filter, its link master number equals the visited system module's number,
     * and that system is not another technology. Otherwise the result is null. This cell's model
     * is used without a null check.
     */
    public Object visit( ModuleSystem visited, int purpose, Object argument )
    {
        if ( purpose == 1 )
        {
            Set<RFModel> rfModels = getHwModel().getRFModels();

            for ( RFModel rf : rfModels )
            {
                if ( !rf.isConnectedToFSP() && visited.hasModel() && rf.getLinkMasterNumber() == visited.getHwModel().getNumber() && !visited.getHwModel().isAnotherTechnology() )
                {
                    return true;
                }
            }
        }
        return null;
    }

    public Object visit( ModuleMHA visited, int purpose, Object argument )
    {
        if ( purpose == 1 )
        {
            return isUsedBy( visited, purpose );
        }
        else
        {
            return null;
        }
    }

    public Object visit( ModuleTiltImpl visited, int purpose, Object argument )
    {
        if ( purpose == 1 )
        {
            return isUsedBy( visited, purpose );
        }
        else
        {
            return null;
        }
    }

    /**
     * After the isInvalid guard, asks the MHA's model whether it is used in this cell's model.
     */
    public boolean isUsedBy( ModuleMHA user, int purpose )
    {
        if ( isInvalid( user ) )
        {
            return false;
        }

        return (
                user.getHwModel().isUsedInCell(
                    getHwModel()
                    )
                );
    }

    /**
     * After the isInvalid guard, asks the tilt module's model whether it is used in this cell's
     * model.
     */
    public boolean isUsedBy( ModuleTiltImpl user, int purpose )
    {
        if ( isInvalid( user ) )
        {
            return false;
        }

        return (
                user.getHwModel().isUsedInCell(
                    getHwModel()
                    )
                );
    }

    /**
     * The group uses this cell when looking up this cell's id in the group's model finds a cell.
     */
    public boolean isUsedBy( ModuleCellGroup cellGroup, int purpose )
    {
        if ( isInvalid( cellGroup ) )
        {
            return false;
        }

        return (
            cellGroup.getHwModel().getCell(
                getHwModel().getCellId()
            ) != null
        );
    }

    /**
     * Uses its own null checks instead of isInvalid: true only when this cell's model is among the
     * antenna's linked cells.
     */
    public boolean isUsedBy( AntennaButton user, int purpose )
    {
        if ( hasModel() && user != null )
        {
            return user.getAntennaModel().getLinkedCells().contains( getHwModel() );
        }

        return false;
    }

    /**
     * False when either the cabinet or this cell is modeless; otherwise true when this cell's RF
     * model set contains the radio's model.
     */
    public boolean isUsedBy( ModuleRadio user, int purpose )
    {
        if ( isInvalid( user ) )
        {
            return false;
        }

        return ( !getCabinet().isModeless() && !isModeless() ?
         getHwModel().getRFModels().contains(
                user.getHwModel()
                ) :
                false
        );
    }

    /**
     * An alarm belongs to this cell when AlarmUtils finds it equal to one of the cell's alarms.
     * For RX power level alarms the cell's antenna alarms are also searched. Any exception during
     * the check, and modeless mode, count as unrelated.
     */
    protected boolean doIsAlarmRelated( GUIMessage msg )
    {
        try
        {
            if (isModeless())
            {
                return false;
            }

            AlarmEntry alarm = AlarmUtils.getAlarmEntry(msg);
            for ( AlarmModel alarmModel : getHwModel().getAlarms() )
            {
                if ( AlarmUtils.equals( alarmModel, alarm ) )
                {
                    return true;
                }
            }

            if( AlarmUtils.isRxPowerLevelAlarm( alarm ))
            {
                // If RX level alarm, check if alarm is from antennas of cell
                for ( AlarmModel antennaAlarm : getHwModel().getAntennaAlarms() )
                {
                    if ( AlarmUtils.equals( antennaAlarm, alarm ) )
                    {
                        return true;
                    }
                }
            }

            return false;
        }
        catch ( Exception e )
        {
            return false;
        }
    }

    /**
     * Returns the state icon only when it is animated; a static icon gives null here.
     */
    protected Icon doGetIcon(){
        final Icon retVal = getIcon(1);
        if(isAnimated(retVal)){
            return retVal;
        }

        return null;
    }

    /**
     * Before the model is replaced, listeners are removed from the old cell model
     * ("numberOfAEForAAS") and from each of its antennas ("txRxUsageChanged"). The same
     * registrations are then made on the new model, so only the current model notifies this
     * component. The casts require the model to be a CellModel.
     */
    public void setHwModel(final ObjectModel model)
    {
        if (myHwModel != null)
        {
            myHwModel.removePropertyChangeListener(this, "numberOfAEForAAS");
            for( AntennaModel antenna : ((CellModel)myHwModel).getAntennas() )
            {
                antenna.removePropertyChangeListener("txRxUsageChanged", this);
            }
        }

        super.setHwModel(model);

        if (myHwModel != null)
        {
            myHwModel.addPropertyChangeListener(this, "numberOfAEForAAS");
            for( AntennaModel antenna : ((CellModel)myHwModel).getAntennas() )
            {
                antenna.addPropertyChangeListener("txRxUsageChanged", this);
            }
        }
    }

    public RFModel getFirstAntennaRFModel()
    {
        final AbstractCellModel.AntennaId firstAntenna = getHwModel().getFirstAntenna();
        // RF model that owns the cell's first antenna, or null when the cell has no first antenna.
        return (firstAntenna == null) ? null : firstAntenna.getRFModel();
    }

    /**
     * After the superclass marks the alarm selection, the system chain button and the RF chain
     * button for the TX antenna's RF model are expanded if they are not already selected, so the
     * alarm path is visible. The view is then scrolled to this cell.
     */
    public void setAlarmSelected( int severity )
    {
        super.setAlarmSelected( severity );
        if( hasModel() && getHwModel().getTxAntennaForEqview() != null )
        {
            RFModel rf = getHwModel().getTxAntennaForEqview().getOwner();
            SystemChainButton systemChain = myCabinet.getSystemChainButton( rf.getLinkMasterNumber(), rf.getLinkMasterType(), rf.getLinkMasterUnitName() );
            if( systemChain != null && !systemChain.isSelected() )
            {
                systemChain.expandChainByChild( null );
            }
            RFChainButton virtualUnit = myCabinet.getRFChainButton( rf );
            if( virtualUnit != null && !virtualUnit.isSelected() )
            {
                virtualUnit.expandChainByChild( null );
            }
        }
        scrollToVisible( 0 );
    }

    /**
     * Equal objects compare as 0; otherwise cell ids are compared, so ids 2 and 7 give a negative
     * result. The other cell must have a hardware model.
     */
    public int compareTo(ModuleCell comparable)
    {
        if (equals(comparable))
        {
            return 0;
        }

        CellModel comparableModel = comparable.getHwModel();
        Integer original = getHwModel().getCellId();
        return original.compareTo(comparableModel.getCellId());
    }

    public int hashCode()
    {
        // Delegates to the superclass so hashing stays consistent with equals, which compareTo
        // checks first.
        return super.hashCode();
    }

    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }
}
