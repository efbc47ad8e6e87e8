/*
 * Reads unit, cell and detail-number data out of the "CA_ALARM" Alarm held in an AlarmEntry, and
 * matches alarms against cell and unit models. Most getters go through getAlarm(AlarmEntry) and
 * catch any exception, such as a null entry or a wrongly typed value, turning it into null, -1 or
 * false. For a unit, isRelated tries the numeric unit id first and falls back to comparing the
 * type-plus-number text built by getUnitInfo. For a cell, isRelated looks for the cell id among
 * the indexes from getCellIndexies. The only state is the constant RXPLM_ALARM.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmCellularInformation;
import com.nokia.em.bts.gui.common.hwmodel.CellModel;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.common.view.GUIMessage;
import com.nokia.em.bts.gui.common.view.alarm.AlarmEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 
 * AlarmHelper is helper class for easier alarm handling. This class
 * is helping on getting some usefull information out of the messages
 * and AlarmEntry objects. Methods returns null, false or -1, if
 * requested information cannot be fetched for any reason. This
 * function will never throw any exception(s), and it should be used
 * in situations where validation is not needed, but in
 * "best-effort" manner.
 * 
 */
public final class AlarmHelper
{
    // detailed alarm numbers of the RX power level alarms
    public final static int[] RXPLM_ALARM = {133, 134};
    
    private AlarmHelper() {}
    
    public static boolean contains( final int[] ints, final AlarmEntry entry ) {
        try {
            // binarySearch needs sorted input, so the caller's array is sorted in place and its
            // order changes.
            Arrays.sort( ints );
            // An entry whose detail number cannot be read yields -1, which matches only if the
            // array holds -1.
            final int alarmno = getDetailedAlarmNumber( entry );
            return Arrays.binarySearch( ints, alarmno ) >= 0;
        } catch ( final Exception e ) {
            return false;
        }
    }
    
    public static AlarmEntry getAlarm( final GUIMessage msg ) {
        try {
            // The message's extra info is expected to be a Vector of AlarmEntry objects. The
            // newest entry is taken as the last element. An empty Vector gives index -1, which
            // throws and so returns null.
            final Vector alarms = ( Vector ) msg.getExtraInfo();
            return ( AlarmEntry ) alarms.get( alarms.size() - 1 );
        } catch ( final Exception e ) {
            return null;
        }
    }
    
    /**
     * Alarm related alarm information is located under
     * AlarmEntry and during some operations it can
     * be important to handle some status and information
     * that the "CA"-alarm contains.
     * 
     * @param entry the alarm entry
     * @return the "CA"-alarm of the entry, or null if it cannot be fetched
     */
    public static Alarm getAlarm( final AlarmEntry entry ) {
        Alarm alarm = null;
        try {
            alarm = ( Alarm ) entry.get( "CA_ALARM" );
        } catch ( final Exception e ) {
            // at least we tried it...
        }
        return alarm;
    }
    
    public static int getAlarmSeverity( final AlarmEntry e ) {
        try {
            // A null entry throws here, so -1 comes back.
            return e.getSeverity();
        } catch ( final Exception e1 ) {
            return -1;
        }
    }
    
    public final static int getDetailedAlarmNumber( final AlarmEntry e ) {
        try {
            return getAlarm( e ).getAlarmDetailNbr();
        } catch ( final Exception detailedAlarmNumber ) {
            return -1;
        }
    }
    
    public final static int getUnitNumber( final AlarmEntry e ) {
        try {
            return getAlarm( e ).getUnitIndex();
        } catch ( final Exception unitIndex ) {
            return -1;
        }
    }
    
    public final static String getUnitType( final AlarmEntry e ) {
        String removeNumbers = null;
        try {
            final String unitType = getAlarm( e ).getTypeOfPlugInUnit();
            // Null, empty and "Unknown" in any case leave the result null. Otherwise digits are
            // stripped, so "ABC12" becomes "ABC".
            if ( isValid( unitType ) ) {
                removeNumbers = removeNumbers( unitType );
            }
        } catch ( final Exception e1 ) {
            // do nothing...
        }
        return removeNumbers;
    }
    
    public final static int getUnitId( final AlarmEntry e ) {
        try {
            return getAlarm( e ).getUnitInformationId();
        } catch ( final Exception e1 ) {
            return -1;
        }
    }
    
