/*
 * Bridges the licence view controller and the LM model group: it turns the model's licence info
 * into ElmLicence rows, and it runs download and delete operations and reports how they end.
 * requestLicences sends the rows on a new thread when the model group is complete. Otherwise the
 * rows arrive later through modelChanged, which resends them after any LM change that ends no
 * tracked operation. A download first reserves the software download slot with
 * notifyDownloadStart. Setup failure, cancellation, failed completion and model change each
 * release it with notifyDownloadCompleted.
 */
package com.nokia.em.elm.gui.licence.fxfa;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.licence.LMModelGroup;
import com.nokia.em.elm.model.licence.fxfa.ElmLicence;
import com.nokia.em.elm.model.licence.fxfa.LMDeleteOperation;
import com.nokia.em.elm.model.licence.fxfa.LMDownloadOperation;
import com.nokia.em.elm.model.licence.fxfa.LMModelGroupFxFA;
import com.nokia.em.elm.model.licence.fxfa.LMModelObject;
import com.nokia.em.elm.model.licence.fxfa.LMOperation;
import com.nokia.em.elm.model.licence.fxfa.LicenceFileDescriptor;
import com.nokia.em.elm.model.licence.fxfa.LicenceType;
import com.nokia.em.elm.model.sw.SwModelGroup;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.licence.PLicenceChangeListener;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceMediator;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * ElmLicenceMediator implements PLicenceMediator to trigger operations for LM model group on
 * an existing LicenceView.
 */
public class ElmLicenceMediator implements PLicenceMediator, PProgressListener, ModelChangeListener {

    /**
     * Lock shared by requestLicences and the licence resend in modelChanged, so the completeness
     * check and the conversion of the model are not run by two threads at once.
     */
    private final Object SYNC = new Integer(0);
    private LMModelGroupFxFA lmModelGroup; 
    private SwModelGroup swModelGroup;
    /**
     * The download or delete started last. modelChanged and the progress callbacks check its type
     * to pick the completion or failure message, and set it back to null once handled.
     */
    private LMOperation ongoingOperation = null;
    private LicencePanelControllerBTSFIU controller = null;
    private boolean sendLicencesOnLMRefresh = false;

    /**
     * Constructor of the class where the controller is given as a parameter and the model group listener is set.
     * @param controller receives the licences and operation results of this mediator.
     * @param lmModelGroup the LM model group to observe.
     */
    public ElmLicenceMediator(LicencePanelControllerBTSFIU controller, LMModelGroupFxFA lmModelGroup) {
        this.controller = controller;
        this.lmModelGroup = lmModelGroup;
        // The software model group is looked up by its name and cast; it owns the download slot
        // that this mediator reserves and releases.
        this.swModelGroup = (SwModelGroup) lmModelGroup.getModelRoot().getModelGroup("sw");
        
        // Registering here lets modelChanged receive LM updates, which is how finished operations
        // and deferred licence lists reach the controller.
        lmModelGroup.addChangeListener(this);
    }

    /**
     * Requests licences. If the LM model group is complete, the model objects are
     * converted into ElmLicence objects and sent to the controller in a separate
     * thread; otherwise sending is deferred until the model group changes.
     */
    public void requestLicences() {
    	synchronized (SYNC) {
	        if (lmModelGroup.isComplete()) {
	            sendLicencesOnLMRefresh = false;
	            // The conversion runs on the calling thread while SYNC is held; only the hand-off
	            // to the controller moves to a new thread.
	            sendLicencesThreaded(createLicences());
	        } else {
	            // Records that the licences were asked for before the model group was complete.
	            sendLicencesOnLMRefresh = true;
	        }
    	}
    }
    
    private void sendLicencesThreaded(final List<ElmLicence> licences) {
    	// Starts a new thread on each call. The list is built beforehand, so the thread only
    	// passes it on.
    	new Thread() {
    		public void run() {
    			controller.addLicences(licences);
    		}
    	}.start();

    }
    
    private List<ElmLicence> createLicences() {
    	List<ElmLicence> licences = new ArrayList<ElmLicence>();
        List<LMModelObject> modelObjects = lmModelGroup.getLicenceInfos();

        for (LMModelObject lmoo : modelObjects) {
        	// Model objects whose SDN CommonSdns classifies as far end get no rows.
        	if (!CommonSdns.isFarEndSdn(lmoo.getSDN())) {
        		licences.addAll(createElmLicences(lmoo));
        	}
        }
        
        return licences;
    }

