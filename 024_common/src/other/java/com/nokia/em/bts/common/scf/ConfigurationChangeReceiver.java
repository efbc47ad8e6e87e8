/*
 * Receives configuration change notifications, turns each into a batch of per-object processors
 * and applies them to the received SCF configuration. start launches two loop threads.
 * btsNotificationReceived queues messages and signals messageLock; processNextMessage parses each
 * one into a ChangeBatch kept in pendingEntries under its change id, queues one ScfMoProcessor per
 * entry in pendingChanges and signals scfLock. processPendingChanges applies queued processors
 * once SCF has been received, putting back those whose parent object is missing, and finishChange
 * drops a batch when it is complete. Listeners hear about new buffered changes, an empty or fully
 * waiting buffer and each processed object, and running commissioning sessions receive status
 * notifications.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.coreasset.message.ConfigurationChangeMessage;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlConfiguration;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlParser;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.bts.rp.master.connection.ConnectionListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.LoopThread;
import com.nokia.em.sitemgr.gui.status.StatusMessage;
import com.nokia.em.sitemgr.gui.status.StatusMessageType;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class ConfigurationChangeReceiver implements Service,ConnectionListener{
    private Logger logger;

    protected MessageBundle localizer;

    /**
     * Reads the shared interrupt flag once; when it is nonzero, constructing a receiver flips the
     * global ScfUpdateFlags.enabled switch. All queues and listener lists are created here, before
     * start.
     */
    public ConfigurationChangeReceiver(){
        int interruptFlag = SCFReceiver.interruptFlag;
        logger = Logger.getLogger(this.getClass());
        localizer = MessageBundleFactory.getInstance().getBundle(this.getClass());
        messageQueue = new ConcurrentLinkedQueue<BtsMessage>();
        pendingChanges = new ConcurrentLinkedQueue<ScfMoProcessor>();
        pendingEntries = new Hashtable<Integer, ChangeBatch>();
        changeListeners = new ArrayList<ScfDeliveryCallback>();
        bufferListeners = new ArrayList<ConfigurationChangeListener>();
        if(interruptFlag != 0) ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
    }

    @Override
    public void start() {
        startMessageThread();
        startProcessThread();
    }

    private void handleChangeNotification(ConfigurationChangeMessage aMessage) {
        int interruptFlag = SCFReceiver.interruptFlag;
		// The node's trimmed text is parsed as RAML using the platform default charset; a parse
		// failure is logged and leaves parser null, so no batch is registered.
		Node scfNode = aMessage.getContentNode();
        
		RamlParser parser = null;

        try{
            parser = new RamlParser(new ByteArrayInputStream(scfNode.getTextContent().trim().getBytes()));
        }catch(Exception e){
            logger.error(strings[1], e);
        }

        ChangeBatch aBatch = new ChangeBatch();
        // The batch and every processor carry the message's change id, which finishChange later
        // uses to find the batch.
        int changeId = aMessage.getChangeId();
        aBatch.setChangeId(changeId);
        try{
            int len = 0;

            // Only the first configuration of the parse result is used, and the raw cast assumes
            // its entries are RamlEntry objects.
            if(null != parser && parser.getConfigurations().size() > 0){
                RamlConfiguration scfConfig = (RamlConfiguration)parser.getConfigurations().get(0);
                List<RamlEntry> changeList  = (List<RamlEntry>) (List) scfConfig.getEntries();
                for (RamlEntry entry : changeList)
                {
                    // Entries whose name contains strings[2] are skipped and not counted; for
                    // example, three entries with one skipped give an object count of 2.
                    if(!entry.getName().contains(strings[2])){
                        ScfMoProcessor processor = new ScfMoProcessor(entry);
                        processor.getResult().setChangeId(changeId);
                        pendingChanges.offer(processor);
                        len ++;
                        aBatch.setObjectCount(len);
                        aBatch.addResult(processor.getResult());
                    }
                    // With a nonzero interrupt flag, only the first entry is looked at.
                    if(interruptFlag != 0) break;
                }
                // Stored under its change id, so a second message with the same id replaces the
                // earlier batch.
                synchronized (pendingEntries) {
                    pendingEntries.put(aBatch.getChangeId(), aBatch);
                }
            }
        }catch(Exception e){
            throw e;
        }
        // Buffer listeners hear about the message only when at least one object was queued.
        if(aBatch.getObjectCount() > 0) notifyBufferListeners();

        // Wakes a thread waiting in processPendingChanges, even when nothing was queued.
        synchronized (scfLock)
        {
            logger.debug(strings[0]+pendingChanges.size());
            scfLock.notify();
        }
    }

    private void notifyBufferListeners(){
        int interruptFlag = SCFReceiver.interruptFlag;
        // Iterates a copy so listeners may register or unregister during the callback; an
        // exception from one listener is logged, and with the interrupt flag at 0 the rest are
        // still called.
        List<ConfigurationChangeListener> copyList = new ArrayList<ConfigurationChangeListener>(bufferListeners);

        for (ConfigurationChangeListener listener : copyList)
        {
            try{
                listener.configurationChangeNotificationMessageReceived();
            }catch(Exception e){
                logger.error(strings[22]+ pendingChanges.size(),e);
            }
            if(interruptFlag != 0) break;
        }
    }

    /**
     * Each call handles at most one queued message, then returns at once while the interrupt flag
     * is 0; otherwise it goes on to the wait below.
     */
    final void processNextMessage() throws InterruptedException {
        if(messageQueue.size() > 0){
            BtsMessage aMessage = messageQueue.poll();
            if (aMessage instanceof ConfigurationChangeMessage)
                handleChangeNotification((ConfigurationChangeMessage) aMessage);
			if(SCFReceiver.interruptFlag == 0) return;
        }

        synchronized(messageLock){
            // Waits for btsNotificationReceived, resetCCNObjectQueue or stop to notify. Checking
            // running and the queue size under the lock keeps it from sleeping through a message
            // queued just before.
            if(running && messageQueue.size() == 0)
                messageLock.wait();
        }
    }

    private LoopThread messageThread;
    boolean running = true;
    private Object messageLock = new Object();

    protected void startMessageThread() {
        messageThread = new MessageLoop(this);
        messageThread.start();
    }

    /**
     * Applies one processor to the received SCF configuration, then updates the model service,
     * listeners and batch. A null result, as when no SCF has been received, returns without
     * finishing the change or putting it back.
     */
    private void applyChange(SCFReceiver scfReceiver, BTSHwModelService modelService, ScfMoProcessor aProcessor){
        int interruptFlag = SCFReceiver.interruptFlag;
        try{
            ChangeCheckResult lastResult = null;
            if(scfReceiver.isSCFReceived())
                lastResult = aProcessor.process(scfReceiver.getSCFEntry().getConfiguration());
			
            try{
                if(null == lastResult){
                    return;
                }
                // A processor whose parent object is missing goes back to the tail of
                // pendingChanges. If its result asks for a retry, it returns at once; otherwise
                // bufferEmptyNotified is reset, and with the interrupt flag at 0 it also returns,
                // so the requeued change is not passed on.
                if (ChangeCheckResult.CheckStatus.NOT_EXIST_PARENT_MO == lastResult.getStatus()){
                    // Parent MO not there yet: put the change back and retry later
                    pendingChanges.offer(aProcessor);
                    if(!isBufferComplete())
                        logger.info(strings[23]+aProcessor.getRootMo().getName()+strings[33]+pendingChanges.size()+strings[32]+pendingEntries.size());
                    if(lastResult.shouldRetry()){
                        return;
                    }
                    bufferEmptyNotified = false;
                    if(interruptFlag == 0){
                        return;
                    }
                }
                // Only the logging differs between OK and other statuses; with a nonzero interrupt
                // flag, an OK result is logged both ways.
                if (ChangeCheckResult.CheckStatus.OK == lastResult.getStatus()){
                    logger.info(strings[26]+aProcessor.getRootMo().getName()+strings[27]+lastResult.getStatus().toString()+strings[28]+pendingChanges.size()+strings[25]+pendingEntries.size());
                    if(interruptFlag != 0)
                        logger.info(strings[31]+aProcessor.getRootMo().getName()+strings[29]+pendingChanges.size()+strings[30]+pendingEntries.size());
                }else{
                    logger.info(strings[31]+aProcessor.getRootMo().getName()+strings[29]+pendingChanges.size()+strings[30]+pendingEntries.size());
                }

                // The model service is optional; listeners and batch completion run without it.
                if( null != modelService ){
                    modelService.configurationChanged( scfReceiver.getSCFEntry(), aProcessor );
                }
                
                notifyChangeListeners(aProcessor);

                finishChange(aProcessor);
                // Cleared after each applied change so that the next time the buffer becomes
                // complete it is reported again.
                bufferEmptyNotified = false;
            }catch(Exception e){
                throw e;
            }
        }catch(Exception e){
            // Any failure is logged with the root object's name, and the processor is not put
            // back.
            logger.error(strings[24]+aProcessor.getRootMo().getName(),e);
        }
    }

    /**
     * Runs the apply loop only after SCF is received and while changes are queued; otherwise it
     * waits on scfLock until new changes, a transfer success, a reset or stop notifies it.
     */
    void processPendingChanges(SCFReceiver scfReceiver, BTSHwModelService modelService) throws InterruptedException{
        int interruptFlag = SCFReceiver.interruptFlag;
        if(scfReceiver.isSCFReceived() && pendingChanges.size() > 0){
            while(true){
                try{
                    // When every remaining object is in the queue, buffer-empty listeners are
                    // notified once, until a later change clears bufferEmptyNotified.
                    if(isBufferComplete()){
                        if(!bufferEmptyNotified){
                            notifyBufferEmpty();
                            bufferEmptyNotified = true;
                            logger.info(strings[9]+pendingChanges.size());
                        }
                    }
                    ScfMoProcessor aProcessor = pendingChanges.poll();
                    if(aProcessor != null)
                        applyChange(scfReceiver, modelService, aProcessor);

					// An emptied queue always notifies listeners; with the interrupt flag at 0 the
					// method returns, otherwise it breaks out to the wait below.
					if(pendingChanges.size() <= 0){
						notifyBufferEmpty();
						if(interruptFlag != 0) break;
						return;
					}

                }catch(Exception e){
                    throw e;
                }
            }
        }
        synchronized (scfLock) { // Wait for new changes
            logger.debug(strings[8]+pendingChanges.size());
            // Waits only while active and nothing is ready, so a change queued before the lock was
            // taken is not missed.
            if(active && !(scfReceiver.isSCFReceived() && pendingChanges.size() > 0))
                scfLock.wait();
        }
    }

    /**
     * Completes a batch once all its objects are done. OK and PARTIAL_OK batches trigger a
     * commissioning status message, and a batch without an SCF change also clears the
     * restart-after-update flag. The batch is removed whatever its final state; isEntryComplete
     * returns false for an unknown id, so aBatch is used only when it exists.
     */
    protected void finishChange(ScfMoProcessor aProcessor){
        int id = aProcessor.getResult().getChangeId();
        ChangeBatch aBatch = pendingEntries.get(id);
        if (isEntryComplete(aProcessor))
        {
            ChangeBatch.BatchStatus lastState = aBatch.getStatus();
            if (ChangeBatch.BatchStatus.OK == lastState ||
                    ChangeBatch.BatchStatus.PARTIAL_OK == lastState)
            {
                sendCommissioingDataChangeMessage(aBatch.isScfChanged());

                if (!aBatch.isScfChanged())
                {
                    setRestartCommissioningAfterCCNUpdate(false);
                }

            }
            synchronized (pendingEntries)
            {
                pendingEntries.remove(id);
            }
            logger.info(strings[12]+lastState.toString()+strings[14]+pendingChanges.size()+strings[13]+pendingEntries.size());
        }
    }

    private boolean isEntryComplete(ScfMoProcessor aProcessor){
        int id = aProcessor.getResult().getChangeId();
        ChangeBatch aBatch = pendingEntries.get(id);
        if(null != aBatch){
            return aBatch.isComplete();
        }
        return false;
    }
    
    /**
     * Same copy-and-catch pattern as notifyBufferListeners; with a nonzero interrupt flag, only
     * the first listener is called.
     */
    protected void notifyChangeListeners(ScfMoProcessor aProcessor){
        int interruptFlag = SCFReceiver.interruptFlag;
        List<ScfDeliveryCallback> copyList = new ArrayList<ScfDeliveryCallback>(changeListeners);

        for (ScfDeliveryCallback listener : copyList) {
            try{
                listener.onProcessed(aProcessor);
            }catch(Exception e){
                logger.error(strings[11]+pendingChanges.size(),e);
            }
            if(interruptFlag != 0) break;
        }
    }

    private void notifyBufferEmpty(){
        int interruptFlag = SCFReceiver.interruptFlag;
        // Iterates a copy of the listeners and logs each listener's failure; with a nonzero
        // interrupt flag, only the first listener is called.
        List<ConfigurationChangeListener> copyList = new ArrayList<ConfigurationChangeListener>(bufferListeners);
        for (ConfigurationChangeListener listener : copyList) {
            try{
                listener.configurationChangeNotificationBufferEmpty();
            }catch (Exception e){
                logger.error(strings[10]+pendingChanges.size(),e);
            }
            if(interruptFlag != 0) break;
        }
    }

    private LoopThread processThread;
    boolean active = true;

    protected void startProcessThread() {
        processThread = new ProcessLoop(this);
        processThread.start();
    }

    /**
     * Stop the interface component when it's no longer needed
     */
    @Override
    public void stop() {
        int interruptFlag = SCFReceiver.interruptFlag;
        messageQueue.clear();
        messageQueue = null;
        pendingChanges.clear();
        pendingChanges = null;
        // Clearing running and active before notifyAll lets threads waiting on either lock see the
        // stop instead of waiting again.
        running = false;
        active = false;

        synchronized (messageLock)
        {
            messageLock.notifyAll();
        }

        synchronized (scfLock)
        {
            scfLock.notifyAll();
        }
        // The interrupt flag read at entry is raised by one and written back only while
        // ScfUpdateFlags.enabled is set; for example, 0 becomes 1.
        if(ScfUpdateFlags.enabled){
            interruptFlag++;
            SCFReceiver.interruptFlag = interruptFlag;
        }
    }

    private Queue<BtsMessage> messageQueue;
    private Queue<ScfMoProcessor> pendingChanges;
    private List<ScfDeliveryCallback> changeListeners;
    private List<ConfigurationChangeListener> bufferListeners;

    /**
     * Batches keyed by change id; puts and removes are also made under the map's own lock, which
     * countPendingObjects uses to iterate.
     */
    private Hashtable<Integer, ChangeBatch>pendingEntries;
    /**
     * Method for registering listener
     *
     */
    public void addConfigurationChangeListener(ScfDeliveryCallback aListener){
        // A listener that is already registered is not added twice.
        if(!changeListeners.contains(aListener)) changeListeners.add(aListener);
    }

    /**
     * Method for removing listener
     *
     */
    public void removeConfigurationChangeListener(ScfDeliveryCallback aListener){
        changeListeners.remove(aListener);
    }

    /**
     * Register for buffer empty and pending message notification listeners.
     *
     */
    public void addConfigurationChangeBufferListener(ConfigurationChangeListener aListener){
        if(!bufferListeners.contains(aListener)) bufferListeners.add(aListener);
    }

    /**
     * Remove a buffer empty and pending message notification listener.
     *
     */
    public void removeConfigurationChangeBufferListener(ConfigurationChangeListener aListener){
        bufferListeners.remove(aListener);
    }

    @Override
    public void btsNotificationReceived(BtsMessage aMessage) {
        // Other message types are dropped; the notify under messageLock wakes a waiting
        // processNextMessage.
        if (aMessage instanceof ConfigurationChangeMessage) {
            messageQueue.offer(aMessage);
            synchronized(messageLock){
                messageLock.notify();
            }
        }
    }

    private Object scfLock = new Object();

    /**
     * Drops every queued message and pending processor and wakes both waiters so they recheck
     * their queues; batches in pendingEntries are left as they are.
     */
    public void resetCCNObjectQueue(){
        messageQueue.clear();
        synchronized(messageLock){
            messageLock.notify();
        }
        pendingChanges.clear();
        synchronized (scfLock) {
            scfLock.notify();
        }
    }

    /**
     * Only wakes the waiter in processPendingChanges so it rechecks whether SCF has now been
     * received.
     */
    public void scfFileTransferSucceededNotify()
    {
        try {
            synchronized (scfLock)
            {
                scfLock.notify();
            }

        }catch (Exception e)
        {
            logger.error(strings[16], e);
        }
    }

    /**
     * Reports complete when the queue is empty or no SCF has been received; otherwise it is
     * complete only when every remaining object is waiting in the queue.
     */
    public boolean isCCNBufferProcessingComplete()
    {
        if(pendingChanges.size() != 0 && ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).isSCFReceived()){
            if(isBufferComplete()){
                logger.info(strings[5]+pendingChanges.size()+strings[4]+pendingEntries.size());
                return true;
            }else{
                logger.info(strings[3]+pendingChanges.size()+strings[7]+pendingEntries.size());
                return false;
            }
        }
        logger.info(strings[6]);
        return true;
    }

    /**
     * Sums getRemainingCount over all batches under the map's lock; with a nonzero interrupt flag,
     * only the first batch counts. For example, batches with 2 and 1 remaining give 3.
     */
    private int countPendingObjects(){
        int interruptFlag = SCFReceiver.interruptFlag;
        int total = 0;
        synchronized (pendingEntries) {
            Set<Integer> keyset = pendingEntries.keySet();
            for (Integer integer : keyset) {
                total += pendingEntries.get(integer).getRemainingCount();
                if(interruptFlag != 0) break;
            }
        }
        return total;
    }

    /**
     * False for an empty queue; true when the objects counted across batches equal the queue size,
     * for example 3 counted against 3 queued.
     */
    private boolean isBufferComplete(){
        if(pendingChanges.size() == 0)
            return false;

        if(countPendingObjects() == pendingChanges.size())
            return true;
        else
            return false;
    }

    /**
     * Sends a notification only for a running CommissionSessionImpl whose type equals strings[17].
     * An SCF change picks the strings[20] and strings[21] texts unless the interrupt flag is
     * nonzero, in which case it uses the same strings[19] and strings[18] texts as the no-change
     * case.
     */
    public void sendCommissioingDataChangeMessage(boolean scfCC){
        CommissionSessionFactory factory =
                (CommissionSessionFactory) PoseidonRuntime.getInstance().getService(CommissionSessionFactory.class);
      if(factory != null) {
         CommissionSession session = factory.getCurrentSession();

         if(session != null){
             if(session instanceof CommissionSessionImpl){
                 CommissionSessionImpl comSession = (CommissionSessionImpl) session;
                 if ((comSession.isRunning() && comSession.getType().equals(strings[17])))
                 {

                     String title = "";
                     String message = "";

                     if (scfCC)
                     {
                         title = localizer.getString(strings[20]);
                         message = localizer.getString(strings[21]);

                      if (SCFReceiver.interruptFlag != 0)
                      {
                        title  = localizer.getString(strings[19]);
                        message = localizer.getString(strings[18]);

                      }
                     } else
                     {
                      title = localizer.getString(strings[19]);
                      message = localizer.getString(strings[18]);

                     }

                     sendStatusNotification(title, message);
                 }
             }
         }
     }
    }

    private void sendStatusNotification(String title, String message)
    {
     NotificationService notificationService =
              (NotificationService) PoseidonRuntime.getInstance().getService(NotificationService.class);
     // Without a notification service, nothing is sent or logged.
     if(notificationService != null){
         notificationService.sendMessage(
                 new StatusMessage(StatusMessageType.StatusCode.BTS_RATIONAL_STATE, message, title));
         logger.debug(strings[15] + title + "");
     }

    }

    /**
     * Sets the flag only on a running CommissionSessionImpl; a missing factory or session makes
     * this a no-op.
     */
    public void setRestartCommissioningAfterCCNUpdate(boolean restartCom)
    {
        CommissionSessionFactory commSessionFactory =
                (CommissionSessionFactory) PoseidonRuntime.getInstance().getService(CommissionSessionFactory.class);
        if(commSessionFactory != null) {
            CommissionSession commSession = commSessionFactory.getCurrentSession();

            if(commSession != null){
                if(commSession instanceof CommissionSessionImpl){
                    CommissionSessionImpl comSession = (CommissionSessionImpl) commSession;
                    if ((comSession.isRunning()))
                    {
                        comSession.setRestartAfterUpdate(restartCom);
                    }
                }
            }
        }
    }

/**
 * Static, so the notified state is shared by every receiver instance.
 */
private static boolean bufferEmptyNotified = false;
private static final String[] strings;

// Log and resource strings are stored XOR-encoded and decoded once on class load
static {
  String[] encoded = {
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", ""
  };
  // Sized from the table, so indexes stay aligned with the strings[n] uses.
  String[] decoded = new String[encoded.length];
  for (int index = 0; index < encoded.length; index++) {
    decoded[index] = decode(encoded[index]);
  }
  strings = decoded;
  bufferEmptyNotified = false;
}

private static String decode(String encoded) {
  char[] chars = encoded.toCharArray();
  int index = 0;
  do {
    int key;
    // Five keys repeat by position; for example, index 8 uses the case-3 key 78, since 8 % 5 is 3.
    switch (index % 5) {
      case 0:
        key = 103;
        break;
      case 1:
        key = 120;
        break;
      case 2:
        key = 93;
        break;
      case 3:
        key = 78;
        break;
      default:
        key = 26;
        break;
    }
    chars[index] = (char) (chars[index] ^ key);
    index++;
  } while (index < chars.length);
  // Interned, so equal decoded strings share one instance.
  return new String(chars).intern();
}
}
