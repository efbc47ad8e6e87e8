package com.nokia.em.bts.gui.common.component.block;

import com.nokia.em.bts.common.core.DataSaveStatusListener;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.core.DataSaveStatus;
import com.nokia.em.poseidon.core.SaveDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * Static store of block operations not yet saved, keyed by object name; while it is non-empty a
 * save-status listener is registered so closing the application can warn.
 */
public class BlockDataStore
{
    private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();
    // data store for not sent block/unblock operations.
    // key is the name of the object operated, value describes the operation(s).
    protected static Map myOperations = new HashMap();
    private static final DataSaveStatusListener theDataSaveStatusListener = new BlockStatus();

    /**
     * Method adds information about block/unblock operation to myOperations which will be checked on close application
     * action.
     * 
     * @param aKey
     *            is an identity of object for which operation is started.
     * @param aValue
     *            is the description of the operation.
     */
    public static void addNotSentOperation( String aKey, String aValue )
    {
        if ( myOperations.containsKey( aKey ) )
        {
            updateOperation( aKey, aValue );
        }
        else
        {
            myOperations.put( aKey, aValue );
        }

        // Registered on every add, including duplicates; the listener is a single shared instance.
        StaticInfo.getBTSApplication().addDataSaveStatusListener( theDataSaveStatusListener );
    }

    /**
     * If block/unblock operation is done myOperations should be cleared. Also unreferences DataSaveStatusListener.
     */
    public static void removeOperation( String aKey )
    {
        if ( myOperations.containsKey( aKey ) )
        {
            myOperations.remove( aKey );
        }

        // The listener is dropped only once no entries remain, even if aKey was not present.
        if ( myOperations.size() == 0 )
        {
            StaticInfo.getBTSApplication().removeDataSaveStatusListener( theDataSaveStatusListener );
        }
    }

    /**
     * Checks whether any block operation has not been sent.
     * 
     * @return status marked as not saved, with a detail message, if any operation is stored.
     */
    public static DataSaveStatus isAnyNotSentBlockOperations()
    {
        DataSaveStatus dataSaveStatus = new DataSaveStatus();

        if ( myOperations.size() > 0 )
        {
            // Uses the last key in the HashMap's iteration order, which is not the order of
            // insertion. A key shorter than 3 characters makes substring throw.
            Object obj = myOperations.keySet().toArray()[myOperations.keySet().toArray().length - 1];
            String subStr = ((String) obj).substring( 0, 3 );
            // The first three characters of the object name pick which of the two exit messages is
            // shown; both mark the data as not saved.
            if ( subStr.equals( "WTR" ) || subStr.equals( "WAF" ) || subStr.equals( "WPA" ) || subStr.equals( "WIC" )
                    || subStr.equals( "WSM" ) || subStr.equals( "WSP" ) || subStr.equals( "WAM" ) || subStr.equals( "WPS" )
                    || subStr.equals( "WSC" ) || subStr.equals( "WOU" ) )
            {
                // Module level object
                dataSaveStatus.setDataSaved( false );
                SaveDetail saveDetail = new SaveDetail( theRB.getString( "BU.PlainExitBTSMgrMessage_Text" ) );
                dataSaveStatus.addDetail( saveDetail );
            }
            else
            {
                dataSaveStatus.setDataSaved( false );
                SaveDetail saveDetail = new SaveDetail(
                        theRB.getString( "BU.PlainExitModuleBTSMgrBlockedMessage_Text" ) );
                dataSaveStatus.addDetail( saveDetail );
            }

        }
        // With no stored operations the status is returned as built by DataSaveStatus's own
        // constructor.
        return dataSaveStatus;
    }

    /**
     * Does not unregister the save-status listener.
     */
    public static void clear()
    {
        myOperations.clear();
    }

    /**
     * Updates information about ongoing operation list. The new value is appended after a comma separator.
     */
    private static void updateOperation( String aKey, String aValue )
    {
        String oldValue = (String) myOperations.get( aKey );
        // For example, "A" then "B" gives "A" + localized comma + " B".
        String newValue = oldValue + theRB.getString( "BU.BlockingComma_Text" ) + " " + aValue;
        myOperations.put( aKey, newValue );
    }

    private static class BlockStatus implements DataSaveStatusListener
    {
        public DataSaveStatus reportSaveStatus()
        {
            return isAnyNotSentBlockOperations();
        }
    }
}