    /**
     * Builds one licence per licence file of the model object, plus one empty licence when no
     * file's type equals the object's licence status. Example: files [time-limited, eternal] with
     * status ETERNAL give two rows. A single eternal file with status TIME_LIMITED gives the
     * eternal row plus an empty time-limited row with null file id and serial.
     */
    private List<ElmLicence> createElmLicences(LMModelObject mo) {
    	// The HW model group is fetched once per model object and used only to build the unit
    	// name.
    	ElmHwModelGroup hwModelGroup = (ElmHwModelGroup) lmModelGroup.getModelRoot().getModelGroup(HwModelGroup.class);
    	
    	List<ElmLicence> licences = new ArrayList<ElmLicence>();
    	
    	/*
    	 * Empty licences are handled here
    	 */
        List<LicenceFileDescriptor> licFiles = mo.getLicenceFiles();
        
		boolean fileFound = false;
		//if no file is found, an empty one will be added
		for (LicenceFileDescriptor lfd : licFiles) {
			LicenceType lt = getLicenceType(lfd);
			if (lt == mo.getLicenceStatus()) {
				fileFound = true;
				break;
			}
		}

		if (!fileFound) {
			// The extra null is added to a copy rather than to the list the model returned; null
			// stands for the empty licence in the loop below.
			List<LicenceFileDescriptor> tempList = new ArrayList<LicenceFileDescriptor>(licFiles.size() + 1);
			tempList.addAll(licFiles);
			tempList.add(null);
			licFiles = tempList;
		}

        for (LicenceFileDescriptor fd : licFiles) {
	        ElmLicence licence = new ElmLicence();
	        licence.setLicenceName("Kukkanen");
	        // For empty licence - fd is null
	        licence.setFileId(fd != null ? fd.getFilename() : null);
	        // For empty licence - fd is null
	        licence.setSerialNumber(fd != null ? fd.getSerial(): null);
	        licence.setElementType("Q1N");
	        licence.setSDN(mo.getSDN());
	        licence.setUnitName(createUnitNameString(mo.getSDN(), hwModelGroup));
	        
	        // For empty licence - fd is null
	        licence.setType(fd == null ? mo.getLicenceStatus(): (fd.isTimeLimited() ? 
                LicenceType.TIME_LIMITED_LICENCE :
                LicenceType.ETERNAL_LICENCE));
            // Time left comes only from a file, so an empty time-limited licence gets no time left
            // set.
            if (licence.getType() == LicenceType.TIME_LIMITED_LICENCE && fd != null) {
            	licence.setTimeLeft(fd.getTimerValue());
            }
            
            // Each row carries a one-entry map from the feature id, turned into a string with
            // String.valueOf, to the feature name.
            Map<String, String> featureData = new HashMap<String, String>();
            featureData.put(String.valueOf(mo.getFeatureId()), mo.getFeatureName());
            licence.setFeatureData(featureData);
            licences.add(licence);
        }
        
    	return licences;
    }
    
    /**
     * Maps a file to a licence type by its time-limited flag alone; fd must not be null.
     */
    private static LicenceType getLicenceType(LicenceFileDescriptor fd) {
    	if (fd.isTimeLimited()) {
    		return LicenceType.TIME_LIMITED_LICENCE;
    	} else {
    		return LicenceType.ETERNAL_LICENCE;
    	}
    }
    
    /**
     * Builds the label "SDN: unit type" and drops a leading NE/ from the SDN. Example: SDN NE/X1
     * with a unit whose type name is T gives X1: T. With no unit for that SDN it gives X1: (not
     * present).
     */
    private String createUnitNameString(String sdn, ElmHwModelGroup hwModelGroup) {
    	ElmUnit unit = hwModelGroup.getUnitBySDN(sdn);
    	
    	String unitType = null;
    	if (unit != null) {
    		unitType = unit.getTypeName();
    	} else {
    		unitType = "(not present)"; // no constant for this text
    	}
    	
    	if (sdn.startsWith("NE/")) {
    		sdn = sdn.substring(3);
    	}
    	
    	return sdn + ": " + unitType;
    }
    
    public String getElementType() {
        return "Q1N";
    }

    public String getElementId() {
        return null;
    }

   /*
    * From PLicenceMediator
    */
    public void activateLicences(List licences) {
    }
    
    /*
    * From PLicenceMediator
    */
    public void deactivateLicences(List licences) {
    }
    
