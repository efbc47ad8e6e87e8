/*
 * Base for input and output lines. It holds an EACObject plus copies of its line id, name and
 * state taken at construction, a test status text and a pending flag. It extends Observable so
 * views can watch a single line. Both listener interfaces are implemented so a line can be
 * registered on its object.
 */
package com.nokia.em.bts.gui.common.eac.model;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.EACControlListener;
import com.nokia.em.bts.coreasset.configuration.EACObject;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Comparator;
import java.util.Observable;

/**
 * Represents the common actions for EAC input and output.
 * 
 */
public class EACLine extends Observable implements
		EACControlListener, ObjectChangeListener {
	/**
	 * EACＴeststatus.
	 */
	public static final String TEST_OK = "OK";
	public static final String TEST_UNDONE = "Not tested";
	public static final String TEST_FAULTY = "Faulty";

	/**
	 * Orders lines by ascending line id; EACCommonModel sorts both lists with it.
	 */
	public static final Comparator<EACLine> ORDER_UNITID = new Comparator<EACLine>() {
		public int compare(EACLine arg0, EACLine arg1) {
			return arg0.getId() < arg1.getId() ? -1 : 1;
		}
	};

	/**
	 * Loaded for the runtime class, so each subclass reads its own bundle.
	 */
	protected ResourceBundle myRB;

	/**
	 * Display text; the shown code fills it from resource bundles, not from the TEST_ constants.
	 */
	protected String myTestStatus;
	protected int myState;
	/**
	 * Read by the base getEnabled; EACInputLine overrides getEnabled and keeps its own cached
	 * value instead.
	 */
	protected int myEnabled;

	/**
	 * True while a change request is outstanding; the subclasses set and clear it.
	 */
	protected boolean myIsPending;
	protected EACObject myEAC;

	private int myId;

	private String myName;

	public EACLine() {
		myRB = I18n.getI18n().getBundle(getClass());
	}

	public EACLine(EACObject eac) {
		this();

		this.myEAC = eac;
		// Id and name are copied once and not refreshed when the object changes, while the
		// subclasses update the state.
		this.myId = myEAC.getLineId();
		this.myName = myEAC.getName();
		this.myState = myEAC.getState();
	}

	public int getId() {
		return myId;
	}

	public void setId(int pId) {
		this.myId = pId;
	}

	public String getName() {
		return myName;
	}

	public void setName(String pName) {
		this.myName = pName;
	}

	public int getState() {
		return myState;
	}

	public void setState(int pState) {
		this.myState = pState;
	}

	public String getTestStatus() {
		return myTestStatus;
	}

	public void setTestStatus(String pTestStatus) {
		this.myTestStatus = pTestStatus;
	}

	public int getEnabled() {
		return myEnabled;
	}

	public void setEnabled(int pEnabled) {
		this.myEnabled = pEnabled;
	}

	public boolean isPending() {
		return myIsPending;
	}

	public void setPending(boolean pIsPending) {
		this.myIsPending = pIsPending;
	}

	/**
	 * Listener callbacks with empty default behaviour; subclasses override the
	 * ones they need.
	 * 
	 * @param id -
	 * @param enabled
	 * @param request_result
	 */
	public void eacInputEnabledStateChangeRequested(int id, int enabled,
			int request_result) {
	}

	public void eacOutputStateChangeRequested(int id, int state, int request_result) {
	}

	public void objectRemoveRequested() {
	}

	public void childAdded(int id, int moduleId) {
	}

	public void objectRemoved() {
	}

	public void objectRemoveFailed(int request_result) {
	}

	public void childRemoved(int id, int unit_id) {
	}

	public void objectChanged(BTSConfigObject obj) {
	}

	/**
	 * Lines that do not override this, such as EACOutputLine, never report a change.
	 */
	public boolean isChanged() {
		return false;
	}
}
