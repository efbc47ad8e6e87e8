/*
 * Resets a single base station site over one connection and reports the outcome as a ResetResults.
 * After connecting, a forced reset reads the site configuration XML to find the site id, then
 * blocks and unblocks the site through raw request and response messages on the connection.
 * Otherwise it runs the reset scenario and waits up to 60 seconds for a listener callback. The
 * timeout flag is shared between the calling thread and those callbacks. The ongoing flag is
 * cleared at the end so that a pool can hand the instance out again.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.BlockOperationsCompleted;
import com.nokia.em.bts.coreasset.message.ChangeCellBlockingStateRequest;
import com.nokia.em.bts.coreasset.message.ChangeObjectBlockingStateRequest;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class implements the functionality of the Reset Tool.
 */
public class ResetSingle extends ToolBase {
    
    /**
     * Holds true until a resetStarted or resetFailed callback clears it. If it is still true after
     * the wait, no answer arrived within the 60000 ms limit.
     */
    private boolean timeout = true;
    
    /**
     * Resets single site. Returns the reset results.
     * @param aLogWriter The log writer.
     * @param aIP The ip address of the site.
     * @param aUserName The user name of the connection.
     * @param aPassword The password of the connection.
     * @return Operation result.
     */
    public ResetResults reset( final LogWriter aLogWriter,
            final boolean aFullInitialization,
            final boolean aIsForced,
            final String aIP,
            final String aUserName,
            final String aPassword,
            final Map<String,String> aCLIPasswords ) {
        
        this.logWriter = aLogWriter;
        // This must be reset on every call, because the same instance is reused and a previous
        // call may have cleared the flag.
        this.timeout = true;
        final ResetResults results = new ResetResults();
        
        /* Prepare variables. */
        final ConnectionInformation connInfo = this.connect( aIP,
                aUserName,
                aPassword,
                aCLIPasswords );
        final BTSConnection conn = connInfo.getConnection();
        ScenarioManager manager = null;
        
        /* Check the connection. */
        if ( connInfo.isConnected() ) {
            // A forced reset skips the reset scenario and instead blocks, then unblocks, the whole
            // site object.
            if ( aIsForced ) {
                try {
                    final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // External entities and external DTD loading are switched off, so parsing the
                    // configuration from the station does not fetch any outside resources.
                    factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                    factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
                    factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
                    factory.setExpandEntityReferences( false );
                    final Document doc = factory.newDocumentBuilder().parse(getSiteconfiguration(conn));
                    // getSiteId falls back to 1 when the configuration has no usable id.
                    final int id = getSiteId(doc);
                    // The unblock is sent only after the block has succeeded. If either step
                    // fails, resetOk stays false and only an error is logged.
                    if ( blockUnblockSite( true, conn, id ) ) {
                        if ( blockUnblockSite( false, conn, id ) ) {
                            logWriter.logInfo( "Successfully started reset to " + aIP );
                            results.setResetOk( true );
                        } else {
                            logWriter.logError("Failed to reset " + aIP);
                        }
                    } else {
                        logWriter.logError( "Failed to reset " + aIP );
                    }
                } catch (Exception ex) {
                    logWriter.logError( "Failed to reset " + aIP );
                }
            } else { 
                manager = new ScenarioManagerImpl( conn );
                
                /* The listener for reset callbacks. */
                final ResetListener resetListener = new ResetListener() {
                    
                    /**
                     * Called when the reset has started.
                     */
                    public void resetStarted() {
                        
                        logWriter.logInfo( "Successfully started reset to " + aIP );
                        synchronized( this ) {
                            results.setResetOk( true );
                            timeout = false;
                            this.notify();
                        }
                    }
                    
                    /**
                     * Called when the reset failed.
                     */
                    public void resetFailed( int aNackCode) {
                        logWriter.logError("Failed to reset " + aIP );
                        synchronized( this ) {
                            timeout = false;
                            this.notify();
                        }
                    }
                    
                    /**
                     * Called when initialization completes.
                     *
                     * @param aSuccessCode the Success code of when the initialization was completed.
                     */
                    public void initializingCompleted(final int aSuccessCode) {
                        // This wakes the waiting thread but leaves timeout set. A wake-up that
                        // comes only through this callback therefore still logs the timeout error.
                        synchronized( this ) {
                            this.notify();
                        }
                    }
                    
                    /**
                     * Called when initialization fails.
                     *
                     * @param aNackCode the Nack code of when the initialization fails.
                     */
                    public void initializingFailed(final int aNackCode) {
                        synchronized( this ) {
                            this.notify();
                        }
                    }
                    
                };
                
                // The connection is checked again here, because it may have dropped after connect
                // reported success.
                if ( conn.isBTSConnected() ) {
                    // The listener's monitor is held from before execute() until wait() releases
                    // it. A callback that arrives early blocks at its own synchronized block until
                    // the wait starts, so its notification is not lost.
                    synchronized( resetListener ) {
                        try {
                            manager.getResetScenario( resetListener, aFullInitialization ).execute();
                            // Any notify, or 60000 ms passing, ends the wait. Exceptions from
                            // executing the scenario or from the wait are swallowed, and the
                            // results then keep their defaults.
                            resetListener.wait( 60000 );
                            if ( timeout )
                                logWriter.logError("Reset request timeout with " + aIP);
                        } catch( Exception e ) {
                        }
                    }
                } else {
                    // A connection lost before the reset started is reported as not connected, so
                    // the caller can retry the site.
                    results.setConnected( false );
                    logWriter.logError( "Cannot connect to " + aIP );
                }
            }
            // The connection is closed on both the forced and the scenario path, whatever the
            // outcome.
            conn.disconnect();
        } else {
            results.setConnected( false );
            // Reserved is checked before login failure. A reserved site is not logged here, and
            // only the reserved flag tells it apart from an unreachable one.
            if ( connInfo.isReserved() ) {
                results.setReserved( true );
            } else if ( ! connInfo.isLoggedIn() ) {
                logWriter.logError( "Login failed to " + aIP );
                results.setLoggedIn( false );
            } else {
                logWriter.logError( "Cannot connect to " + aIP );
            }
        }
        // Clearing ongoing marks this instance as idle, so a pool scanning with isOngoing can hand
        // it out again.
        this.ongoing  = false;
        connInfo.setConnection( null );
        
        return results;
    }
    
