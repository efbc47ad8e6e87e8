/*
 * Drives a progress bar, a status label, a detail label and the choice of default button from the
 * service events passed to handleEvent. Each event type maps to a chain of show* calls. These set
 * the detail text from the message bundle, change the progress model's state and enable or disable
 * the OK button. The flag suppressed is set by type 5 and cleared by type 13 or hideStatus; in
 * between, every setButtonEnabled call does nothing. The static counter shared with
 * ServiceFormHandler decides whether handleEvent stops after one case and which button becomes the
 * default.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlow;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.view.DialogUtils;
import com.nokia.em.bts.common.srvc.view.handler.objects.ProgressViewObjects;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;

/**
 * Shows the progress and status of service events.
 */
public class ProgressStatusHandler implements ViewHandler<ServiceEvent> {

	private static final String SPACE = " ";
	private static final String lookupKeyB;
	private static final String lookupKeyC;
	private static final String lookupKeyD;
	private static final String lookupKeyE;
	private static final String lookupKeyF;

	private MessageBundle messages;
	private JButton okButton;
	private JLabel statusLabel;
	private JLabel detailLabel;
	private ProgressModel progressModel;
	private ProgressController progressController;
	/**
	 * Changed only through setActive; a type 34 event clears it.
	 */
	private boolean active;
	private boolean suppressed;
	private JButton defaultButton;
	private JButton cancelButton;

	private Component parentComponent;
	/**
	 * Five message-bundle keys filled by the static initializer. Entries 0 and 1 are the error
	 * dialog's title and pattern, and 2, 3 and 4 are the detail texts used by showCompleted,
	 * showStarting and showStopping.
	 */
	private static final String[] encodedStrings;

	/**
	 * The progress status handler constructor
	 *
	 * @param objects view objects holding the buttons, labels and progress controller
	 * @param cancelBtn button made default while the OK button is disabled
	 */
	public ProgressStatusHandler(ProgressViewObjects objects, JButton cancelBtn) {
		int flowCounter = ServiceFormHandler.counter;
		this.okButton = objects.getOkButton();
		this.statusLabel = objects.getStatusLabel();
		this.detailLabel = objects.getDetailLabel();
		this.progressController = objects.getProgressController();
		this.progressModel = progressController.getModel();
		this.messages = TranslatorFactory.getInstance().getBundle(getClass());
		suppressed = false;

		// The cancel button starts as the default and stays the fallback whenever OK is disabled.
		this.defaultButton = cancelBtn;
		this.cancelButton = cancelBtn;

		this.parentComponent = objects.getParentComponent();
		// When ScfUpdateFlow.counter is non-zero, building this handler raises the shared
		// ServiceFormHandler.counter by one. Later events and handlers then see the new value.
		if (ScfUpdateFlow.counter != 0) {
			flowCounter++;
			ServiceFormHandler.counter = flowCounter;
		}
	}

	@Override
	public void handleEvent(ServiceEvent event) {
		// The counter is read once, so a change during the call does not alter which cases run.
		// Example: type 6 with counter 0 enables OK, shows running and returns. With counter 1 it
		// also runs cases 1, 52, 34, 4 and 5, and then 13 if the event has details.
		int flowCounter = ServiceFormHandler.counter;
		// with a non-zero flow counter each case continues into the following ones
		switch (event.getType()) {
			case 6:
				setButtonEnabled(true);
				showRunning();
				if (flowCounter == 0) {
					return;
				}
			case 1:
				setButtonEnabled(false);
				if (flowCounter == 0) {
					return;
				}
			case 52:
				setButtonEnabled(false);
				showCompleted();
				if (flowCounter == 0) {
					return;
				}
			case 34:
				setButtonEnabled(true);
				showStopping();
				setActive(false);
				if (flowCounter == 0) {
					return;
				}
			case 4:
				showStarting();
				if (event.getDetails() != null) {
					showErrorDialog(event.getDetails().toString());
				}
				setButtonEnabled(true);
				if (flowCounter == 0) {
					return;
				}
			case 5:
				// The button is disabled before suppressed is set, since setButtonEnabled ignores
				// calls once it is true. A type 5 event without details returns here even with a
				// non-zero counter.
				setButtonEnabled(false);
				suppressed = true;
				if (event.getDetails() == null) {
					return;
				}
				showStatusMessage(event.getDetails().toString());
				if (flowCounter == 0) {
					return;
				}
			case 13:
				// Blanks the status label and lifts suppression so later events can change the
				// buttons again.
				statusLabel.setText(SPACE);
				suppressed = false;
				break;
			default:
				break;
		}
	}

	@Override
	public void setActive(boolean b) {
		this.active = b;
	}

