package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.connection.BTSNotificationListener;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ConfigurationChangeNotification;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarBalloonMessage;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarMessage;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * The Configuration Change Notify BTSMessage Receiver is responsible for
 * receiving ConfigurationChangeNotify BTSMessages. The message contains the
 * changed managed objects, which are queued and applied to the SCF of the BTS.
 * 
 */
public class ConfigurationChangeReceiver implements Service, BTSNotificationListener {
	private Logger myLogger;
	protected ResourceBundle myRB;
	private Queue<ConfigurationChangeObject> myCcnObjectQueue; // containing all operation needs to be process
	private Queue<BTSMessage> myCcnMessageQueue; // containing the received CCN messages
	private Object ccnProcessLock = new Object(); // to lock the thread for processing all message
	
	// is used to continuously parsing the CCN notification xml files
	private CoreAssetThread ccnParseWorker;
	/**
	 * These run flags are not volatile and are read without a lock. stop relies on the notifyAll
	 * that follows to make a sleeping thread see the change.
	 */
	private boolean isCcnParserRun = true;
	private Object ccnParserLock = new Object();
	
	// is used to continuously process each MO in each CCN notification
	private CoreAssetThread ccnProcessWorker;
	private boolean isCcnProcesserRun = true;
	
	private List<ConfigurationChangeListener> myCCNListeners;  
	private List<ConfigurationChangeBufferListener> myCCNBufferListeners;
	
	/**
	 * This is a substring test, so a distName that contains FTM-1 anywhere is skipped.
	 */
	private static final String TRS_MO_DISTNAME_PROFIX = "FTM-1"; // if MO contains this profix, then it may be TRS MO
	
	/**
	 * These counters are static, so every instance of this receiver shares them.
	 */
	private static int preBufferSize = 0;
	private static int errorCount = 0; // how many times in a row the buffer size did not change
	private static final int maxErrorCount = 1000;
	private static boolean hasErrorBufferNotifySent = false;
	
	
	// true until a caller reports a change that is not only set by the system
	private boolean myValueSetBySystemUpdateOnly = true; 
	
	// store the MO size for each CCN notification
	private static Vector<Integer> ccnMsgs = new Vector<Integer>();
	private static int processedMO = 0;
	
	public void start() {
		myLogger = Logger.getLogger(this.getClass());
		myRB = I18n.getI18n().getBundle(this.getClass());
		
		myCcnMessageQueue = new ConcurrentLinkedQueue<BTSMessage>();
		myCcnObjectQueue = new ConcurrentLinkedQueue<ConfigurationChangeObject>();
		myCCNListeners = new ArrayList<ConfigurationChangeListener>();
		myCCNBufferListeners = new ArrayList<ConfigurationChangeBufferListener>();
		
		startCCNMessageParser();
		
		startCCNObjectProcesser();
    }
	
