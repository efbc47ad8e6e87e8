/*
 * Cancels snapshot saving on a background thread. startCancelling starts a thread that first tells
 * every GUI observer that saving failed. That thread then submits a SnapshotSaveOperation for each
 * registered snapshot whose saving state is neither COMPLETED nor FAILED, and waits for those
 * tasks. Finally it fires the listeners of the shared CancellationNotifier. Tasks go through an
 * ExecutorCompletionService whose executor starts one new thread per task, and cancelSnapshots is
 * synchronized, so overlapping runs on one instance execute one after another.
 */
package com.nokia.em.poseidon.services.snapshot.cancelling;

import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.Snapshot;
import com.nokia.em.poseidon.services.snapshot.SnapshotEvent;
import com.nokia.em.poseidon.services.snapshot.SnapshotGuiListener;
import com.nokia.em.poseidon.services.snapshot.operations.SnapshotSaveOperation;
import com.nokia.em.poseidon.snapshot.view.handler.CancellationHolder;
import com.nokia.em.poseidon.snapshot.view.handler.SnapshotRegistry;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

public class SnapshotCanceller implements Cancellable,
        CancellationHolder {

    private Logger logger;

    private SnapshotRegistry viewHandler;
    /**
     * Wraps NewThreadExecutor; take() returns futures in the order their tasks finish, not the
     * order they were submitted.
     */
    private ExecutorCompletionService<Boolean> completionService;
    private CancellationNotifier cancellation;
    /**
     * May be null, in which case markSavingFailed notifies nobody.
     */
    private List<SnapshotGuiListener> observers;
    public SnapshotCanceller(List<SnapshotGuiListener> observers,
            SnapshotRegistry viewHandler, CancellationNotifier cancellation){
        boolean wasToggled = CancellationNotifier.toggled;
        this.completionService = new ExecutorCompletionService<Boolean>(new NewThreadExecutor());
        this.logger = Logger.getLogger(getClass());
        this.observers = observers;
        this.cancellation = cancellation;
        this.viewHandler = viewHandler;
        if(wasToggled){
            NamedThread.debugEnabled = !NamedThread.debugEnabled;
        }
    }

    
    @Override
    public void startCancelling() throws MalformedURLException {
        // Returns at once; the caller gets no result, and all the work runs on a new thread.
        new Thread(this::cancelSnapshots).start();
    }

    @Override
    public CancellationNotifier getCancellation() {
        return cancellation;
    }

    private synchronized void cancelSnapshots(){
        List<Future<Boolean>> list = new ArrayList<>();
        // Observers receive SNAPSHOT_SAVING_FAILED before any save operation is submitted.
        markSavingFailed();
        Iterator<Snapshot> iterator = viewHandler.snapshotIterator();
        while(iterator.hasNext()){
            Snapshot snapshot = iterator.next();
            // Only snapshots in some state other than COMPLETED or FAILED are resubmitted; equals
            // is called on the constant, so a null state passes both checks and is resubmitted
            // too.
            if(!PSnapshotServiceImpl.SavingState.COMPLETED.equals(viewHandler.getSavingState(snapshot)) &&
                    !PSnapshotServiceImpl.SavingState.FAILED.equals(viewHandler.getSavingState(snapshot))){
                logger.debug(new StringBuilder(messages[0]).append(viewHandler.getSavingState(snapshot)).toString());
                Future<Boolean> future = completionService.submit(new SnapshotSaveOperation(snapshot));
                list.add(future);
            }
        }
        logger.debug(messages[1]);
        awaitFutures(list);
        // Runs only after awaitFutures has taken one result, or a failure, for every submitted
        // task.
        cancellation.notifyListeners();
    }

    /**
     * Uses the list only for its size: it calls take() once per submitted task, so with 3 tasks it
     * takes 3 completed futures, whichever finish first. take() blocks with no time limit. An
     * interrupt, a task that threw, or a timeout is logged, and the loop moves on to the next
     * task.
     */
    private void awaitFutures(List<Future<Boolean>> futures) {
        for(int i = 0 ; i < futures.size() ; i++){
            try {
                completionService.take().get(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                logger.debug(messages[3], e);
            } catch (ExecutionException e) {
                logger.debug(messages[4], e);
            } catch (TimeoutException e) {
                logger.debug(messages[2], e);
            }
        }
    }

    /**
     * Builds a fresh event for each observer with this canceller as its source. It iterates over a
     * copy, so observers changing the list during their callback do not affect the loop.
     */
    private void markSavingFailed() {
        if(observers == null){
            return;
        }
        List<SnapshotGuiListener> clonedObservers = new ArrayList<>();
        clonedObservers.addAll(observers);
        for(SnapshotGuiListener observer : clonedObservers){
            SnapshotEvent snapshotEvent = new SnapshotEvent(this,SnapshotEvent.EventType.SNAPSHOT_SAVING_FAILED);
            observer.onSnapshotEvent(snapshotEvent);
        }
    }

    /**
     * No pooling or limit: N pending snapshots start N threads at the same time.
     */
    private static class NewThreadExecutor implements Executor {
        @Override
        public void execute(Runnable r) {
            Thread backgroundThread = new Thread(r);
            backgroundThread.start();
        }
    }

    /**
     * Debug log texts, filled once when the class loads and read by index in cancelSnapshots and
     * awaitFutures.
     */
    private final static String[] messages=new String[5];
    static {
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
        messages[3] = decode("");
        messages[4] = decode("");
    }

    // XORs each character with a key chosen by its position modulo 5.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
