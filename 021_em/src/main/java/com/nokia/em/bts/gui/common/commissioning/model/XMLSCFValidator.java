/*
 * Checks a parsed SCF document and records the outcome on a CheckResult. validate first compares
 * the file version with the supported mediator version, and runs the content check only when they
 * match. The content check validates the document against an XSD and reads summary fields into an
 * ordered map. The resulting state and map then replace what the entry held before. The document
 * is fixed at construction, and each validate call reads it again.
 */
package com.nokia.em.bts.gui.common.commissioning.model;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.nora.commissioning.ParameterConverter210;
import com.nokia.em.bts.gui.nora.commissioning.ParseHandler;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.EntryState;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Validates XML SCF file
 */
public class XMLSCFValidator {

    /**
     * Highest WCEL index that getCellIds looks up. It scans indices 1 through 12 inclusive, so
     * cells at higher indices are never listed.
     */
    private static final int I_MAX_CELLS = 12;

    private Logger myLogger;
    private ResourceBundle myRB;

    /**
     * SCF in Document format
     */
    private Document myDoc;

    /**
     * Constructor
     * @param inDoc Document from which validation is done
     */
    public XMLSCFValidator( Document inDoc ) {
        myLogger = Logger.getLogger( getClass() );
        myRB = I18n.getI18n().getBundle( getClass() );

        myDoc = inDoc;
    }

    /**
     * Validates given CheckResult and adds missing information
     * @param inEntry
     */
    public void validate( CheckResult inEntry ) {
        myLogger.debug( "Starting to validate SCF" );

        // Starts as INVALID. The LinkedHashMap keeps the order in which messages are put, which is
        // the order they are stored on the entry.
        EntryState validity = EntryState.INVALID;
        LinkedHashMap<String, String> info = new LinkedHashMap<String, String>();

        try {
            myLogger.debug( "BTS SCF found. Checking file version..." );
            validity = checkFileVersion( inEntry, info );
            // The schema and content check runs only on an exact version match. VERSION_INCORRECT
            // and VERSION_TOO_NEW return with just the version messages.
            if ( validity == EntryState.VALID ) {
                validity = checkContent( info );
            }
        }
        catch ( Exception errors ) {
            validity = EntryState.INVALID;
            // An exception here drops any messages gathered so far, so the entry ends with an
            // empty message map.
            info = null;
            myLogger.error( "Validating content: SCF " + inEntry.getFile().getName() + " is invalid because: ", errors );
        }

        inEntry.setState( validity );
        // Old messages are cleared first, so messages from an earlier validation never remain next
        // to the new ones.
        inEntry.getScfMsg().clear();
        if ( info != null ) {
            inEntry.getScfMsg().putAll( info );
        }
    }

    /**
     * Check file version and mediator versions from SCF.
     * @param inEntry CheckResult which contains all data of SCF.
     * @param outInfo Key-value pairs of information extracted from SCF
     * @return
     */
    private EntryState checkFileVersion( CheckResult inEntry, LinkedHashMap<String, String> outInfo ) {
        EntryState validity = EntryState.VALID;

        try {
            // For example, with a mediator version of 8, file version 7 gives VERSION_INCORRECT
            // plus a cannot-be-read message. Version 9 gives VERSION_TOO_NEW with the version
            // only. Version 8 stays VALID and adds nothing.
            int fileVersion = getFileVersion();
            int mediatorVersion = Tools.parseInt( ParameterConverter210.getSupportedFileVersion() );
            // Both versions are stored before the comparison, so they are set even when the
            // versions differ.
            inEntry.setMediatorVersion( "" + mediatorVersion );
            inEntry.setTemplateVersion( "" + fileVersion );

            if ( fileVersion < mediatorVersion ) {
                validity = EntryState.VERSION_INCORRECT;
                outInfo.put( myRB.getString( "IntroFileVersion" ), "" + fileVersion );
                outInfo.put( myRB.getString( "IntroDataCannotBeRead" ), "" );
                myLogger.debug( "Validating content: version was incrorrect: " + fileVersion + " (current is: " + mediatorVersion + ")" );
            }
            else if ( fileVersion > mediatorVersion ) {
                validity = EntryState.VERSION_TOO_NEW;
                outInfo.put( myRB.getString( "IntroFileVersion" ), "" + fileVersion );
                myLogger.debug( "Validating content: version was too new: " + fileVersion + " (current is: " + mediatorVersion + ")" );
            }
        }
        catch ( Exception ex ) {
            // A failure while reading or parsing either version gives INVALID and adds no
            // messages.
            validity = EntryState.INVALID;
            myLogger.error( "Validating file version: SCF is invalid because: ", ex );
        }

        return validity;
    }