    public final static String getUnitInfo( final AlarmEntry e ) {
        if ( e == null ) {
            return null;
        }
        
        // Plain string concatenation: type "ABC" and number 3 give "ABC3". A missing type and
        // number give "null-1", which matches no model text in the normal case.
        return getUnitType( e ) + getUnitNumber( e );
    }
    
    public final static List<Integer> getCellIndexies( final AlarmEntry e ) {
        // The result is null when the alarm or its cellular list cannot be read, and empty when no
        // entry passes the type filter.
        List<Integer> indexies = new ArrayList<Integer>();
        try {
            List cellularInfos = getAlarm( e ).getCellularInformation();
            Iterator itr = cellularInfos.iterator();
            while ( itr.hasNext() ) {
                AlarmCellularInformation cellularInformation = ( AlarmCellularInformation ) itr.next();
                // Only cellular entries whose type equals 8 contribute their index.
                if ( cellularInformation.getType() == 8 ) {
                    indexies.add( cellularInformation.getIndex() );
                }
            }
        } catch ( final Exception e1 ) {
            indexies = null;
        }
        return indexies;
    }
    
    public static boolean isRelated( final AlarmEntry alarm, final CellModel target ) {
        boolean isRelatedd = false;
        try {
            final List lst = getCellIndexies( alarm );
            if ( lst == null || lst.isEmpty() ) {
                return false;
            } else {
                // The cell id is boxed so that List.contains compares by value against the Integer
                // indexes.
                return lst.contains( new Integer( target.getCellId() ) );
            }
            
        } catch ( final Exception e ) {
            isRelatedd = false;
        }
        return isRelatedd;
    }
    
    public static boolean isRelated( final AlarmEntry alarm, final UnitModel target ) {
        boolean isRelatedd = false;
        try {
            // The id match wins. The text comparison runs only when the ids differ or the alarm
            // has no id.
            isRelatedd = isRelatedById( alarm, target );
            if ( isRelatedd ) {
                return true;
            }

            isRelatedd = isRelatedByInfo( alarm, target );
        } catch ( final Exception e ) {
            isRelatedd = false;
        }
        return isRelatedd;
    }
    
    public static boolean isRelatedByInfo( final AlarmEntry alarm, final UnitModel target ) {
        try {
            // Two accepted forms, compared ignoring case: type "ABC", variant "X" and number 3
            // give "ABC3" or "ABCX3".
            final String internalModelInfo = target.getType() + target.getNumber();
            final String internalModelInfoVar = target.getType() + target.getVariant() + target.getNumber();
            final String externalModelInfo = getUnitInfo( alarm );
            
            // When getUnitInfo returns null, equalsIgnoreCase is false, so a null entry is never
            // related.
            return internalModelInfo.equalsIgnoreCase( externalModelInfo )
                    || internalModelInfoVar.equalsIgnoreCase( externalModelInfo );
        } catch ( final Exception e ) {
            return false;
        }
    }
    
    public static boolean isRelatedById( final AlarmEntry alarm, final UnitModel target ) {
        try {
            final int alarmUnitid = getUnitId( alarm );
            // -1 marks an unreadable id, so it is rejected before comparing, even against a model
            // whose id is also -1.
            if ( alarmUnitid == -1 ) {
                return false;
            }
            
            return alarmUnitid == target.getId();
        } catch ( final Exception e ) {
            return false;
        }
    }
    
    public static boolean isRxPowerLevelAlarm( final AlarmEntry a ) {
        return contains( RXPLM_ALARM, a );
    }
    
    public static boolean isValid( final String string ) {
        // "Unknown" counts as no value, the same as null or empty.
        return string != null && !string.isEmpty() && !"Unknown".equalsIgnoreCase( string );
    }
    
    public static boolean isInvalid( final String e ) {
        return !isValid( e );
    }
    
    public static String removeNumbers( final String in ) {
        // A null input throws at in.length(), which is caught, so an empty string is returned.
        final StringBuffer buff = new StringBuffer();
        try {
            for ( int i = 0; i < in.length(); i++ ) {
                final char c = in.charAt( i );
                if ( !Character.isDigit( c ) ) {
                    buff.append( c );
                }
            }
        } catch ( final Exception e ) {
            // do nothing...
        }
        return buff.toString();
    }
}
