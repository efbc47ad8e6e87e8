/*
 * Routes certificate-management events between listener processors, which get results and
 * failures, and mediator processors, which carry requests onward, and keeps a local key store for
 * adds and removes. processEvent dispatches each event by runtime type, and sendEvent delivers it
 * asynchronously on the shared thread pool. Chain validations run one at a time: requests arriving
 * while myValidationOngoing is set wait in a queue, and every completion path clears the flag and
 * polls the next one. A failed validation is sent to mediators as a query, and the pending request
 * is finished only when a ValidationResponseEvent arrives. start must run before any other call,
 * since it creates the collections, logger and key store manager.
 */
package com.nokia.em.poseidon.services.certificate;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.event.EventTransmitter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.certificate.event.AddCertificateEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateRemovedEvent;
import com.nokia.em.poseidon.services.certificate.event.CmpRegenerateCompletedEvent;
import com.nokia.em.poseidon.services.certificate.event.CmpRegenerateRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.CrlUpdateRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.InitializeServiceEvent;
import com.nokia.em.poseidon.services.certificate.event.OperationFailedEvent;
import com.nokia.em.poseidon.services.certificate.event.RefreshCertificatesEvent;
import com.nokia.em.poseidon.services.certificate.event.RemoveCertificateEvent;
import com.nokia.em.poseidon.services.certificate.event.RequestCertificatesEvent;
import com.nokia.em.poseidon.services.certificate.event.RestoreVendorCertificatesEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCertificatesEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCmpConfigurationEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCrlStatusEvent;
import com.nokia.em.poseidon.services.certificate.event.SendCertificateEvent;
import com.nokia.em.poseidon.services.certificate.event.SendCmpConfigurationEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidateCertificateEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseQueryEvent;
import com.nokia.em.poseidon.services.snapshot.PSnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

public class CertificateServiceImpl implements Service, CertificateService, PSnapshotMediator{
	
	private static final String THREAD_NAME = "CertificateEventTransmitter";
	private static final String SNAPSHOT_NAME = "CertificateServiceSnapshot";
	/**
	 * Mediator processors; the set also serves as the monitor that a validation waits on while
	 * certificates are refreshed.
	 */
	private Set<EventProcessor> myMediators;
	private Set<EventProcessor> myListeners;
	private Logger myLogger;
	private CertKeyStoreManager myKeyStoreManager;
	private CertificateValidator myCertificateValidator;
	private PSnapshotChangeListener mySnapshotListener;
	/**
	 * Set by cancelSnapshotSaving and reset at the end of every saveSnapshot.
	 */
	private boolean mySnapshotCancelled;
	private TaskExecutor myThreadPool = TaskExecutor.getInstance();
	private ResourceBundle myResourceBundle;
	/**
	 * True once initialization supplied a snapshot map; local adds and removes are then refused.
	 */
	private boolean myIsSnapshot;
	private Map<String,URL> mySnapshotMap;

	/**
	 * Last chain that went through full validation, whether it passed or failed; used by the
	 * validate-once shortcut and by storeChain.
	 */
	private X509Certificate[] myCertificateChain;

	/**
	 * Non-vendor certificates reported by mediators; it grows across ReturnCertificatesEvents
	 * until an initialization resets validation memory.
	 */
	private Set<X509Certificate> myNeExistingCertificateChain;

	/**
	 * Replaced on each vendor ReturnCertificatesEvent, so it holds only the latest vendor
	 * certificate.
	 */
	private Set<X509Certificate> myNeExistingVendorCertificate;

	/**
	 * Volatile because processEvent and handleReturnCertificates read it outside the validation
	 * lock.
	 */
	private volatile boolean myValidationOngoing; 

	private ConcurrentLinkedQueue<ValidateCertificateEvent> myValidateRequestQueue;

	/**
	 * Request currently being validated; handleValidationReturn builds its answer around it.
	 */
	private ValidateCertificateEvent myValidateRequestEvent;

