/*
 * Turns a Measurer for one radio link into a model operation. run starts the measurement, and this
 * operation listens to the Measurer and passes each event on to its own registered listeners. An
 * error or a finished event first completes the operation and then notifies the listeners.
 */
package com.nokia.em.elm.comm.q1.afmm;

import com.nokia.em.elm.gui.afmm.Measurer;
import com.nokia.em.elm.model.afmm.AfmmModelGroupImpl;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Vector;

/**
 * ModelOperation that runs a measurement on a radio link and forwards
 * the measurement events to the registered listeners.
 */

public class MeasureOperation extends ModelOperationImpl implements Measurer.Listener {

	private final AfmmModelGroupImpl afmmModel;
	private final Measurer measurer;
	/**
	 * A Vector is used, which is a synchronized list.
	 */
	private final Vector<Measurer.Listener> listeners = new Vector<Measurer.Listener>();

	public MeasureOperation(AfmmModelGroupImpl afmmModel, RadioLink radioLinkModel) {
		super(afmmModel, null, OPER_TYPE_NOT_DEFINED);
		this.afmmModel = afmmModel;
		measurer = new Measurer(this.afmmModel, radioLinkModel);
		// Registering here routes every Measurer event through this operation before it reaches
		// the outside listeners.
		measurer.addListener(this);
	}
	
	public void addMeasurementListener(Measurer.Listener l) {
		listeners.add(l);
	}
	
	public void removeMeasurementListener(Measurer.Listener l) {
		listeners.remove(l);
	}
	
	public Measurer getMeasurer() {
		return measurer;
	}
	
	public void run() {
		// The framework run runs before the measurement is actually started.
		super.run();
		measurer.startMeasurement();
	}
	
	/**
	 * The Measurer is cancelled only when the framework accepts the cancel. Otherwise false is
	 * returned and the measurement keeps running.
	 */
	public boolean cancel() {
		if (!super.cancel())
			return false;
		else
			measurer.cancel();
		
		return true;
	}
	
	@Override
	public void measurementStarted() {
		for (Measurer.Listener l : listeners)
			l.measurementStarted();
	}

	@Override
	public void measurementError(String message) {
		// measurement has been completed
		processCompletion();
		// processCompletion has already run, so listeners see the operation as complete when they
		// receive the error.
		for (Measurer.Listener l : listeners)
			l.measurementError(message);
	}

	@Override
	public void measurementFinished() {
		// measurement has been completed
		processCompletion();
		// The operation is completed before the listeners are told that the measurement finished.
		for (Measurer.Listener l : listeners)
			l.measurementFinished();
	}

	/**
	 * Forward call to all listeners
	 */
	@Override
	public void progressUpdate(PProgressEvent event, boolean addNumberOfIterations) {
		// The event and the iteration flag are passed on unchanged.
		for (Measurer.Listener l : listeners)
			l.progressUpdate(event, addNumberOfIterations);
	}

}