    private boolean blockCell( final BTSConnection aConnection, final int aCellId ) {
        int sessionID;
        /* Get the session. */
        sessionID = aConnection.createScenario();
        /* We have a valid session now, send the request to BTS. */
        final ChangeCellBlockingStateRequest changeCellBlocking = new ChangeCellBlockingStateRequest( sessionID,
                aCellId,
                12,
                32 );
        aConnection.sendToBTS( changeCellBlocking );
        /* Response */
        BTSMessage response = aConnection.receiveFromBTS( sessionID, 60000 );
        if ( response instanceof Ack ) {
            final Ack responseAck = ( Ack )response;
            if ( ! responseAck.getAck() ) {
                /* NACK from the BTS. */
                /* This scenario is closed. */
                aConnection.deleteScenario( sessionID );
                return false;
            }
        } else {
            /* Other than ACK from the BTS. */
            /* This scenario is closed. */
            aConnection.deleteScenario( sessionID );
            return false;
        }
        response = aConnection.receiveFromBTS( sessionID );
        
        /* This scenario is closed. */
        aConnection.deleteScenario( sessionID );
        
        if ( response instanceof BlockOperationsCompleted ) {
            if ( ( ( BlockOperationsCompleted )response ).getSuccessCode() == 36 ) {
                /* Cell blocked successfully. */
                return true;
            } else {
                /* Cell blocking failure. */
                return false;
            }
        } else {
            /* The message was not an Block operation completed message. */
            aConnection.deleteScenario( sessionID );
            return false;
        }
    }
    
