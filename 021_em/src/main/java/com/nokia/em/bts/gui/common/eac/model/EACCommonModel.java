/*
 * Keeps the lists of input and output EAC lines built from the EAC objects of the current site
 * model, and tells its observers when they are ready. initModel either just notifies while a
 * snapshot is opening, or runs init, which calls refreshView. refreshView fetches every EAC and
 * splits inputs from outputs, dropping any named "Unknown" or blank. It wraps each in a line
 * registered as a change listener on its object and sorts both lists by line id. The lists are
 * filled only while empty, so clearEACs must run before a refresh can rebuild them.
 */
package com.nokia.em.bts.gui.common.eac.model;

import com.nokia.em.bts.coreasset.configuration.EACInput;
import com.nokia.em.bts.coreasset.configuration.EACOutput;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import org.apache.log4j.Logger;

public class EACCommonModel extends Observable {
	/**
	 * Shared instance, created lazily on the first getEACCommonModel call; the constructor is
	 * public, so a separately built model does not share these lists.
	 */
	private static EACCommonModel model = null;

	private ResourceBundle myResourceBundle;
	Logger myLogger;

	protected List<EACInputLine> myEACInputList;
	protected List<EACOutputLine> myEACOutputList;

	public static EACCommonModel getEACCommonModel() {
		if (model == null) {
			model = new EACCommonModel();
		}
		return model;
	}

	public EACCommonModel() {
		super();
		myEACInputList = new ArrayList<EACInputLine>();
		myEACOutputList = new ArrayList<EACOutputLine>();

		// Bundle and logger are looked up by getClass(), so a subclass gets its own bundle; output
		// lines take their "TestStatusUndone" text from this bundle.
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		myLogger = Logger.getLogger(getClass());
	}

	public void initModel() {
		// While a snapshot is opening the site model is not read; observers are notified with
		// whatever lists already exist.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			initSnapshotData();
			return;
		} else {
			// When refreshView finds no EACs, observers are not notified here.
			if (!this.init()) {
				return;
			}
		}
		doNotify();
	}

	private void doNotify() {
		setChanged();
		notifyObservers();
	}

	public final boolean refreshView() {

		// Stays null if the lookup chain throws; that case is logged at debug level and ends in
		// returning false.
		List EACs = null;
		try {
			EACs = StaticInfo.getBTSApplication().getCurrentFactory()
					.getSiteModel().getEACs();

		} catch (Exception e) {
			myLogger.debug("Siteconf is not get while connection status", e);
		}

		// A null or empty list returns false without touching the lists or notifying anyone.
		if ((EACs != null) && (EACs.size() > 0)) {
			// Extract input and output EACs from all EACs
			Vector inputEACs = extractInputEACs(EACs);
			Vector outputEACs = extractOutputEACs(EACs);

			createInputEacInformation(inputEACs);
			createOutputEacInformation(outputEACs);
			// Observable only delivers this if a create method called setChanged, which both skip
			// when their list was already filled.
			notifyObservers();

			return true;
		}

		return false;
	}

	public final boolean init() {
		return this.refreshView();
	}

	private Vector extractInputEACs(List eacs) {
		Vector inputEACs = new Vector();

		for (int i = 0; i < eacs.size(); i++) {
			Object eac = eacs.get(i);
			// Only EACInput objects are kept; the "Unknown" test is case-sensitive, and a name
			// made only of spaces is dropped.
			if ((eac instanceof EACInput)
					&& !((EACInput) eac).getName().equals("Unknown")
					&& !((EACInput) eac).getName().trim().equals(""))
				inputEACs.add(eac);
		}

		return inputEACs;
	}

	private Vector extractOutputEACs(List eacs) {
		Vector outputEACs = new Vector();

		for (int i = 0; i < eacs.size(); i++) {
			Object eac = eacs.get(i);
			if ((eac instanceof EACOutput)
					&& !((EACOutput) eac).getName().equals("Unknown")
					&& !((EACOutput) eac).getName().trim().equals(""))
				outputEACs.add(eac);
		}

		return outputEACs;
	}

	/**
	 * Returns the live list, not a copy; the table model reads its rows from it by index.
	 */
	public final List<EACInputLine> getInputEACs() {
		return myEACInputList;
	}

	public final List<EACOutputLine> getOutputEACs() {
		return myEACOutputList;
	}

	public void addInputEAC(EACInputLine pEAC) {
		myEACInputList.add(pEAC);
	}

	public void addOutputEAC(EACOutputLine pEAC) {
		myEACOutputList.add(pEAC);
	}

	/**
	 * Notifies the observers when a snapshot is being opened.
	 */
	public void initSnapshotData() {

		doNotify();
	}

	/**
	 * Needed before refreshView or init can rebuild the lines, since both create methods return
	 * early on a non-empty list.
	 */
	public void clearEACs() {
		myEACInputList.clear();
		myEACOutputList.clear();
	}

	/**
	 * create input EAC information
	 * 
	 * @param eacList
	 *            primary input EAC list
	 */
	private void createInputEacInformation(Vector eacList) {
		// Already filled: the existing lines, their listeners and their order are kept and eacList
		// is ignored.
		if (myEACInputList.size() != 0) {
			return;
		}
		int number = eacList.size();
		EACInputLine newEAC = null;
		EACInput obj = null;
		List tmpList = new ArrayList();

		for (int k = 0; k < number; k++) {
			obj = (EACInput) eacList.get(k);
			newEAC = new EACInputLine(obj);
			// Strips every earlier change listener from the object so that only the new line
			// receives its objectChanged calls.
			obj.removeObjectChangeListeners();
			obj.addObjectChangeListener(newEAC);
			newEAC.setPending(false);
			tmpList.add(newEAC);
			myEACInputList.add(newEAC);
		}

		// Sorted by ascending line id; lines with ids 5, 2 and 9 end up as rows 2, 5, 9.
		Collections.sort(myEACInputList, EACLine.ORDER_UNITID);
		setChanged();
	}

	/**
	 * create output EAC information
	 * 
	 * @param eacList
	 *            output EAC list
	 */
	private void createOutputEacInformation(Vector eacList) {
		if (myEACOutputList.size() != 0) {
			return;
		}
		int number = eacList.size();
		EACOutputLine newOutputEAC = null;
		EACOutput obj = null;

		for (int k = 0; k < number; k++) {
			obj = (EACOutput) eacList.get(k);
			newOutputEAC = new EACOutputLine(obj);
			// Unlike inputs, earlier listeners on the output object are not removed, so a rebuilt
			// line listens alongside any older one.
			obj.addObjectChangeListener(newOutputEAC);
			newOutputEAC.setPending(false);
			newOutputEAC.setTestStatus(myResourceBundle
					.getString("TestStatusUndone"));
			myEACOutputList.add(newOutputEAC);
		}

		Collections.sort(myEACOutputList, EACLine.ORDER_UNITID);
		setChanged();
	}

}
