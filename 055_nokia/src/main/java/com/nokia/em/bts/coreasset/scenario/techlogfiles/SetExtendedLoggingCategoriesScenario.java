package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ExtendedLoggingModeRequest;
import com.nokia.em.bts.coreasset.message.ExtendedLoggingModeResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 *  This class implements the ExtendedLoggingModeRequest CoreAsset.
 */
public class SetExtendedLoggingCategoriesScenario implements Scenario{

    // running flag on scenario, used for execution
    private boolean myRunning = false;
    // the connection reference
    private BTSConnection myConnection;
    // listener for extended logging
    private ExtendedLoggingListener myListener;
    // list of logging categories
    private List<LoggingCategory> myCategories;
    
    // for logger
    private Logger myLogger;
    // scenario type (BTS)
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    // sequence number for new scenario
    private int mySeqNumber;
    /**
     * Class constructor.     
     * @param connection BTS connection
     * @param listener Extended Logging Listener
     * @param categories list of Extended Logging categories to be set     
     */
    public SetExtendedLoggingCategoriesScenario(BTSConnection connection,
            ExtendedLoggingListener listener, 
            List<LoggingCategory> categories) {
        
        myLogger = Logger.getLogger(getClass());        
        myConnection = connection;
        myListener = listener;
        myCategories = categories;
    }

    /**
     * Class constructor.
     * @param connection BTS connection
     * @param listener Extended Logging Listener
     * @param categories list of Extended Logging categories to be set     
     * @param type type of the categories
     */
    public SetExtendedLoggingCategoriesScenario(BTSConnection connection,
            ExtendedLoggingListener listener, 
            List<LoggingCategory> categories, 
            BTSMessage.Type type) {
        this(connection, listener, categories);
        myType = type;
    }
    
