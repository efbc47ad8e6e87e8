/*
 * Base of a state hierarchy bound to one SetRNDController. Each operation (import, save, get, set,
 * restore, restore all) has a start hook and end hooks for success and failure. Every hook here is
 * an empty method, so a subclass reacts only to the events it overrides and ignores all others
 * without error. Only isOngoing must be implemented by every concrete state.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamWrapper;
import com.nokia.em.bts.common.setrnd.model.SetRNDParamValueValidity;

import java.io.File;
import java.util.List;
import java.util.Map;

public abstract class SetRNDState {

	/**
	 * Set once in the constructor with no null check, and readable by subclasses and through
	 * getController.
	 */
	protected SetRNDController myController;

	public SetRNDState(SetRNDController controller) {
		myController = controller;
	}

	public SetRNDController getController() {
		return myController;
	}

	public abstract boolean isOngoing();

	public void delegateStateStartImport(File fileName){};
	public void delegateStateEndImportSuccess(List<SetRNDDomainParamValueValidity> results){};
	public void delegateStateEndImportFail(){};

	public void delegateStateStartSave(File file,List<SetRNDDomainParamValueValidity> dpvList){};
	public void delegateStateEndSaveSuccess(){};
	public void delegateStateEndSaveFail(){};

	public void delegateStateStartGet(List<SetRNDDomainParamWrapper> dpwList){};
	public void delegateStateEndGetSuccess(Map<Long, SetRNDParamValueValidity> params){};
	public void delegateStateEndGetFail(){};
	/**
	 * Get, set, restore and restore all have a timeout end hook, while import and save end only in
	 * success or failure.
	 */
	public void delegateStateEndGetTimeout(){};

	public void delegateStateStartSet(List<SetRNDDomainParamValueValidity> dpvvList){};
	public void delegateStateEndSetSuccess(){};
	public void delegateStateEndSetFail(){};
	public void delegateStateEndSetTimeout(){};

	public void delegateStateStartRestore(List<SetRNDDomainParamWrapper> dpwList) {};
	public void delegateStateEndRestoreSuccess(){};
	public void delegateStateEndRestoreFail(){};
	public void delegateStateEndRestoreTimeout(){};

	public void delegateStateStartRestoreAll(List<SetRNDDomainParamWrapper> dpwList) {};
	public void delegateStateEndRestoreAllSuccess(){};
	public void delegateStateEndRestoreAllFail(){};
	public void delegateStateEndRestoreAllTimeout(){};

	public void delegateWindowClosed(){};
	public void delegateStateConnectionInterrupted(){};
}