	/**
	 * Last answer from full validation, reused when the same chain is requested again.
	 */
	private ValidationResponseEvent myValidateResponseEvent;

	private boolean myValidateChainOnce = true;

	/**
	 * Sticky once a response of 4 arrives, until validation memory is reset.
	 */
	private boolean myTimeOut;

	public void addListener(CertificateListener listener) {
	    synchronized(myListeners) {
	        myListeners.add(listener);
        }
	}
	
	public void removeListener(CertificateListener listener) {
	    synchronized(myListeners) {
	        myListeners.remove(listener);
        }
	}
	
	public void addMediator(CertificateMediator mediator) {
	    synchronized (myMediators) {
            myMediators.add(mediator);
            // These calls go directly to the new mediator on the caller's thread, not through the
            // thread pool, so it learns the current certificates and status at once.
            mediator.processEvent(new RequestCertificatesEvent(this));
            mediator.processEvent(new StatusRequestEvent(this));            
        }
	}
	
	public void removeMediator(CertificateMediator mediator) {
	    synchronized (myMediators) {
            myMediators.remove(mediator);
            // Re-running the status request lets listeners get NOT_AVAILABLE when the last
            // mediator has left.
            processEvent(new StatusRequestEvent(this));                    
        }
		
	}
	
	
	public void setCertificateValidator(CertificateValidator validator) {
		myCertificateValidator = validator;
	}
	
	/**
	 * Single entry point for both directions: events for the UI side go to myListeners and
	 * requests for the other side go to myMediators. Event types not listed are ignored.
	 */
	public void processEvent(EventObject event) {
	    if (event instanceof AddCertificateEvent) {
            handleCertificateAdd((AddCertificateEvent)event);			
		} else if (event instanceof RequestCertificatesEvent) {
			handleCertificateRequest();            
		} else if (event instanceof RemoveCertificateEvent) {
            handleCertificateRemove((RemoveCertificateEvent)event);
		} else if (event instanceof ReturnCertificatesEvent) {
	        handleReturnCertificates((ReturnCertificatesEvent)event);
		} else if (event instanceof SendCertificateEvent) {
	        handleSendCertificates((SendCertificateEvent)event);
		} else if (event instanceof ValidateCertificateEvent) {
	        handleValidationEvent((ValidateCertificateEvent)event);
		} else if (event instanceof CertificateRemovedEvent) {
	        sendEvent(myListeners,event);
		} else if (event instanceof OperationFailedEvent) {
	        sendEvent(myListeners,event);
			// Wakes a validation waiting in checkIfCertificatesUpdatedToNe, so a failed refresh
			// doesn't hold it for the whole timeout.
			if (myValidationOngoing) {
			    synchronized (myMediators) {
	                myMediators.notifyAll();                    
                }
			} 
		} else if (event instanceof InitializeServiceEvent) {
	        handleServiceInitialization((InitializeServiceEvent)event);
		} else if (event instanceof ValidationResponseEvent) {
			handleValidationReturn((ValidationResponseEvent)event);
		} else if (event instanceof StatusEvent) {
	        sendEvent(myListeners,event);		    
		} else if (event instanceof StatusRequestEvent) {
	        handleStatusRequest((StatusRequestEvent)event);
		} else if (event instanceof SendCmpConfigurationEvent) {
	        handleCmpConfigurationSend((SendCmpConfigurationEvent)event);           
		} else if (event instanceof ReturnCmpConfigurationEvent) {
			sendEvent(myListeners,event);
        } else if (event instanceof CmpRegenerateRequestEvent) {
		    sendEvent(myMediators, event);             
        } else if (event instanceof RefreshCertificatesEvent) {
		    sendEvent(myMediators, event);             
        } else if (event instanceof RestoreVendorCertificatesEvent) {
		    sendEvent(myMediators, event);             
        } else if (event instanceof ReturnCrlStatusEvent) {
		    sendEvent(myListeners,event);             
        } else if (event instanceof CmpRegenerateCompletedEvent) {
            sendEvent(myListeners, event);             
        } else if (event instanceof CrlUpdateRequestEvent) {
            sendEvent(myMediators, event);             
        }
	}
	