	@Override
	public boolean isActive() {
		return this.active;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	public void resetProgress() {
		// Sets state 0 and clears the model; showCompleted calls this after it sets its text.
		progressModel.setState(0);
		progressModel.clear();
	}

	public void showRunning() {
		setStatusText(SPACE);
		progressModel.setState(2);
		progressModel.setValue(0);
	}

	public void setStatusText(String txt) {
		detailLabel.setText(txt);
	}

	public void showFinished() {
		progressModel.setState(3);
		progressController.markCompleted();
		progressModel.finish();
	}

	public void showFailed() {
		progressModel.setState(1);
		progressController.markFailed();
		progressModel.finish();
	}

	public void showErrorDialog(String eMessage) {
		String dialogTitle = messages.getString(encodedStrings[0]);
		// eMessage is passed to MessageFormat.format as argument 0 of the bundle pattern at entry
		// 1.
		String dialogMessage = MessageFormat.format(messages.getString(encodedStrings[1]), eMessage);
		DialogUtils.showErrorDialog(parentComponent, dialogTitle, dialogMessage);
	}

	public void showCompleted() {
		setStatusText(messages.getString(encodedStrings[2]));
		resetProgress();
		setButtonEnabled(false);
	}

	public void hideStatus() {
		// The button is disabled before suppressed is cleared, so if suppression was on, the OK
		// button keeps its state.
		setButtonEnabled(false);
		setStatusText(SPACE);
		statusLabel.setVisible(false);
		progressModel.setState(2);
		progressModel.setValue(0);
		suppressed = false;
	}

	public void showStarting() {
		// Sets the entry 3 text, then marks the controller completed and finishes the model
		// through showFinished. Last it enables OK, unless suppressed.
		setStatusText(messages.getString(encodedStrings[3]));
		showFinished();
		setButtonEnabled(true);
	}

	public void showStopping() {
		// Sets the entry 4 text, marks the controller failed, finishes the model and disables OK.
		setStatusText(messages.getString(encodedStrings[4]));
		showFailed();
		setButtonEnabled(false);
	}

	private void showStatusMessage(String statusMessage) {
		statusLabel.setText(statusMessage);
		statusLabel.setVisible(true);
	}

	/**
	 * Set action buttons enabled or disabled
	 *
	 * @param value enabling
	 */
	private void setButtonEnabled(boolean value) {
		// While suppressed, neither the OK button nor the default button changes.
		if (suppressed) {
			return;
		}
		okButton.setEnabled(value);
		updateDefaultButton(value);
	}

	private void updateDefaultButton(boolean okButtonEnabled) {
		if (okButtonEnabled) {
			defaultButton = okButton;
			// With a non-zero shared counter the cancel button stays default even when OK is
			// enabled.
			if (ServiceFormHandler.counter != 0) {
				defaultButton = cancelButton;
			}
		} else {
			defaultButton = cancelButton;
		}
		applyDefaultButton();
	}

	@Override
	public void refresh() {
	}

	public void applyDefaultButton() {
		// Needs defaultButton to sit inside a window's root pane already; it runs after every
		// button change.
		defaultButton.getRootPane().setDefaultButton(defaultButton);
	}

	static {
		// Fills five lookup keys and five bundle keys in a fixed order driven by decodKey. From 4
		// it steps through 5, 6, 7 and 8, storing keyD, keyE, keyF, keyB and keyC. The default
		// branch then stores slot 0, and cases 0 to 3 store slots 1 to 4, the last of them leaving
		// the loop.
		String[] decodEntsS = new String[5];
		String[] decodEntsV = decodEntsS;
		int decodI = 0;
		String encodedValue = "";
		int decodKey = 4;
		String keyB = null;
		String keyC = null;
		String keyD = null;
		String keyE = null;
		String keyF = null;
		decoding: do {
			char[] chars = encodedValue.toCharArray();
			int position = 0;
			int length = chars.length;
			char current;
			// each character is XORed with a repeating five-value mask
			do {
				current = chars[position];
				char mask;
				switch (position % 5) {
					case 0:
						mask = 92;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 95;
						break;
					case 3:
						mask = 67;
						break;
					default:
						mask = 85;
						break;
				}
				chars[position] = (char) (current ^ mask);
				position++;
			} while (position < length);
			// Interning makes equal decoded strings share one instance.
			encodedValue = (new String(chars)).intern();
			switch (decodKey) {
				case 0:
					decodEntsV[decodI] = encodedValue;
					decodEntsV = decodEntsS;
					decodI = 2;
					decodKey = 1;
					encodedValue = "";
					break;
				case 1:
					decodEntsV[decodI] = encodedValue;
					decodEntsV = decodEntsS;
					decodI = 3;
					decodKey = 2;
					encodedValue = "";
					break;
				case 2:
					decodEntsV[decodI] = encodedValue;
					decodEntsV = decodEntsS;
					decodI = 4;
					decodKey = 3;
					encodedValue = "";
					break;
				case 3:
					decodEntsV[decodI] = encodedValue;
					break decoding;
				case 4:
					keyD = encodedValue;
					encodedValue = "";
					decodKey = 5;
					break;
				case 5:
					keyE = encodedValue;
					encodedValue = "";
					decodKey = 6;
					break;
				case 6:
					keyF = encodedValue;
					encodedValue = "";
					decodKey = 7;
					break;
				case 7:
					keyB = encodedValue;
					encodedValue = "";
					decodKey = 8;
					break;
				case 8:
					keyC = encodedValue;
					encodedValue = "";
					decodKey = -1;
					break;
				default:
					decodEntsV[decodI] = encodedValue;
					decodEntsV = decodEntsS;
					decodI = 1;
					decodKey = 0;
					encodedValue = "";
					break;
			}
		} while (true);
		lookupKeyD = keyD;
		lookupKeyE = keyE;
		lookupKeyF = keyF;
		lookupKeyB = keyB;
		lookupKeyC = keyC;
		encodedStrings = decodEntsS;
	}
}
