/*
 * Presenter for the backhaul parameters view: it passes user actions to a BackhaulParamsController
 * and reads and writes parameter files through a BackhaulParamsXmlLoader. Setting parameters or
 * flags first updates the model and then notifies the locally held BackhaulParamsObserver list, in
 * the order the observers were added. Listener and change-handler registration goes straight to
 * the model. Load results reach the view through a listener attached to the loader in the
 * constructor, and a missing file is reported to the loader as an empty load.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.BackhaulParamsView;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.poseidon.frameworks.mvc.AbstractPresenter;
import com.nokia.em.poseidon.frameworks.mvc.View;

import org.apache.log4j.Logger;

public class BackhaulParamsPresenter extends AbstractPresenter implements com.nokia.em.bts.common.action.ExecutableAction {

	private BackhaulParamsController model;
	private BackhaulParamsXmlLoader store;

	private Logger logger = Logger
			.getLogger(getClass());

	private List<BackhaulParamsObserver> observers = new ArrayList<BackhaulParamsObserver>();

	/**
	 * Static, so every presenter shares it, and BackhaulParamsSnapshotSaver reads it too. When
	 * true, the notify loops stop after the first observer and the saver reports a save as not
	 * done.
	 */
	public static boolean stopping;


	public BackhaulParamsPresenter(BackhaulParamsController model,
			BackhaulParamsXmlLoader loader) {
		this.model = model;
		this.store = loader;

		// The loader's listener is created from whatever getView returns at construction time.
		store.addListener(com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ViewLoadListener.create((BackhaulParamsView)getView()));
	}

	@Override
	public void setView(View view) {
		super.setView(view);
		// Only a BackhaulParamsView gets initialize; other View types are stored by the superclass
		// without it.
		if (view instanceof BackhaulParamsView) {
			((BackhaulParamsView)view).initialize();
		}
	}

	public void setEnabled(boolean enabled) {
		model.activate(enabled);
	}

	public void setParams(BackhaulParams params) {
		model.setParams(params);
		notifyParamsSet();
	}
	
	/**
	 * The stopping flag is read once before the loop. hasNext is checked before each call, so an
	 * empty list notifies no one, and with stopping set the loop exits after one observer.
	 */
	private void notifyParamsSet() {
		boolean testRunning = stopping;
		Iterator iterator = observers.iterator();
		do {
			if (!iterator.hasNext())
				break;
			BackhaulParamsObserver observer = (BackhaulParamsObserver) iterator.next();
			observer.onParamsSet();
		} while (!testRunning);
	}
	
	public void setValues(boolean amuxChecked, boolean nonopChecked,
			boolean standbyChecked) {
		model.updateFlags(amuxChecked, nonopChecked, standbyChecked);
		notifyValuesChanged();
	}

	/**
	 * Same loop as notifyParamsSet, calling onValuesChanged instead.
	 */
	private void notifyValuesChanged() {
		boolean testRunning = stopping;
		Iterator iterator = observers.iterator();
		do {
			if (!iterator.hasNext())
				break;
			BackhaulParamsObserver observer = (BackhaulParamsObserver) iterator.next();
			observer.onValuesChanged();
		} while (!testRunning);
	}

	public void addListener(BackhaulParamsListener listener) {
		model.addViewListener(listener);
	}

	public void removeListener(BackhaulParamsListener listener) {
		model.removeViewListener(listener);
	}

	public void addChangeHandler(ParamsChangeHandler handler){
		model.addChangeListener(handler);
	}

	public void removeChangeHandler(ParamsChangeHandler handler){
		model.removeChangeListener(handler);
	}

	public BackhaulParams getParams() {
		return model.getParams();

	}

	/**
	 * Reports whether the model holds parameters, not the flag last passed to setEnabled.
	 */
	public boolean isEnabled() {
		return model.hasParams();
	}

	@Override
	public void execute() {
		// A null owner throws IllegalAccessError, which is an Error, so catch blocks for Exception
		// do not stop it; STRINGS[1] is its message.
		if (owner == null)
			throw new IllegalAccessError(
					STRINGS[1]);
		setVisible(true);
	}

	public void reset() {
		model.initialize();
	}

	public void saveParams(BackhaulParams params, File file) {
		// Any exception from opening or writing is logged with STRINGS[0] and not rethrown, so the
		// caller gets no sign of failure.
		try {
			FileWriter fw = new FileWriter(file);
			store.write(params, fw);
		} catch (Exception e) {
			logger.error(STRINGS[0], e);
		}
	}

	public void loadParams(File file) {
		// Only FileNotFoundException is caught here; other unchecked exceptions from load reach
		// the caller.
		try {
			store.load(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			// Tells the loader's listeners that the load came up empty, so they get a result even
			// though no file was read.
			store.notifyEmpty();
			logger.error(STRINGS[2]
					+ file.getName() + "\n" + e);
		}
	}

	public void addObserver(BackhaulParamsObserver o) {
		// Duplicates are allowed, so an observer added twice is notified twice; List.remove takes
		// out one occurrence per call.
		observers.add(o);
	}

	public void removeObserver(BackhaulParamsObserver o) {
		observers.remove(o);
	}

	// XORs each character with a repeating five-character key
	private static String decode(String enc) {
		char[] arr = enc.toCharArray();
		for (int i = 0; i < arr.length; i++) {
			char c = arr[i];
			switch (i % 5) {
			case 0:
				c = (char) (c ^ 'c');
				break;
			case 1:
				c = (char) (c ^ '=');
				break;
			case 2:
				c = (char) (c ^ 'u');
				break;
			case 3:
				c = (char) (c ^ '7');
				break;
			default:
				c = (char) (c ^ '\020');
			}
			arr[i] = c;
		}
		return new String(arr).intern();
	}

	/**
	 * Built once at class initialisation from the decode helper above.
	 */
	private static final String[] STRINGS = { decode(""), decode(""),
			decode("") };
}
