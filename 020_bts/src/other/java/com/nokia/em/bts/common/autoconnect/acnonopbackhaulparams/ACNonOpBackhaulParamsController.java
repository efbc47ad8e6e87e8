/*
 * Controller for the backhaul parameters dialog; it passes BTS work to the model and file work to
 * the XML handler. Reads, updates and clear-and-restart go to the model, whose results reach the
 * model and get-response listeners registered through this class. Updates and clear-and-restart
 * also tell the local action listeners that sending has started. Imports and exports go through
 * the XML handler, and its read results reach the view updater hooked up in the constructor. A
 * view must be set before execute, which shows it.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsView;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsViewUpdater;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ACNonOpBackhaulParamsController extends ControllerBase implements BTSExecutable {
	private ACNonOpBackhaulParamsModel myACNonOpBackhaulParamsModel;
	private ACNonOPBackhaulParamsXmlHandler myFileHandler;
	private Logger myLogger = Logger.getLogger(getClass());
	private List<ACNonOpBackhaulParamsActionListener> myActionListeners = new ArrayList();

	public ACNonOpBackhaulParamsController(ACNonOpBackhaulParamsModel model,
			ACNonOPBackhaulParamsXmlHandler xmlHandler) {
		this.myACNonOpBackhaulParamsModel = model;

		this.myFileHandler = xmlHandler;
		// Makes the view updater for the current view a listener of the handler, so the results of
		// imported files reach the dialog.
		this.myFileHandler
				.addACNonOpBackhaulParamsXmlHandlerListener(
						ACNonOpBackhaulParamsViewUpdater.getInstance((ACNonOpBackhaulParamsView) getView()));
	}

	public void execute() {
		// Throws rather than returning, so calling execute before a view is set fails at once.
		if (this.myView == null) {
			throw new IllegalAccessError("Can't execute without a view instance");
		}
		setVisible(true);
	}

	public void setView(View view) {
		super.setView(view);
		// Only a view of this type gets its dialog initialized and laid out; other view types are
		// stored but not prepared.
		if ((view instanceof ACNonOpBackhaulParamsView))
			((ACNonOpBackhaulParamsView) view).initializeAndLayoutDialog();
	}

	public void requestBackhaulParamsFromBTS(boolean shouldRetry) {
		this.myACNonOpBackhaulParamsModel.requestBackhaulParamsFromBTS(shouldRetry);
	}

	public void updateBackhaulParamsToBTS(ACNonOpBackhaulParamsBean bean) {
		this.myACNonOpBackhaulParamsModel.updateBackhaulParamsToBTS(bean);
		// Listeners are told only after the model has started the update scenario. A null bean
		// makes the model throw first, so no notice is sent.
		notifyUpdateStarted();
	}

	private void notifyUpdateStarted() {
		for (ACNonOpBackhaulParamsActionListener listener : this.myActionListeners)
			listener.sendingStarted();
	}

	public void clearAndRestart(boolean isSiteIdSelected, boolean isSecuritySelected,
			boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected) {
		this.myACNonOpBackhaulParamsModel.clearAndRestart(isSiteIdSelected,
				isSecuritySelected, isACNonOpBackhaulParamsSelected, isAC8021XConfParamsSelected);

		// As with updates, action listeners hear of the start only after the model has made its
		// clear request.
		notifyClearAndRestartStarted();
	}

	private void notifyClearAndRestartStarted() {
		for (ACNonOpBackhaulParamsActionListener listener : this.myActionListeners)
			listener.clearAndRestartStarted();
	}

	public void addACNonOpBackhaulParamsModelListener(ACNonOpBackhaulParamsModelListener listener) {
		this.myACNonOpBackhaulParamsModel.addACNonOpBackhaulParamsModelListener(listener);
	}

	public void removeACNonOpBackhaulParamsModelListener(ACNonOpBackhaulParamsModelListener listener) {
		this.myACNonOpBackhaulParamsModel.removeACNonOpBackhaulParamsModelListener(listener);
	}

	public void addACNonOpBackhaulParamsGetResponseListener(ACNonOpBackhaulParameterGetResponseListener listener) {
		this.myACNonOpBackhaulParamsModel.addACNonOpBackhaulParamsGetResponseListener(listener);
	}

	public void removeACNonOpBackhaulParamsGetResponseListener(ACNonOpBackhaulParameterGetResponseListener listener) {
		this.myACNonOpBackhaulParamsModel.removeACNonOpBackhaulParamsGetResponseListener(listener);
	}

	/**
	 * Returns null until the model has stored a bean from a get, an update or a snapshot.
	 */
	public ACNonOpBackhaulParamsBean getBean() {
		return this.myACNonOpBackhaulParamsModel.getBean();
	}

	public boolean isBeanAvailable() {
		return this.myACNonOpBackhaulParamsModel.isBeanAvailable();
	}

	public void startRequestingBackhaulParameters() {
		this.myACNonOpBackhaulParamsModel.startRequestingBackhaulParameters();
	}

	public void writeToXml(ACNonOpBackhaulParamsBean bean, File destination) {
		// Any failure, including one from creating the writer, is logged and not rethrown, so
		// callers get no sign that the save failed.
		try {
			FileWriter writer = new FileWriter(destination);
			this.myFileHandler.writeToXml(bean, writer);
		} catch (Exception e) {
			this.myLogger.error("Failed to save ACNonOpBackhaulParam xml file", e);
		}
	}

	public void readImportedFile(File file) {
		try {
			// The absolute path is passed as the file name, and listeners get it back on success.
			this.myFileHandler.readFromXml(new FileInputStream(file), file.getAbsolutePath());
		} catch (FileNotFoundException e) {
			// A missing file goes to the same failure listeners as a parse error, since
			// readFromXml is never reached.
			this.myFileHandler.notifyListenersFailed();
			this.myLogger.error("Failed to import ACNonOpBackhaulParam from " + file.getName() + "\n" + e);
		}
	}

	public void addACNonOpBackhaulParamsActionListener(ACNonOpBackhaulParamsActionListener listener) {
		this.myActionListeners.add(listener);
	}

	public void removeACNonOpBackhaulParamsActionListener(ACNonOpBackhaulParamsActionListener listener) {
		this.myActionListeners.remove(listener);
	}
}
