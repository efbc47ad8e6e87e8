/*
 * Cancels a snapshot save on a separate thread once start is called. It first sends a
 * saving-failed event to each snapshot listener. It then submits a CancelFragmentTask for each
 * fragment the provider reports as neither completed nor failed, waits for those tasks through a
 * completion service, and finally fires the cancel handlers. ThreadExecutor gives each task its
 * own thread, so fragments are cancelled in parallel. Callers reach the handlers object through
 * getHandlers and register there to learn when the whole cancellation is over.
 */
package com.nokia.em.poseidon.services.snapshot.cancelling;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotEvent;
import com.nokia.em.poseidon.services.snapshot.SnapshotFragment;
import com.nokia.em.poseidon.services.snapshot.SnapshotListener;
import com.nokia.em.poseidon.services.snapshot.operations.CancelFragmentTask;
import com.nokia.em.poseidon.snapshot.view.handler.OperationsProvider;
import com.nokia.em.poseidon.services.snapshot.operations.SnapshotOperation;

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

/**
 * SnapshotCanceller cancels the pending snapshot fragments in a background thread and notifies the registered handlers once done.
 */
public class SnapshotCanceller implements CancelOperation, SnapshotOperation{

	/**
	 * Listeners told that the save failed; may be null, in which case notifyFailures sends
	 * nothing.
	 */
	private List<SnapshotListener> snapshots;
	private OperationsProvider provider;
	private Logger logger;
	/**
	 * Returns futures in the order the tasks finish, so awaitCancellations waits on whichever
	 * cancellation ends first rather than in submission order.
	 */
	private ExecutorCompletionService<Boolean> completionService;
	private CancelHandlers handlers;

	public SnapshotCanceller(List<SnapshotListener> snapshots, OperationsProvider operationsProvider, CancelHandlers handlers){

		int counter = CancelHandlers.counter;

		this.completionService = new ExecutorCompletionService<>(new ThreadExecutor());

		this.logger = Logger.getLogger(getClass());

		this.snapshots = snapshots;

		this.handlers = handlers;

		this.provider = operationsProvider;

		if (counter != 0){
			BaseController.trackingEnabled = !BaseController.trackingEnabled;
		}

	}

	// @formatter:off
	/*
	 *###############################################################################################################################################
	 *                 OPERATIONS INTERFACE METHODS SECTION OF THE CLASS
	 *###############################################################################################################################################
	 */
	// @formatter:on

	@Override
	public void start() throws MalformedURLException{
		// Returns at once; the caller learns of completion only through the handlers fired at the
		// end of cancelPending.
		new Thread(this::cancelPending).start();
	}

	// @formatter:off
	/*
	 *###############################################################################################################################################
	 *                 END OF SECTION
	 *###############################################################################################################################################
	 */
	// @formatter:on

	@Override
	public CancelHandlers getHandlers(){
		// Listeners added here before cancelPending reaches handlers.fire are the ones told the
		// cancellation finished.
		return handlers;
	}

	// @formatter:off
	/*
	 *###############################################################################################################################################
	 *                 INTERNAL PRIVATE METHODS SECTION OF THE CLASS
	 *###############################################################################################################################################
	 */
	// @formatter:on

	private void cancelPending() {

		int counter = CancelHandlers.counter;

		List<Future<Boolean>> l = new ArrayList<Future<Boolean>>();

		// Failure events go out before any fragment is cancelled, so listeners see the save as
		// failed while cancellation is still running.
		notifyFailures();

		Iterator<SnapshotFragment> iterator = provider.iterateSnapshots();
		while (iterator.hasNext()) {
			SnapshotFragment fragment = iterator.next();

			// Fragments already completed or failed need no cancelling; any other state, including
			// one still in progress, gets a task.
			if (PSnapshotServiceImpl.SnapshotStatus.COMPLETED.equals(provider.getState(fragment))
					|| PSnapshotServiceImpl.SnapshotStatus.FAILED.equals(provider.getState(fragment)))
				continue;

			logger.debug(strings[4] + provider.getState(fragment));
			l.add(completionService.submit(new CancelFragmentTask(fragment)));

			if (counter != 0)
				break;
		}

		// Handlers fire only after the wait, so they run once every submitted task has finished,
		// thrown or timed out.
		logger.debug(strings[3]);
		awaitCancellations(l);
		handlers.fire();
	}

