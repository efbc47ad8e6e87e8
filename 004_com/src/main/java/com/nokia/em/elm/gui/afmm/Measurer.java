/*
 * Runs a measurement on a background thread and reports progress, errors and completion to
 * listeners. startMeasurement sets flags and starts the thread. run calls do_run, then clears the
 * flags under the monitor, wakes any cancel() waiting, and fires finished only if the run was
 * neither cancelled nor failed. do_run runs the start operations one after another, then a
 * SleepOperation of 30 or 70 seconds, polls the per-target result reads for up to 20 rounds,
 * stores the results in the model, and finally runs the additional read operations as a group.
 * Each operation answers through one shared handler that stores its outcome and notifies a shared
 * lock.
 */
package com.nokia.em.elm.gui.afmm;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.afmm.AfmmReadLatestHopResultsOperation;
import com.nokia.em.elm.comm.q1.afmm.AfmmReadSingleResultOperation;
import com.nokia.em.elm.comm.q1.afmm.SleepOperation;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.afmm.AfmmModelGroupImpl;
import com.nokia.em.elm.model.afmm.AfmmModelOperationFactory;
import com.nokia.em.elm.model.afmm.AfmmTarget;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/* Does the actual fading measurement */
public class Measurer implements Runnable {

	/**
	 * measurementStarted is called on the thread that called startMeasurement; the other callbacks
	 * are called on the measuring thread, and measurementError is called while the Measurer
	 * monitor is held.
	 */
	public static interface Listener {
		void measurementStarted();
		void progressUpdate(PProgressEvent pe, boolean updateResults );
		void measurementError(String errorMessage);
		void measurementFinished();
	}

	private final AfmmModelGroupImpl afmmModel;
	private final RadioLink link;
	private final Vector<Listener> listeners = new Vector<Listener>();
	private boolean isMeasuring = false;
	private Thread thread;
	private boolean cancelRequested = false;
	private boolean errorFlag = false;
	
	public Measurer(AfmmModelGroupImpl afm, RadioLink link_) {
		afmmModel = afm;
		link = link_;
	}
	
	public boolean isMeasuring() { return isMeasuring; }
	
	/**
	 * Returns false without doing anything while a run is active. The flags are reset before the
	 * thread starts, so a previous run's cancel or error does not carry over.
	 */
	public synchronized boolean startMeasurement() {
		if (isMeasuring) {
			return false;
		} else {
			cancelRequested = false;
			errorFlag = false;
			isMeasuring = true;
			fireMeasurementStarted();
			thread = new Thread(this);
			thread.start();
			return true;
		}
	}
	
	/**
	 * The interrupt breaks do_run out of its waits and sleeps. The loop then blocks until run
	 * clears isMeasuring; wait releases the monitor, so run's synchronized block can proceed.
	 */
	public synchronized void cancel() {
		if (!isMeasuring) return;
		cancelRequested = true;
		thread.interrupt();
		while( isMeasuring ) {
			try {
				wait();
			} catch (InterruptedException e) {}
		}
	}
	
	public void run() {
		do_run();
		synchronized(this) {
			isMeasuring = false;
			boolean wasCanceled = cancelRequested;
			boolean wasError = errorFlag;
			cancelRequested = false;
			errorFlag = false;
			notifyAll();
			// After an error, do_run has already fired measurementError, so no finished event
			// follows it.
			if (!wasCanceled && !wasError) fireMeasurementFinished();
		}
	}
	
