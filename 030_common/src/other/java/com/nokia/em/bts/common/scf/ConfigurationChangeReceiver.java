/*
 * Buffers configuration change notifications from the BTS and applies them to the received SCF
 * model through two worker stages that share concurrent queues and two monitors.
 * btsNotificationReceived appends each ConfigurationChangeMessage to messageQueue and wakes
 * waiters on messageLock. processNextMessage parses a message into RAML and turns each accepted
 * child node into a MoDeliveryHandler on changeQueue, and it records one ActionSlots per sequence
 * number in pendingEntries. processPendingChanges waits on changeLock until an SCF has been
 * received and changes are queued, then delivers each handler, requeueing those whose parent MO is
 * missing. Delivered changes go to the hardware model, the change listeners and finishChange,
 * which retires completed entries and posts commissioning status.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.message.ConfigurationChangeMessage;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundWorker;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionPage;
import com.nokia.em.sitemgr.gui.status.StatusMessage;
import com.nokia.em.sitemgr.gui.status.StatusNotification;
import com.nokia.em.sitemgr.services.commission.CommissionRequest;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissioningSession;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Queues configuration change notifications received from the BTS. The 
 * changeQueue is a queue of differences between the original base SCF file and 
 * subsequent change notifications.  The MoDeliveryHandler resolves any differences
 * with the SCF model it maintains.
 * @see MoDeliveryHandler
 */
public class ConfigurationChangeReceiver implements Service, BtsNotificationListener
{
    private Logger log;
    protected MessageBundle messages;
    
    /**
     * Listeners told about each delivered change; notification iterates over an array copy, so
     * adding or removing a listener during a callback does not disturb the loop.
     */
    private List<ConfigurationChangeListener> changeListeners;
    /**
     * Handlers awaiting delivery in arrival order; a handler whose parent MO is missing is offered
     * again at the tail, so the size counts both new and retried changes.
     */
    private Queue<MoDeliveryHandler> changeQueue;    
    private Queue<BtsMessage> messageQueue;
    /**
     * One ActionSlots per message sequence number, added in handleConfigurationMessage and removed
     * by finishChange once complete; compound reads and writes synchronize on the table itself.
     */
    private Hashtable<Integer, ActionSlots> pendingEntries;
    
    /**
     * Monitor the processing stage waits on in processPendingChanges; it is notified when changes
     * are queued, on SCF transfer success, on reset and on stop.
     */
    private final Object changeLock;
    /**
     * Monitor processNextMessage waits on while messageQueue is empty; btsNotificationReceived,
     * resetCCNObjectQueue and stop notify it.
     */
    private final Object messageLock;
    
    private BackgroundWorker receiverThread;
    private BackgroundWorker processorThread;
    
    /**
     * Listeners told when a message has queued at least one change and when the change buffer is
     * emptied.
     */
    private List<ConfigurationChangeBufferListener> bufferListeners;
    
    /**
     * running gates the wait in processNextMessage and active gates the wait in
     * processPendingChanges; stop clears both before waking the threads so they do not wait again.
     */
    boolean active;
    boolean running;

    private static final String RESERVED_TEXT;
    /**
     * Static, so it is shared by every instance; it is set once the buffer-emptied notice has gone
     * out for a fully collected buffer, so the notice is not repeated on every loop pass, and it
     * is reset after each processed or requeued change.
     */
    private static boolean bufferDraining = false;
    /**
     * Log texts and message-bundle keys decoded once at class load and used by index throughout
     * the class.
     */
    private static final String[] TEXTS;

