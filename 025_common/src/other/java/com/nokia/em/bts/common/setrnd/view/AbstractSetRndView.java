/*
 * Base view that ties the screen's buttons to controller actions and drives the status label, the
 * spinner and which buttons are enabled over a load cycle. The constructor stores the controller
 * and the screen, then has the subclass build the table before any listener is bound, so
 * createTable and the bind hooks can use both fields. Callers go through showWaiting or
 * showEmptyState, then showSuccess, showResults, showError or showMessage. The success paths
 * re-enable Open, Close and Info and let updateButtonState pick the other buttons from the table's
 * selection mode, while the static flag decides whether several methods stop early.
 */
package com.nokia.em.bts.common.setrnd.view;

import com.nokia.em.bts.common.setrnd.controller.SetrndController;
import com.nokia.em.bts.common.setrnd.model.Domain;
import com.nokia.em.bts.common.setrnd.utils.ClassLocalizer;
import com.nokia.em.bts.common.setrnd.view.action.CloseAction;
import com.nokia.em.bts.common.setrnd.view.action.ExportFileAction;
import com.nokia.em.bts.common.setrnd.view.action.ReadFileAction;
import com.nokia.em.bts.common.setrnd.view.table.BaseTableController;
import com.nokia.em.bts.common.setrnd.view.table.TableMode;
import com.nokia.em.poseidon.frameworks.i18n.Translator;

import java.awt.event.ActionListener;
import java.util.List;

public abstract class AbstractSetRndView {

	protected BaseTableController table;

	protected SetrndController controller;

	protected SetRndScreen screen;

	/**
	 * Initialized before the constructor body runs; getClass returns the runtime subclass, so
	 * lookups use the concrete view's localization and not that of this base class.
	 */
	protected Translator messages = ClassLocalizer.localize(this.getClass());

	// Control-flow switch checked by the view methods
	public static int flag;

	/**
	 * Filled once by the static block below; every entry used in this class is passed to
	 * messages.translate as a key.
	 */
	private static final String[] STRINGS;

	static {
		// Decodes the string table with a repeating five-value XOR pattern
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				// The mask depends only on the character position modulo 5, so index 7 uses the
				// case 2 mask and index 10 starts the cycle again at case 0.
				switch (j % 5) {
					case 0:
						mask = 93;
						break;
					case 1:
						mask = 28;
						break;
					case 2:
						mask = 69;
						break;
					case 3:
						mask = 117;
						break;
					default:
						mask = 107;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			// intern makes equal decoded strings share one canonical instance.
			STRINGS[i] = new String(chars).intern();
		}
	}

	public AbstractSetRndView(SetrndController aController, SetRndScreen aScreen) {
		this.controller = aController;
		this.screen = aScreen;

		// screen and controller are assigned first because createTable and the bind hooks read
		// them; this runs inside the superclass constructor, so subclass field initializers have
		// not run yet when these hooks are called.
		createTable();
		init();
	}

	protected abstract void createTable();

	private void init() {
		resetActionListeners();
		bindQueryListener();
		bindRefreshListener();
		bindFirstListener();
		bindEditListener();
		bindDeleteListener();
		bindExportListener();
	}

	protected void resetActionListeners() {
		// Existing Close listeners are removed before the CloseAction is added, so a reused screen
		// ends with this view's handler; when flag is non-zero the loop stops after removing only
		// the first listener.
		ActionListener[] actionListeners = screen.getCloseButton().getActionListeners();
		if (actionListeners == null) return;

		for (ActionListener actionListener : actionListeners) {
			screen.getCloseButton().removeActionListener(actionListener);
			if (flag != 0) break;
		}
		screen.getCloseButton().addActionListener(new CloseAction(controller));

	}

	protected void bindQueryListener() {
		screen.getOpenButton().setAction(new ReadFileAction(controller));
	}

	protected void bindRefreshListener() {
		// Binds ExportFileAction to the Export button, whatever the method name says.
		screen.getExportButton().setAction(new ExportFileAction(controller));
	}

	protected abstract void bindFirstListener();

	protected abstract void bindEditListener();

	protected abstract void bindDeleteListener();

	protected abstract void bindExportListener();

	public void refreshView() {
		screen.refresh();
	}

	public void setTable(BaseTableController table) {
		this.table = table;
	}

	public SetRndScreen getScreen() {
		return screen;
	}

	public BaseTableController getTable() {
		return table;
	}

	/**
	 * Turns off the four selection-dependent buttons and leaves Open, Close and Info as they are,
	 * unlike disableAllControls, which turns those off too.
	 */
	public void disableAll() {
		screen.getExportButton().setEnabled(false);
		screen.getEditButton().setEnabled(false);
		screen.getApplyButton().setEnabled(false);
		screen.getDeleteButton().setEnabled(false);
	}