	/**
	 * Continuously parsing the CCN received and add all cm data for each MO to the queue
	 */
	protected void startCCNMessageParser() {
		ccnParseWorker =  new CoreAssetThread()
        {
            protected Object construct() throws Exception
            {
            	while (isCcnParserRun) {
            		// poll will return null if queue is empty
            		if (myCcnMessageQueue.size() > 0) {
            			BTSMessage btsMessage = (BTSMessage)myCcnMessageQueue.poll();
            			RAMLFile file = null;
            			
            			if(btsMessage instanceof ConfigurationChangeNotification) {
                			ConfigurationChangeNotification ccn = (ConfigurationChangeNotification) btsMessage;
                			Node xmlNode = ccn.getData();
                			try {
                				String textContent = xmlNode.getTextContent();
                				file = new RAMLFile(new ByteArrayInputStream(textContent.trim().getBytes()));
                            } catch (final Exception e) {
                                myLogger.error("Wrong raml file format", e);
                            }
                			
                			// add all the MOs from the xml message to the myBuffer queue
                			// and then the separate thread will process the myBuffer queue
                			int size = 0;
                			// Only the first cmData block of the file is read. A parse failure
                			// leaves file null, so nothing is queued for that message.
                			if (file != null && file.getCMData().size() > 0) {
                				RAMLCMData ramlCMData = (RAMLCMData) file.getCMData().get(0);
                                for (RAMLManagedObject mo : ramlCMData.getMOs()) {
                                	// skip TRS MOs
                                	if (!mo.getDistName().contains(TRS_MO_DISTNAME_PROFIX)) {
                                		myCcnObjectQueue.offer(new ConfigurationChangeObject(mo));
                                		size++;
                                	}
                                }
                			}
                			
                			// Only update the size if in normal case without exception,
                			// So if have exception, I will not send messages to UI
                			if (size > 0) {
                				ccnMsgs.add(size);
                				// notify UI changed
                				notifyNewCCNReceived();
                			}
                			
                			// To wake up the process worker thread if it is in sleep (waiting no more CCN M0s to process) 
                			 synchronized (ccnProcessLock) {
                				 myLogger.debug("Finish parse message queue, " +
                     					"Notify MO process thread, " +
                     					"Queue size : " + myCcnObjectQueue.size() + ", errorCount: " + errorCount);                 				 
                				 ccnProcessLock.notify();
     	             			}               			
                		}
            		} else {
            			synchronized (ccnParserLock) {
            				if (isCcnParserRun && myCcnMessageQueue.size() == 0) {
            					ccnParserLock.wait();
            				}
            			}
            		}
            	}
            	return true;
            }
            
            /**
			 * Send messages to all listeners in case a new CCN has been received
			 */
			protected void notifyNewCCNReceived() {
				// The listener list is copied so that add or remove calls from other threads do
				// not disturb this loop. A listener that throws is logged and the rest are still
				// notified.
				List<ConfigurationChangeBufferListener> cnnBufferListenersCopy = new ArrayList<ConfigurationChangeBufferListener>(myCCNBufferListeners);
				for(ConfigurationChangeBufferListener listener : cnnBufferListenersCopy)
				{
					try {
						listener.configurationChangeNotificationMessageReceived();
					} catch (Exception e) {
						myLogger.error("Encountered exception when "
								+ "notifyNewCCNReceived " 
								+ myCcnObjectQueue.size() , e);
					}
				}
			}
        };
        ccnParseWorker.start();
	}
	