    /*
     * From PLicenceMediator
     */
     public void downloadLicence(PLicence licence, PProgressListener listener) {
    	 // A false result means the download slot is already taken, so the user gets the
    	 // reserved-download message and nothing starts.
    	 if (!swModelGroup.notifyDownloadStart()) {
    		sendAnotherDownloadOngoing();
    		return;
    	 }

         LMDownloadOperation operation = new LMDownloadOperation(lmModelGroup);
         try {
             operation.initialize((ElmLicence) licence);
         } catch (IOException e) {
  				Logger.getLogger(this.getClass()).error("IOException", e);
  				// Releases the slot reserved above, because this operation never runs and so
  				// nothing else would release it.
  				swModelGroup.notifyDownloadCompleted();
  				sendOperationFailed(e.getMessage());
  				return;
         }
         // The caller's listener and this mediator both receive the operation's progress events.
         operation.addProgressListener(listener);
         operation.addProgressListener(this);
         operation.setPriority(1610612735);
         // The field is set before run, so the callbacks raised during run can find the operation.
         this.ongoingOperation = operation;
         // run is called directly, so the operation starts on the caller's thread.
         operation.run();
     }
     
    /*
     * From PLicenceMediator
     */
     public void downloadLicence(PLicence licence, ProgressBarModel watch) {
         // Wraps the progress bar model so that the listener-based overload does the work.
         downloadLicence(licence, new ProgressBarModelUpdater(watch));
     }

    /*
     * From PLicenceMediator
     */
     public void uploadLicences(List licences, PProgressListener listener) {
     }

    /*
     * From PLicenceMediator
     */
     public void uploadLicences(List<PLicence> licences, ProgressBarModel progressWatch) {
         // The raw List cast selects the listener overload, which has an empty body in this class.
         uploadLicences((List) licences, new ProgressBarModelUpdater(progressWatch));
     }

     /**
      * Shows the progress of an operation in the progress bar model that the licence service
      * hands to the mediator.
      */
     private static class ProgressBarModelUpdater implements PProgressListener {
         private final ProgressBarModel watch;

         ProgressBarModelUpdater(ProgressBarModel watch) {
             this.watch = watch;
         }

         /**
          * Copies the range, position and operation text from the event. The bar is shown
          * indeterminate when the event says progress is not predictable.
          */
         public void operationUpdated(PProgressEvent event) {
             watch.setMinimumValue(event.getMin());
             watch.setMaximumValue(event.getMax());
             watch.setCurrentValue(event.getCurrent());
             watch.setProgressText(event.getOperation());
             watch.setIndeterminated(!event.isPredictable());
         }

         /**
          * Completion reuses the update so the final values reach the bar.
          */
         public void operationCompleted(PProgressEvent event) {
             operationUpdated(event);
         }
     }
     
    /*
    * From PLicenceMediator
    */
    public void deleteLicence(List licences) {
    	// An empty selection does nothing; for a longer list only the first licence is deleted.
    	if (licences.isEmpty()) {
    		return;
    	}
    	
    	// The cast throws ClassCastException unless the element is an ElmLicence.
    	ElmLicence licence = (ElmLicence) licences.get(0);
    	// The delete is addressed by the licence's SDN and serial number.
    	LMDeleteOperation lmDeleteOperation = new LMDeleteOperation(lmModelGroup,
    			licence.getSDN(),
    			licence.getSerialNumber());
    	
    	lmDeleteOperation.addProgressListener(this);
    	// Set before run, so the progress callbacks raised during run see the delete.
    	ongoingOperation = lmDeleteOperation;
    	lmDeleteOperation.run();
    }
  
    /*
    * From PLicenceMediator
    */
    public void addLicenceChangeListener(PLicenceChangeListener listener) {
    }

    /*
     * From PLicenceMediator
     */
     public boolean remoteServerVisible() {
         return false;
     }
        
     /*
     * From PLicenceMediator
     */
     public boolean[] areOperationsSupported() {
         // Table contains operation booleans in order activate, deactivate, delete, upload
         boolean activateIsSupported = isActivateSupported();
         boolean deactivateIsSupported = isDeactivateSupported();
         boolean deleteIsSupported = isDeleteSupported();
         boolean uploadIsSupported = isUploadSupported();
         // With the flags below this is always {false, false, true, false}, so delete is the only
         // operation offered.
         return new boolean[] {
        		 activateIsSupported,
        		 deactivateIsSupported,
        		 deleteIsSupported,
        		 uploadIsSupported
         };
    }
     