	private void do_run() {
		if (cancelRequested) return;
		final AfmmModelOperationFactory factory =
			(AfmmModelOperationFactory)afmmModel.getOperationFactory();
		// A private lock object; the one-element arrays let the anonymous handler pass its results
		// back to this method.
		final Integer sync = new Integer(1);
		final boolean[] success = new boolean[] { false };
		final Object[] response = new Object[1];
		
		ModelOperationResponseHandler response_handler = new ModelOperationResponseHandler() {
			public void processOperationResponse(final ModelOperationImpl source) {
				// May run on another thread; notify wakes do_run waiting on sync for this
				// operation.
				synchronized(sync) {
					success[0] = source.isSuccessful();
					response[0] = source.getResponse();
					sync.notify();
				}
			}
		};
		
		final PProgressEvent defaultProgressEvent = new PProgressEvent("",
				0, 0, 0, false, "");
		final PProgressEvent startingProgressEvent = new PProgressEvent("Starting Measurement...",
				0, 0, 0, false, "");
		
		List<ModelOperation> operations = factory.getStartMeasurementOperations(link);
		for (ModelOperation op : operations) {
			op.addResponseListener(response_handler);
			((ModelOperationImpl)op).run();
			synchronized (sync) {
				// Waits only if the operation is still unfinished, since its response may already
				// have arrived during run().
				if (!op.isCompleted())
					try {
						sync.wait();
					} catch (InterruptedException e) {
						if (cancelRequested) return;
					}
				// Each start step must answer with Boolean true; the first step that does not ends
				// the loop. With an empty list, success[0] stays false and the error path below is
				// taken.
				if (!success[0] || response[0] == null || !((Boolean)response[0]).booleanValue()) break;
			}
		}
		fireProgressUpdate(defaultProgressEvent,false);
		if (!success[0] || response[0] == null || !((Boolean)response[0]).booleanValue()) {
			// Clearing isMeasuring here and setting errorFlag makes run skip measurementFinished.
			synchronized(this) {
				isMeasuring = false;
				errorFlag = true;
				fireError("Cannot start the fading margin measurement.\n" +
						"Check that all outdoor units in the hop are present\n" +
						"and the hop is operational.");
			}
			return;
		}
		
		// Measuring...
		long progressTime;
		if (((ElmModelConnectionInfo)afmmModel.getModelRootImpl().getConnectionInfo()).isRemoteConnection()) {
			progressTime = 1000*70;
		} else progressTime = 1000*30;
		
		SleepOperation sleepOp = new SleepOperation(afmmModel, progressTime);
		sleepOp.getProgress().setOperation("Measuring...");
		sleepOp.addResponseListener(response_handler);
		sleepOp.addProgressListener( new PProgressListener() {
			public void operationUpdated(PProgressEvent pe) {
				fireProgressUpdate(pe, false);
			}
			public void operationCompleted(PProgressEvent pe) {	}
		});
		sleepOp.run();
		synchronized(sync) {
			if (!sleepOp.isCompleted()) {
				try {
					sync.wait();
				} catch (InterruptedException e) {
					if (cancelRequested) return;
				}
			}
		}
		if (cancelRequested) return;
		
		// Read measured values...
		
		List<AfmmReadSingleResultOperation> latestHopResultsOp =
			AfmmReadLatestHopResultsOperation.createChildOperations(afmmModel, link);
		Map<AfmmTarget, Integer> resultsMap = new HashMap<AfmmTarget,Integer>();
		
		startingProgressEvent.setOperation("Waiting for results...");
		fireProgressUpdate(startingProgressEvent,false);
		
		// Wait for all the results to be ready
		int MAXTRIES = 20;
		boolean gotResults = false;
		// The pre-decrement allows exactly 20 rounds (MAXTRIES 19 down to 0). Each failed round
		// sleeps 15 seconds, including the last one.
		while (!gotResults && --MAXTRIES >= 0 && !cancelRequested) {
			gotResults = true;
			for (AfmmReadSingleResultOperation resultOp : latestHopResultsOp) {
				// Targets already read are skipped; a fresh clone of the template operation is run
				// each round.
				if (resultsMap.containsKey(resultOp.getTarget())) continue;
				AfmmReadSingleResultOperation clonedOp = (AfmmReadSingleResultOperation)resultOp.clone();
				clonedOp.addResponseListener(response_handler);
				clonedOp.run();
				synchronized(sync) {
					if (!clonedOp.isCompleted()) {
						try {
							sync.wait();
						} catch (InterruptedException e) {
							if (cancelRequested) return;
						}
					}
				}
				if (cancelRequested) return;
				// A failed read or a zero value means the result is not ready yet. In Single mode,
				// a far-end target is recorded as 0 once any other result exists, so later rounds
				// skip it; this round still counts as incomplete.
				if (!success[0] || response[0] == null || ((Integer)response[0]).intValue() == 0) {
					if ( link.getOperationMode() == RadioLink.LinkMode.Single &&
							CommonSdns.isFarEndSdn(resultOp.getTarget().radioSDN) ) {
						if (resultsMap.size() > 0) {
							resultsMap.put(resultOp.getTarget(), 0);
						}
					}
					gotResults = false;
					continue;
				}
				Integer result = (Integer)response[0];
				resultsMap.put(resultOp.getTarget(), result);
			}
			if (!gotResults) {
				try {
					Thread.sleep(1000*15);
				} catch (InterruptedException e) {
					if (cancelRequested) return;
				}
			}
		}
		// updateResults is true, even when reading failed.
		fireProgressUpdate(defaultProgressEvent,true);
		if (!gotResults) {
			synchronized(this) {
				isMeasuring = false;
				errorFlag = true;
				fireError("Could not read results from the node.");
			}
			return;
		}
		
		// Results are stored only after every target has a value.
		afmmModel.addResults(link, resultsMap);
		
		List<AfmmReadSingleResultOperation> additionalOperations = (List) factory.getAdditionalResultsReadOperations(link);
		
		ModelGroupOperationImpl resultsOperations = new ModelGroupOperationImpl(afmmModel, null, additionalOperations) {};
		resultsOperations.getProgress().setPredictable(true);
		resultsOperations.getProgress().setOperation("");
		resultsOperations.addProgressListener(new PProgressListener() {
			public void operationUpdated(PProgressEvent pe) {
				fireProgressUpdate(pe, false);
			}
			public void operationCompleted(PProgressEvent pe) {
				fireProgressUpdate(pe, true);
				// Also wakes do_run, which waits on sync below for the group operation to finish.
				synchronized(sync) {
					sync.notifyAll();
				}
			}
		});
		resultsOperations.run();
		synchronized(sync) {
			if (!resultsOperations.isCompleted())
				try {
					sync.wait();
				} catch (InterruptedException e) {
					if (cancelRequested) return;
				}
		}
	}
	
	public void addListener(Listener l) { listeners.add(l); }
	public void removeListener(Listener l) { listeners.remove(l); }
	private void fireMeasurementStarted() {
		for (Listener l : listeners) l.measurementStarted();
	}
	private void fireMeasurementFinished() {
		for (Listener l : listeners) l.measurementFinished();
	}
	private void fireError(String error) {
		for (Listener l : listeners) l.measurementError(error);
	}
	/**
	 * Listeners are called in the order they were added, on the caller's thread.
	 */
	private void fireProgressUpdate(PProgressEvent pe, boolean updateResults) {
		for (Listener l: listeners) l.progressUpdate(pe, updateResults);
	}
}
