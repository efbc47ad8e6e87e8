/*
 * Runs one software activation on a unit as a queue of steps. The constructor queues ACTIVATE and
 * then MONITOR_ACTIVATION. getNextModelOperation turns the step at the head of the queue into a
 * SOAP or wait operation. Once that operation finishes, processOperation removes the step and,
 * based on its result, queues the next ones: status polls, waits, a bank refresh or an abort.
 * Status details read from RAML attachments are kept in fields and reused across polls.
 */
package com.nokia.em.elm.model.sw.xc.r21;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.model.cm.xc.RamlReader;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.elm.model.sw.SwPackage;
import com.nokia.em.elm.model.sw.SwTask;
import com.nokia.em.elm.model.sw.SwTaskImpl;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.WaitOperation;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SoapActivationTask extends SwTaskImpl {
	
    static Logger logger = Logger.getLogger(SoapActivationTask.class);

    private SwModelGroupImpl swModelGroup;

	private ModelOperationImpl resultOp = null;
	
	private String swId = null;
	
    /**
     * Set only by parseGetStatusAttachment and never cleared, so a value from an earlier poll
     * stays in place until a later attachment supplies a new one.
     */
    private String actStatus_time = null;
    private String actStatus_acttime = null;
    private String actStatus_phase = null;
    private String actStatus_failureReason = null;
    /**
     * Counts consecutive failed status polls; any successful poll sets it back to zero.
     */
    private int errorCounter;
    private static int MAX_ERROR_COUNTER = 15; // maximum nr of consecutive
												// failed Get Status attempts.

    public SoapActivationTask(SwModelGroupImpl swModelGroup, String unitSdn,
			String swId) {
	super(SwTask.TaskType.ACTIVATE, unitSdn, false);
	this.swId = swId;
	this.swModelGroup = swModelGroup;

	addOperation(SwPackage.SwOperation.ACTIVATE);
	addOperation(SwPackage.SwOperation.MONITOR_ACTIVATION);
	getProgress().setPredictable(true);
	getProgress().setOperation(null);
    }

    /**
     * Returns null when the queue is empty or the head step has no case here; the instance is also
     * kept in resultOp.
     */
    public ModelOperationImpl getNextModelOperation() {

        if (getCurrentOperation() != null) {
            switch (getCurrentOperation()) {
            case ACTIVATE:
                resultOp = new ActivateSoftwareOperation(swModelGroup, swId);
                break;
            case REFRESH_BANK:
                resultOp = new GetSwInfoOperation(swModelGroup);
                break;
            case MONITOR_ACTIVATION:
                resultOp = new GetStatusOperation(swModelGroup, "Activating");
                break;
            case WAIT_ACTIVATION_LONG:
                // The wait of 30 is used after a failed poll, and the wait of 5 while activation
                // is making progress.
                resultOp = new WaitOperation(swModelGroup, 30,
                        "Activating");
                break;
            case WAIT_ACTIVATION:
                resultOp = new WaitOperation(swModelGroup, 5, "Activating");
                break;
            case ABORT:
                resultOp = new AbortDownloadOperation(swModelGroup);
                break;

            default:
                logger.debug("SoapActivationTask done.");
                resultOp = null;
                break;
            }
            if (resultOp != null) {
                logger.trace("SoapActivationTask CurrentOperation: " + resultOp.getClass().toString());
            }
        } else {
            resultOp = null;
        }

        return resultOp;
    }

    /**
     * Puts ABORT in place of the current step, so the next operation built is an abort-download.
     */
    public void cancel() {
        replaceCurrentOperation(SwPackage.SwOperation.ABORT);
    }

    public boolean processOperation(ModelOperationImpl operation) {

        // The finished step must come off the queue before follow-up steps are added, or the same
        // step would run again.
        removeCurrentOperation();

        // Empties the queue. An abort that did not succeed is reported as an error
        // on the operation.
        if (operation instanceof AbortDownloadOperation) {
            // Remove the operations that are still queued
            clearOperationQueue();

            // Was it really cancelled?
            if (operation.isSuccessful() == false) {
                PException pException = new PException("Abort failed.",
                        2);

                operation.updateError(pException);
                return true;
            }
        }

        // A failed activate is only logged; the MONITOR_ACTIVATION step queued by the constructor
        // still runs and reports the real status.
        if (operation instanceof ActivateSoftwareOperation) {

            // Failed?
            if (operation.isSuccessful() == false) {
                Throwable t = operation.getError();
                logger.info("ActivateSoftware operation failed: " + t.getMessage());
            }
        } else if (operation instanceof GetStatusOperation) {
            
        	// A successful operation whose response is not an XCCommandResponse counts as a failed
        	// poll too.
        	if (operation.isSuccessful() && (operation.getResponse() instanceof XCCommandResponse)) { // Get status Operation executed SUCCESSFULLY
    		errorCounter = 0;
    		String response =((XCCommandResponse) operation.getResponse()).getResponse();
    		
    		parseGetStatusAttachment(((XCCommandResponse) operation.getResponse()).getResponseList());
            
    		// A response of "idle" means activation has ended; the failure reason decides whether
    		// this is success.
    		if (response.compareTo("idle") == 0) {
    			// Success queues a bank refresh. Failure sets progress to 0 of 100 and reports the
    			// reason as the operation error, for example "Checksum" but not "NA".
    			if (!activationFailed()) {
    				addOperation(SwPackage.SwOperation.REFRESH_BANK);
    			} else {
    				// Set activation error, as we have Activation failure reason != "NA" or ""
    				getProgress().setMax(100);
    	            getProgress().setCurrent(0);
    	            operation.updateError(
                            new PException(actStatus_failureReason,
                            				2));
    	            
    				return true;
    			}
    		}
    		else if (response.compareTo("downloading") == 0) { // downloading in progress
                addOperation(SwPackage.SwOperation.REFRESH_BANK);
    		}
    		else if (response.compareTo("activating") == 0) { // activating in progress
    			
    			int phase = 0;
                try {
                    // Example: phase "40" sets progress to 40 of 100. A value that is not a number
                    // only logs, and polling goes on.
                    phase = Integer.parseInt(actStatus_phase);
                    getProgress().setMax(100);
                    getProgress().setCurrent(phase);
                } catch (NumberFormatException e) {
                    logger.info("Node returned non-number download phase: "
                            + this.actStatus_phase);
                }
                
                // Waits briefly and then polls again, looping until the node reports some state
                // other than activating.
                addOperation(SwPackage.SwOperation.WAIT_ACTIVATION);
                addOperation(SwPackage.SwOperation.MONITOR_ACTIVATION);
    		}
    		else if (response.compareTo("failed") == 0) {  //activating failed
    			getProgress().setMax(100);
	            getProgress().setCurrent(0);
    			addOperation(SwPackage.SwOperation.REFRESH_BANK);
    		}
        
        } else { // Get status Operation execution failed
        	
        	errorCounter++;
	           logger.info("Activating... node not answering. Try #" + errorCounter);     
	           // With MAX_ERROR_COUNTER at 15, the fifteenth failure in a row returns false; this
	           // is the only path that returns false.
	           if (errorCounter >= MAX_ERROR_COUNTER) {
	        	   logger.error("Activating... node not answering. Try #" + errorCounter+ " Giving Up!"); 
	        	   return false;
	           }
           
           addOperation(SwPackage.SwOperation.WAIT_ACTIVATION_LONG);
           addOperation(SwPackage.SwOperation.MONITOR_ACTIVATION);
           }
        }

        return true;
    }

    public String getTargetVersion() {
        return null;
    }
    
    /**
     * True unless the reason is "NA" or empty, ignoring case. A null reason, meaning none was ever
     * parsed, also counts as failure.
     */
    private boolean activationFailed() {
		if (actStatus_failureReason != null) {
			logger.trace("Activation failure reason: " + actStatus_failureReason);
			if (actStatus_failureReason.compareToIgnoreCase("NA") == 0) {
				return false;
			}
			if (actStatus_failureReason.compareToIgnoreCase("") == 0) {
				return false;
			}
		}
		return true;
	}

    /**
     * Every string is parsed as a RAML file. The values come from items in any list named
     * "Activation Status", matched without regard to case, while parameter names must match
     * exactly. Later files and items overwrite earlier ones.
     */
    private void parseGetStatusAttachment(List<String> files) {
    	
    	if (files.size() > 1) {
    	}
    	for (String sampleFile : files) { //iterate through all files, we need one with "Activation Status" list
    		
    		List<RAMLCMData> dataModel = RamlReader.getRamlFileFromString(sampleFile).getCMData();
            for (RAMLCMData data : dataModel){
                for(Object mo : data.getMOs()){
                    for(Object l : ((RAMLManagedObject) mo).getLists()){
                        if(l instanceof RAMLItemList){
                            RAMLItemList il = (RAMLItemList) l;
                            if(il.getName().equalsIgnoreCase("Activation Status")){
                                for(Object item : il.getItems()){
                                    Vector<RAMLParameter> parameters = (Vector<RAMLParameter>) (Vector) ((RAMLItem) item).getParameters();
                                    for (RAMLParameter param : parameters){
                                        if (param.getName().equals("time")) {
                                            actStatus_time = param.getValue();
                                        }
                                        if (param.getName().equals("LastActivationTime")) {
                                            actStatus_acttime = param.getValue();
                                        }
                                        if (param.getName().equals("phase")) {
                                            actStatus_phase = param.getValue();
                                        }
                                        if (param.getName().equals("ActivationFailureReason")) {
                                            actStatus_failureReason = param.getValue();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } // end for mos
                
            }    // end for (RAMLCMData data : dataModel)
		} // end for (String sampleFile : files)
    }
}