	/**
	 * This one is used to continuously process CCN notification Managed Object
	 */
	protected void startCCNObjectProcesser() {
		ccnProcessWorker =  new CoreAssetThread()
        {
            protected Object construct() throws Exception
            {
            	SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
            	BTSHwModelService hwService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            	
            	while (isCcnProcesserRun) {
            		// Objects stay queued until an SCF has been received. Until then this thread
            		// waits on ccnProcessLock, and scfFileTransferSucceededNotify wakes it.
            		if (scfReceiver.isSCFReceived() && myCcnObjectQueue.size() > 0) {
            			do {
            				boolean isProcessOk = false;
            				final ConfigurationChangeObject ccChangeObject = myCcnObjectQueue.poll();
            				if (ccChangeObject == null) {
            					break;
            				}
            				try {
            					// The SCF flag is read again per object because it can change
            					// while the loop drains the queue. Without an SCF the object
            					// counts as not processed and is put back.
            					isProcessOk = scfReceiver.isSCFReceived() ? ccChangeObject.processCCN(scfReceiver.getSCFEntry().getRootObject()) : false;
            					if (isProcessOk) {
            						// BTSHwModelService may be absent; in that case only the
            						// listeners are told.
            						if (null != hwService) { //HWM supervision
            							hwService.configurationChanged(scfReceiver.getSCFEntry(), ccChangeObject);
            						}
		                			
            						myLogger.info("Process CCN OK " + ccChangeObject.getMyManagedObject().getDistName() +
		                					", Queue size : " + myCcnObjectQueue.size() + ", errorCount: " + errorCount);
		                			
		                			// Must call this function here to make sure the UI check update when there is CCN changed notification
		                			notifyConfigurationChangeNotifyListener(ccChangeObject);
		                		} else {
		                			// A failed object goes back to the tail, so the do-while keeps
		                			// cycling over the same objects while the SCF root rejects
		                			// them. monitorBufferSize counts these passes and stops the
		                			// log lines after maxErrorCount.
		                			myCcnObjectQueue.offer(ccChangeObject);
		                			if (errorCount < maxErrorCount) {
			                			myLogger.info("Process CCN NOK, and add it back to queue. " +
			                					ccChangeObject.getMyManagedObject().getDistName() +
			                					", Queue size : " + myCcnObjectQueue.size() + ", errorCount: " + errorCount);
		                			}
		                		}
    		                } catch (final Exception e) {
    		        			myLogger.error("Process CCN encounter an unexpected issue " 
    		        					+ ccChangeObject.getMyManagedObject().getDistName(), e);
    		                }

            				// start monitor the queue size to check if buffer has stuck
            				monitorBufferSize();
            				
            				//To handle if UI updated missed
            				processedMO ++;
            				sendMessageToUI();
            				
  			         	} while (myCcnObjectQueue.size() > 0);
	    		        
	    		        // Process buffer done, notify buffer empty
				         notifyCCNBufferEmpty();
            		} else {
            			synchronized (ccnProcessLock) {
            				myLogger.debug("Finish notify buffer empty, to lock the MO thread, "
	    		                 	+ "Queue size : " + myCcnObjectQueue.size() + ", errorCount: " + errorCount);
            				// The wait has no timeout. Another thread must notify ccnProcessLock
            				// once new objects or an SCF arrive.
            				if (isCcnProcesserRun && !(scfReceiver.isSCFReceived() && myCcnObjectQueue.size() > 0)) {
            					ccnProcessLock.wait();
            				}
            			}
            		}
            	}
            	
            	return true;
            }
            
            private void sendMessageToUI() {
            	// Don't send message if error
            	if (errorCount > maxErrorCount) return;
            	
            	// Must check whether can send or not, because the system buffer may contains other user CCN,
            	// should only send message for CCN that processed fully.
        		if (ccnMsgs.size() > 0) {
        			// Each ccnMsgs entry is the MO count of one notification, in arrival order.
        			// processedMO counts MOs taken from the object queue since the last balloon.
        			// Example: entries [3, 2] send the first balloon after the third MO and the
        			// next after two more.
        			int firstMsgMOSize = ccnMsgs.get(0);
        			if (firstMsgMOSize > processedMO) {
        				// not ready to send yet this message
        				return;
        			} else if (firstMsgMOSize == processedMO) {
        				// Notify, and then remove this one
        				sendCommissioingDataChangeMessage(myValueSetBySystemUpdateOnly);
        				ccnMsgs.remove(0);
        				processedMO = 0;
        				// The flag goes back to true so the next notification starts as
        				// system-only until setIsValueSetBySystemUpdateOnly reports otherwise.
        				myValueSetBySystemUpdateOnly = true;
        			} else {
        				// for safe, should not happened, but if happened, to remove it to avoid invalid "===" check later
        				ccnMsgs.remove(0);
        				processedMO = 0;
        			}
        		}
            }
            
            private void monitorBufferSize() {
            	int currentBufferSize = myCcnObjectQueue.size();
            	// A non-empty queue whose size has not changed since the last processed object
            	// means nothing was consumed. Example: a single object that keeps failing leaves
            	// the size at 1 on every pass, and errorCount rises by one each time.
            	if (currentBufferSize != 0 && preBufferSize == currentBufferSize) {
            		errorCount ++;
            		// After 1000 unchanged sizes in a row, listeners get one buffer-empty notice
            		// so they stop waiting. The flag stops it from repeating until the size
            		// changes again.
            		if (errorCount > maxErrorCount && !hasErrorBufferNotifySent) {
            			notifyCCNBufferEmpty();
            			hasErrorBufferNotifySent = true;
            		}
            	} else {
            		errorCount = 0;
            		hasErrorBufferNotifySent = false;
            	}
            	
            	preBufferSize = currentBufferSize;
            }
            
            /**<p>
		     * Notify all the listeners that a configuration change object has been processed.
		     * </p>
	         * @param ccChangeObject which was processed
	         */
            protected void notifyConfigurationChangeNotifyListener(final ConfigurationChangeObject ccChangeObject) {
				List<ConfigurationChangeListener> cnnListenersCopy = new ArrayList<ConfigurationChangeListener>(myCCNListeners);
				for(ConfigurationChangeListener listener : cnnListenersCopy)
				{
					try {
						listener.configurationChangeNotificationReceived(ccChangeObject);
					} catch (Exception e) {
						myLogger.error("Encountered exception when "
								+ "notifyConfigurationChangeNotifyListener " 								
								+ myCcnObjectQueue.size() , e);
					}
				}
			}
            
            /**<p>
		     * Notify all the listeners that the configuration change notification buffer is empty.
		     * </p>
	         */
			protected void notifyCCNBufferEmpty() {
				List<ConfigurationChangeBufferListener> cnnBufferListenersCopy = new ArrayList<ConfigurationChangeBufferListener>(myCCNBufferListeners);
				for(ConfigurationChangeBufferListener listener : cnnBufferListenersCopy)
				{
					try {
						listener.configurationChangeNotificationBufferEmpty();
					} catch (Exception e) {
						myLogger.error("Encountered exception when "
								+ "configurationChangeNotificationBufferEmpty " 								 
								+ myCcnObjectQueue.size() , e);
					}
				}
			}
       };
       ccnProcessWorker.start();
	}
	