	/**
	 * Makes one take per submitted task, so l serves here only for its size; with three tasks
	 * submitted, three finished futures are taken.
	 */
	private void awaitCancellations(List<Future<Boolean>> l) {

		int counter = CancelHandlers.counter;

		for (int i = 0; i < l.size(); i++){

			try{
				Future<Boolean> f = completionService.take(); // waits for the next finished cancellation
				// take hands back only futures that are already done, so this get does not wait;
				// it surfaces an exception thrown by the task as ExecutionException.
				f.get(60L, TimeUnit.SECONDS);
			}catch (InterruptedException e){
				// An interrupt is logged and the loop goes on to the next take instead of
				// stopping.
				logger.debug(strings[1], e);
			}catch (ExecutionException e){
				logger.debug(strings[0], e);
			}catch (TimeoutException e){
				logger.debug(strings[2], e);
			}

			if (counter != 0)
				break;
		}
	}

	private void notifyFailures(){

		int counter = CancelHandlers.counter;

		if (snapshots == null)
			return;

		// Iterating a copy lets a listener change the shared list during its event without
		// breaking this loop.
		List<SnapshotListener> snaps = new ArrayList<SnapshotListener>();
		snaps.addAll(snapshots);

		for (SnapshotListener listener : snaps){
			// Each listener gets a fresh event whose source is this canceller.
			listener.onSnapshotEvent(new SnapshotEvent(this, SnapshotEvent.SnapshotEventType.SNAPSHOT_SAVING_FAILED));
			if (counter != 0)
				break;
		}
	}

	// @formatter:off
	/*
	 *###############################################################################################################################################
	 *                 END OF SECTION
	 *###############################################################################################################################################
	 */
	// @formatter:on

	private static class ThreadExecutor implements Executor{
		@Override
		public void execute(Runnable r){
			// Starts a new thread per task with no pooling, so the thread count grows with the
			// number of pending fragments.
			new Thread(r).start();
		}
	}

	/**
	 * Log messages filled once by the static block below; index 4 prefixes a fragment's state, 3
	 * marks the end of submission, and 0, 1 and 2 go with execution, interrupt and timeout
	 * failures.
	 */
	private static final String[] strings;

	// decodes the encoded message strings into the slots of the strings array
	static{
		String[] decoded = new String[5];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int next = -1;
		// Each pass transforms one literal and stores it; current, the previous value of next,
		// picks the case that writes the slot and sets up the following one, so five passes fill
		// slots 0 to 4 in order and the last publishes the array to strings.
		outer: while (true){
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int remaining = length;
			char[] buffer = chars;
			int state;
			if (length <= 1)
				state = 0;
			else
				state = 1;
			while (true){
				if (state == 0){
					char[] work = buffer;
					int index = pos;
					while (true){
						char ch = work[index];
						int key;
						// The key repeats with period five by character position, so positions 0
						// and 5 share a key, as do 1 and 6.
						switch (pos % 5){
							case 0:
								key = 38;
								break;
							case 1:
								key = 116;
								break;
							case 2:
								key = 113;
								break;
							case 3:
								key = 126;
								break;
							default:
								key = 59;
								break;
						}
						// Each character is replaced in place by itself XOR its position's key,
						// working on the array copy toCharArray returned.
						work[index] = (char)(ch ^ key);
						pos++;
						if (remaining != 0)
							break;
						work = buffer;
						index = remaining;
					}
					state = 1;
					continue;
				}
				// Once pos reaches the length, every character has been transformed and the buffer
				// becomes an interned string.
				if (remaining <= pos){
					String value = new String(buffer).intern();
					switch (current){
						case 0:
							target[slot] = value;
							target = decoded;
							slot = 2;
							encoded = "";
							next = 1;
							continue outer;
						case 1:
							target[slot] = value;
							target = decoded;
							slot = 3;
							encoded = "";
							next = 2;
							continue outer;
						case 2:
							target[slot] = value;
							target = decoded;
							slot = 4;
							encoded = "";
							next = 3;
							continue outer;
						case 3:
							target[slot] = value;
							strings = decoded;
							break outer;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							next = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}
}