	/**
	 * Called only from handleValidationEvent, under its lock and with no validation ongoing.
	 */
	private void handleValidation(
			ValidateCertificateEvent requestedValidateEvent) {
		myLogger.debug("Validating certificate chain from: " + requestedValidateEvent.getSource());
		
		myValidationOngoing = true;
		myValidateRequestEvent = requestedValidateEvent;
		// when validating once, a chain already seen is answered without revalidation
		if (myCertificateChain != null && myValidateChainOnce) {
			if(checkChainsMatch(myCertificateChain, requestedValidateEvent.getCertificateChain())) {
				myLogger.debug("Accepting the chain because it is same as the previously validated");
				sendEvent(myMediators, new ValidationResponseEvent(requestedValidateEvent, myValidateResponseEvent.getResponse()));
			} else {
				myLogger.debug("Certificate chain does not match with the previously validated one. Comparing to previously sent one.");
				if(myNeExistingCertificateChain != null && checkChainMatchWithCurrentNeChain(requestedValidateEvent.getCertificateChain(), myNeExistingCertificateChain)) {
					myLogger.debug("Accepting the chain because it is the same that was previously sent");
					sendEvent(myMediators, new ValidationResponseEvent(requestedValidateEvent, 1));
				} else if(myNeExistingVendorCertificate != null && checkChainMatchWithCurrentNeChain(requestedValidateEvent.getCertificateChain(), myNeExistingVendorCertificate)) {
					myLogger.debug("Accepting the chain because existing vendor certificates is used.");
					sendEvent(myMediators, new ValidationResponseEvent(requestedValidateEvent, 1));
				} else {
					myLogger.debug("Chain is NOT the same that was previously sent or validated. Check if NEupdated certificates from CMP"); 
					checkIfCertificatesUpdatedToNe(requestedValidateEvent);
				}
			}
			// Every shortcut answer is final, so the next queued request can start; poll returns
			// null on an empty queue, which handleValidationEvent ignores.
			myValidationOngoing = false;
			handleValidationEvent(myValidateRequestQueue.poll());
			return;
		}
		List<Integer> status = null;
		if (myCertificateValidator == null) {
			myCertificateValidator = new CertificateDefaultValidator();
		}
		// The key store is passed again on each validation, so certificates saved since the last
		// run take part.
		myCertificateValidator.setKeyStore(myKeyStoreManager.getKeyStore());
		try {
			status = myCertificateValidator.validateCertificateChain(
					requestedValidateEvent.getAuthenticationType(),
					requestedValidateEvent.getCertificateChain());
		} catch (Exception ex) {
			// status is assigned only when the call returns, so after an exception the list holds
			// just the code 8.
			if (status == null) {
				status = new ArrayList<Integer>();			
			}
			status.add(8);
			myLogger.error("Certificate chain or algorithm type is null" + ex);
		}
		
		// A null or empty status list means no problems were found, and the answer is 1.
		if (status == null || status.isEmpty()) {
			myLogger.debug("Certificate validation succeeds");
			myCertificateChain = requestedValidateEvent.getCertificateChain();
			myValidateResponseEvent = new ValidationResponseEvent(requestedValidateEvent, 1);
			sendEvent(myMediators, myValidateResponseEvent);
			myValidationOngoing = false;
			handleValidationEvent(myValidateRequestQueue.poll());
			return;
		} 
		myLogger.debug("Certificate validation fails");
		// The failing chain is still remembered so that storeChain can save its CA certificates if
		// the answer is 3. The flag stays set, and queued requests wait until
		// handleValidationReturn runs.
		myCertificateChain =  requestedValidateEvent.getCertificateChain();
		sendEvent(myMediators, new ValidationResponseQueryEvent(this, status,  
				requestedValidateEvent.getCertificateChain(), myCertificateValidator.getDetailFailingReason()));
	}