	public void stop() {
		// The queues are set to null before the run flags are cleared and the locks notified. A
		// worker still between its checks can then dereference null. After stop, every public
		// method that touches the queues throws.
		myCcnMessageQueue.clear();
		myCcnMessageQueue = null;
		myCcnObjectQueue.clear();
		myCcnObjectQueue = null;
		isCcnParserRun = false;
		isCcnProcesserRun = false;
		synchronized (ccnParserLock) {
			ccnParserLock.notifyAll();
        }
		
		synchronized (ccnProcessLock) {
			ccnProcessLock.notifyAll();
        }
    }
	
	
	/**<p>
     * Adds a listener for receiving the notifications of Configuration Change Notification messages <br>
     * from OMS and processing them.
     * </p>
     * 
	 * @param {@link ConfigurationChangeListener} the listener to be added
	 * 
	 * @see #removeConfigurationChangeListener(ConfigurationChangeListener)
	 */
	public void addConfigurationChangeListener(ConfigurationChangeListener cnnListener) {
		// Duplicate registrations are ignored, so each listener is notified at most once per
		// event.
		if(!myCCNListeners.contains(cnnListener))
		{
			myCCNListeners.add(cnnListener);
		}
	}
	
	/**<p>
     * Removes a listener for receiving the notifications of Configuration Change Notification messages <br>
     * from OMS and processing them, which had been earlier added. <br>
     * Subsequent notification messages will be missed by the removed listener.
     * </p>
     * 
	 * @param {@link ConfigurationChangeListener} the listener to be removed
	 * 
	 * @see #addConfigurationChangeListener(ConfigurationChangeListener)
	 */
	public void removeConfigurationChangeListener(ConfigurationChangeListener cnnListener) {
		myCCNListeners.remove(cnnListener);
	}
	
	
	/**<p>
     * Adds a listener for receiving the state changes of the Configuration Change Notification buffer.
     * </p>
     * 
	 * @param {@link ConfigurationChangeBufferListener} the listener to be added
	 * 
	 * @see #removeConfigurationChangeBufferListener(ConfigurationChangeBufferListener)
	 */
	public void addConfigurationChangeBufferListener(ConfigurationChangeBufferListener cnnListener) {
		if(!myCCNBufferListeners.contains(cnnListener))
		{
			myCCNBufferListeners.add(cnnListener);
		}
	}
	
	/**<p>
     * Removes a listener for receiving the state changes of the Configuration Change Notification buffer,
     * which had been earlier added. <br>
     * Subsequent notifications will be missed by the removed listener.
     * </p>
     * 
	 * @param {@link ConfigurationChangeBufferListener} the listener to be removed
	 * 
	 * @see #addConfigurationChangeBufferListener(ConfigurationChangeBufferListener)
	 */
	public void removeConfigurationChangeBufferListener(ConfigurationChangeBufferListener cnnListener) {
		myCCNBufferListeners.remove(cnnListener);
	}
	
	@Override
	public void btsNotificationReceived(BTSMessage btsMessage) {
		if (btsMessage instanceof ConfigurationChangeNotification) {
			// Messages of any other type are ignored and never reach the parser queue.
			myCcnMessageQueue.offer(btsMessage);
			 synchronized (ccnParserLock) {
				 ccnParserLock.notify();
			}
		}
	}
	