    static {
        RESERVED_TEXT = decode("");
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", ""
        };
        String[] texts = new String[encoded.length];
        // Each entry is decoded on its own, so the key cycle restarts at the first character of
        // every string.
        for (int index = 0; index < encoded.length; index++) {
            texts[index] = decode(encoded[index]);
        }
        TEXTS = texts;
    }

    // Decodes a text entry with the fixed XOR key.
    private static String decode(String encoded)
    {
        // The character at position i is XORed with one of five fixed values chosen by i mod 5, so
        // applying the routine twice restores the input; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Create a new ConfigurationChangeReceiver
     *
     */
    public ConfigurationChangeReceiver() 
    {
        // A nonzero SCFReceiver.flowMode increments the shared ScfUpdateState.counter, which stop
        // later checks before advancing flowMode.
        if (SCFReceiver.flowMode != 0) {
            ScfUpdateState.counter++;
        }
        active = true;
        running = true;
        // Locks and queues must exist before start launches the threads; the queues are
        // concurrent, so producers can offer without holding either lock.
        changeLock = new Object();
        messageLock = new Object();
        log = Logger.getLogger(getClass());
        messages = MessageBundleFactory.getInstance().getBundle(getClass());
        messageQueue = new ConcurrentLinkedQueue<BtsMessage>();
        changeQueue = new ConcurrentLinkedQueue<MoDeliveryHandler>();
        pendingEntries = new Hashtable<Integer,ActionSlots>();
        changeListeners = new ArrayList<ConfigurationChangeListener>();
        bufferListeners = new ArrayList<ConfigurationChangeBufferListener>();
    }

    @Override
    public void start() 
    {
        // Both worker threads receive this instance and share its queues and locks.
        startReceiverThread();
        startProcessorThread();
    }

    /**
     * Takes a configuration change message from the queue, de-composes it into individual management objects, 
     * adds the actions to the queue for later delivery.
     * @param message The configuration change message
     */
    private void handleConfigurationMessage(ConfigurationChangeMessage message)
    {
        // flowMode is read once, so the whole message is handled under one value even if it
        // changes meanwhile.
        int flowMode = SCFReceiver.flowMode;
        Node xmlContent = message.getContent();
        RamlFile ramlFile = null;
        
        // The node's text content is trimmed and parsed as a RAML document; a parse failure is
        // logged and leaves ramlFile null, so no change is queued and no entry is stored.
        try {
            ramlFile = new RamlFile(
              new ByteArrayInputStream(xmlContent.getTextContent().trim().getBytes()));
        } catch (Exception ex) {
        	log.error(TEXTS[32], ex);
        }
        
        // The entry carries the message's sequence number so finishChange can later find it
        // through any of its handlers.
        ActionSlots entry =  new ActionSlots();
        int sequenceNumber = message.getSequenceNumber();
        entry.setSequenceNumber(sequenceNumber);

        // Only the children of the first element become changes; when flowMode is nonzero the loop
        // stops after the first child whether or not it was accepted.
        if (null != ramlFile && ramlFile.getElements().size() > 0) {
            int actionCount = 0;
            
            List<RamlElement> changes = ramlFile.getElements();
            RamlElement xml = changes.get(0);
            
            for (RamlNode node : (List<RamlNode>) (List) xml.getChildren()) {                
                if (shouldHandleChange(node) == true) {
                    MoDeliveryHandler handler = new MoDeliveryHandler(node);
                    handler.getResult().setSequenceNumber(sequenceNumber);
                    changeQueue.offer(handler);
                    actionCount++;
                    // The count is set after every increment, so three accepted children leave a
                    // final action count of 3.
                    entry.setActionCount(actionCount);
                    entry.addAction(handler.getResult());
                }
                if (flowMode != 0) {
                    break;
                }
            }
            // The entry is stored even if every child was filtered out; a later message with the
            // same sequence number replaces the stored entry.
            synchronized(pendingEntries) {
                pendingEntries.put(entry.getSequenceNumber(), entry);
            }
        }
        
        // Buffer listeners hear about the message only when at least one change was queued from
        // it.
        if (entry.getActionCount() > 0) {
            notifyBufferListeners();                
        }        
        
        // Notifying under changeLock wakes a processor blocked in processPendingChanges so it
        // re-checks the SCF and queue state.
        synchronized (changeLock) {
            log.debug(TEXTS[31]+changeQueue.size());
            changeLock.notify();
        }
    }
    
    /**
     * When ConnInfoChecker is enabled every node is accepted; otherwise nodes that isFlagged
     * reports are dropped.
     */
    private boolean shouldHandleChange(RamlNode node) 
    {
        if (ConnInfoChecker.isEnabled() == true) {
            return true;
        } else {
            return (isFlagged(node) == false);
        }
    }

    private boolean isFlagged(RamlNode node) 
    {
        // A node counts as flagged when its name contains TEXTS[6] anywhere, not only as a whole
        // name.
        String pn = node.getName(); 
        
        if (pn.contains(TEXTS[6])) {
            return true;
        }
        
        return false;
    }

    /**
     * Listeners are called over a snapshot; an exception from one is logged with the queue size
     * and the loop moves on, except that a nonzero flowMode stops after the first listener.
     */
    private void notifyBufferListeners() 
    {
        int flowMode = SCFReceiver.flowMode;
        Object[] list = (new ArrayList<ConfigurationChangeBufferListener>(bufferListeners)).toArray();
        for (Object next : list) {
            try {
                ((ConfigurationChangeBufferListener)next).configurationChangeNotificationMessageReceived();
            } catch (Exception ex) {
                log.error(TEXTS[5]+changeQueue.size(), ex);
            }
            if (flowMode != 0) {
                break;
            }
        }        
    }

    /**
     * One message is handled per call; with flowMode zero the call returns right after it, so a
     * backlog drains without blocking.
     */
    final void processNextMessage() throws InterruptedException 
    {
        if (messageQueue.size() > 0) {
            BtsMessage message = messageQueue.poll();
            if (message instanceof ConfigurationChangeMessage) {
                handleConfigurationMessage((ConfigurationChangeMessage)message);
            } 
            if (SCFReceiver.flowMode == 0) {
                return;
            }
        }
        synchronized (messageLock) {        
            // The emptiness check runs under messageLock, and btsNotificationReceived notifies
            // under the same lock after offering, so a message that arrives between the check and
            // the wait still wakes this thread; an interrupt propagates as InterruptedException.
            if (running && messageQueue.size() == 0) {
                messageLock.wait();
            }
        }
    }

    protected void startReceiverThread() 
    {
        receiverThread = new ReceiverThread(this);
        receiverThread.start();
    }

    /**
     * Delivery starts only after an SCF has been received and changes exist; each pass checks
     * whether the queue holds exactly the pending actions, delivers one handler, and stops once
     * the queue is empty.
     */
    void processPendingChanges(SCFReceiver scfReceiver, BTSHwModelService btsModel) throws InterruptedException 
    {
        int flowMode = SCFReceiver.flowMode;
        if (scfReceiver.isSCFReceived() && changeQueue.size() > 0) {
            while (true) 
            {
                // The emptied notice is sent here at most once per drain, guarded by
                // bufferDraining, as soon as all outstanding actions are sitting in the queue.
                if (allChangesCollected() == true) {
                    if (bufferDraining == false) {
                        notifyBufferEmptied();
                        bufferDraining = true;
                        log.info(TEXTS[7]+changeQueue.size());
                    }
                }
                MoDeliveryHandler handler = changeQueue.poll();
                if (handler != null) {
                    processChange(scfReceiver, btsModel, handler);
                }
                if (changeQueue.size() <= 0) {
                    // Listeners are also told when the queue actually empties; with flowMode zero
                    // the method returns without waiting so the caller can loop again at once.
                    notifyBufferEmptied();
                    if (flowMode == 0) {
                        return;
                    }
                    break;
                }
            }
        }
        
        synchronized (changeLock) {
            log.debug(TEXTS[8]+changeQueue.size());
             // The wait is skipped when stop has cleared active or when work is ready, which
             // avoids sleeping past a notify that arrived before the lock was taken.
             if (active && !(scfReceiver.isSCFReceived() && changeQueue.size() > 0)) {
                 changeLock.wait();
             }
        }
    }

    protected void startProcessorThread() 
    {
        processorThread = new ProcessorThread(this);
        processorThread.start();
    }

    /**
     * @param scfReceiver
     * @param btsModel
     * @param handler
     */
    private void processChange(SCFReceiver scfReceiver, BTSHwModelService btsModel, MoDeliveryHandler handler) 
    {
        // A handler is delivered only when an SCF is available; a null result ends processing of
        // this handler, which has already been polled and is not queued again.
        int flowMode = SCFReceiver.flowMode;
        try {
            DeliveryResult result = null;
            if (scfReceiver.isSCFReceived() == true) {
                result = handler.deliver(scfReceiver.getSCFEntry().getScfModel());
            }
        
            if (null == result) {
                return;
            }
            // A missing parent MO sends the handler to the tail of the queue so it is retried
            // after later changes; the retry log is skipped when the queue holds exactly the
            // outstanding actions.
            if (DeliveryResult.ResultCode.NOT_EXIST_PARENT_MO == result.getCode()) {
                changeQueue.offer(handler);
                if (!allChangesCollected()) {
                    log.info(TEXTS[24]+handler.getManagedObject().getName() + 
                            TEXTS[21] + changeQueue.size() + 
                            TEXTS[25] + pendingEntries.size());
                }

                // A pending result returns with bufferDraining untouched; otherwise the flag is
                // reset so the next fully collected buffer triggers a new emptied notice.
                if (result.isPending() == true) {
                    return;
                }
                bufferDraining = false;
                if (flowMode == 0) {
                    return;
                }
            }
            // OK and every other result code are logged with different texts, and both paths
            // continue to the model update and listener notification below.
            if (DeliveryResult.ResultCode.OK == result.getCode()) { 
                log.info(TEXTS[29] + handler.getManagedObject().getName() +
                        TEXTS[28] + result.getCode().toString() + 
                        TEXTS[23] + changeQueue.size() +
                        TEXTS[20] + pendingEntries.size());
                if (flowMode != 0) {
                    log.info(TEXTS[22] + handler.getManagedObject().getName() +
                            TEXTS[19] + changeQueue.size() +
                            TEXTS[26]+pendingEntries.size());
                }
            } else { // other result codes
                log.info(TEXTS[22] + handler.getManagedObject().getName() +
                		TEXTS[19] + changeQueue.size() +
                        TEXTS[26]+pendingEntries.size());
            }
            // btsModel may be null; then only the change listeners and finishChange see the
            // change.
            if (null != btsModel) {
                btsModel.configurationChanged(scfReceiver.getSCFEntry(),handler);                    
            }
        
            notifyChangeListeners(handler);
            finishChange(handler);

            bufferDraining = false;
        } catch (Exception ex) {
            log.error(TEXTS[27]+handler.getManagedObject().getName(), ex);
        }
    }

    /**
     * Marks completion of a change of an MO.  If this is the last action
     * to complete for the SCF entry, log the status.
     * @param handler The delivery handler of the MO
     */
    protected void finishChange(MoDeliveryHandler handler) 
    {
        // The entry is found through the sequence number that handleConfigurationMessage stamped
        // on the handler's result.
        int sequenceNumber = handler.getResult().getSequenceNumber();
        ActionSlots entry = pendingEntries.get(sequenceNumber);
        // isEntryComplete returns false when no entry exists, so entry is non-null inside this
        // block.
        if (isEntryComplete(handler)) {
            ActionSlots.actions status = entry.getStatus();
            // Only OK and PARTIAL_OK statuses post a commissioning status; an unsuccessful entry
            // also clears the session's restart-after-update flag.
            if (ActionSlots.actions.OK == status || ActionSlots.actions.PARTIAL_OK == status) {
                sendCommissioingDataChangeMessage(entry.isSuccessful());
            	if (entry.isSuccessful() == false) {
                	setRestartCommissioningAfterCCNUpdate(false);
            	}
            }
            
            // The completed entry is removed under the table lock whatever its status, so it no
            // longer counts in totalEntryCount.
            synchronized(pendingEntries) {
                pendingEntries.remove(Integer.valueOf(sequenceNumber));
           }
            log.info(TEXTS[17] + status.toString() +
                    TEXTS[16] + changeQueue.size() + 
                    TEXTS[15]+pendingEntries.size());
        }
    }

    private boolean isEntryComplete(MoDeliveryHandler handler) 
    {
        boolean result = false;
        int sequenceNumber = handler.getResult().getSequenceNumber();
        ActionSlots entry = pendingEntries.get(sequenceNumber);
        if (null == entry) {
            result = false;
        } else {
            result = entry.isComplete();
        }
        return result;
    }

    protected void notifyChangeListeners(MoDeliveryHandler handler) 
    {
        int flowMode = SCFReceiver.flowMode;
        // Change listeners run in registration order over a copy; a failure is logged and does not
        // stop the rest unless flowMode is nonzero, which ends the loop after the first listener.
        Object[] list = (new ArrayList<ConfigurationChangeListener>(changeListeners)).toArray();
        for (Object next : list) {
            try {
                ((ConfigurationChangeListener)next).configurationChanged(handler);
            } catch (Exception ex) {
                log.error(TEXTS[9]+changeQueue.size(), ex);
            }
            if (flowMode != 0) {
                break;
            }
        }
    }

    private void notifyBufferEmptied() 
    {
        int flowMode = SCFReceiver.flowMode;
        // Same snapshot-and-continue pattern as notifyBufferListeners, calling the buffer-empty
        // callback instead.
        Object[] list = (new ArrayList<ConfigurationChangeBufferListener>(bufferListeners)).toArray();
        for (Object next : list) {
            try {
                ((ConfigurationChangeBufferListener)next).configurationChangeNotificationBufferEmpty();
            } catch (Exception ex) {
                log.error(TEXTS[18]+changeQueue.size(), ex);
            }
            if (flowMode != 0) {
                break;
            }
        }
    }

    public void stop() 
    {
        int flowMode = SCFReceiver.flowMode;
        // Both queues are cleared and dropped, and the flags are cleared before notifyAll so each
        // woken thread sees them and does not wait again.
        messageQueue.clear();
        messageQueue = null;        
        changeQueue.clear();
        changeQueue = null;
        
        running = false;
        active = false;
        synchronized (messageLock) {
            messageLock.notifyAll();            
        }
        synchronized (changeLock) {
            changeLock.notifyAll();
        }
        // flowMode is advanced from the value read at entry only when the shared counter is
        // nonzero.
        if (ScfUpdateState.counter != 0) {
            SCFReceiver.flowMode = flowMode + 1;
        }
    }

    /**
     * Add a configuration change listener.  Configuration changes are received from the BTS,
     * and processed by notifying configuration change listeners.  The set of changes are included 
     * as an attribute of the MoDeliveryHandler. 
     * 
     * @param listener The listening class
     * @see MoDeliveryHandler
     */
    public void addConfigurationChangeListener(ConfigurationChangeListener listener) 
    {
        // A listener that is already registered by equals is not added twice.
        if (changeListeners.contains(listener) == false) {
            changeListeners.add(listener);
        }
    }

    /**
     * Remove a configuration change listener
     * @param listener The listener to be removed
     */
    public void removeConfigurationChangeListener(ConfigurationChangeListener listener) 
    {
        changeListeners.remove(listener);
    }

    /**
     * Add a callback class to act as a configuration change buffer manager.  The listener
     * is notified when configuration change messages are received and when the 
     * configuration change buffer has been emptied.  
     *  
     * @param listener The buffer listener to be added
     */
    public void addConfigurationChangeBufferListener(ConfigurationChangeBufferListener listener) 
    {
        if (bufferListeners.contains(listener) == false) {
            bufferListeners.add(listener);
        }
    }

    /**
     * Remove a configuration change buffer listener
     * @param listener The buffer listener
     */
    public void removeConfigurationChangeBufferListener(ConfigurationChangeBufferListener listener) 
    {
        bufferListeners.remove(listener);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.connection.BtsNotificationListener#btsNotificationReceived(com.nokia.em.bts.rp.master.message.BtsMessage)
     */
    public void btsNotificationReceived(BtsMessage message) 
    {        
        // Only configuration change messages are queued; any other BtsMessage is ignored.
        if (message instanceof ConfigurationChangeMessage) {
            messageQueue.offer(message);            
            synchronized (messageLock) {
                messageLock.notify();
            }
        }
    }

    /**
     * resetCCNObjectQueue
     */
    public void resetCCNObjectQueue()
    {
        // Both queues are emptied and one waiter on each lock is woken, while pendingEntries keeps
        // its entries and their counts.
        messageQueue.clear();
        synchronized (messageLock) {
            messageLock.notify();
        } 
        changeQueue.clear();
        synchronized (changeLock) {
            changeLock.notify();
        }
     }
    
    /**
     * Notify processPendingChanges go through.
     */
    public void scfFileTransferSucceededNotify() 
    {
        try {
            synchronized (changeLock) {
                // Wakes the processing stage so that it re-checks isSCFReceived after a transfer.
                changeLock.notify();
            }
        } catch (Exception ex) {
            log.error(TEXTS[33], ex);
        }
    }

    public boolean isCCNBufferProcessingComplete() 
    {
        // Processing counts as complete when nothing is queued or when the SCFReceiver service
        // reports no SCF, since no delivery can happen then.
        if ((this.changeQueue.size() == 0) || (false == ((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class)).isSCFReceived())) {
            log.info(TEXTS[10]);
            return true;
        }
        // Otherwise it is complete only when the queue holds exactly the actions counted by
        // pendingEntries.
        if (true == allChangesCollected()) {
            log.info(TEXTS[13] + changeQueue.size() + TEXTS[11]+pendingEntries.size());
            return true;
        } else {
            log.info(TEXTS[14]+changeQueue.size() + TEXTS[12]+pendingEntries.size());
            return false;                
        }
    }

    @SuppressWarnings("unchecked")
    private int totalEntryCount() 
    {
        // Sums getQueuedCount over all pending entries under the table lock; with flowMode nonzero
        // only the first entry in iteration order is counted.
        int flowMode = SCFReceiver.flowMode;
        int count = 0;
        synchronized(pendingEntries) {        
            Set keys = pendingEntries.keySet();
            Iterator elements = keys.iterator();
            while (elements.hasNext()) {
                Integer key = (Integer) elements.next();
                ActionSlots slots = (ActionSlots) pendingEntries.get(key);
                count += slots.getQueuedCount();
                if (flowMode != 0) {
                    break;
                }
            }            
        }
        return count;
    }

    private boolean allChangesCollected() 
    {
        boolean doProcessBuffer = false;
        
        // An empty queue reports false, so the emptied notice is never sent from this check when
        // nothing is queued.
        if (changeQueue.size() == 0) {
            return doProcessBuffer;
        }
        
        // For example, two entries with queued counts 2 and 1 give a total of 3, which matches a
        // queue of size 3 but not one of size 2.
        if (totalEntryCount() == changeQueue.size()) {
            doProcessBuffer =  true;
        } else {
            doProcessBuffer = false;
        }
        
        return doProcessBuffer;
    }

    /**
     * Sends a commissioning status message when commissioning is completed or is being restarted.
     */
    public void sendCommissioingDataChangeMessage(boolean ok) 
    {
        CommissionSessionFactory factory = (CommissionSessionFactory) PoseidonRuntime.getInstance().getService(CommissionSessionFactory.class);
        if (factory != null) {
            CommissioningSession session = factory.getCurrentSession();
            if (session != null && session instanceof CommissionRequest) {
                CommissionRequest request = (CommissionRequest) session;
                // && binds tighter than ||, so the status is posted for an active request whose
                // product type equals TEXTS[2], or for any request whose current page is a
                // partial-commissioning CommissionPage.
                if (request.isActive() && request.getProductType().equals(TEXTS[2]) || 
                        	(request.getCurrentPage() instanceof CommissionPage &&
                            ((CommissionPage) request.getCurrentPage()).isPartialCommissioning()))  
                {
                    String status = "";
                    String event = "";
                    
                    // Success uses the keys TEXTS[1] and TEXTS[0] unless flowMode is nonzero, in
                    // which case, as on failure, TEXTS[4] and TEXTS[3] are used.
                    if (true == ok) {
                    	status = messages.getString(TEXTS[1]);
                    	event = messages.getString(TEXTS[0]);
                    	if (SCFReceiver.flowMode != 0) {
	                        status = messages.getString(TEXTS[4]);
	                    	event = messages.getString(TEXTS[3]);
                    	}
                    } else {
                    	status = messages.getString(TEXTS[4]);
                    	event = messages.getString(TEXTS[3]);
                    }
                    
                    postStatus(status, event);    
                }
            }
        }
    }

    /**
     * Internal method to send a message to the notification service.
     * @param status The status message
     * @param event The event message
     */
    private void postStatus(String status, String event) 
    {
        // Without a NotificationService nothing is sent or logged; otherwise the event and status
        // go out as a BTS_RATIONAL_STATE notification.
        NotificationService service = (NotificationService) PoseidonRuntime.getInstance().getService(NotificationService.class);
        
        if (service != null) {
            service.sendMessage(new StatusNotification(StatusMessage.StatusType.BTS_RATIONAL_STATE, event, status));
            log.debug(TEXTS[30]+status+"");
        }
    }
    
    // Sets whether commissioning restarts after the CCN update
    public void setRestartCommissioningAfterCCNUpdate(boolean newValue) {
    	// The flag is changed only for an active CommissionRequest session; any other session or a
    	// missing factory leaves everything unchanged.
    	CommissionSessionFactory factory = 
            (CommissionSessionFactory) PoseidonRuntime.getInstance().getService(CommissionSessionFactory.class);
    	if (factory != null) {
	        CommissioningSession session = factory.getCurrentSession();
	        if (session != null && session instanceof CommissionRequest) {
	            if (session.isActive() == true) {
	                ((CommissionRequest)session).setRestartAfterUpdate(newValue);
	            }
	        }	
    	}
    }
}