	// check if certificates are updated to NE and just didn't notify us
	private void checkIfCertificatesUpdatedToNe(ValidateCertificateEvent originalRequest) {
		// The refresh goes out asynchronously, then this thread waits on the mediator monitor for
		// up to 5000 ms. handleReturnCertificates or an OperationFailedEvent can wake it sooner; a
		// timeout just falls through to the check. The wait keeps this object's lock, held by
		// handleValidationEvent, so handleValidationReturn is blocked meanwhile, while
		// handleReturnCertificates can still deliver.
		myLogger.debug("Trying to refresh certificates from NE and validate chain against those.");
		synchronized (myMediators) {
            sendEvent(myMediators, new RefreshCertificatesEvent(this));
            try {
                myMediators.wait(5000); 
            } catch (InterruptedException e) {
                myLogger.debug("Chain is NOT the same that was previously sent or validated. Cannot refresh certificates from NE so reject certificate validation.");
                sendEvent(myMediators, new ValidationResponseEvent(originalRequest, 0));
                return;
            }
        }
		// Whatever the refresh added to the network element set by now decides the answer: 1
		// accepts and 0 rejects.
		if(myNeExistingCertificateChain != null && checkChainMatchWithCurrentNeChain(originalRequest.getCertificateChain(), myNeExistingCertificateChain)) {
			myLogger.debug("Accepting the chain because it is the same as NE returns. Most propably NE updatedcertificates but didn't notify us.");
			sendEvent(myMediators, new ValidationResponseEvent(originalRequest, 1));
		} else {
			myLogger.debug("Chain is NOT the same that was previously sent, validated or exising in NE. Reject certificate validation.");
			sendEvent(myMediators, new ValidationResponseEvent(originalRequest, 0));
		}
	}