    /**
     * Check content of SCF by given Document and see if content is valid, invalid or incorrect.
     * @param outInfo
     * @return
     */
    private EntryState checkContent( LinkedHashMap<String, String> outInfo ) {
        EntryState validity = EntryState.CONTENT_INCORRECT;

        // A schema failure is only logged here. The fields are still read, so the entry shows a
        // summary even when its state is CONTENT_INCORRECT.
        boolean isValid = validateSchema();
        if ( !isValid ) {
            myLogger.debug( "Validate content: SCF did not pass schema validation" );
        }

        try {
            // These puts set the order in which the summary is shown. The map is still empty here
            // because a matching version adds no messages.
            outInfo.put( myRB.getString( "IntroFileVersion" ), String.valueOf( getFileVersion() ) );
            outInfo.put( myRB.getString( "IntroSiteName" ), getSiteName() );
            outInfo.put( myRB.getString( "IntroCabinetType" ), getCabinetType() );
            outInfo.put( myRB.getString( "IntroBTSConfiguration" ), getBTSConfigurationIdentifier() );
            outInfo.put( myRB.getString( "IntroLocalCellIds" ), parseInfoString( getCellIds() ) );

            // VALID requires both a passed schema check and every field read without an exception.
            validity = ( isValid ) ? EntryState.VALID : EntryState.CONTENT_INCORRECT;
            myLogger.debug( "Validate content: SCF is valid" );
        }
        catch ( Exception ex ) {
            // Fields put before the exception stay in the map, followed by the cannot-be-read
            // message.
            outInfo.put( myRB.getString( "IntroDataCannotBeRead" ), "" );
            validity = EntryState.CONTENT_INCORRECT;
            myLogger.error( "Validate content: SCF is invalid because: " + ex.toString() );
        }

        return validity;
    }

    /**
     * Parse String from String array
     * @param inIds
     * @return
     */
    private String parseInfoString( String[] inIds ) {
        // Joins the ids with ", ". For example, {"1","2","3"} becomes "1, 2, 3", and an empty
        // array gives "".
        String info = "";

        for ( int i = 0; i < inIds.length; i++ ) {
            info += inIds[i];
            if ( i < inIds.length - 1 ) {
                info += ", ";
            }
        }

        return info;
    }

    /**
     * Compare SCF against XML Schema
     * @return true if SCF is valid according to XML Schema
     */
    private boolean validateSchema() {
        // The W3C XML Schema namespace, which makes the factory build XSD schemas.
        final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
        SchemaFactory factory = SchemaFactory.newInstance( W3C_XML_SCHEMA );

        // Load xsd definition from the classpath root
        StreamSource souce;

        // Loaded from the classpath root. If the resource is absent, building the schema fails and
        // the method returns false through the catch below.
        souce = new StreamSource( getClass().getResourceAsStream( "/NoraCommissioningFile.xsd" ) );

        Schema schema = null;
        // Collects validation errors through the handler so the result is read afterwards.
        ParseHandler errorHandler = new ParseHandler();

        try {

            schema = factory.newSchema( souce );
            Validator validator = schema.newValidator();
            validator.setErrorHandler( errorHandler );

            validator.validate( new DOMSource( myDoc ) );
        }
        catch ( Exception e ) {
            // Any exception while building the schema or validating counts as a failed check
            // rather than propagating.
            myLogger.debug( "SCF Validation Failed", e );
            return false;
        }

        // The check passes only when the handler's status equals 3. Any other status is a failure.
        return errorHandler.getStatus() == 3;
    }

    /**
     * Get File.Version.Identification attribute value
     * @return
     */
    private int getFileVersion() {
        // Used by both checks, so a value that cannot be read or parsed is handled by each
        // caller's catch.
        return Tools.parseInt( XmlTools.getNodeValue( myDoc, "General.Parameters", "File.Version.Identification" ) );
    }

    /**
     * Get WBTS.Identification attribute value Name
     * @return
     */
    private String getSiteName() {
        return XmlTools.getNodeValue( myDoc, "WBTS.Identification", "Name" );
    }

    /**
     * Get BS.Configuration.Identifier attribute value
     * @return
     */
    private String getBTSConfigurationIdentifier() {
        return XmlTools.getNodeValue( myDoc, "General.Parameters", "BS.Configuration.Identifier" );
    }

    /**
     * Get Cabinet.Type attribute value
     * @return
     */
    private String getCabinetType() {
        return XmlTools.getNodeValue( myDoc, "Cabinet", "Type" );
    }

    /**
     * Get cell resource ids
     * @return ids
     */
    private String[] getCellIds() {
        ArrayList<String> ids = new ArrayList<String>();
        // Looks up the LCR.Id attribute of each indexed WCEL entry under LCR.Sub-System and skips
        // empty results. For example, if only indices 1 and 3 have ids, the array holds those two,
        // in index order.
        for ( int i = 1; i <= I_MAX_CELLS; i++ ) {
            String id = XmlTools.getAttributeValue( myDoc, "LCR.Sub-System", "WCEL", i, "LCR.Id" );
            if ( !id.equals( "" ) ) {
                ids.add( id );
            }
        }
        return ids.toArray( new String[] {} );
    }
}