    @Override
    public void execute() {
        
        // Unlike the tech-log scenario, this scenario sends exactly one request and waits for
        // exactly one reply.
        myLogger.trace("Executing.");
        // Only one run at a time is allowed; finished() clears the flag once the worker is done.
        if (myRunning) {
            myLogger.debug("Illegal state.");
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        
        //Execute the methods that take long time in a worker thread
        CoreAssetThread worker = new CoreAssetThread() {
            @Override
            protected Object construct() {
                return runScenario();                
            }
            
            @Override
            protected void finished(){                
                myLogger.debug("Worker finished.");
                // release the sequence number to the factory
                myConnection.deleteScenario(mySeqNumber);
                // reset the running flag
                myRunning = false;
            }
        };
        worker.start();
    }
    
    protected Object runScenario() {
        myLogger.debug("Worker construct.");
        if(CoreAsset.isSnapshotOpening()){
            myLogger.debug("No snapshot support.");
            // The snapshot case reports through getCategoriesFailed, while every other failure
            // here uses setCategoriesFailed.
            myListener.getCategoriesFailed(ExtendedLoggingListener.NO_SNAPSHOT);
            return true;
        }         
        
        BTSMessage response = null;
        // The sequence number is stored in the field so that finished() can release it.
        mySeqNumber = myConnection.createScenario();
        // send request to BTS
        myConnection.sendToBTS(new ExtendedLoggingModeRequest(mySeqNumber, myCategories, myType));
        // wait for response
        response = myConnection.receiveFromBTS(mySeqNumber, 60000);

        // Check for response type
        if (response instanceof ExtendedLoggingModeResponse) {

            ExtendedLoggingModeResponse loggingResponse = (ExtendedLoggingModeResponse) response;
            List<LoggingCategory> categories = loggingResponse.getLoggingCategories();
            // This is a substring match against the "|"-joined request names. For example, a
            // request for "AaSyslog" gives "AaSyslog|", and any response category that is a
            // substring of it, such as "Syslog", passes the filter.
            List<LoggingCategory> categoriesToProcess = categories.stream()
                    .filter(category -> (getRequestCategoryTypes().contains(category.getCategory())))
                    .collect(Collectors.toList());

            // If none of the returned categories matches the request, code 28 is reported, the
            // same code used for an invalid reply.
            if (categoriesToProcess.isEmpty()) {
                // check because either it is invalid response
                // or we have wrong category 
                myLogger.debug("Got invalid logging category");
                myListener.setCategoriesFailed(ExtendedLoggingListener.INVALID_MESSAGE);
                return true;
            } else {
                // check if TTI Trace 
                // if TTI is selected then this becomes the as a separate case
                // need to update TTI trace part based on its own enable disable
                boolean handled = false;
                for (LoggingCategory category : categoriesToProcess) {
                    // Only the first recognised category decides the handling, and the full
                    // response list, not just the filtered one, is passed on.
                    if ("TtiTracelog".equalsIgnoreCase(category.getCategory())){
                        processExtendedLoggingModeResponseForTtiTrace(loggingResponse, categories);
                        handled = true;
                        break;
                    } else if ("AaSyslog".equalsIgnoreCase(category.getCategory()) ||
                            "AaTracelog".equalsIgnoreCase(category.getCategory())) {
                        processExtendedLoggingModeResponse(loggingResponse, categories);
                        handled = true;
                        break;
                    }
                }
                if (!handled) {
                    processExtendedLoggingModeResponse(loggingResponse, categories);
                }
            }            
        } else if (response instanceof Ack) {
            myLogger.debug("Setting logging categories failed.");
            // nack with reason
            myListener.setCategoriesFailed(((Ack) response).getNackReason());
        } else if (response instanceof Timeout) {
            myLogger.debug("Setting logging categories timeouted.");
            // timeout
            myListener.setCategoriesFailed(ExtendedLoggingListener.TIMEOUT);
        } else {
            // invalid response or connection broken
            myLogger.debug("Got invalid message or broken connection.");
            myListener.setCategoriesFailed(ExtendedLoggingListener.INVALID_MESSAGE);
        }
        return true;            
    }
    
    /**
     * Method to return the requested category names, each followed by "|"
     * @return requested category names joined in one string
     */
    private String getRequestCategoryTypes() {
        String requestCategoryTypes = "";
        for (LoggingCategory category : myCategories) {
            // Every name is followed by "|". For example, the names A and B give "A|B|", and an
            // empty list gives an empty string.
            requestCategoryTypes = requestCategoryTypes + category.getCategory()+"|";
        }
        return requestCategoryTypes;
    }
    
    /** 
     * Method to handle the response and notify user
     * @param loggingResponse received logging response
     * @param categories categories extracted from response 
     */
    private void processExtendedLoggingModeResponse(ExtendedLoggingModeResponse loggingResponse,
            List<LoggingCategory> categories){
        // A failure cause leads to a partial-failure report here, while the TtiTracelog case
        // reports full failure for the same cause.
        if(loggingResponse.hasFailureCause()){
            myListener.setCategoriesPartialFailed(categories);
            myLogger.error("Setting extended logging categories failed.");
        } else {
            // response has success or warning cause
            myLogger.debug("Setting logging categories successful.");
            myListener.setCategoriesSuccessful(categories);
        }
    }
    
    /**
     * Method to handle the response and notify user for tti trace category
     * @param loggingResponse received logging response
     * @param categories categories extracted from response
     */    
    private void processExtendedLoggingModeResponseForTtiTrace(ExtendedLoggingModeResponse loggingResponse,
            List<LoggingCategory> categories){
        if(loggingResponse.hasFailureCause()){
            myListener.setCategoriesFailed(categories);
            myLogger.error("Setting extended logging categories failed.");
        } else {
            // response has success or warning cause
            myLogger.debug("Setting logging categories successful.");
            myListener.setCategoriesSuccessful(categories);
        }
    }
    
    @Override
    public boolean abort() {
        // This scenario cannot be cancelled. abort() always returns true and the request continues
        // to run.
        myLogger.debug("GUI tried to abort, not supported in this scenario.");
        return true;
    }

    /**
     * Returns type.
     * Provides information for which particular category BTS should send extended logging response
     * @return type of the category
     */
    public BTSMessage.Type getType(){
        return myType;
    }
    
    /**
     * Sets type.
     * Sets information for which particular category BTS should send extended logging response
     * @param type of the category
     */
    public void setType(BTSMessage.Type type){
        myType = type;
    }
    
}