	/**
	 * Compares position by position with equals, and a null entry matches only a null. Example:
	 * [A,B] against [A,B] gives true, against [B,A] false, and against [A] false because the
	 * lengths differ.
	 */
	private boolean checkChainsMatch(
			X509Certificate[] currentCertificateChain,
			X509Certificate[] newChain) {
		if (currentCertificateChain.length != newChain.length) {
			return false;
		}
		for (int index = 0; index < currentCertificateChain.length; index++) {
			if(currentCertificateChain[index]!= null) {
			  if(!currentCertificateChain[index].equals(newChain[index])) {
				  return false;
			  }
			} else if(newChain[index] != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only the first two entries are checked. Example: chain [A,B,C] against the set {A,B}
	 * matches, and [A] alone matches if A is in the set.
	 */
	private boolean checkChainMatchWithCurrentNeChain(X509Certificate[] certificateChain,
			Set<X509Certificate> existingCertificateChain) {
		if(existingCertificateChain != null && existingCertificateChain.contains(certificateChain[0])){
			if(certificateChain.length > 1 && !existingCertificateChain.contains(certificateChain[1])){
				return false;				
			}
		    return true;
		} else {
			return false;
		}
	}

	/**
	 * Synchronized entry for new requests and for starting queued ones after completion. The
	 * logging block swallows any exception, including the one from a null event when the queue was
	 * empty.
	 */
	private synchronized void handleValidationEvent(ValidateCertificateEvent event) {
		try {
			String listenerName = event.getSource().getClass().getName();
			X509Certificate[] chain = event.getCertificateChain();
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < chain.length; i++) {
				if(chain[i] != null) {
					builder.append(" Certificate " + i + chain[i].toString());
				} else {
					builder.append(" Certificate " + i + " = null");
				}
			}
			myLogger.trace("Validate chain from " + listenerName + " chain length " + chain.length + " content ->" + builder.toString());
		} catch (Exception e) {
			// no action needed. this is for debugging and log messages only
		}
		if (event == null) {
			// no action needed
		} else if (myValidationOngoing) {
			// A validation is running, so the request waits its turn in FIFO order.
			myValidateRequestQueue.offer(event);
		} else { 
			handleValidation(event);
		}
	}

	private void handleReturnCertificates(ReturnCertificatesEvent event) {
		// Created on the first return, so the match checks in validation see an empty set rather
		// than null after this point.
		if(myNeExistingCertificateChain == null) {
		    myNeExistingCertificateChain = new CopyOnWriteArraySet<X509Certificate>(); 
		}
		if(event.isVendorCertificates()) {
			myNeExistingVendorCertificate = new CopyOnWriteArraySet<X509Certificate>();
			myNeExistingVendorCertificate.add(event.getNeCertificate());
		} else {
		    if(event.getCaCertificates() != null) {
				// The set ignores duplicates, so repeated reports of the same certificate don't
				// grow it.
				myNeExistingCertificateChain.add(event.getNeCertificate());		    
				for (int index = 0; index < event.getCaCertificates().size(); index++) {
					myNeExistingCertificateChain.add(event.getCaCertificates().get(index));				
				}
	        } else { 
		        myNeExistingCertificateChain.add(event.getNeCertificate());
		    }
			
		}
		sendEvent(myListeners,event);
        // Wakes checkIfCertificatesUpdatedToNe so it can re-check against the certificates just
        // stored.
        if (myValidationOngoing) { 
            synchronized (myMediators) {
                myMediators.notifyAll();                    
            }
		}
	    
	}

	private void handleSendCertificates(SendCertificateEvent event) {
		// With no mediator, the certificate can't be sent, and listeners get failure code 1 at
		// once.
		if (myMediators.isEmpty()) {
	        sendEvent(myListeners,new OperationFailedEvent(this,1,
	        		myResourceBundle.getString("CertificateManagement.InstallFails_Title_Text"),
	        		myResourceBundle.getString("CertificateManagement.InstallFails_Message_Text")));
		} else {
	        sendEvent(myMediators,event);
		}
	}

	private void handleCertificateRequest() {
		// Mediators are asked for their certificates, while listeners get the local key store
		// contents straight away. An empty store sends nothing.
		sendEvent(myMediators,new RequestCertificatesEvent(this));
		List<X509Certificate> list = myKeyStoreManager.getCertificates();
		if (!list.isEmpty()) {
		    sendEvent(myListeners,new ReturnCertificatesEvent(this, true, list, null));
		}
	}

    private void handleCertificateRemove(RemoveCertificateEvent event) {
        // Local certificates are removed from the key store here, and others are forwarded to the
        // mediators.
        if (event.isLocalCertificate()) {
            if (myIsSnapshot) {
                sendEvent(myListeners,new OperationFailedEvent(this,1,
                        myResourceBundle.getString("CertificateManagement.Snapshot_Title_Text"),
                        myResourceBundle.getString("CertificateManagement.Snapshot_Message_Text")));
            } else {
                X509Certificate certificate = event.getCertificate();
                String alias = event.getAlias();
                if (myKeyStoreManager.removeCertificate(certificate, alias)) {
                    sendEvent(myListeners,new CertificateRemovedEvent(this, certificate, alias, true));
                } else {
                    sendEvent(myListeners,new OperationFailedEvent(this,0,
                            myResourceBundle.getString("CertificateManagement.DeleteFails_Title_Text"),
                            myResourceBundle.getString("CertificateManagement.DeleteFails_Message_Text")));
                }
            }
        } else {
            if (myMediators.isEmpty()) {
                sendEvent(myListeners,new OperationFailedEvent(this,1,
                        myResourceBundle.getString("CertificateManagement.DeleteFails_Title_Text"),
                        myResourceBundle.getString("CertificateManagement.DeleteFails_Message2_Text")));
            } else {
                sendEvent(myMediators,event);
            }
        }
    }

	private void handleServiceInitialization(InitializeServiceEvent event) {
		mySnapshotMap = event.getSnapshot();
		// A non-null snapshot map puts the service into read-only snapshot mode, even if the map
		// lacks this service's entry and the key store path branch runs.
		myIsSnapshot = mySnapshotMap != null;
		if (myIsSnapshot && mySnapshotMap.get(SNAPSHOT_NAME) != null) {
	    	// A snapshot key store is opened from the URL path with a null password.
	    	myKeyStoreManager.initKeyStore(mySnapshotMap.get(SNAPSHOT_NAME).getPath(), null);
		} else {
		    if (event.getKeyStorePath() != null) {
    			if(!myKeyStoreManager.initKeyStore(event.getKeyStorePath(), event.getPassword())) {
    	            sendEvent(myListeners,new OperationFailedEvent(this,0,
    	            		myResourceBundle.getString("CertificateManagement.KeyStoreInitFails_Title_Text"),
    	            		myResourceBundle.getString("CertificateManagement.KeyStoreInitFails_Message_Text")));
    			}
		    }
		}
		// The validate-once setting comes from each initialization event, replacing the default of
		// true.
		myValidateChainOnce = event.validateOnce();
		// Clearing the remembered chain, the timeout flag and both certificate sets makes the next
		// request go through full validation.
		if (event.resetValidationMemory()) {
		    myCertificateChain = null;
		    myTimeOut = false;
		    if(myNeExistingCertificateChain != null) {
		    	myNeExistingCertificateChain.clear();
		    }
		    if(myNeExistingVendorCertificate != null)  {
		    	myNeExistingVendorCertificate.clear();
		    }
		}
	}

	private void handleCmpConfigurationSend(SendCmpConfigurationEvent event) {
		if (myMediators.isEmpty()) {
	        sendEvent(myListeners,new OperationFailedEvent(this,1,
			myResourceBundle.getString("CertificateManagement.RequestFails_Title_Text"),
			myResourceBundle.getString("CertificateManagement.RequestFails_Message_Text")));
		} else {
	    	sendEvent(myMediators, event);
		}
	}

	private void handleStatusRequest(StatusRequestEvent event) {
		sendEvent(myMediators, event);  
		// sendEvent to an empty set does nothing, so with no mediator this event is the only
		// reply.
		if (myMediators.isEmpty()) {
	        sendEvent(myListeners,new StatusEvent(this, StatusEvent.STATUS.NOT_AVAILABLE));
		}
	}

	private void handleCertificateAdd(AddCertificateEvent event) {
		if (myIsSnapshot) {
	        sendEvent(myListeners,new OperationFailedEvent(this,1,
	        		myResourceBundle.getString("CertificateManagement.Snapshot_Title_Text"),
	        		myResourceBundle.getString("CertificateManagement.Snapshot_Message_Text")));
	    } else if (myKeyStoreManager.saveCertificate(event.getCertificate(), event.getAlias())){
		    // After a successful save, listeners receive the whole refreshed certificate list.
		    List<X509Certificate> list = myKeyStoreManager.getCertificates();
		    if (!list.isEmpty()) {
		    	sendEvent(myListeners,new ReturnCertificatesEvent(this, true, list, null));
		    }
		} else {
	        sendEvent(myListeners,new OperationFailedEvent(this,0,
	        		myResourceBundle.getString("CertificateManagement.SaveFails_Title_Text"),
	        		myResourceBundle.getString("CertificateManagement.SaveFails_Message_Text")));
		}
	}
	
	/**
	 * Completes the pending request with the answer from the mediator and then starts the next
	 * queued request.
	 */
	private synchronized void handleValidationReturn(ValidationResponseEvent event) {
		//get what happened and validate next event.
		if(event.getResponse() == 3) {
			// store the CA certificates of the chain
			storeChain();
		} 	 
		if (event.getResponse() == 4) {
		    myTimeOut = true;
		}
		// With validate-once, one timeout forces code 4 on every later answer. Example: a response
		// of 4 sets myTimeOut, and a later response of 1 is still reported as 4 until a reset.
		if (myTimeOut && myValidateChainOnce) {
			myValidateResponseEvent = new ValidationResponseEvent(myValidateRequestEvent, 4);
		    sendEvent(myMediators, myValidateResponseEvent);
		} else {
			myValidateResponseEvent = new ValidationResponseEvent(myValidateRequestEvent, event.getResponse());
			sendEvent(myMediators, myValidateResponseEvent);			
		}
		myValidationOngoing = false;
		handleValidationEvent(myValidateRequestQueue.poll());
	}

	/**
	 * getBasicConstraints returns -1 for non-CA certificates, so only the CA certificates of the
	 * remembered chain are saved, with a null alias.
	 */
	private void storeChain() {
		for (int index = 0; index < myCertificateChain.length; index++) {
			if(myCertificateChain[index].getBasicConstraints() != -1) {
				myKeyStoreManager.saveCertificate(myCertificateChain[index], null);
			}
		}
		
	}

    private void sendEvent(Collection<EventProcessor> listeners, EventObject event) {
        // The collection is locked while iterating so adds and removes can't change it mid-loop.
        // Each processor gets its own EventTransmitter task, so delivery can happen after this
        // method returns.
        synchronized (listeners) {
            for (EventProcessor processor : listeners) {
                myLogger.debug("TO: " +  processor.getClass().getName() + " event: " + event.getClass().getSimpleName());
                myThreadPool.execute(new EventTransmitter(processor,event,THREAD_NAME));                
            }
        }

	}
	
	private void saveFile(String keystorePath, URL url) {
		try {
            myLogger.debug("Saving certificate keystore file: " + keystorePath);
            File keystoreFile = new File(keystorePath);
            File snapshotPath = null;
            try {
                // Falls back to the raw URL file part when the URL can't be turned into a URI.
                snapshotPath = new File(url.toURI());
            } catch (URISyntaxException e) {
                snapshotPath = new File(url.getFile());
            }
            // A file with the key store's name inside the snapshot directory is paired with the
            // key store file for the copy. Any exception is only logged.
            File snapshotFile = new File(snapshotPath, keystoreFile.getName());                    
            PFileUtils.copyFile(snapshotFile, keystoreFile);
        } catch (Exception e) {
            myLogger.error("Exception happened when copying certificate keystore file.",e);
        }
		
	}

	public void start() {
		// Must run before any other method; the fields created here are dereferenced without null
		// checks.
		myListeners = new HashSet<EventProcessor>();
		myMediators = new HashSet<EventProcessor>();
		myLogger = Logger.getLogger(this.getClass());
		myKeyStoreManager = new CertKeyStoreManager();		
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myValidateRequestQueue = new ConcurrentLinkedQueue<ValidateCertificateEvent>();
	    PoseidonRuntime.getRuntime().addObject(this);      
	}
	
	public void stop() {
		myListeners.clear();
		myMediators.clear();
		PoseidonRuntime.getRuntime().removeObject(this); 
	}

    public void addSnapshotChangeListener(PSnapshotChangeListener listener) {
        mySnapshotListener = listener;
    }

    public void cancelSnapshotSaving() {
        mySnapshotCancelled = true;
    }

    public PStepProgressTask getSnapshotSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        return null;
    }

    public void removeSnapshotChangeListener(PSnapshotChangeListener listener) {
        if (listener.equals(mySnapshotListener)) {
            mySnapshotListener = null;
        }
    }

    public void saveSnapshot(URL url, PSnapshotConst.SNAPSHOT_LEVEL level) {        
        // A listener must have been registered, since the result is reported to it without a null
        // check. The cancel flag is cleared afterwards, so a cancel affects only one save.
        saveFile(myKeyStoreManager.myKeyStoreFile , url);
        if (mySnapshotCancelled) {
            mySnapshotListener.savingCancelled(this);
        } else {
            mySnapshotListener.savingCompleted(this);                        
        }
        mySnapshotCancelled = false;
    }

    public boolean stillAlive() {
        return true;
    }

    public AppDescription getDescription() {
        // The name matches the key that handleServiceInitialization looks up in the snapshot map.
        AppDescription desc = new AppDescription(SNAPSHOT_NAME,SNAPSHOT_NAME);
        desc.setProperty("elementName", SNAPSHOT_NAME);
        return desc;
    }
}