	/**
	 * Clear the configuration change notification message and object queues
	 * 
	 */
	public void resetCCNObjectQueue () {
		// Clearing the message queue first means the parser cannot add more objects from old
		// messages after the object queue is cleared. The ccnMsgs and processedMO counts are not
		// reset here.
		myCcnMessageQueue.clear();
		// Maybe still in sleep mode, so need to wake up first to drain the queue
		synchronized (ccnParserLock) {
			 ccnParserLock.notify();
		}
		myCcnObjectQueue.clear();
		
		// update ccnProcessLock to wake up the CCN process thread
		synchronized (ccnProcessLock) {
			 ccnProcessLock.notify();
		}
	}
	
	/* Once SCF file transferred successfully, 
	 * will wake up the CCN process thread again to continuously 
	 * process the CCN objects
	 */
	public void scfFileTransferSucceededNotify() {
		try {
			synchronized (ccnProcessLock) {
				ccnProcessLock.notify();
			}
		} catch (Exception e) {
			myLogger.error("Process scfFileTransferSucceededNotify encounter an unexpected issue ", e);
		}      			
	}
	
	/**
	 * Processing counts as complete when the object queue is empty, the error count
	 * exceeded the maximum, or no SCF has been received.
	 */
	public boolean isCCNBufferProcessingComplete() {
		// Returns true while the buffer is still non-empty if the error count has passed its
		// maximum or no SCF is present. Callers should not read true as meaning every object was
		// applied.
		boolean isBufferProcessing = myCcnObjectQueue.size() == 0 || errorCount > maxErrorCount || !((SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class)).isSCFReceived(); 
		myLogger.info(isBufferProcessing + " CCNBufferProcessingComplete " + myCcnObjectQueue.size() + ", errorCount: " + errorCount);
		return isBufferProcessing;
	}
	
	/**
	 * send balloon to status bar that commissioning data was changed successfully
	 */
	public void sendCommissioingDataChangeMessage(boolean isValueSetBySystemUpdateOnly) {
		String title;
		String content = "";
		
		CommissionSessionFactory commissionSessionFactory = ((CommissionSessionFactory) PoseidonRuntime.getRuntime()
				.getService(CommissionSessionFactory.class));
		
		if (commissionSessionFactory != null) {
			CommissionSession commissionSession = commissionSessionFactory.getCurrentSession();			
			// A balloon goes out only for an active CommissionSessionImpl that is showing the
			// CURRENT equipment type. In every other case the call does nothing.
			if (commissionSession != null && commissionSession instanceof CommissionSessionImpl) {
				CommissionSessionImpl commissionSessionImpl = (CommissionSessionImpl) commissionSession;
				
				// only send out balloon when it shows CURRENT tab and commission is active
				if (commissionSessionImpl.isActive() &&
					commissionSessionImpl.getDisplayedEQType().equals("CURRENT")) {
					if (isValueSetBySystemUpdateOnly) {
						content = myRB.getString("CCN.UPDATED_ONLY_VALUESETBYTHESYSTEM_Text");
						title = myRB.getString("CCN.UPDATED_ONLY_VALUESETBYTHESYSTEM_Title");
					} else {
						content = myRB.getString("CCN.UPDATED_Text");
						title = myRB.getString("CCN.UPDATED_Title");
					}
					
					sendBalloonToStatusBar(content, title);
				}
			}
		}
	}
	
	private void sendBalloonToStatusBar(String text, String title) {
		NotificationService handler = (NotificationService) PoseidonRuntime.getRuntime().getService(NotificationService.class);
		if (handler != null) {
			
			PAppStatusBarBalloonMessage msg = new PAppStatusBarBalloonMessage(
					PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE,
					title,
					text);
			handler.sendMessage(msg);
			myLogger.debug("Sent message to statusbar: [" + text + "]");
		}
	}
	
	/**
	 * Need to set information true or false according to what commissioing configuration is retrieved
	 */
	public synchronized void setIsValueSetBySystemUpdateOnly(boolean isValueSetBySystemUpdateOnly) {
		// only change the value while it is still true; once false it stays false until reset
		if (myValueSetBySystemUpdateOnly) {
			myValueSetBySystemUpdateOnly = isValueSetBySystemUpdateOnly;
		}
	}
}
