/*
 * Concrete view that uses a RowTableController, binds Apply to ApplyAction, and binds Edit, Delete
 * and Info to EditAction. The result methods report a load through the status label and dialogs.
 * showFullResult sets a success or a retry status from its error and warning lists, then shows a
 * summary, a warning list and an error list where each has content. showPartialResult always shows
 * the retry status, a parameter summary and a notice, while showDomainResult only updates table
 * rows for one key.
 */
package com.nokia.em.bts.common.setrnd.view;

import com.nokia.em.bts.common.setrnd.controller.SetrndController;
import com.nokia.em.bts.common.setrnd.model.Domain;
import com.nokia.em.bts.common.setrnd.model.IntValue;
import com.nokia.em.bts.common.setrnd.model.ParamValue;
import com.nokia.em.bts.common.setrnd.model.Parameter;
import com.nokia.em.bts.common.setrnd.utils.ResultFormatter;
import com.nokia.em.bts.common.setrnd.view.action.ApplyAction;
import com.nokia.em.bts.common.setrnd.view.action.EditAction;
import com.nokia.em.bts.common.setrnd.view.table.RowTableController;

import java.text.MessageFormat;
import java.util.List;

public class DomainSetRndView extends AbstractSetRndView {

	/**
	 * Hides the base class's table; entries 6 and 9 are appended as raw separators, and every
	 * other entry is used as a translation key.
	 */
	private static final String[] STRINGS;