     /*
     * From PLicenceMediator
     */
     public boolean isUploadSupported() {
        return false;
     }

     /*
     * From PLicenceMediator
     */
     public boolean isActivateSupported() {
        return false;
     }
         
     /*
     * From PLicenceMediator
     */
     public boolean isDeactivateSupported() {
        return false;
     }
          
     /*
     * From PLicenceMediator
     */
     public boolean isDeleteSupported() {
        return true;
     }
     
    /*
     * From PLicenceMediator
     */
    public boolean isLicenceRemovedInUpload() {
        return false;
    }


	/**
	 * Only LM model group events matter. The type of the tracked operation decides whether this
	 * event ends a download, ends a delete or just refreshes the licence list.
	 */
	public void modelChanged(ModelChangeEvent ev) {
		if (ev.getModelGroup() instanceof LMModelGroup) {
			if (ongoingOperation instanceof LMDownloadOperation) {
				ongoingOperation = null;
				// Releases the download slot taken in downloadLicence before the controller is
				// told the download completed.
				swModelGroup.notifyDownloadCompleted();

				controller.downloadingCompleted();
			} else if (ongoingOperation instanceof LMDeleteOperation) {
				ongoingOperation = null;
				controller.deleteCompleted();
			} else {
		    	synchronized (SYNC) {
	            	// Unlike requestLicences, the list is built and handed over on the thread that
	            	// delivered the event, under SYNC.
	            	controller.addLicences(createLicences());
            	}
			}
		}
	}	
	
	private void sendAnotherDownloadOngoing() {
		controller.operationFailed(2, I18n.getI18n().getBaseBundle().getString(
				"LmView.TftpReservedMessage_Title"), "", I18n.getI18n().getBaseBundle().getString(
				"LmView.TftpReservedMessage_Text"));
	}
	
	/**
	 * Prefers the operation's own error message and falls back to the message of the error held in
	 * its progress.
	 */
	private void sendOperationFailed(LMOperation operation) {
		String message = operation.getErrorMessage();
		
		if (message == null) {
			message = operation.getProgress().getError().getMessage();
		}
		
		sendOperationFailed(message);
	}
	
	private void sendOperationFailed(String message) {
		controller.operationFailed(2, I18n.getI18n()
				.getBaseBundle().getString("LmView.OperationFailedMessage_Title"),
				I18n.getI18n().getBaseBundle().getString("LmView.OperationFailedMessage_Headline"), message);
	}
	
	/**
	 * The delete operation's error message is used as a key into the base bundle, not shown as it
	 * is.
	 */
	private void sendDeleteFailed(LMDeleteOperation operation) {
		controller.operationFailed(2, I18n.getI18n().getBaseBundle().getString(
				"LmView.OperationFailedMessage_Title"), I18n.getI18n().getBaseBundle().getString(
				"LmView.OperationFailedMessage_Headline"),
				I18n.getI18n().getBaseBundle().getString(operation.getError().getMessage()));
	}

	/**
	 * Only cancellation is handled here; other progress updates need no action from the mediator.
	 */
	public void operationUpdated(PProgressEvent ev) {
		if (ongoingOperation != null) {
			if (ongoingOperation.isCancelled()) {
				if (ongoingOperation instanceof LMDownloadOperation) {
					swModelGroup.notifyDownloadCompleted();
				}
				// The field is cleared before reporting, so a later event from the same operation
				// finds nothing to handle.
				LMOperation operation = ongoingOperation;
				ongoingOperation = null;
				if (operation instanceof LMDeleteOperation) {
					sendDeleteFailed((LMDeleteOperation) operation);
				} else {
					sendOperationFailed(operation);
				}
			}
		}
	}

	public void operationCompleted(PProgressEvent ev) {
		// Successful completions are not reported here; modelChanged reports downloads and deletes
		// as completed.
		if (ongoingOperation != null && !ongoingOperation.isSuccessful()) {
			LMOperation operation = ongoingOperation;
			ongoingOperation = null;
			
			if (operation instanceof LMDeleteOperation) {
				sendDeleteFailed((LMDeleteOperation) operation);
			} else {
				if (operation instanceof LMDownloadOperation) {
					// A failed download also frees the download slot; a delete never reserves it.
					swModelGroup.notifyDownloadCompleted();
				}
				sendOperationFailed(operation);
			}
		}
	}
    
}