	/**
	 * The selection states widen step by step: DOMAIN enables only Apply, DOMAIN_PARAM adds
	 * Delete, DOMAIN_PARAM_VALUE adds Export, and the validity state enables all four buttons.
	 */
	private void setDomainState() {
		screen.getExportButton().setEnabled(false);
		screen.getEditButton().setEnabled(false);
		screen.getApplyButton().setEnabled(true);
		screen.getDeleteButton().setEnabled(false);
	}

	public void setDomainParamState() {
		screen.getExportButton().setEnabled(false);
		screen.getEditButton().setEnabled(false);
		screen.getApplyButton().setEnabled(true);
		screen.getDeleteButton().setEnabled(true);
	}

	public void setDomainParamValueState() {
		screen.getExportButton().setEnabled(true);
		screen.getEditButton().setEnabled(false);
		screen.getApplyButton().setEnabled(true);
		screen.getDeleteButton().setEnabled(true);
	}

	public void setValidityState() {
		screen.getExportButton().setEnabled(true);
		screen.getEditButton().setEnabled(true);
		screen.getApplyButton().setEnabled(true);
		screen.getDeleteButton().setEnabled(true);
	}

	protected void disableAllControls() {
		screen.getOpenButton().setEnabled(false);
		screen.getExportButton().setEnabled(false);
		screen.getApplyButton().setEnabled(false);
		screen.getEditButton().setEnabled(false);
		screen.getDeleteButton().setEnabled(false);
		screen.getCloseButton().setEnabled(false);
		screen.getInfoButton().setEnabled(false);
	}

	public void updateButtonState() {
		// mode can equal at most one of the constants below, so at most one state setter runs;
		// when flag is zero the method returns right after it, and a mode that matches none leaves
		// the buttons unchanged.
		TableMode mode = screen.getTableModel().getSelection().getMode();

		if (mode == TableMode.INVALID) {
			disableAll();
			if (flag == 0) return;
		}

		if (mode == TableMode.DOMAIN) {
			setDomainState();
			if (flag == 0) return;
		}

		if (mode == TableMode.DOMAIN_PARAM) {
			setDomainParamState();
			if (flag == 0) return;
		}

		if (mode == TableMode.DOMAIN_PARAM_VALUE) {
			setDomainParamValueState();
			if (flag == 0) return;
		}

		if (mode == TableMode.DOMAIN_PARAM_VALUE_VALIDITY) {
			setValidityState();
		}
	}

	public void setVisible(boolean visible) {
		screen.setVisible(visible);
	}

	public void showEmptyState() {
		// Starts the spinner and disables every control until a later show method re-enables Open,
		// Close and Info.
		table.disableTable();

		String message = messages.translate(STRINGS[7]);
		screen.getSpinner().start();
		screen.getStatusLabel().setText(message);
		disableAllControls();
	}

	public void showSuccess() {
		table.enableTable();

		String message = messages.translate(STRINGS[6]);
		screen.getSpinner().stop();
		screen.getStatusLabel().setText(message);
		screen.getStatusLabel().setStatusLevel(3);

		// Open, Close and Info are re-enabled before updateButtonState, so that call only decides
		// the selection-dependent buttons.
		screen.getOpenButton().setEnabled(true);
		screen.getCloseButton().setEnabled(true);
		screen.getInfoButton().setEnabled(true);

		updateButtonState();
		screen.repaintScreen();
		// The info box comes last, after the screen has been repainted in its new state.
		showInfo();
	}

	public void showResults(List<Domain> domains) {
		// domains must be non-null, since it goes to the table first and its size is read below.
		table.setEntries(domains);

		String message = messages.translate(STRINGS[9]);
		screen.getSpinner().stop();
		screen.getStatusLabel().setText(message);

		screen.getOpenButton().setEnabled(true);
		screen.getCloseButton().setEnabled(true);
		screen.getInfoButton().setEnabled(true);

		updateButtonState();
		// With 11 domains the warning box appears; with 10 or fewer it does not.
		if (domains.size() > 10) {
			showWarning();
		}
		screen.repaintScreen();
	}

	public void showWaiting() {
		// Leaves every button as it is, so the enablement set earlier stays in force while
		// waiting.
		String waiting = messages.translate(STRINGS[4]);
		screen.getSpinner().start();
		screen.getStatusLabel().setText(waiting);
	}

	public void showError() {
		String error = messages.translate(STRINGS[8]);
		screen.getSpinner().stop();
		screen.getStatusLabel().setText(error);
		// Sets level 3 as showSuccess does, whereas showMessage leaves the label's level
		// unchanged.
		screen.getStatusLabel().setStatusLevel(3);
		screen.repaintScreen();
	}

	public void showMessage() {
		String error = messages.translate(STRINGS[5]);
		screen.getSpinner().stop();
		screen.getStatusLabel().setText(error);
		screen.repaintScreen();
	}

	private void showInfo() {
		String title = messages.translate(STRINGS[3]);
		String msg = messages.translate(STRINGS[2]);
		screen.showInfoBox(title, msg);
	}

	private void showWarning() {
		String title = messages.translate(STRINGS[0]);
		String msg = messages.translate(STRINGS[1]);
		screen.showWarningBox(title, msg);
	}
}