    /**
     * Opens a scenario session, sends the block or unblock request for the site object, and waits
     * up to 60000 ms for an Ack. A NACK or any other message closes the session and returns false.
     * After a positive Ack it waits again, with no timeout argument, for the completion message
     * and closes the session. The result is true only for a completion with success code 36, or
     * when no message comes back.
     */
    private boolean blockUnblockSite( final boolean aBlock, final BTSConnection aConnection, final int aSiteId ) {
        
        int sessionID;
        /* Get the session. */
        sessionID = aConnection.createScenario();
        /* We have a valid session now, send the request to BTS. */
        final ChangeObjectBlockingStateRequest changeObjectBlockingState =
                new ChangeObjectBlockingStateRequest( sessionID,
                aSiteId,
                7,
                ( aBlock ? 12 : 13 ) );
        aConnection.sendToBTS( changeObjectBlockingState );
        /* Response */
        BTSMessage response = aConnection.receiveFromBTS( sessionID, 60000 );
        if ( response instanceof Ack ) {
            final Ack responseAck = ( Ack )response;
            if ( ! responseAck.getAck() ) {
                /* NACK from the BTS. */
                /* This scenario is closed. */
                aConnection.deleteScenario( sessionID );
                return false;
            }
        } else {
            /* Other than ACK from the BTS. */
            /* This scenario is closed. */
            aConnection.deleteScenario( sessionID );
            return false;
        }
        response = aConnection.receiveFromBTS( sessionID );
        /* This scenario is closed. */
        aConnection.deleteScenario( sessionID );
        if ( response instanceof BlockOperationsCompleted ) {
            if ( ( ( BlockOperationsCompleted )response ).getSuccessCode() == 36 ) {
                /* Site blocked/unblocked successfully. */
                return true;
            } else {
                /* Site blocking/unblocking failure. */
                return false;
            }
        } else if ( response == null ) {
            /* No completion message received after the ACK; treated as success. */
            return true;
        } else {
            /* The message was not an Block operation completed message. */
            aConnection.deleteScenario( sessionID );
            return false;
        }
    }
    
    /**
     * Reads the id from the first Site element in the document: the first child named _id (any
     * letter case) that has text content is parsed as an integer. It returns 1 when no Site
     * element exists, when no _id child has text, or when the text is not a number, because the
     * exceptions are caught.
     */
    private int getSiteId( final Document aDoc ) {
        try {
            final NodeList cells = aDoc.getElementsByTagName("Site");
            NodeList nodelist = cells.item(0).getChildNodes();
            for ( int j = 0; j < nodelist.getLength(); j++ ) {
                final Node node = nodelist.item(j);
                if ( node.getNodeName().equalsIgnoreCase( "_id" ) ) {
                    if ( node.hasChildNodes() ) {
                        return Integer.valueOf( node.getFirstChild().getNodeValue() );
                    }
                }
            }
        } catch ( Exception e ) {
        }
        return 1;
    }
    
    @SuppressWarnings("unused")
	private List<Integer> getCellIds( final Document aDoc ) {
        final List<Integer> cellsIds = new ArrayList<Integer>();
        try {
            final NodeList cells = aDoc.getElementsByTagName("Cell");
            for ( int i = 0; i < cells.getLength(); i++ ) {
                try {
                    NodeList nodelist = cells.item(i).getChildNodes();
                    for ( int j = 0; j < nodelist.getLength(); j++ ) {
                        final Node node = nodelist.item(j);
                        if ( node.getNodeName().equalsIgnoreCase( "_id" ) ) {
                            if ( node.hasChildNodes() ) {
                                cellsIds.add( Integer.valueOf( node.getFirstChild().getNodeValue() ) );
                            }
                        }
                    }
                } catch ( Exception e ) {
                }
            }
        } catch ( Exception e ) {
        }
        return cellsIds;
    }
}
