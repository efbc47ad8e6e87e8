/*
 * Shows software update progress in one panel: a percent bar, a detail view that can be added and
 * removed, and an elapsed-time label. Two event sources drive it. update(Observable) routes each
 * UpdateStatus notification by its text to time, detail, ready-state or progress handling.
 * modelChanged reacts to SoftwareUpdateModel state and progress changes. Children are added only
 * when reset() calls buildLayout(). Detail notifications are dropped whenever no detail view
 * exists.
 */
package com.nokia.em.bts.common.software;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.labels.TextLabel;

import net.miginfocom.swing.MigLayout;

public class SoftwareStatusPanel extends WidgetPanel implements Observer,
		ModelListener {
	
	/**
	 * Loading progress is scaled so the bar stays below full until COMPLETED sets 100. For
	 * example, 100 becomes 95, and 50 becomes 47 because the int cast truncates 47.5.
	 */
	private static final float PROGRESS_SCALE = 0.95f;
	
	private final MessageBundle translator = I18nProvider.getInstance().getBundle(getClass());
	
	private PercentProgressBar progressBar;
	private JPanel detailsPanel;
	private StatusPanelHost host;
	private DetailView detailView;
	private TextLabel titleLabel;
	private TextLabel timeLabel;
	/**
	 * True while no detail view is running. It becomes false only when a not-ready status finishes
	 * a running detail view.
	 */
	private boolean ready = true;
	/**
	 * Read only when a new DefaultDetailView is created, so set it before details are shown; an
	 * existing view keeps the value it was built with.
	 */
	private boolean adaOrExdUpdate;

	private static final String[] STRINGS;

	// the texts are stored masked and unmasked when the class is loaded
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			STRINGS[n] = decode(encoded[n]);
		}
	}

	/**
	 * Each char is XORed with one of five masks, picked by its index modulo 5, and the result is
	 * interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 61;
				break;
			case 1:
				mask = 110;
				break;
			case 2:
				mask = 69;
				break;
			case 3:
				mask = 23;
				break;
			default:
				mask = 86;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public SoftwareStatusPanel(StatusPanelHost dialog) {
		this.host = dialog;
		this.progressBar = new PercentProgressBar(null);
		this.detailsPanel = new JPanel();
		this.titleLabel = TextLabel.create(translator.getString(STRINGS[15]));
		this.timeLabel = new TextLabel();
	}

	public void reset() {
		resetProgress();
		hideDetails();
		clearTimeLabels();
		buildLayout();
	}

	/**
	 * Setting 0 before disabling leaves the stored value at 0, so a later setEnabled(true) on the
	 * bar shows 0 rather than an old value.
	 */
	public void resetProgress() {
		progressBar.setValue(0);
		progressBar.setEnabled(false);
	}

	private void clearTimeLabels() {
		titleLabel.setEnabled(false);
		timeLabel.setText("");
		timeLabel.setEnabled(false);
	}

	private void buildLayout() {
		setLayout(new MigLayout(STRINGS[4]));
		detailsPanel.setLayout(new MigLayout(STRINGS[2]));
		add(progressBar, STRINGS[5]);
		add(detailsPanel, STRINGS[6]);
		add(titleLabel, STRINGS[7]);
		add(timeLabel, STRINGS[3]);
	}

	/**
	 * Creates the view only once; calls made while it exists do nothing, and the host is asked to
	 * relayout only when the view is added.
	 */
	private void showDetails() {
		if (detailView == null) {
			detailView = createDetailView();
			detailsPanel.add(detailView, STRINGS[16]);
			detailsPanel.setVisible(true);
			host.updateLayout();
		}
	}

	/**
	 * Clearing the field makes later detail notifications be ignored until showDetails builds a
	 * fresh view.
	 */
	private void hideDetails() {
		if (detailView != null) {
			detailsPanel.setVisible(false);
			detailsPanel.removeAll();
			detailView = null;
			host.updateLayout();
		}
	}

	private DetailView createDetailView() {
		return new DefaultDetailView(adaOrExdUpdate);
	}

	@Override
	public void update(Observable observable, Object arg) {
		if (!(observable instanceof UpdateStatus)) {
			return;
		}
		UpdateStatus status = (UpdateStatus) observable;
		String notification = status.getNotification();
		// The first matching text wins. The time and status branches work without a detail view,
		// while the four branches after this one do nothing until showDetails has run.
		if (STRINGS[14].equals(notification)) {
			updateTime(status);
			return;
		}
		if (STRINGS[11].equals(notification)) {
			if (detailView == null) {
				return;
			}
			detailView.applyDetail(status);
			return;
		}
		if (STRINGS[8].equals(notification)) {
			if (detailView == null) {
				return;
			}
			detailView.applyPhase(status);
			return;
		}
		if (STRINGS[9].equals(notification)) {
			if (detailView == null) {
				return;
			}
			detailView.applyItem(status);
			return;
		}
		if (STRINGS[13].equals(notification)) {
			if (detailView == null) {
				return;
			}
			detailView.applyNote(status);
			return;
		}
		if (STRINGS[10].equals(notification)) {
			handleStatus(status);
			return;
		}
		if (STRINGS[12].equals(notification)) {
			updateProgress(status);
		}
	}

	private void updateProgress(UpdateStatus status) {
		if (status.hasProgress()) {
			progressBar.setValue((int) (status.getProgress() * PROGRESS_SCALE));
		}
	}

	/**
	 * A ready status resumes any detail view. A not-ready status finishes only a running view and
	 * then marks the panel not ready; with no view the panel stays ready, and with a stopped view
	 * ready is left unchanged.
	 */
	private void handleStatus(UpdateStatus status) {
		if (status.isReady()) {
			ready = true;
			if (detailView == null) {
				return;
			}
			detailView.resume();
			return;
		} 
		if (detailView != null) {
			if (!detailView.isRunning()) {
				return;
			}
			detailView.finish();
			ready = false;
		} else {
			ready = true;
		}
	}

	private void updateTime(UpdateStatus status) {
		timeLabel.setText(formatTime(status));
		// The text is set even when the time is invalid, and the labels are only ever enabled
		// here, never disabled.
		if (status.isTimeValid(false)) {
			timeLabel.setEnabled(true);
			titleLabel.setEnabled(true);
		}
	}

	private String formatTime(UpdateStatus status) {
		int total = status.getTimeInSeconds();
		// Zero seconds yields empty text; otherwise, for example, 125 splits into 2 minutes and 5
		// seconds.
		if(total != 0) {
			int min = total / 60;
			int sec = total % 60;
			String minString = (min < 10 ? "" + min : String.valueOf(min));
			String secString = (sec < 10 ? "" + sec : String.valueOf(sec));
			return minString + "" + secString;
		}
		return "";
	}
	
	public boolean isReady() {
		return this.ready;
	}
	
	public void disableTimeLabels() {
		timeLabel.setEnabled(false);
		titleLabel.setEnabled(false);
	}
	
	@Override
	public void modelChanged(Model data) {
		if (!(data instanceof SoftwareUpdateModel)) {
			return;
		}
		SoftwareUpdateModel model = (SoftwareUpdateModel) data;
		String id = model.getPropertyName();
		if (STRINGS[0].equals(id)) {
			handleModelState(model);
		}
		else if (STRINGS[1].equals(id) && model.hasChanged(true)) {
			int currentProgress = model.getProgress();
			// Only an indeterminate bar is replaced by the known progress, and the details are
			// shown on every such change.
			if (currentProgress > -1 && progressBar.isIndeterminate()) {
				progressBar.setValue((int) (currentProgress * PROGRESS_SCALE));
			}
			showDetails();
		}
	}

	private void handleModelState(SoftwareUpdateModel model) {
		LoadState state = model.getState();
		// The checks are separate ifs, but at most one matches because state holds a single value.
		if (state == LoadState.LOADING) {
			handleLoading(model);
		}
		if (state == LoadState.WAIT_RESUME) {
			progressBar.setIndeterminate(true);
			refreshDetailView();
		}
		if (state == LoadState.COMPLETED) {
			progressBar.setValue(100);
			refreshDetailView();
		}
		// These states clear and disable the bar and finish the detail view, which stays visible
		// until IDLE hides it.
		if (state == LoadState.FAILED || state == LoadState.STOPPED || state == LoadState.INTERRUPTED) {
			resetProgress();
			refreshDetailView();
		}
		if (state == LoadState.IDLE) {
			disableTimeLabels();
			hideDetails();
		}
	}
	
	private void refreshDetailView() {
		if (detailView != null) {
			detailView.finish();
		}
	}

	private void handleLoading(SoftwareUpdateModel model) {
		int currentProgress = model.getProgress();
		// A value of -1 or below means progress is unknown, so the bar is enabled and made
		// indeterminate, which blanks its text.
		if (currentProgress > -1) {
			progressBar.setValue((int) (currentProgress * PROGRESS_SCALE));
		} else {
			progressBar.setEnabled(true);
			progressBar.setIndeterminate(true);
		}
	}
	
	public void setADAorEXDUpdate(boolean setADAorEXDupdate) {
		this.adaOrExdUpdate = setADAorEXDupdate;
	}
}
