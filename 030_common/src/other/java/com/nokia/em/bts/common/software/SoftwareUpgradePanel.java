/*
 * Shows software upgrade progress as a progress bar, a detail area for the current step, a title
 * label and an elapsed-time label, and drives them from two sources: Observer updates from a
 * ProgressModel and ModelListener events carrying an UpgradeEvent. Both handlers compare an event
 * or property name against entries of the strings table, then adjust the bar, the labels or the
 * lazily created SoftwareStep. The step exists only between showStep and hideStep, and each of
 * those calls range.refresh after changing the detail area. The ready flag, read through isReady,
 * records whether the last step-status update left a running step stopped without finishing.
 */
package com.nokia.em.bts.common.software;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.labels.FormLabel;

/**
 * Panel for reporting the software upgrade progress status.
 */
public class SoftwareUpgradePanel extends WidgetPanel implements Observer,
        ModelListener {

    /**
     * Percentages are scaled by this factor before they reach the bar, so 100 percent from a model
     * or event shows as (int)(100 * 0.95) = 95; only the COMPLETED and ROLLBACK_COMPLETED slots
     * set the bar to a full 100.
     */
    private static final float PROGRESS_SCALE = 0.95f;
    private final MessageBundle translator = MessageBundleFactory.getInstance().getBundle(
            getClass());

    private UpgradeProgressBar progressBar;

    private JPanel detailPanel;

    /**
     * Null whenever no step detail is shown; the update handlers ignore per-step property names
     * while it is null.
     */
    private SoftwareStep currentStep;

    private FormLabel titleLabel;

    private FormLabel timeLabel;

    /**
     * Starts true and becomes false only when a step-status update stops a step that was still
     * running.
     */
    private boolean ready = true;

    /**
     * Read only when a step is created, so setADAorEXDUpdate affects the next step built by
     * showStep, not one already shown.
     */
    private boolean adaOrExdUpdate;

    private Range range;

    /** Masked text constants, decoded on class load. */
    private static final String[] strings;

    static {
        // All entries are decoded once here, when the class loads, before any instance can index
        // the table.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Decodes a masked text constant.
     * 
     * @param text Masked text.
     * @return Decoded and interned text.
     */
    private static String decode(String text) {
        // Each character is XORed with one of five masks chosen by its position modulo 5;
        // interning the result lets equal constants share one instance.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 18;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 49;
                    break;
                default:
                    mask = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Only builds the components; nothing is added or laid out until reset calls layoutComponents,
     * and the bar gets no completion text, so it always shows a percentage.
     */
    public SoftwareUpgradePanel(Range range) {
        this.range = range;
        progressBar = new UpgradeProgressBar(null);
        detailPanel = new JPanel();
        titleLabel = FormLabel.create(translator
                .getText(strings[16]));
        timeLabel = new FormLabel();
    }

    /** Resets the progress, hides the step details and lays out the panel. */
    public void reset() {
        // The bar is zeroed and disabled and any step removed before layoutComponents adds the
        // components again.
        resetProgress();
        hideStep();
        disableLabels();
        layoutComponents();
    }

    /** Sets the progress to zero and disables the progress bar. */
    public void resetProgress() {
        progressBar.setValue(0);
        progressBar.setEnabled(false);
    }

    /** Disables indicator. */
    private void disableLabels() {
        titleLabel.setEnabled(false);
        timeLabel.setText("");
        timeLabel.setEnabled(false);
    }

    /** Creates the layout. */
    private void layoutComponents() {
        // A new layout is installed on every reset and the components are added again; Swing's
        // Container.add first removes a component from its current parent, so repeated resets do
        // not duplicate them.
        setLayout(new MigLayout(strings[4]));
        detailPanel.setLayout(new MigLayout(strings[3]));
        add(progressBar, strings[7]);
        add(detailPanel, strings[6]);
        add(titleLabel, strings[2]);
        add(timeLabel, strings[5]);
    }

    /** Step details are made visible and listed. */
    private void showStep() {
        // The guard means repeated percentage events add only one step to the detail panel.
        if (currentStep == null) {
            currentStep = createStep();
            detailPanel.add(currentStep, strings[8]);
            detailPanel.setVisible(true);
            range.refresh();
        }
    }

    /** Step details are hidden and list is cleared. */
    private void hideStep() {
        if (currentStep != null) {
            detailPanel.setVisible(false);
            // removeAll drops the step component so the next showStep starts with an empty detail
            // panel.
            detailPanel.removeAll();
            currentStep = null;
            range.refresh();
        }
    }

    /**
     * Creates new step UI representative.
     * 
     * @return Software step UI component.
     */
    private SoftwareStep createStep() {
        return new SoftwareStepImpl(adaOrExdUpdate);
    }

    /** {@inheritDoc} */
    @Override
    public void update(Observable o, Object arg) {
        // Updates from any other Observable are ignored; a per-step property arriving with no
        // current step returns from the whole method and skips the later checks.
        if (!(o instanceof ProgressModel)) {
            return;
        }
        ProgressModel model = (ProgressModel) o;
        String eventName = model.getPropertyName();
        if (strings[12].equals(eventName)) {
            updateTime(model);
        }
        if (strings[9].equals(eventName)) {
            if (currentStep == null) {
                return;
            }
            currentStep.updateOverview(model);
        }
        if (strings[13].equals(eventName)) {
            if (currentStep == null) {
                return;
            }
            currentStep.updateItem(model);
        }
        if (strings[14].equals(eventName)) {
            if (currentStep == null) {
                return;
            }
            currentStep.updateItemProgress(model);
        }
        if (strings[11].equals(eventName)) {
            if (currentStep == null) {
                return;
            }
            currentStep.updateItemState(model);
        }
        if (strings[15].equals(eventName)) {
            updateStepStatus(model);
        }
        if (strings[10].equals(eventName)) {
            updateProgress(model);
        }
    }

    /**
     * Updates progress.
     * 
     * @param model Progress model.
     */
    private void updateProgress(ProgressModel model) {
        if (model.hasProgress()) {
            // A model progress of 50 gives (int)(50 * 0.95) = 47; the bar's own setValue clamps to
            // 0 through 100 and clears indeterminate mode.
            progressBar.setValue((int) (model.getProgress() * PROGRESS_SCALE));
        }
    }

    /**
     * Updates status.
     * 
     * @param model Progress model.
     */
    private void updateStepStatus(ProgressModel model) {
        // A finished status marks the panel ready even with no step; an unfinished status with a
        // running step stops it and clears ready; an unfinished status with an idle step leaves
        // ready unchanged.
        if (model.isFinished()) {
            ready = true;
            if (currentStep == null) {
                return;
            }
            currentStep.finish();
        } else if (currentStep != null) {
            if (currentStep.isRunning()) {
                currentStep.stop();
                ready = false;
            }
        } else {
            ready = true;
        }
    }

    /**
     * Updates the time label.
     * 
     * @param model Progress model.
     */
    private void updateTime(ProgressModel model) {
        timeLabel.setText(formatTime(model));
        // The labels are enabled only while the model reports active or in progress; otherwise the
        // text changes but the enabled state stays as it was.
        if (model.isActive(false)
                || model.isInProgress()) {
            timeLabel.setEnabled(true);
            titleLabel.setEnabled(true);
        }
    }

    /**
     * Formats seconds for time label.
     * 
     * @param model Progress model.
     * @return Formatted string.
     */
    private String formatTime(ProgressModel model) {
        int total = model.getSeconds();
        // Zero seconds yields an empty label text; for 125 seconds, minutes = 125 / 60 = 2 and
        // seconds = 125 % 60 = 5.
        if (total == 0) {
            return "";
        }
        int minutes = total / 60;
        int seconds = total % 60;
        String string = "";
        if (minutes < 10) {
            string += "";
        }
        string += minutes;
        if (seconds < 10) {
            string += "";
        }
        string += seconds;
        return string;
    }

    /**
     * Returns software upgrade panel status.
     * 
     * @return Flag of panel status.
     */
    public boolean isReady() {
        return ready;
    }

    /** Disables indicators. */
    public void disableIndicators() {
        timeLabel.setEnabled(false);
        titleLabel.setEnabled(false);
    }

    /** {@inheritDoc} */
    @Override
    public void modelUpdated(ModelEvent e) {
        if (!(e instanceof UpgradeEvent)) {
            return;
        }
        UpgradeEvent event = (UpgradeEvent) e;
        String eventName = event.getEventName();
        if (strings[1].equals(eventName)) {
            updateFromState(event);
        }
        if (strings[0].equals(eventName)) {
            // The bar takes the percentage only while it is indeterminate, and a negative
            // percentage skips the bar; in either case, once hasPercentage(true) holds, showStep
            // makes the step detail visible.
            if (event.hasPercentage(true)) {
                int percentage = event.getPercentage();
                if (percentage > -1) {
                    if (progressBar.isIndeterminate()) {
                        progressBar
                                .setValue((int) (percentage * PROGRESS_SCALE));
                    }
                }
                showStep();
            }
        }
    }

    /**
     * Updates state with the event data.
     * 
     * @param event Event to process.
     */
    private void updateFromState(UpgradeEvent event) {
        ActionSlots slot = event.getActionSlot();
        // Slots are tested independently, each with its own reaction; failure-like slots zero and
        // disable the bar and stop the step but leave it shown, and only IDLE hides the step.
        if (slot == ActionSlots.LOADING) {
            updateLoading(event);
        }
        if (slot == ActionSlots.WAIT_RESUME) {
            // Indeterminate mode blanks the bar text; a later setValue switches the bar back to
            // determinate.
            progressBar.setIndeterminate(true);
            stopStep();
        }
        if (slot == ActionSlots.COMPLETED) {
            // Set unscaled, so completion shows a full 100 percent.
            progressBar.setValue(100);
            stopStep();
        }
        if (slot == ActionSlots.FAILED || slot == ActionSlots.STOPPED
                || slot == ActionSlots.INTERRUPTED
                || slot == ActionSlots.ROLLBACK_FAILED) {
            resetProgress();
            stopStep();
        }
        if (slot == ActionSlots.IDLE) {
            disableIndicators();
            hideStep();
        }
        if (slot == ActionSlots.ROLLBACK_ONGOING) {
            progressBar.setEnabled(true);
            progressBar.setIndeterminate(true);
        }
        if (slot == ActionSlots.ROLLBACK_COMPLETED) {
            progressBar.setValue(100);
        }
    }

    /** Stops details progress. */
    private void stopStep() {
        if (currentStep != null) {
            currentStep.stop();
        }
    }

    /**
     * Updates loading state to progress bar.
     * 
     * @param event Upgrade event.
     */
    private void updateLoading(UpgradeEvent event) {
        // A negative percentage enables the bar and switches it to indeterminate instead; on the
        // percentage path the bar is not enabled, so a disabled bar keeps showing 0 but stores the
        // value and displays it once setEnabled(true) is called.
        int percentage = event.getPercentage();
        if (percentage > -1) {
            progressBar.setValue((int) (percentage * PROGRESS_SCALE));
        } else {
            progressBar.setEnabled(true);
            progressBar.setIndeterminate(true);
        }
    }

    /**
     * Call before the step is shown; a step already created keeps the flag it was built with.
     */
    public void setADAorEXDUpdate(boolean adaOrExd) {
        adaOrExdUpdate = adaOrExd;
    }
}
