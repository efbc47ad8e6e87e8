/*
 * Builds one RAML "update" request for the cross-connection bank MO FHXC-1/XCCC-(bankId+1),
 * serialises it and attaches it to an NE3S set/get SOAP command that runs as a modify operation.
 * The request carries up to three item lists, for create, delete and update, built from
 * CrossConnection objects. The constructor does all the work: addCCListToRamlMo turns each
 * non-empty list into a RAMLItemList, and it calls createCross to expand each create or update
 * entry into a full parameter set. The bank id is kept so getBankId can report which bank this
 * operation writes.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.comm.soap.SoapCommandWithAttachment;
import com.nokia.em.elm.comm.soap.ne3s.NE3SSetGetCommand;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class NE3SWriteCCBankChangesOperation extends SoapModelOperation implements CrossConnectionRamlConstants, RefreshCCBankOperation
{
    /**
     * Zero-based bank index, as passed to the constructor; the MO name and the progress text both
     * use it plus one.
     */
    private final int _bankId;
    
    public NE3SWriteCCBankChangesOperation(ModelOperationResponseHandler responseHandler, ModelRootImpl modelRootImpl, int bankId,
            List<CrossConnection> createCcs, List<CrossConnection> deleteCcs, List<CrossConnection> updateCcs  )
    {
        super( responseHandler, modelRootImpl, null, OPER_TYPE_MODIFY );
        
        _bankId=bankId;
        
        // RAML
        RAMLFile updXcccRamlFile = new RAMLFile();
        updXcccRamlFile.setVersion( 2.0 );

        // CMData node
        RAMLCMData cmData = updXcccRamlFile.createCMData();

        // MO node
        String xcccDn = "FHXC-1/XCCC-" + (bankId+1);
        // For example, bank 0 gives the name "FHXC-1/XCCC-1" and the description "Writing Table
        // 1".
        RAMLManagedObject xcccMo = new RAMLManagedObject( xcccDn, "XCCC", cmData );
        xcccMo.setAttribute( "version", "1.0" );
        xcccMo.setAttribute( "operation", "update" );

        // LIST of children (cross)
        if ( !createCcs.isEmpty() )
            addCCListToRamlMo( xcccMo, "crossconnectionsCreate", createCcs );

        // Empty lists are skipped so that no empty list element is written. Each of the three
        // lists must be non-null here, because isEmpty is called on it before addCCListToRamlMo
        // reaches its own null check.
        if ( !deleteCcs.isEmpty() )
            addCCListToRamlMo( xcccMo, "crossconnectionsDelete", deleteCcs );

        if ( !updateCcs.isEmpty() )
            addCCListToRamlMo( xcccMo, "crossconnectionsUpdate", updateCcs );

        SoapCommandWithAttachment soapCommand = new NE3SSetGetCommand();

        ByteArrayOutputStream updXcccRamlOutStream = new ByteArrayOutputStream();

        try
        {
            // If writing fails, the error is only logged and the attachment is whatever reached
            // the stream, possibly an empty string.
            updXcccRamlFile.writeTo( updXcccRamlOutStream );
        }
        catch ( IOException e )
        {
            Logger.getLogger( getClass() ).error( "IOException", e );
        }
        catch ( Exception e )
        {
            Logger.getLogger( getClass() ).error( "Exception", e );
        }

        // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
        String updXcccRamlString = updXcccRamlOutStream.toString();
        soapCommand.setMessageAttachment( updXcccRamlString );

        // set SoapCommand and descriptions of the current operation
        setSoapCommand( soapCommand, "Writing Table " + (bankId + 1) );

        // The operation cannot be cancelled, and its progress is indeterminate.
        myIsCancellable = false;
        getProgress().setPredictable( false );
    }

    /**
     * Adds one list named listName to ramlMo. Items in a delete list carry only their ccId. Items
     * in any other list get the full parameter set from createCross; if building an item throws,
     * the error is logged and that item is left out, so the list can end up shorter than the
     * input.
     */
    private static void addCCListToRamlMo( RAMLManagedObject ramlMo, String listName, List<CrossConnection> crossConnections )
    {
        // if there is no list return immediately, not adding any list to the raml mo
        if ( crossConnections == null )
            return;

        RAMLItemList componentList = new RAMLItemList();
        componentList.setName( listName );

        if ( listName.equals( "crossconnectionsDelete" ) )
        {
            for ( CrossConnection cc : crossConnections )
            {
                RAMLItem componentItem = new RAMLItem();
                // An id of -1 means the connection has none; the item is still added, but with no
                // parameters.
                if ( cc.getCCId() != -1 )
                    componentItem.addParameter( new RAMLParameter( "ccId", String.valueOf( cc.getCCId() ) ) );

                componentList.add( componentItem );
            }
        }
        else
        {
            for ( CrossConnection sc : crossConnections )
            {
                try
                {
                    RAMLItem item = createCross( sc );
                    componentList.add( item );
                }
                catch ( Exception e )
                {
                    Logger.getLogger( NE3SWriteCCBankChangesOperation.class ).error( "Error createing cross for raml:\n" + sc, e );
                }
            }
        }
        ramlMo.addList( componentList );
    }

    /**
     * Builds the parameter list in a fixed order. First, every known name is added with a default
     * value: empty, "2M" for ccGranularity or "1" for ccMultiplier. Then the real values for the
     * chosen case are appended after those defaults. As a result a name such as firstSDN can
     * appear twice, first empty and then with its value, and every entry is copied into the item
     * in list order.
     */
    private static RAMLItem createCross(CrossConnection cc)
    {
        RAMLItem item = new RAMLItem();
        List<RAMLParameter> pars = new ArrayList<RAMLParameter>();

        if ( cc.getCCId() != -1 )
            pars.add( new RAMLParameter( "ccId", String.valueOf( cc.getCCId() ) ) );
        
        // A null label is sent as an empty ccLabel.
        if ( cc.getLabel() != null )
            pars.add( new RAMLParameter( "ccLabel", cc.getLabel() ) );
        else
            pars.add( new RAMLParameter( "ccLabel", "" ) );
        
        pars.add( new RAMLParameter( "ccType", cc.getConnectionType().getTypename() ) );
        pars.add( new RAMLParameter( "priority", "" ) );
        pars.add( new RAMLParameter( "firstSDN", "" ) );
        pars.add( new RAMLParameter( "secondSDN", "" ) );
        pars.add( new RAMLParameter( "ccGranularity", "2M" ) );
        pars.add( new RAMLParameter( "ccMultiplier", "1" ) );
        pars.add( new RAMLParameter( "first_TS", "" ) );
        pars.add( new RAMLParameter( "first_Bit", "" ) );
        pars.add( new RAMLParameter( "second_TS", "" ) );
        pars.add( new RAMLParameter( "second_Bit", "" ) );
        pars.add( new RAMLParameter( "second_ConditionTS", "" ) );
        pars.add( new RAMLParameter( "second_ConditionBit", "" ) );
        pars.add( new RAMLParameter( "protectingSDN", "" ) );
        pars.add( new RAMLParameter( "protecting_Bit", "" ) );
        pars.add( new RAMLParameter( "protecting_TS", "" ) );
        pars.add( new RAMLParameter( "protecting_ConditionTS", "" ) );
        pars.add( new RAMLParameter( "protecting_ConditionBit", "" ) );
        pars.add( new RAMLParameter( "bitMask", "" ) );
        pars.add( new RAMLParameter( "conditionType", "" ) );
        pars.add( new RAMLParameter( "second_ConditionSDN", "" ) );
        pars.add( new RAMLParameter( "protecting_ConditionSDN", "" ) );
        
        // Three cases follow. If the connection's granularity string is "2048", only the two SDNs
        // are sent. Otherwise a granularity parameter is added first, and then the endpoints
        // depend on which virtual interface bits are set.
        if (cc.getGranularity().equals("2048"))
        {
            pars.add( new RAMLParameter( "firstSDN", cc.getFirstTermPoint().getSdn() ) );
            pars.add( new RAMLParameter( "secondSDN", cc.getSecondTermPoint().getSdn() ) );
        }
        else
        {

            // In-increment types send "n64k" with a multiplier. For example, multiplier 1 with
            // granularity 128 gives ccMultiplier "2", and multiplier 3 with granularity 64 gives
            // "3"; any other combination adds nothing beyond the default "1". Other types send
            // their granularity with a "k" suffix, so 16 becomes "16k".
            if ( cc.getConnectionType().isInIcrements() )
            {
                pars.add(new RAMLParameter("ccGranularity", "n64k"));
                if (cc.getConnectionType().getMultiplier().intValue() == 1 && cc.getConnectionType().getGranularity() > 64)
                    pars.add(new RAMLParameter("ccMultiplier", (cc.getConnectionType().getGranularity() / 64)+""));
                else if (cc.getConnectionType().getMultiplier().intValue() > 1 && cc.getConnectionType().getGranularity() == 64)
                    pars.add(new RAMLParameter("ccMultiplier", cc.getConnectionType().getMultiplier()+""));
            }
            else
                pars.add( new RAMLParameter( "ccGranularity", cc.getConnectionType().getGranularity() + "k" ) );

            // With no first virtual interface bit, only the plain SDN pair is sent.
            if ( cc.getFirstVirtualInterfaceBit() == null )
            {
                pars.add( new RAMLParameter( "firstSDN", cc.getFirstTermPoint().getSdn() ) );
                pars.add( new RAMLParameter( "secondSDN", cc.getSecondTermPoint().getSdn() ) );
            }
            else
            {
                // Type "D1" sends only the first end: its SDN, timeslot, optional bit and the bit
                // mask.
                if ( cc.getConnectionType().getTypename().equals( "D1" ) )
                {
                    pars.add( new RAMLParameter( "firstSDN", cc.getFirstTermPoint().getSdn() ) );
                    pars.add( new RAMLParameter( "first_TS", cc.getFirstTS() ) );
                    // A bit is entered only if it is set; it is sent 1-based
                    if ( cc.getFirstBit() != null && !cc.getFirstBit().equals( "" ) && !cc.getFirstBit().equals( "null" ) )
                        pars.add( new RAMLParameter( "first_Bit", String.valueOf( (new Integer(cc.getFirstBit())).intValue() + 1 ) ) );
                    // bitmask
                    pars.add( new RAMLParameter( "bitMask", cc.getBitMask() ) );
                }
                else if ( cc.getSecondVirtualInterfaceBit() == null )
                {
                    pars.add( new RAMLParameter( "firstSDN", cc.getFirstTermPoint().getSdn() ) );
                    pars.add( new RAMLParameter( "secondSDN", cc.getSecondTermPoint().getSdn() ) );
                }
                else {
                    // This is the full case: both ends, the protecting end, both condition ends,
                    // the condition type and the bit mask. Each bit follows the same rule as the
                    // D1 bit, so a stored "0" is sent as "1". A bit string that is not an integer
                    // makes new Integer throw NumberFormatException, and addCCListToRamlMo catches
                    // it and drops the whole item.
                    pars.add(new RAMLParameter("firstSDN", cc.getFirstTermPoint().getSdn()));
                    pars.add(new RAMLParameter("first_TS", cc.getFirstTS()));
                    if ( cc.getFirstBit() != null && !cc.getFirstBit().equals( "" ) && !cc.getFirstBit().equals( "null" ) )
                        pars.add(new RAMLParameter("first_Bit", String.valueOf( (new Integer(cc.getFirstBit())).intValue() + 1 )));

                    pars.add(new RAMLParameter("secondSDN", cc.getSecondTermPoint().getSdn()));
                    pars.add(new RAMLParameter("second_TS", cc.getSecondTS()));
                    if ( cc.getSecondBit() != null && !cc.getSecondBit().equals( "" ) && !cc.getSecondBit().equals( "null" ) )
                        pars.add(new RAMLParameter("second_Bit",  String.valueOf( (new Integer(cc.getSecondBit())).intValue() + 1 )));

                    pars.add(new RAMLParameter("protectingSDN", cc.getProtectingSDN()));
                    if ( cc.getProtectingBit() != null && !cc.getProtectingBit().equals( "" ) && !cc.getProtectingBit().equals( "null" ) )
                        pars.add(new RAMLParameter("protecting_Bit",  String.valueOf( (new Integer(cc.getProtectingBit())).intValue() + 1 )));
                    pars.add(new RAMLParameter("protecting_TS", cc.getProtectingTS()));

                    pars.add(new RAMLParameter("second_ConditionSDN", cc.getSecondConditionSdn()));                   
                    pars.add(new RAMLParameter("second_ConditionTS", cc.getSecondConditionTimeslot()));
                    if ( cc.getSecondConditionBit() != null && !cc.getSecondConditionBit().equals( "" ) && !cc.getSecondConditionBit().equals( "null" ) )
                        pars.add(new RAMLParameter("second_ConditionBit",  String.valueOf( (new Integer(cc.getSecondConditionBit())).intValue() + 1 )));

                    pars.add(new RAMLParameter("protecting_ConditionSDN", cc.getProtectingConditionSdn()));
                    pars.add(new RAMLParameter("protecting_ConditionTS", cc.getProtectingConditionTimeslot()));
                    if ( cc.getProtectingConditionBit() != null && !cc.getProtectingConditionBit().equals( "" ) && !cc.getProtectingConditionBit().equals( "null" ) )
                        pars.add(new RAMLParameter("protecting_ConditionBit",  String.valueOf( (new Integer(cc.getProtectingConditionBit())).intValue() + 1 )));
                    pars.add( new RAMLParameter( "conditionType", cc.getConditionType() ) );
                    pars.add( new RAMLParameter( "bitMask", cc.getBitMask() ) );
                }
            }

        }
        for ( RAMLParameter par : pars )
            item.addParameter( par );
        return item;
    }

    /**
     * Implements RefreshCCBankOperation and returns the zero-based bank index.
     */
    @Override
    public int getBankId()
    {
        return _bankId;
    }

}
