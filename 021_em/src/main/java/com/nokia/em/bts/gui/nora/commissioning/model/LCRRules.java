package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.Concept;
import com.nokia.em.bts.gui.nora.commissioning.Port;
import com.nokia.em.bts.gui.nora.commissioning.PowerUnitModel;
import com.nokia.em.bts.gui.nora.commissioning.UnitModel;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 *  Responsibilities:     LCR Mapping responsible for commissioning of mapping between cells, given concept LCR and hardware HI and WTRs.
 * 						   LCR Rules class have references to all LCR mappings that user have created in current concept. Using content of LCR Mappings
 *                         class verifies correctness of the cabling for current concept, and notifies to the user.
 * 						   Also Map that holds mappings, Logger, and observer interface holding for Commissioning View are held here.
 *  References to other classes:
 *                         com.nokia.em.bts.gui.common.util.ValidationResult.java
 *                         com.nokia.em.bts.gui.nora.facility.Tools.java
 
 *  Variables:             lcrMappings - Map of all LCR mappings for current concept.
 *                         concept - Concept that is currently being commissioned.
 *                         myLogger - Logger instance that is used for logging in Commissioning folder.
 *                         myRB - Resource bundle for the translated texts.
 *                         I_WAF, I_PORT_TYPE_RX, I_PORT_TYPE_TX, S_TYPE_RX -
 *                         S_TYPE_TX, I_COM_UNIT_LENGTH, S_CLASS_NAME - Unit constants used to avoid string comparison.
 */
public class LCRRules extends Observable {
    private Concept concept = null;
    private Logger myLogger;
    private ResourceBundle myRB = I18n.getI18n().getBundle( getClass() );
    public static final int I_WAF = 1;
    public static final int I_PORT_TYPE_RX = 1;
    public static final int I_PORT_TYPE_TX = 2;
    public static final String S_TYPE_RX = "RX";
    public static final String S_TYPE_TX = "TX";
    public static final int I_COM_UNIT_LENGTH = 4;
    public static final String S_LINE_SEPARATOR = System.getProperty( "line.separator" );
    public static final int I_FREQUENCY_2100 = 2100;
    public static final int I_FREQUENCY_1900 = 1900;
    public static final int I_FREQUENCY_850 = 850;
    public static final int I_FREQUENCY_BROAD = 1;
    public static final int I_FREQUENCY_NONE_MIN = 0;
    public static final int I_FREQUENCY_NONE_MAX = 2170;
    public static final String S_CLASS_NAME = "LCRRules";
    /**
     * All LCR Mappings.
     */
    private Map<String, LCRMapping> lcrMappings;
    private PowerMonitor monitor;


    /**
	 * Constructor for LCRRules object.
	 *
     */
    public LCRRules() {

        myLogger = Logger.getLogger( this.getClass() );
        lcrMappings = new LinkedHashMap<String, LCRMapping>( 20 );
        monitor = new PowerMonitor();
    }