	static {
		// Decodes the string table with a repeating five-value XOR pattern
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				// Same position-modulo-5 scheme as the base class, with its own set of masks.
				switch (j % 5) {
					case 0:
						mask = 103;
						break;
					case 1:
						mask = 40;
						break;
					case 2:
						mask = 39;
						break;
					case 3:
						mask = 7;
						break;
					default:
						mask = 4;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}

	public DomainSetRndView(SetrndController aController, SetRndScreen aScreen) {
		super(aController, aScreen);
	}

	@Override
	protected void bindFirstListener() {
		// Uses addActionListener, so listeners pile up if several views are built on the same
		// screen.
		screen.getApplyButton().addActionListener(new ApplyAction(controller));
	}

	@Override
	protected void bindEditListener() {
		screen.getEditButton().addActionListener(new EditAction(controller));
	}

	@Override
	protected void bindDeleteListener() {
		// Delete and Info get an EditAction as well, the same action type as Edit.
		screen.getDeleteButton().addActionListener(new EditAction(controller));
	}

	@Override
	protected void bindExportListener() {
		screen.getInfoButton().addActionListener(new EditAction(controller));
	}

	@Override
	protected void createTable() {
		// Runs from the superclass constructor, where screen is already assigned, so its table
		// model is available.
		this.table = new RowTableController(this, screen.getTableModel());
	}

	@Override
	public RowTableController getTable() {
		// The cast holds while table is the RowTableController made by createTable; passing any
		// other BaseTableController to setTable makes it throw ClassCastException.
		return (RowTableController) this.table;
	}

	public void showEmptyResult() {
		// Follows the same steps as the base showEmptyState but uses this class's own message key.
		table.disableTable();

		String message = messages.translate(STRINGS[2]);
		screen.getSpinner().start();
		screen.getStatusLabel().setText(message);
		disableAllControls();
	}

	public void showDomainResult(Integer configId, List<Domain> domains) {
		// Passes configId as the row key and changes neither the status nor the buttons.
		getTable().updateRowsForKey(configId, domains);
	}

	public void showFullResult(Integer configId, List<Parameter> params, List<Integer> errors, List<ParamValue> paramValueErrors,
			List<ParamValue> paramValueWarnings) {

		table.enableTable();

		// The three lists must be non-null, because isEmpty is called on them directly. The
		// success status shows only when all three are empty, and a non-zero flag then replaces it
		// with the retry status. Any non-empty list gives the retry status directly.
		if (errors.isEmpty() && paramValueErrors.isEmpty() && paramValueWarnings.isEmpty()) {
			String message = messages.translate(STRINGS[7]);
			screen.getSpinner().stop();
			screen.getStatusLabel().setText(message);
			if (AbstractSetRndView.flag != 0) {
				showRetryMessage();
			}
		} else {
			showRetryMessage();
		}

		screen.getOpenButton().setEnabled(true);
		screen.getCloseButton().setEnabled(true);
		screen.getInfoButton().setEnabled(true);
		updateButtonState();
		screen.repaintScreen();

		// The dialogs follow the repaint in a fixed order: summary warning box, then the warning
		// info box, then the error info box, each shown only when its input has content.
		showSummary(configId, params);
		showWarnings(paramValueWarnings);
		showErrors(errors, paramValueErrors);
	}

	private void showRetryMessage() {
		String message = messages.translate(STRINGS[11]);
		screen.getSpinner().stop();
		screen.getStatusLabel().setText(message);
		screen.getStatusLabel().setStatusLevel(3);
	}

	public void showPartialResult(List<Parameter> params, List<ParamValue> paramValueErrors, List<Integer> errors, List<ParamValue> warnings) {

		table.enableTable();

		showRetryMessage();

		screen.getOpenButton().setEnabled(true);
		screen.getCloseButton().setEnabled(true);
		screen.getInfoButton().setEnabled(true);
		updateButtonState();
		screen.repaintScreen();

		// A null configId leaves only the parameter part of the summary, and the error and warning
		// lists passed in are not shown here.
		showSummary(null, params);
		showNotice();
	}

	private void showSummary(Integer configId, List<Parameter> params) {
		String paramPart = "";
		String configPart = "";

		StringBuilder message = new StringBuilder("");
		boolean hasError = false;

		// hasError records that a part was written and decides whether the raw STRINGS[6]
		// separator goes before the parameter part. For example, configId 5 with two parameters
		// gives the config text, the separator and then the parameter text in one warning box,
		// while a null configId with an empty list shows nothing.
		if (configId != null) {
			configPart = ResultFormatter.formatIntValue(new IntValue(configId));
			// MessageFormat fills argument index 0 of the translated pattern with the formatted
			// id.
			message.append(MessageFormat.format(messages.translate(STRINGS[3]), configPart));
			hasError = true;
		}

		if (params != null && params.size() > 0) {
			message.append(hasError ? STRINGS[6] : "");
			paramPart = messages.translate(STRINGS[4]);
			paramPart = MessageFormat.format(paramPart, ResultFormatter.formatParameters(params));
			message.append(paramPart);
			hasError = true;
		}

		if (hasError) {
			String title = messages.translate(STRINGS[5]);

			screen.showWarningBox(title, message.toString());
		}

	}

	private void showErrors(List<Integer> errors, List<ParamValue> paramValueErrors) {
		StringBuilder message = new StringBuilder("");
		boolean hasError = false;

		// Ids come first, STRINGS[9] goes between the two parts only when both are present, and
		// the joined text fills the translated STRINGS[10] pattern in an info box.
		if (errors != null && errors.size() > 0) {
			message.append(ResultFormatter.formatIds(errors));
			hasError = true;
		}

		if (paramValueErrors != null && paramValueErrors.size() > 0) {
			message.append(hasError ? STRINGS[9] : "");
			message.append(ResultFormatter.formatParamValues(paramValueErrors));
			hasError = true;
		}

		if (hasError) {
			String title = messages.translate(STRINGS[8]);

			String errorFormat = messages.translate(STRINGS[10]);

			String msg = MessageFormat.format(errorFormat, message.toString());

			screen.showInfoBox(title, msg);
		}
	}

	private void showWarnings(List<ParamValue> paramValueWarnings) {
		// Null or empty warnings show nothing; otherwise the formatted values fill the translated
		// pattern in an info box.
		if (paramValueWarnings != null && paramValueWarnings.size() > 0) {
			String paramValueListString = ResultFormatter.formatParamValues(paramValueWarnings);
			String title = messages.translate(STRINGS[12]);
			String warningMessageFormat = messages.translate(STRINGS[13]);
			String msg = MessageFormat.format(warningMessageFormat, paramValueListString);

			screen.showInfoBox(title, msg);
		}
	}

	private void showNotice() {
		// showPartialResult always shows this notice, whatever lists it was given.
		String title = messages.translate(STRINGS[0]);
		String msg = messages.translate(STRINGS[1]);
		screen.showInfoBox(title, msg);
	}

}