    /**
     * Returns information whether WOC is used in the given LCR.
     *
     * @param lcrId LCR ID to be checked.
     * @return True if woc is used, otherwise false.
     */
    public boolean isWocUsedInLCR( String lcrId ) {
        // Runs only when the concept name is exactly "CEC with WOC"; any other concept, or an
        // unknown LCR id, returns false. concept is set only by constructLCRs, so calling this
        // earlier throws a NullPointerException.
        if ( concept.getName().equals( "CEC with WOC" ) ) {
            if ( lcrMappings.containsKey( lcrId ) ) {
                LCRMapping lcrMapping = lcrMappings.get( lcrId );
                // Copying into a set collapses repeated entries, so one power unit added several
                // times counts once; it takes two distinct power units to count as WOC use.
                Set<UnitModel> powers = new HashSet<UnitModel>();
                powers.addAll( lcrMapping.getPowerUnitList() );
                if ( powers.size() >= 2 ) {
                    return true;
                }
                else {
                    List<WTRModel> wtrs = lcrMapping.getWTRList();
                    for ( int i = 0; i < wtrs.size(); i++ ) {
                        WTRModel wtrModel = wtrs.get( i );
                        // A Tx/Rx selection of 3 is the value this class treats as summing
                        // everywhere it checks one, so a single summing WTR marks the cell as
                        // using WOC.
                        if ( wtrModel.getTxrxSelection() == 3 ) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }


    /**
     *
     * @param portId Used port id.
     * @param wtr Selected WTR unit.
     * @return Selected WTR cell id or the cell id of the WTR sub unit matching the port, empty string if there is no matching cell id for used port.
     */
    public String getCorrectLCRId( String portId, WTRModel wtr ) {
        // A WTR without sub units answers with its own linked cell id, whatever the port id is.
        if ( !wtr.hasSubUnits() ) {
            return wtr.getLinkedCellId();
        }
        else {
            Iterator<WTRModel> it = wtr.getSubUnits().values().iterator();
            while ( it.hasNext() ) {
                WTRModel sub = it.next();
                // The port id is matched by substring, so any id containing "1" selects the TRX1
                // sub unit. An id containing both "1" and "2" takes whichever matching sub unit
                // the iteration reaches first.
                if ( portId.indexOf( "1" ) > -1 ) {
                    if ( sub.getCommissioningFormat().indexOf( "TRX1" ) > -1 ) {
                        return sub.getLinkedCellId();
                    }
                }
                if ( portId.indexOf( "2" ) > -1 ) {
                    if ( sub.getCommissioningFormat().indexOf( "TRX2" ) > -1 ) {
                        return sub.getLinkedCellId();
                    }
                }
                // A "SUM" port takes the first sub unit that has a non-empty cell id, without
                // checking its summing selection. This differs from getCorrectWTRModel, which
                // requires selection 3.
                if ( portId.indexOf( "SUM" ) > -1 ) {
                    if ( !sub.getLinkedCellId().equals( "" ) ) {
                        return sub.getLinkedCellId();
                    }
                }

            }
        }
        // An empty string means no sub unit matched, and callers test for it with equals("").
        return "";
    }


    /**
     * Puts a LCR mapping between the cell and wic.
     *
     * @param lcrId LCR Mapping Id.
     * @param wic Wic.
     */
    public void putWICMapping( String lcrId, UnitModel wic ) {
        // An LCR id that constructLCRs never created is ignored silently, so WICs can only be
        // attached to existing cells.
        if ( lcrMappings.containsKey( lcrId ) ) {
            LCRMapping map = lcrMappings.get( lcrId );
            map.addWIC( wic );
            myLogger.debug("Added " + wic + " to LCR Mapping: " + lcrId);
        }
    }


    /**
     * Removes the mapping between cell and wic.
     *
     * @param lcrId LCR Id.
     * @param wic Wic that need to be removed.
     */
    public void removeWICMapping( String lcrId, UnitModel wic ) {
        if ( lcrMappings.containsKey( lcrId ) ) {
            LCRMapping map = lcrMappings.get( lcrId );
            map.removeWIC( wic );
            // The WIC is dereferenced for its commissioning format after removal, so a null WIC
            // throws a NullPointerException here, although removeWIC itself may accept it.
            myLogger.debug("Removed " + wic + " from LCR Mapping: " + lcrId  + "-->" + wic.getCommissioningFormat());
        }
    }


    /**
     * Puts a LCR mapping between the cell, wtr unit, HI power unit, antenna and antenna port.
     *
     * @param lcrId LCR mapping id.
     * @param doubleRx Double Rx selection.
     * @param wtr WTR unit.
     * @param wtrPortId WTR port id.
     * @param powerUnit HI power unit.
     * @param antenna Antenna unit.
     * @param antennaPortId Antenna port id.
     */
    public void putMapping( String lcrId, boolean doubleRx, WTRModel wtr, String wtrPortId, UnitModel powerUnit, UnitModel antenna, String antennaPortId ) {
        // Unknown LCR ids are ignored, and no change is flagged for them.
        if ( lcrMappings.containsKey( lcrId ) ) {
            LCRMapping map = lcrMappings.get( lcrId );

            List<WTRModel> wtrs = map.getWTRList();
            // The WTR is resolved to the sub unit serving this port before the search. The
            // mapping's WTR list holds sub units, not their parent, so a parent would never
            // compare equal.
            WTRModel correctWtr = getCorrectWTRModel( wtrPortId, wtr );

            boolean notFound = true;
            // The loop stops at the first equal WTR, so only one entry's port is marked even if
            // the list holds duplicates.
            for ( int notFoundIndex = 0; notFoundIndex < wtrs.size() && notFound; notFoundIndex++ ) {

                WTRModel wtr2 = wtrs.get( notFoundIndex );
                if ( wtr2.equals( correctWtr ) ) {
                    // The Rx usage count is set before usePort, so a double-Rx selection records
                    // two users for the port, and a single selection records one.
                    if ( wtrPortId.indexOf( S_TYPE_RX ) > -1 ) {
                        if ( doubleRx ) {
                            wtr2.setRxPortUsageCount( 2, wtrPortId );
                        }
                        else {
                            wtr2.setRxPortUsageCount( 1, wtrPortId );
                        }
                    }
                    wtr2.usePort( wtrPortId.trim() );
                    notFound = false;
                }
            }
            if ( powerUnit != null ) {
                // useCell runs only when this power unit is new to the cell, so the cell count on
                // the unit grows once per cell, not once per line. addPowerUnit still runs every
                // time, so the list can hold the same unit several times.
                if ( !map.getPowerUnitList().contains( powerUnit ) ) {
                    powerUnit.useCell();
                }
                map.addPowerUnit( powerUnit );
            }
            // antenna must not be null. It is dereferenced two lines further on and again in the
            // log message.
            map.addAntenna( antenna, antennaPortId );
            if ( powerUnit != null && antenna != null ) {
                // The power monitor only learns of pairs where both units are present.
                // removeMapping drops the reference under the same condition, which keeps the two
                // in step.
                monitor.buildReference( powerUnit, antenna );
            }
            // Summing only spreads to the opposite cell when the antenna is a WOU or a power unit
            // is involved. A plain antenna cable stays in its own cell.
            if ( antenna.getNormalFormat().indexOf( "WOU" ) > -1 || powerUnit != null ) {
                boolean sumInUse = false;
                if ( wtr.hasSubUnits() ) {
                    sumInUse = wtr.isInternalSummingInUse();
                }
                else {
                    // A WTR with no sub units is summing when its own Tx/Rx selection is 3. For a
                    // parent WTR, the unit decides through isInternalSummingInUse.
                    sumInUse = wtr.getTxrxSelection() == 3 ? true : false;
                }
                if ( sumInUse ) {
                    // The same power unit and antenna are mirrored into the other summed cell, so
                    // both cells share the hardware. Removal mirrors them back out through
                    // removeSummmedMapping.
                    String sumCellId = getOppositeSummedLcrId( lcrId, wtr );
                    if ( !sumCellId.equals( "" ) ) {
                        putSummedMapping( sumCellId, powerUnit, antenna );
                    }
                }
            }
            // The put stores the same object under the same key, so the map and its insertion
            // order are unchanged.
            lcrMappings.put( lcrId, map );
            String powerUnitString = "No WPA", antennaPortString = "No antenna port";
            if ( powerUnit != null ) {
                powerUnitString = powerUnit.toString();
            }
            if ( antennaPortId != null ) {
                antennaPortString = antennaPortId;
            }
            // Observers are only flagged here. They are not notified until cablingEnded calls
            // notifyObservers.
            this.setChanged();
            myLogger.debug("New LCR Mapping: " + lcrId + "-->" + correctWtr.getCommissioningFormat() + "-->" + wtrPortId + "-->" + powerUnitString + "-->" + antenna.toString() + "-->" + antennaPortString );
        }
    }


    /**
     *
     * @return Other summed LCR id.
     */
    private String getOppositeSummedLcrId( String lcrId, WTRModel wtr ) {
        // An empty map is the default when the WTR has no sub units and no parent, and in that
        // case the result is "".
        Map<String, WTRModel> wtrs = new LinkedHashMap<String, WTRModel>();
        if ( wtr.hasSubUnits() ) {
            // For a parent WTR its own sub units are searched; for a sub unit its siblings are
            // searched through the parent.
            wtrs = wtr.getSubUnits();
        }
        else if ( wtr.getParent() != null ) {
            wtrs = wtr.getParent().getSubUnits();
        }
        String result = "";
        Iterator<WTRModel> it = wtrs.values().iterator();
        while ( it.hasNext() ) {
            WTRModel w = it.next();
            // The match skips sub units without a cell, the calling cell itself, and any unit not
            // set to summing (3). The first remaining one in map order wins.
            if ( !w.getLinkedCellId().equals( "" ) && !lcrId.equals( w.getLinkedCellId() ) && w.getTxrxSelection() == 3 ) {
                result = w.getLinkedCellId();
                break;
            }
        }
        return result;
    }


    /**
     * Puts the summed mapping to LCR mapping.
     *
     * @param lcrId LCR mapping id.
     * @param powerUnit HI power unit.
     * @param antenna Antenna unit.
     */
    public void putSummedMapping( String lcrId, UnitModel powerUnit, UnitModel antenna ) {
        if ( lcrMappings.containsKey( lcrId ) ) {
            LCRMapping map = lcrMappings.get( lcrId );
            // A null power unit or null antenna is simply skipped, so either part may be mirrored
            // on its own.
            if ( powerUnit != null ) {
                if ( !map.getPowerUnitList().contains( powerUnit ) ) {
                    powerUnit.useCell();
                }
                map.addPowerUnit( powerUnit );
            }
            if ( antenna != null ) {
                // The summed antenna is added with a null port id, so no antenna port is taken in
                // the opposite cell.
                map.addAntenna( antenna, null );
            }
            lcrMappings.put( lcrId, map );
            String powerUnitString = "No WPA", antennaString = "No antenna";
            if ( powerUnit != null ) {
                powerUnitString = powerUnit.toString();
            }
            if ( antenna != null ) {
                antennaString = antenna.toString();
            }
            this.setChanged();
            myLogger.debug("New Summed LCR Mapping: " + lcrId + "-->" + powerUnitString + "-->" + antennaString );
        }
    }


    /**
     * Removes the summed mapping from LCR mapping.
     *
     * @param lcrId LCR mapping id.
     * @param powerUnit HI power unit.
     * @param antenna Antenna unit.
     */
    public void removeSummmedMapping( String lcrId, UnitModel powerUnit, UnitModel antenna ) {
        if ( lcrMappings.containsKey( lcrId ) ) {
            LCRMapping map = lcrMappings.get( lcrId );
            if ( powerUnit != null ) {
                // One occurrence is removed. Cell usage is freed only once the list no longer
                // contains the unit, which mirrors the once-per-cell useCell in putMapping.
                map.removePowerUnit( powerUnit );
                if ( !map.getPowerUnitList().contains( powerUnit ) ) {
                    powerUnit.freeCellUsage();
                }
            }
            if ( antenna != null ) {
                map.removeAntenna( antenna, null );
            }
            lcrMappings.put( lcrId, map );
            String powerUnitString = "No WPA", antennaString = "No Antenna";
            if ( powerUnit != null ) {
                powerUnitString = powerUnit.toString();
            }
            if ( antenna != null ) {
                antennaString = antenna.toString();
            }
            this.setChanged();
            myLogger.debug( "Removed summed LCR Mapping: " + lcrId + "-->" + powerUnitString + "-->" + antennaString );
        }
    }


    /**
     * Removes the mapping between the cell, wtr, HI power unit, antenna, and antenna port/
     *
     * @param lcrId LCR mapping id.
     * @param wtr Wtr unit.
     * @param wtrPortId Wtr port id.
     * @param powerUnit HI power unit.
     * @param antenna Antenna unit.
     * @param antennaPortId Antenna port id.
     */
    public void removeMapping( String lcrId, WTRModel wtr, String wtrPortId, UnitModel powerUnit, UnitModel antenna, String antennaPortId ) {
        if ( lcrMappings.containsKey( lcrId ) ) {
            LCRMapping map = lcrMappings.get( lcrId );

            List<WTRModel> wtrs = map.getWTRList();
            // The same port-based sub unit lookup as putMapping is used here, so removal frees the
            // port on the same sub unit that was marked.
            WTRModel correctWtr = getCorrectWTRModel( wtrPortId, wtr );
            boolean notFound = true;
            for ( int notFoundIndex = 0; notFoundIndex < wtrs.size() && notFound; notFoundIndex++ ) {

                WTRModel wtr2 = wtrs.get( notFoundIndex );
                if ( wtr2.equals( correctWtr ) ) {
                    // Only the port flag is cleared. The Rx usage count set in putMapping is not
                    // reset here.
                    wtr2.freePort( wtrPortId.trim() );
                    notFound = false;
                }
            }

            if ( powerUnit != null ) {
                map.removePowerUnit( powerUnit );
                if ( !map.getPowerUnitList().contains( powerUnit ) ) {
                    powerUnit.freeCellUsage();
                }
            }
            if ( powerUnit != null && antenna != null ) {
                monitor.removeReference( powerUnit, antenna );
            }
            // && binds tighter than ||, so this reads as (power and antenna) or WOU antenna. With
            // a null power unit and a null antenna, the right-hand side throws a
            // NullPointerException.
            if ( powerUnit != null && antenna != null || antenna.getNormalFormat().indexOf( "WOU" ) > -1 ) {
                boolean sumInUse = false;
                if ( wtr.hasSubUnits() ) {
                    sumInUse = wtr.isInternalSummingInUse();
                }
                else {
                    sumInUse = wtr.getTxrxSelection() == 3 ? true : false;
                }

                if ( sumInUse ) {
                    String sumCellId = getOppositeSummedLcrId( lcrId, wtr );
                    if ( !sumCellId.equals( "" ) ) {
                        // The opposite cell is cleaned before this cell's antenna is removed
                        // below. Both cells use the same power unit and antenna objects.
                        removeSummmedMapping( sumCellId, powerUnit, antenna );
                    }
                }
            }
            map.removeAntenna( antenna, antennaPortId );
            lcrMappings.put( lcrId, map );
            String powerUnitString = "No WPA", antennaPortString = "No antenna port";
            if ( powerUnit != null ) {
                powerUnitString = powerUnit.toString();
            }
            if ( antennaPortId != null ) {
                antennaPortString = antennaPortId;
            }
            // Observers are flagged but not notified here; notification waits for cablingEnded.
            setChanged();
            myLogger.debug("Removed LCR Mapping: " + lcrId + "-->" + correctWtr.getCommissioningFormat() + "-->" + wtrPortId + "-->" + powerUnitString + "-->" + antenna.toString() + "-->" + antennaPortString );
        }
    }


    /**
     * Creates all possible mappings for current concept, mappings only need to be changed, and/or new mappings needed
     * to be added.
     *
     * @param wtrUnits WTR Unit model list.
     * @param conceptInUse Concept that is going to be commissioned.
     * */
    public void constructLCRs( List<WTRModel> wtrUnits, Concept conceptInUse ) {

        // Every rebuild starts from empty. Earlier mappings and power references are discarded, so
        // all cabling has to be re-entered after a concept change.
        lcrMappings.clear();
        monitor.clear();
        // The concept stored here is the one that isWocUsedInLCR, areUnitsUsed and
        // arePowerUnitsCorrectlyUsed read later, so those calls need this method to have run
        // first.
        this.concept = conceptInUse;
        for ( int i = 0; i < wtrUnits.size(); i++ ) {

            WTRModel wtr = wtrUnits.get( i );
            if ( wtr.hasSubUnits() ) {
                Map<String, WTRModel> subs = wtr.getSubUnits();
                Iterator<Map.Entry<String, WTRModel> > mapEntryIterator = subs.entrySet().iterator();

                while ( mapEntryIterator.hasNext() ) {
                    Map.Entry mapEntry = mapEntryIterator.next();
                    WTRModel subUnit = ( WTRModel )mapEntry.getValue();
                    // Sub units without a linked cell are skipped. WTRs without sub units are not
                    // filtered, so an empty or null cell id still becomes its own mapping key.
                    if ( subUnit.getLinkedCellId() != null && !subUnit.getLinkedCellId().equals( "" ) ) {
                        LCRMapping lcrMapping = null;
                        // Several WTRs linked to the same cell share one mapping. For example, two
                        // units on cell "1" both end up in the list of mapping "1".
                        if ( lcrMappings.containsKey( subUnit.getLinkedCellId() ) ) {
                            lcrMapping = lcrMappings.get( subUnit.getLinkedCellId() );
                            // The Tx port usage count is derived from the concept before the WTR
                            // joins a mapping, on both branches.
                            subUnit.setTxPortUsageCount( concept );
                            lcrMapping.addWTR( subUnit );
                        }
                        else {
                            lcrMapping = new LCRMapping( subUnit.getLinkedCellId() );
                            subUnit.setTxPortUsageCount( concept );
                            lcrMapping.addWTR( subUnit );
                        }
                        lcrMappings.put( subUnit.getLinkedCellId(), lcrMapping );
                    }
                }
            }
            else {
                LCRMapping lcrMapping = null;
                if ( lcrMappings.containsKey( wtr.getLinkedCellId() ) ) {
                    lcrMapping = lcrMappings.get( wtr.getLinkedCellId() );
                    wtr.setTxPortUsageCount( concept );
                    lcrMapping.addWTR( wtr );
                }
                else {
                    lcrMapping = new LCRMapping( wtr.getLinkedCellId() );
                    wtr.setTxPortUsageCount( concept );
                    lcrMapping.addWTR( wtr );
                }
                lcrMappings.put( wtr.getLinkedCellId(), lcrMapping );
            }
        }
        myLogger.debug( "LCR mappings created, mapping size is: " + lcrMappings.size() );
    }


    /**
     * Checks if all LCRs are ok, it performs in following order:
     * - checks frequencies,
     * - checks WTR tx cabling,
     * - checks power unit usage,
     * - checks if parts are being used in this concept.
     *
     * @param boardType List of all boards in the concept.
     * @param directionType Frequency direction for board.
     * @return ValidationResult that holds status information.
     */
    public ValidationResult areCellsLegal( List<UnitModel> boardType, int directionType ) {

        // The order matters because the first failing check returns and hides the later ones:
        // frequencies, then Tx cabling, then power unit count, then unused units. Rx cabling is
        // not part of this chain.
        ValidationResult status = areFrequenciesOk( directionType );
        if ( !status.isOk() ) {
            return status;
        }

        status = areWTRsTxCabled();
        if ( !status.isOk() ) {
            return status;
        }

        status = arePowerUnitsCorrectlyUsed();
        if ( !status.isOk() ) {
            return status;
        }

        status = areUnitsUsed( boardType );
        if ( !status.isOk() ) {
            return status;
        }
        // A fully passing result is cleared before it is returned, so any text left on it by the
        // last check is dropped.
        status.clear();
        return status;
    }


    /**
     * Checks if all WTR units have ok RX cabling in all the cells.
     * @return validation result of the rx cabling.
     */
    public ValidationResult areWTRsRxCabled() {
        // Cells are visited in insertion order, and only the first failing cell is reported.
        Iterator<Map.Entry<String, LCRMapping> > it = lcrMappings.entrySet().iterator();
        while ( it.hasNext() ) {
            Map.Entry entry = it.next();
            LCRMapping lcr = ( LCRMapping )entry.getValue();
            ValidationResult status = lcr.areWTRUnitsRxCabled();
            if ( !status.isOk() ) {
                return status;
            }
        }
        return ValidationResult.createOkResult();
    }


    /**
     * Checks if all WTR units have ok TX cabling in all the cells.
     * @return validation result of the tx cabling.
     */
    public ValidationResult areWTRsTxCabled() {
        Iterator<LCRMapping> it = lcrMappings.values().iterator();
        while ( it.hasNext() ) {
            LCRMapping lcr = it.next();
            ValidationResult status = lcr.areWTRUnitsTXCabled();
            if ( !status.isOk() ) {
                return status;
            }
        }
        return ValidationResult.createOkResult();
    }


    /**
     * Checks if all cells LCRs have cabled correct frequencies.
     *
     * @param frequencyType  Frequency direction for board.
     * @return ValidationResult that holds status information.
     */
    public ValidationResult areFrequenciesOk( int frequencyType ) {
        Iterator<Map.Entry<String, LCRMapping> > it = lcrMappings.entrySet().iterator();
        while ( it.hasNext() ) {
            Map.Entry entry = it.next();
            LCRMapping lcr = ( LCRMapping )entry.getValue();
            if ( !lcr.checkFrequencies( frequencyType ) ) {

                ValidationResult status = ValidationResult.createInfoResult();
                // A direction of 2 is treated as Tx for the title. Every other value gets the Rx
                // title, while the frequency column below shows Rx only for 1.
                if ( frequencyType == 2 ) {
                    status.setTitle( myRB.getString( "txCablingErrorTitle_Text" ) );
                }
                else {
                    status.setTitle( myRB.getString( "rxCablingErrorTitle_Text" ) );
                }
                status.setHeader( myRB.getString( "txInvalidFrequenciesHeadline" ) );
                String lcrId = lcr.getLCRId();

                List<String> textParameters = new ArrayList<String>( 5 );
                textParameters.add( lcrId );

                List<UnitModel> units = new ArrayList<UnitModel>( 10 );
                units.addAll( lcr.getWTRList() );
                units.addAll( lcr.getAntennaList() );
                units.addAll( lcr.getPowerUnitList() );
                // WICs pass through a set to drop duplicates, so a WIC added several times is
                // listed once. This also makes their order unspecified.
                Set<UnitModel> wocs = new HashSet<UnitModel>( lcr.getWICList() );
                units.addAll( wocs );
                String indent = new String( "    " );
                StringBuffer unitsInfo = new StringBuffer( 100 );
                unitsInfo.append( LCRRules.S_LINE_SEPARATOR + LCRRules.S_LINE_SEPARATOR );
                for ( int i = 0; i < units.size(); i++ ) {

                    UnitModel um = units.get( i );
                    unitsInfo.append( indent );
                    if ( um instanceof WTRModel ) {
                        WTRModel wtr = ( WTRModel )um;
                        // A WTR is shown as name, variant and unit number. Other units use their
                        // normal format.
                        unitsInfo.append( wtr.getName() + wtr.getVariant() + " " + wtr.getUnitNumber() );
                    }
                    else {
                        unitsInfo.append( um.getNormalFormat() );
                    }

                    unitsInfo.append( indent );
                    if ( frequencyType == 1 ) {
                        unitsInfo.append( ( um.getMinRxFrequency() + "..." + um.getMaxRxFrequency() ) );
                    }
                    else {
                        unitsInfo.append( ( um.getMinTxFrequency() + "..." + um.getMaxTxFrequency() ) );
                    }
                    unitsInfo.append( "MHz" );
                    unitsInfo.append( LCRRules.S_LINE_SEPARATOR );
                }
                unitsInfo.append( LCRRules.S_LINE_SEPARATOR );
                textParameters.add( unitsInfo.toString() );
                // Three parameters fill the message template: the LCR id, the unit list, and a
                // line separator.
                textParameters.add( LCRRules.S_LINE_SEPARATOR );
                status.setText( Tools.replaceString( myRB.getString( "txInvalidFrequenciesText" ), textParameters ) );
                return status;
            }
        }
        return ValidationResult.createOkResult();
    }


    /**
     * Returns a reference to Frequency range which holds min and max frequencies, used when cabling
     * Tx or Rx frequencies.
     *
     * @return map which has all frequency range references for all cells.
     */
    public HashMap<String, BandFrequencyRange> getBandFrequencyRanges() {

        HashMap<String, BandFrequencyRange> references = new HashMap<String, BandFrequencyRange>( 12 );
        Iterator<Map.Entry<String, LCRMapping> > it = lcrMappings.entrySet().iterator();
        while ( it.hasNext() ) {
            Map.Entry entry = it.next();
            LCRMapping lcr = ( LCRMapping )entry.getValue();
            // Despite its name, getMinWorkingFrequency supplies the whole range object, and it is
            // stored under each cell's id.
            BandFrequencyRange range = lcr.getMinWorkingFrequency();
            references.put( lcr.getLCRId(), range );
        }
        return references;
    }


    /**
     * Checks if all HI power units and antennas have been cabled in current concept, if unused units are found
     * user is notified with the modal dialog which informs user about problem and instructions how to rectify it.
     *
     * @param boardType List of all boards in the concept.
     * @return ValidationResult that holds status information.
     */
    public ValidationResult areUnitsUsed( List<UnitModel> boardType ) {
        List<UnitModel> unusedUnits = new ArrayList<UnitModel>();
        for ( int i = 0; i < boardType.size(); i++ ) {

            UnitModel unit = boardType.get( i );
            // Only units whose format contains WAF, WPA or WMP are checked for use. Any other
            // board passed in is never reported as unused.
            if ( unit.getNormalFormat().indexOf( "WAF" ) > -1 || unit.getNormalFormat().indexOf( "WPA" ) > -1 || unit.getNormalFormat().indexOf( "WMP" ) > -1 ) {

                Iterator<Map.Entry<String, LCRMapping> > it = lcrMappings.entrySet().iterator();
                boolean found = false;
                while ( it.hasNext() && !found ) {

                    Map.Entry entry = it.next();
                    LCRMapping lcrMapping = ( LCRMapping )entry.getValue();
                    // A true value here means the unit is contained in this cell, so the loop ends
                    // at the first cell that holds it.
                    boolean unused = lcrMapping.containsUnit( unit );
                    if ( unused ) {
                        found = unused;
                    }
                }
                if ( !found ) {

                    unusedUnits.add( unit );
                }
            }
        }
        List<String> wocCellUsedList = new ArrayList<String>();
        // When the concept uses WOC, every cell that fails isWocUsedInLCR is collected for the
        // warning.
        if ( concept.isWOCUsed() ) {
            Iterator<Map.Entry<String, LCRMapping>> it = lcrMappings.entrySet().iterator();
            while ( it.hasNext() ) {
                Map.Entry<String, LCRMapping> mapEntry = it.next();
                LCRMapping lcr = mapEntry.getValue();
                boolean b = isWocUsedInLCR( lcr.getLCRId() );
                if ( !b ) {
                    wocCellUsedList.add( lcr.getLCRId() );
                }
            }
        }
        // A true value means at least one cell is not using WOC, so the WOC warning text is added.
        boolean wocNotUsed = wocCellUsedList.size() == 0 ? false : true;

        if ( unusedUnits.size() > 0  ) {

            // Present to user info if units still unused.
            ValidationResult status = ValidationResult.createNotifyResult();
            status.setTitle( myRB.getString( "txCablingErrorTitle_Text" ) );
            status.setHeader( myRB.getString( "txUnusedUnitsHeadline" ) );
            // The "continueButton" marker goes with a notify result, so the caller may let the
            // user carry on despite the warning.
            status.setCustomInformation( new String( "continueButton" ) );

            StringBuffer unusedBoardsInfo = new StringBuffer();
            for ( int i = 0; i < unusedUnits.size(); i++ ) {

                // The localized "and" goes before the last item only when there is more than one.
                // For example, A, B and C comes out as "A, B and C".
                if ( i == unusedUnits.size() - 1 && unusedUnits.size() > 1 ) {
                    unusedBoardsInfo.append( " " + myRB.getString( "lcrRulesAnd" ) + " " );
                }
                unusedBoardsInfo.append( unusedUnits.get( i ).getNormalFormat() );
                // No comma is added after the last item or the second to last, so the "and" is not
                // preceded by a comma.
                if ( i != unusedUnits.size() - 1 && i + 1 != unusedUnits.size() - 1 && unusedUnits.size() > 1 ) {

                    unusedBoardsInfo.append( ", " );
                }
            }
            List<String> unusedUnitsParameters = new ArrayList<String>();
            unusedUnitsParameters.add( unusedBoardsInfo.toString() );
            // The plural suffix and verb follow the number of unused units: "s"/"are" for several,
            // ""/"is" for one.
            if ( unusedUnits.size() > 1 ) {

                unusedUnitsParameters.add( myRB.getString( "lcrRulesS" ) );
                unusedUnitsParameters.add( myRB.getString( "lcrRulesAre" ) );
            }
            else {

                unusedUnitsParameters.add( "" );
                unusedUnitsParameters.add( myRB.getString( "lcrRulesIs" ) );
            }
            // A single separator is enough when the WOC paragraph follows; otherwise two
            // separators end the text before the continue question.
            if ( wocNotUsed ) {
                unusedUnitsParameters.add( LCRRules.S_LINE_SEPARATOR );
            }
            else {
                unusedUnitsParameters.add( LCRRules.S_LINE_SEPARATOR + LCRRules.S_LINE_SEPARATOR );
            }
            String unused2 = Tools.replaceString( myRB.getString( "txUnusedUnitsText" ), unusedUnitsParameters );
            if ( wocNotUsed ) {
                List<String> wocParameters = new ArrayList<String>();
                if ( wocCellUsedList.size() > 1 ) {
                    wocParameters.add( myRB.getString( "lcrRulesS" ) );
                }
                else {
                    wocParameters.add( "" );
                }
                StringBuffer lcrBuffer = new StringBuffer();
                for ( int i = 0; i < wocCellUsedList.size(); i++ ) {
                    lcrBuffer.append( wocCellUsedList.get( i ).toString() );
                    if ( wocCellUsedList.size() > 1 && i != wocCellUsedList.size() - 1 ) {
                        lcrBuffer.append( ", " );
                    }
                }
                wocParameters.add( lcrBuffer.toString() );
                wocParameters.add( LCRRules.S_LINE_SEPARATOR + LCRRules.S_LINE_SEPARATOR );
                unused2 = unused2 + Tools.replaceString( myRB.getString( "txUnusedWOCText" ), wocParameters );
            }
            status.setText( unused2 + myRB.getString( "txWantToContinueText" ) );
            return status;
        }
        else if ( wocNotUsed ) {
            ValidationResult status = ValidationResult.createNotifyResult();
            status.setTitle( myRB.getString( "txCablingErrorTitle_Text" ) );
            status.setHeader( myRB.getString( "txUnusedUnitsHeadline" ) );
            status.setCustomInformation( new String( "continueButton" ) );
            List<String> wocParameters = new ArrayList<String>();
            if ( wocCellUsedList.size() > 1 ) {
                wocParameters.add( myRB.getString( "lcrRulesS" ) );
            }
            else {
                wocParameters.add( "" );
            }
            StringBuffer lcrBuffer = new StringBuffer();
            for ( int i = 0; i < wocCellUsedList.size(); i++ ) {
                lcrBuffer.append( wocCellUsedList.get( i ).toString() );
                if ( wocCellUsedList.size() > 1 && i != wocCellUsedList.size() - 1 ) {
                    lcrBuffer.append( ", " );
                }
            }
            wocParameters.add( lcrBuffer.toString() );
            wocParameters.add( LCRRules.S_LINE_SEPARATOR + LCRRules.S_LINE_SEPARATOR );
            status.setText( Tools.replaceString( myRB.getString( "txUnusedWOCText" ), wocParameters ) + myRB.getString( "txWantToContinueText" ) );
            return status;
        }
        return ValidationResult.createOkResult();
    }


    /**
     * Checks if all WPAs are correctly cabled.
     * (which also depends on concept that user is using)
     *
     * @return ValidationResult that holds status information.
     */
    public ValidationResult arePowerUnitsCorrectlyUsed() {

        // This is the most power unit lines a cell may use in this concept; a MIMO cell must use
        // exactly this many.
        int linesForOneCell = concept.getPowerUnitLineCount();

        // Check if in every cell correct amount HI power unit lines are used
        Iterator<Map.Entry<String, LCRMapping> > it = lcrMappings.entrySet().iterator();
        while ( it.hasNext() ) {

            Map.Entry entry = it.next();
            LCRMapping map = ( LCRMapping )entry.getValue();
            List<UnitModel> list = map.getPowerUnitList();
            // Duplicates are removed because putMapping can add one power unit several times.
            // Counting raw entries would exceed the limit for a single WPA cabled twice.
            List<UnitModel> uniqueList = new ArrayList<UnitModel>( 5 );
            for ( int i = 0; i < list.size(); i++ ) {

                UnitModel um = list.get( i );
                if ( !uniqueList.contains( um ) ) {

                    uniqueList.add( um );
                }
            }
            boolean isMimo = false;
            if ( concept.getName().equals( "MIMO and CEC" ) ) {
                // Only the first WTR of the cell decides whether it is MIMO. A cell with an empty
                // WTR list would throw here in this concept.
                isMimo = map.getWTRList().get( 0 ).getLinkedCell().isMimoCell();
            }
            // && binds tighter than ||. The check fails when a cell uses more unique power units
            // than allowed, or when a MIMO cell uses a different number. For example, a limit of 2
            // with 1 unit fails only for MIMO. The size > 0 test is already implied by the first
            // comparison.
            if ( linesForOneCell < uniqueList.size() && uniqueList.size() > 0 || isMimo && linesForOneCell != uniqueList.size() ) {

                ValidationResult status = ValidationResult.createInfoResult();
                status.setTitle( myRB.getString( "txCablingErrorTitle_Text" ) );
                status.setHeader( myRB.getString( "wrongWpaCountError_Title" ) );
                List<String> errorParameters = new ArrayList<String>( 10 );
                errorParameters.add( concept.getName() );
                errorParameters.add( "" + linesForOneCell );
                // A plural suffix is used for a line count above 1.
                errorParameters.add( ( linesForOneCell > 1 ? myRB.getString( "txCablingS_Text" ) : myRB.getString( "txCablingEmpty_Text" ) ) );
                errorParameters.add( " " );
                String lcrId = map.getLCRId();
                errorParameters.add( lcrId );
                StringBuffer wtrString = new StringBuffer();
                int cc = 0;
                List<WTRModel> wtrs = map.getWTRList();
                Iterator<WTRModel> wtrIt = wtrs.iterator();
                while ( wtrIt.hasNext() ) {
                    WTRModel wtr = wtrIt.next();
                    wtrString.append( wtr.getNormalFormat() );
                    // The "and" is placed after the second to last WTR and commas between earlier
                    // ones. For example, three WTRs give "W1, W2 and W3".
                    if ( cc == wtrs.size() - 2 ) {
                        wtrString.append( " " + myRB.getString( "txCablingAnd_Text" ) + " " );
                    }
                    else if ( cc != wtrs.size() - 1 ) {
                        wtrString.append( ", " );
                    }
                    cc++;
                }
                errorParameters.add( wtrString.toString() );
                errorParameters.add( "" );
                errorParameters.add( myRB.getString( "txCablingEmpty_Text" ) );
                StringBuffer powerString = new StringBuffer();
                for ( int i = 0; i < uniqueList.size(); i++ ) {
                    powerString.append( uniqueList.get( i ).getNormalFormat() );
                    if ( i == uniqueList.size() - 2 ) {
                        powerString.append( " " + myRB.getString( "txCablingAnd_Text" ) + " " );
                    }
                    else if ( i != uniqueList.size() - 1 ) {
                        powerString.append( ", " );
                    }
                }
                errorParameters.add( powerString.toString() );
                // Newlines in the resource text are swapped for the platform line separator before
                // the parameters are filled in.
                status.setText( Tools.replaceString( myRB.getString( "wrongWpaCountError_Text" ).replaceAll( "\n", LCRRules.S_LINE_SEPARATOR ), errorParameters ) );
                return status;
            }
        }
        return ValidationResult.createOkResult();
    }


    /**
     * Returns boolean that tells if user is allowed to use the port, checked from the first cell
     * mapping that contains the selected WTR or one of its sub units.
     *
     * @param selected WTRModel is selected WTR from which LCR Mapping is created.
     * @param portName Port name, which is to be checked for used status.
     * @return true if the port is free, false if it is used or the WTR is not in any mapping.
     */
    public boolean isWTRPortFree( WTRModel selected, String portName ) {

        Iterator<Map.Entry<String, LCRMapping> > it = lcrMappings.entrySet().iterator();
        while ( it.hasNext() ) {
            Map.Entry entry = it.next();
            LCRMapping map = ( LCRMapping )entry.getValue();
            List<WTRModel> wtrs = map.getWTRList();
            // For a parent WTR, the first sub unit found in this cell decides. The parent itself
            // is checked afterwards in the same cell.
            if ( selected.hasSubUnits() ) {
                Set<Map.Entry<String, WTRModel>> set = selected.getSubUnits().entrySet();
                Iterator<Map.Entry<String, WTRModel>> it2 = set.iterator();
                while ( it2.hasNext() ) {
                    Map.Entry<String, WTRModel> e = it2.next();
                    WTRModel sub = e.getValue();
                    if ( wtrs.contains( sub ) ) {
                        WTRModel found = wtrs.get( wtrs.indexOf( sub ) );
                        return !found.isPortUsed( portName );
                    }
                }
            }
            if ( wtrs.contains( selected ) ) {
                WTRModel found = wtrs.get( wtrs.indexOf( selected ) );
                return !found.isPortUsed( portName );
            }
        }
        // A WTR found in no mapping reports its port as not free. Antennas default the other way.
        return false;
    }


    /**
     * Checks if Antenna port may be used in the new connection.
     *
     * @param selected Selected antenna unit.
     * @param antennaPortName ID of the antenna port to be checked.
     * @return Boolean value indicating whether new cabling connection can be made.
     */
    public boolean isAntennaPortFree( UnitModel selected, String antennaPortName ) {

        Iterator<LCRMapping> it = lcrMappings.values().iterator();
        while ( it.hasNext() ) {

            LCRMapping map = it.next();
            List<UnitModel> wtrs = map.getAntennaList();
            for ( int i = 0; i < wtrs.size(); i++ ) {

                UnitModel antenna = wtrs.get( i );
                if ( antenna.equals( selected ) )   {

                    // Only the first cell containing the antenna is consulted, which relies on
                    // port use being held on the shared antenna object.
                    return !antenna.isPortUsed( antennaPortName );
                }
            }
        }
        // An antenna not yet in any cell has all its ports free.
        return true;
    }


    /**
     * Returns the free Rx or Tx ports of the selected WTR from the first cell mapping it is used in.
     *
     * @param selected WTR unit that has unused ports.
     * @param frequencyType Rx or Tx frequency type.
     * @return list of available ports, if ports is empty than all ports are used.
     */
    public List<Port> getWTRFreePorts( WTRModel selected, int frequencyType ) {

        Iterator<LCRMapping> it = lcrMappings.values().iterator();
        while ( it.hasNext() ) {

            LCRMapping map = it.next();
            List<WTRModel> wtrs = map.getWTRList();
            if ( selected.hasSubUnits() ) {
                Iterator<WTRModel> selectIt = selected.getSubUnits().values().iterator();
                while ( selectIt.hasNext() ) {
                    WTRModel sub = selectIt.next();
                    if ( wtrs.contains( sub ) ) {
                        WTRModel found = wtrs.get( wtrs.indexOf( sub ) );
                        // Any frequency type other than Rx (1) returns Tx ports.
                        return frequencyType == LCRRules.I_PORT_TYPE_RX ? found.getFreePorts( LCRRules.S_TYPE_RX ) : found.getFreePorts( LCRRules.S_TYPE_TX );
                    }
                }
            }
            if ( wtrs.contains( selected ) ) {

                WTRModel found = wtrs.get( wtrs.indexOf( selected ) );
                return frequencyType == LCRRules.I_PORT_TYPE_RX ? found.getFreePorts( LCRRules.S_TYPE_RX ) : found.getFreePorts( LCRRules.S_TYPE_TX );
            }
        }
        // An empty list is returned when the WTR is in no mapping, the same result as when all its
        // ports are used.
        return new ArrayList<Port>();
    }


    /**
     * Free antenna ports are searched from all LCR mappings, if the antenna is not in any mapping it will return all ports.
     *
     * @param antenna which has used ports, and has more free ports to be used.
     * @return list of free ports.
     */
    public List getAntennasFreePorts( UnitModel antenna ) {

        Iterator<Map.Entry<String, LCRMapping> > it = lcrMappings.entrySet().iterator();
        while ( it.hasNext() ) {
            Map.Entry entry = it.next();
            LCRMapping map = ( LCRMapping )entry.getValue();
            List<UnitModel> antennas = map.getAntennaList();
            if ( antennas.contains( antenna ) ) {

                UnitModel found = antennas.get( antennas.indexOf( antenna ) );
                List allPorts = found.getPorts();
                List freePorts = new ArrayList();
                for ( int i = 0; i < allPorts.size(); i++ ) {
                    if ( !( ( Port )allPorts.get( i ) ).isUsed() ) {

                        freePorts.add( allPorts.get( i ) );
                    }
                }
                return freePorts;
            }
        }
        // An antenna not yet cabled returns its full port list itself, not a copy.
        return antenna.getPorts();
    }


    /**
     * Returns the information whether currently selected wtr has free ports in all cells
     * in which it is being used.
     *
     * @param selected WTR model.
     * @param tmpFrequencyType Frequency type of unit.
     * @return Returns true if at least one of existing mappings where the selected WTR is being
     * cabled has free ports, otherwise false.
     */
    public boolean containsWTRFreePorts( WTRModel selected, int tmpFrequencyType ) {
        int allCount = 0;
        int usedCount = 0;
        Iterator<Map.Entry<String, LCRMapping> > it = lcrMappings.entrySet().iterator();
        while ( it.hasNext() ) {
            Map.Entry entry = it.next();
            LCRMapping map = ( LCRMapping )entry.getValue();
            List<WTRModel> wtrs = map.getWTRList();
            if ( selected.hasSubUnits() ) {
                Iterator<Map.Entry<String, WTRModel>> selectIt = selected.getSubUnits().entrySet().iterator();
                while ( selectIt.hasNext() ) {
                    Map.Entry<String, WTRModel> e = selectIt.next();
                    WTRModel sub = e.getValue();
                    // Sub units with a Tx/Rx selection of 0 are not counted, so they can never
                    // make the result true.
                    if ( wtrs.contains( sub ) && sub.getTxrxSelection() != 0 ) {
                        for ( int notFoundIndex = 0; notFoundIndex < wtrs.size(); notFoundIndex++ ) {

                            WTRModel wtr2 = wtrs.get( notFoundIndex );
                            if ( wtr2.equals( sub ) ) {
                                allCount++;
                                if ( tmpFrequencyType == LCRRules.I_PORT_TYPE_RX ) {
                                    if ( !wtr2.hasFreePorts( "RX" ) ) {
                                        usedCount++;
                                    }
                                }
                                else {
                                    if ( !wtr2.hasFreePorts( "TX" ) ) {
                                        usedCount++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if ( wtrs.contains( selected ) && selected.getTxrxSelection() != 0 ) {

                for ( int notFoundIndex = 0; notFoundIndex < wtrs.size(); notFoundIndex++ ) {

                    WTRModel wtr2 = wtrs.get( notFoundIndex );
                    if ( wtr2.equals( selected ) ) {
                        allCount++;
                        if ( tmpFrequencyType == LCRRules.I_PORT_TYPE_RX ) {
                            if ( !wtr2.hasFreePorts( "RX" ) ) {
                                usedCount++;
                            }
                        }
                        else {
                            if ( !wtr2.hasFreePorts( "TX" ) ) {
                                usedCount++;
                            }
                        }
                    }
                }
            }
        }
        // The result is true if at least one counted occurrence still has free ports. With no
        // occurrences at all, 0 < 0 gives false.
        if ( usedCount < allCount ) {
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Pending HI power unit power output signal and antenna information
     * has to be matched against all existing connections predetermined power output signal.
     *
     * @param powerUnit HI power unit.
     * @param antenna Antenna unit.
     * @return boolean which has information from the connections
     * predetermined power output signal compared to max load signal
     */
    public boolean isPowerMappingSupported( UnitModel powerUnit, UnitModel antenna ) {

        return monitor.isUnderLimits( powerUnit, antenna );
    }


    /**
     * Returns boolean true if unit is already used in current lcr mapping.
     *
     * @param lcrId LCR Id is sued lcr id.
     * @param unit Unit whose presence is to be checked
     * @return True if unit is already in the cell, otherwise false.
     */
    public boolean isUnitUsedInLcr( String lcrId, UnitModel unit ) {

        if ( lcrMappings.containsKey( lcrId ) ) {

            LCRMapping map = lcrMappings.get( lcrId );

            // Unit type codes 3, 0, 1 and 4 select the WTR, power unit, antenna and WIC lists. Any
            // other type returns false.
            if ( unit.getType() == 3 ) {

                if ( map.getWTRList().contains( unit ) ) {

                    return true;
                }
                else {

                    return false;
                }
            }
            else if ( unit.getType() == 0 ) {

                if ( map.getPowerUnitList().contains( unit ) ) {

                    return true;
                }
                else {

                    return false;
                }
            }
            else if ( unit.getType() == 1 ) {

                if ( map.getAntennaList().contains( unit ) ) {

                    return true;
                }
                else {

                    return false;
                }
            }
            else if ( unit.getType() == 4 ) {

                if ( map.getWICList().contains( unit ) ) {

                    return true;
                }
                else {

                    return false;
                }
            }
        }
        else {
            return false;
        }
        return false;
    }


    /**
     * Writes frequency error log message to logger.
     *
     * @param lcrId LCR id.
     * @param unit1 First unit.
     * @param unit2 Second unit.
     */
    public void writeFrequencyErrorLog( String lcrId, UnitModel unit1, UnitModel unit2 ) {

        // Only Tx frequencies are logged, even when called for an Rx mismatch, and lcrId is not
        // used.
        myLogger.warn("Frequency levels does not match for " + unit1.getNormalFormat() + " " + unit1.getMinTxFrequency() + "..." +  unit1.getMaxTxFrequency() + " and " + unit2.getNormalFormat() + " " + unit2.getMinTxFrequency() + "..." + unit2.getMaxTxFrequency() );
    }


    /**
     * Writes unit type not supported - error message.
     *
     * @param lcrId LCR id.
     * @param powerId Id of the cell in the message.
     * @param type Unit type.
     */
    public void writeUnitTypeNotSupportedErrorLog( String lcrId, String powerId, int type ) {

        // powerId is printed as the cell, and lcrId is not used.
        myLogger.warn("Unit type " + type + " is not supported in the cell  " + powerId );
    }


    /**
     * Method that writes to logger that wtr port is already used, and cabling is not allowed.
     *
     * @param lcrId LCR id.
     * @param wtrId Wtr unit id.
     * @param portId Port Id that is already used.
     */
    public void writePortAlreadyUsedErrorLog( String lcrId, String wtrId, String portId ) {

        myLogger.error( "Unit " + wtrId + " port " + portId + " is already used." );
    }


    /**
     * Returns correct WTR sub unit to search by port id.
     * @param lastUsedPort Last used port id.
     * @param wtr Main WTR unit.
     * @return WTR sub unit of main WTR unit, or the main unit if no sub unit matches.
     */
    public WTRModel getCorrectWTRModel( String lastUsedPort, WTRModel wtr ) {
        if ( !wtr.hasSubUnits() ) {
            return wtr;
        }
        else {
            Iterator<WTRModel> it = wtr.getSubUnits().values().iterator();
            while ( it.hasNext() ) {
                WTRModel sub = it.next();
                if ( lastUsedPort.indexOf( "1" ) > -1 ) {
                    if ( sub.getCommissioningFormat().indexOf( "TRX1" ) > -1 ) {
                        return sub;
                    }
                }
                if ( lastUsedPort.indexOf( "2" ) > -1 ) {
                    if ( sub.getCommissioningFormat().indexOf( "TRX2" ) > -1 ) {
                        return sub;
                    }
                }
                // Unlike getCorrectLCRId, a "SUM" port here needs a sub unit set to summing (3).
                // When nothing matches, the parent itself is returned.
                if ( lastUsedPort.indexOf( "SUM" ) > -1 ) {
                    if ( sub.getTxrxSelection() == 3 ) {
                        return sub;
                    }
                }

            }
        }
        return wtr;
    }


    /**
     * Method that notifies observers that LCR cabling has ended and that Commissioning View state should be set to not currently working.
     */
    public void cablingEnded() {
        // notifyObservers only reaches observers if a put or remove has called setChanged since
        // the last notification. Otherwise the call does nothing.
        this.notifyObservers();
    }


    /**
     * Returns string representation of LCR Rules class.
     *
     * @return String which has string representation of the object.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "***********************LCR RULES CONTENT STARTS*************************\n" + "\n" );
        Iterator<Map.Entry<String, LCRMapping> > it = lcrMappings.entrySet().iterator();
        while ( it.hasNext() ) {
            Map.Entry<String, LCRMapping> entry  = it.next();
            LCRMapping mapping = entry.getValue();
            buffer.append( "LCR ID: " + mapping.getLCRId() + "\n" );
            BandFrequencyRange frequencyRange = mapping.getMinWorkingFrequency();

            buffer.append( getStringPresentation( mapping.getWTRList(), "WTR" ) );
            buffer.append( getStringPresentation( mapping.getAntennaList(), "Antenna" ) );
            buffer.append( getStringPresentation( mapping.getPowerUnitList(), "Power" ) );
            buffer.append( getStringPresentation( mapping.getWICList(), "WIC" ) );
            // The range from getMinWorkingFrequency is dereferenced without a null check.
            buffer.append( "LCR Frequency Band: " + frequencyRange.getMinFrequency() + " max: " +  frequencyRange.getMaxFrequency() + "\n" );
            buffer.append( "Is Rx Frequencies Ok: " + mapping.checkFrequencies( 1 ) + "\n" );
            buffer.append( "Is Tx Frequencies Ok: " + mapping.checkFrequencies( 2 ) + "\n" );
            boolean rxFine = false;
            boolean txFine = false;

            ValidationResult validation = mapping.areWTRUnitsRxCabled();
            // A status value of 1 is treated as cabling fine for this dump only.
            if ( validation.getStatus() == 1 ) {
                rxFine = true;
            }

            validation = mapping.areWTRUnitsTXCabled();
            if ( validation.getStatus() == 1 ) {
                txFine = true;
            }
            buffer.append( "Is Rx Cabling Ok: " + rxFine + "\n" );
            buffer.append( "Is Tx Cabling Ok: " + txFine + "\n" );
            // Calls isWocUsedInLCR, which needs the concept, so toString also throws before
            // constructLCRs has run.
            buffer.append( "Is WOC Cell: " + isWocUsedInLCR( mapping.getLCRId() ) + "\n" );
            buffer.append( "\n" );
        }
        buffer.append( "***********************LCR RULES CONTENT ENDS****************************\n" );
        buffer.append( "\n" );
        return buffer.toString();
    }


    /**
     * Returns string representation of current LCR cabling rules.
     *
     * @param list to be printed.
     * @param type of the list.
     * @return String which has string representation of the list.
     */
    private String getStringPresentation( List<?> list, String type ) {
        StringBuffer buffer = new StringBuffer();
        buffer.append( type + "s: " );
        if ( list.size() == 0 ) {
            buffer.append( " no " + type + "s in this cell." );
        }
        for ( int i = 0; i < list.size(); i++ ) {

            if ( i != list.size() - 1 ) {

                buffer.append( list.get( i ).toString() + "," );
            }
            else {

                buffer.append( list.get( i ).toString() + "" );
            }
        }
        buffer.append( "\n" );
        return buffer.toString();
    }


    /**
     * Keeps track of the power units connected to each antenna to check the power load limits.
     */
    private class PowerMonitor {

        private HashMap<UnitModel, List<UnitModel>> antennaToPower;
        /**
         * The limit is in watts. A unit at or above it is a high power unit for the checks below.
         */
        private static final int I_MAX_LOAD = 50; //W

        private PowerMonitor() {

            antennaToPower = new HashMap<UnitModel, List<UnitModel>>( 15 );
        }

        private void buildReference( UnitModel powerUnit, UnitModel antenna ) {
            if ( antennaToPower.containsKey( antenna ) ) {
                List<UnitModel> list = antennaToPower.get( antenna );
                // Duplicates are kept, and removeReference takes off one occurrence at a time, so
                // balanced put and remove calls keep the count right.
                list.add( powerUnit );
            }
            else {
                List<UnitModel> list = new ArrayList<UnitModel>();
                list.add( powerUnit );
                antennaToPower.put( antenna, list );
            }
        }

        private void removeReference( UnitModel powerUnit, UnitModel antenna ) {
            if ( antennaToPower.containsKey( antenna ) ) {
                List<UnitModel> list = antennaToPower.get( antenna );
                list.remove( powerUnit );
                // An antenna whose list becomes empty is dropped, so containsKey means at least
                // one power unit is still attached.
                if ( list.size() == 0 ) {
                    antennaToPower.remove( antenna );
                }
            }
        }

        private boolean isUnderLimits( UnitModel powerUnit, UnitModel antenna ) {
            try {
                if ( powerUnit instanceof PowerUnitModel ) {
                    PowerUnitModel higherModel = ( PowerUnitModel )powerUnit;
                    // Units below 50 W are always accepted. Only a high power unit is checked
                    // against the others on the same antenna.
                    if ( higherModel.getPowerOutput() < I_MAX_LOAD ) {
                        //power output under the max load is always supported
                        return true;
                    }
                    else {

                        if ( antennaToPower.containsKey( antenna ) ) {
                            List<UnitModel> list = antennaToPower.get( antenna );
                            for ( int i = 0; i < list.size(); i++ ) {
                                UnitModel unit = list.get( i );
                                // The cast assumes that only PowerUnitModel instances reach this
                                // list. buildReference accepts any UnitModel, so a different type
                                // would throw ClassCastException.
                                PowerUnitModel lowerModel = ( PowerUnitModel )unit;
                                int output = lowerModel.getPowerOutput();
                                // The check fails only when a different model with 50 W or more is
                                // already on this antenna. The same model is allowed to repeat.
                                if ( !higherModel.getNormalFormat().equals( lowerModel.getNormalFormat() ) && output >= I_MAX_LOAD ) {
                                    return false;
                                }
                            }
                            return true;
                        }
                        else {
                            return true;
                        }
                    }
                }
                else { //antenna, jumper etc. so this cannot be monitored
                    return true;
                }
            }
            catch ( NumberFormatException exc ) {
                // A power output that cannot be parsed as a number is treated as within limits.
                return true;
            }
        }

        private void clear() {
            antennaToPower.clear();
        }
    }
}
