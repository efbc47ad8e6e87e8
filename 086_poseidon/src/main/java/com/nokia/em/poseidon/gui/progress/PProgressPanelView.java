package com.nokia.em.poseidon.gui.progress;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.progress.PProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.StyledProgressBar;
import com.nokia.widgets.labels.PLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Provides a GUI component for displaying the progress and elapsed time of an
 * operation.
 */

@SuppressWarnings("serial")
public class PProgressPanelView extends PPanel implements PProgressView {

    private PProgressController controller;
    private StyledProgressBar progressBar = new StyledProgressBar();
    private PLabel timeTitleLabel = new PLabel();
    private PLabel estimatedTimeLabel = new PLabel();
    private PLabel elapsedTimeLabel = new PLabel();
    private boolean estimateShown = false;
    private String estimateText;
    private PLabel titleLabel = PLabel.createTitle();
    private PLabel subtitleLabel = new PLabel();
    private PLabel iconLabel = new PLabel();
    private ResourceBundle resourceBundle;
    private Icon errorIcon = null;
    private PLabel errorIconLabel = new PLabel();
    private Localizer localizer;
    private JButton abortButton = new JButton();
    private boolean cancelRequested;
    private boolean cancellable = false;
    private int initialProgressStep;
    private PPanel progressPanel = null;
    public static final String HOUR_FORMAT;
    public static final String MINUTE_FORMAT;
    private boolean useHourFormat = false;
    private GridBagConstraints constraints;

    /**
     * Constructs a PProgressPanel
     */
    public PProgressPanelView() {
        buildGUI(null, null, null);
    }

    /**
     * Constructs a panel with the requested properties.
     * 
     * @param icon
     *            An icon to be displayed in the upper-left corner of the
     *            progress panel.
     * @param title
     *            The title for the progress panel.
     * @param subtitle
     *            A subtitle for the progress panel.
     * @param isEstimateShown
     *            A flag which indicates whether to display the estimated total
     *            time.
     * @param estimateLabel
     *            The text shown as the estimated total time, or null to show
     *            the estimated total time reported by the progress events.
     * @param isCancellable
     *            The cancellable property indicates whether the progress panel
     *            will provide a button users can press to cancel an operation.
     */
    public PProgressPanelView(Icon icon, String title, String subtitle,
            boolean isEstimateShown, String estimateLabel, boolean isCancellable) {
        super();

        estimateShown = isEstimateShown;
        estimateText = estimateLabel;
        cancellable = isCancellable;

        if (cancellable) {
            abortButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    cancelRequested = controllerOf(PProgressPanelView.this)
                            .cancel();
                    abortButtonOf(PProgressPanelView.this)
                            .setEnabled(!isCancelRequested(PProgressPanelView.this));
                }
            });
        }

        buildGUI(icon, title, subtitle);
    }

    /**
     * Sets the indeterminate state of the progress bar to <em>false</em>.
     */
    public void hideRequest() {
        if (progressBar == null)
            return;
        progressBar.setIndeterminate(false);
    }

    /**
     * Resets the view to its "empty" state.
     */
    public void reset() {
        if (estimateShown) {
            if (estimateText != null)
                estimatedTimeLabel.setText("");
            else
                estimatedTimeLabel.setText(" ");
        }

        if (errorIcon != null) {
            errorIcon = null;
            errorIconLabel.setIcon(null);
            errorIconLabel.setVisible(false);
        }

        if (cancellable)
            abortButton.setEnabled(false);

        progressBar.setIndeterminate(false);
        progressBar.setMinimum(0);
        progressBar.setMaximum(5);
        progressBar.setValue(0);
        progressBar.setString("");
        progressBar.setEnabled(false);

        setTimeElapsed(0, 0, 0);
        elapsedTimeLabel.setEnabled(false);
    }

    /**
     * Sets the progress bar's state to enabled.
     */
    public void showRequest() {
        setTimeElapsed(0, 0, 0);
        progressBar.setEnabled(true);
        elapsedTimeLabel.setEnabled(true);

        if (estimateShown) {
            estimatedTimeLabel.setEnabled(true);
            if (estimateText != null)
                estimatedTimeLabel.setText(estimateText);
        }
        if (cancellable) {
            abortButton.setEnabled(true);
        }

        // The initial progress step is only restored after an error was shown.
        if (errorIcon != null) {
            errorIcon = null;
            errorIconLabel.setVisible(false);
            setInitialProgressStep(initialProgressStep);
        }
    }

    /**
     * Invoked to notify the view that it is no longer needed and it should do
     * whatever clean up is necessary.
     */
    public void dispose() {
        controller = null;
        progressBar = null;
        resourceBundle = null;
        elapsedTimeLabel = null;
        removeAll();
    }

    /**
     * Ignored by this view.
     */
    public void setUserTask(String task) {
    }

    /**
     * Sets the controller.
     */
    public void setController(PProgressController controller) {
        this.controller = controller;
    }

    /**
     * {@inheritDoc}
     */
    public Controller getController() {
        return controller;
    }

    /**
     * {@inheritDoc}
     */
    public void setTimeElapsed(int hours, int minutes, int seconds) {
        StringBuilder timeText;

        if (useHourFormat) {
            timeText = new StringBuilder(8);
            if (hours < 10)
                timeText.append('0');
            timeText.append(hours);
            timeText.append(':');
        } else {
            timeText = new StringBuilder(5);
        }

        if (minutes < 10)
            timeText.append('0');
        timeText.append(minutes);
        timeText.append(':');

        if (seconds < 10)
            timeText.append('0');
        timeText.append(seconds);
        if (elapsedTimeLabel == null)
            return;

        elapsedTimeLabel.setText(timeText.toString());
    }

    /**
     * Updates the properties of the progress bar to indicate that the
     * operation requested of the view is completed.
     * 
     * @param lastPollEvent
     *            the PProgressEvent from the most recent time that poll() was
     *            invoked for the model.
     */
    public void setCompleted(PProgressEvent lastPollEvent) {
        updateProgress(lastPollEvent);
        if (estimateShown) {
            if (estimateText == null)
                estimatedTimeLabel.setText(" ");
            else
                estimatedTimeLabel.setText("");
        }

        if (cancellable)
            abortButton.setEnabled(false);

        cancelRequested = false;
        return;
    }

    /**
     * Invoked by the controller framework to provide the view with the most
     * recent progress data received by the model.
     * 
     * @param lastPollEvent
     *            the PProgressEvent from the most recent time that poll() was
     *            invoked for the model.
     */
    public void updateProgress(PProgressEvent lastPollEvent) {
        if (lastPollEvent instanceof PProgressErrorEvent) {
            PProgressErrorEvent errorEvent = (PProgressErrorEvent) lastPollEvent;

            if (errorEvent.getErrorMessage() != null) {
                if (progressBar != null) {
                    progressBar
                            .setString(((PProgressErrorEvent) lastPollEvent)
                                    .getErrorMessage());
                    progressBar.setEnabled(true);
                }
            }

            if (errorEvent.getErrorIcon() != null) {
                errorIcon = ((PProgressErrorEvent) lastPollEvent)
                        .getErrorIcon();
                errorIconLabel.setIcon(errorIcon);
                errorIconLabel.setVisible(true);
            } else {
                errorIcon = resourceBundle.getImageIcon(strings[0]);
                errorIconLabel.setIcon(errorIcon);
                errorIconLabel.setVisible(true);
            }

            if (cancellable) {
                abortButton.setEnabled(false);
            }
        } else {
            if (errorIcon != null) {
                errorIcon = null;
                errorIconLabel.setIcon(errorIcon);
                errorIconLabel.setVisible(false);
            }

            if (lastPollEvent.isOperationDefined()) {
                if (progressBar != null) {
                    progressBar.setString(lastPollEvent.getOperation());
                    progressBar.setEnabled(true);
                }
            }

            if (estimateShown) {
                if (estimateText == null) {
                    if (lastPollEvent.isEstimatedTotalTimeDefined()) {
                        estimatedTimeLabel.setText(lastPollEvent.getEstimatedTotalTime());
                        estimatedTimeLabel.setEnabled(true);
                    } else {
                        estimatedTimeLabel.setText(" ");
                        estimatedTimeLabel.setEnabled(true);
                    }
                } else {
                    estimatedTimeLabel.setText(estimateText);
                    estimatedTimeLabel.setEnabled(true);
                }
            }

            if (elapsedTimeLabel != null)
                elapsedTimeLabel.setEnabled(true);
            if (cancellable)
                abortButton.setEnabled(true);
        }

        if (lastPollEvent.isPredictableDefined()) {
            if (progressBar != null) {
                progressBar.setIndeterminate(!lastPollEvent.isPredictable());
                progressBar.setEnabled(true);
            }
        }

        if (progressBar != null) {
            if (!progressBar.isIndeterminate()) {
                if (lastPollEvent.isMinDefined())
                    progressBar.setMinimum(lastPollEvent.getMin());

                if (lastPollEvent.isMaxDefined())
                    progressBar.setMaximum(lastPollEvent.getMax());

                if (lastPollEvent.isCurrentDefined())
                    progressBar.setValue(lastPollEvent.getCurrent());
                progressBar.setEnabled(true);
            }
        }

        revalidate();
    }

    /**
     * Specifies if the operation can be cancelled.
     * 
     * @param flag
     *            true if the operation can be cancelled; otherwise false.
     */
    public void setCancellable(boolean flag) {
        abortButton.setEnabled(flag && (!cancelRequested));
    }

    /**
     * Gets the abort button from the progress dialog.
     */
    public JButton getAbortButton() {
        return abortButton;
    }

    /**
     * Adding views is not supported; this method does nothing.
     */
    public void add(View component, Object constraints) {
    }

    public void setProgressEnable(boolean enable) {
        progressBar.setEnabled(enable);
    }

    public void setCloseEnable(boolean enable) {
    }

    public void setCancelEnable(boolean enable) {
        abortButton.setEnabled(enable);
    }

    public void setElapsedTimerEnable(boolean enable) {
        elapsedTimeLabel.setEnabled(enable);
    }

    /**
     * {@inheritDoc}
     */
    public void setElapsedTimeFormat(String format) {
        if ((format == null)
                || (format.indexOf(':') == format.lastIndexOf(':'))) {
            useHourFormat = false;
        } else {
            useHourFormat = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getElapsedTimeFormat() {
        return useHourFormat ? HOUR_FORMAT : MINUTE_FORMAT;
    }

    /**
     * Sets the initial progress step displayed on the progress bar.
     * 
     * @param integer
     *            A representation of the progress step value.
     */
    public void setInitialProgressStep(int integer) {
        initialProgressStep = integer;
        String str = Integer.toString(initialProgressStep) + "";
        progressBar.setString(str);

        progressBar.setMinimum(0);
        progressBar.setMaximum(100);
        progressBar.setValue(initialProgressStep);
    }

    /**
     * Gets the initial progress step displayed on the progress bar.
     * 
     * @return An integer representation of the progress step value.
     */
    public int getInitialProgressStep() {
        return initialProgressStep;
    }

    /**
     * Builds the GUI for the progress panel. The progress panel contains the
     * following objects: 1) Icon label 2) Title label 3) Subtitle label 4)
     * Estimated time title label 5) Estimated time label 6) Progress bar 7)
     * Elapsed time label 8) Abort button 9) Error icon
     * 
     * @param panelIcon
     *            The icon to be displayed in the upper-left corner of the
     *            progress panel.
     * @param panelTitle
     *            The title for the progress panel.
     * @param panelSubtitle
     *            A subtitle for the progress panel.
     */
    protected void buildGUI(Icon panelIcon, String panelTitle,
            String panelSubtitle) {
        resourceBundle = I18n.getI18n().getBundle(this.getClass());

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;

        layoutComponents(panelIcon, panelTitle, panelSubtitle);

        localizer = LocalizerRegistry.lookup(strings[1]);
        localizer.setResourceBundle(resourceBundle);
        localizer.localizeObjectHierarchy((new SwingHierarchyIterator(this)));
    } // buildGUI

    /**
     * Sets the grid bag constraints of the progress panel components.
     * 
     * @param panelInsets
     *            the padding around the component.
     * @param gridx
     *            the column of the component.
     * @param gridy
     *            the row of the component.
     * @param gridwidth
     *            the number of cells for the component horizontally.
     * @param gridheight
     *            the number of cells for the component vertically.
     * @param weightx
     *            the relative horizontal size.
     * @param weighty
     *            the relative vertical size.
     */
    private void setConstraints(Insets panelInsets, int gridx, int gridy,
            int gridwidth, int gridheight, float weightx, float weighty) {
        constraints.insets = panelInsets;
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
    }

    /**
     * Layouts the components on the GUI.
     * 
     * @param panelIcon
     *            The icon to be displayed in the upper-left corner of the
     *            progress panel.
     * @param panelTitle
     *            The title for the progress panel.
     * @param panelSubtitle
     *            A subtitle for the progress panel.
     */
    private void layoutComponents(Icon panelIcon, String panelTitle,
            String panelSubtitle) {
        putClientProperty(strings[4],
                ClientProperties.PANEL_USER_BACKGROUND);
        GridBagLayout gridbag = new GridBagLayout();

        setLayout(gridbag);

        // Icon label.
        if (panelIcon != null) {
            setConstraints(new Insets(12, 12, 0, 0), 0, 0, 1, 1, 0.0f, 0.0f);
            iconLabel.setIcon(panelIcon);
            gridbag.setConstraints(iconLabel, constraints);
            add(iconLabel);
            iconLabel.setVisible(true);
        }

        // Title label.
        if (panelTitle != null) {
            if (panelIcon != null)
                setConstraints(new Insets(12, 6, 0, 0), 1, 0, 2, 1, 1.0f, 0.0f);
            else
                setConstraints(new Insets(12, 12, 0, 0), 1, 0, 2, 1, 1.0f, 0.0f);
            titleLabel.setText(panelTitle);
            gridbag.setConstraints(titleLabel, constraints);
            add(titleLabel);
            titleLabel.setVisible(true);
        }

        // Subtitle label.
        if (subtitleLabel.getText() != null) {
            int x = (panelIcon != null) ? 6 : 12;
            int y;

            if (titleLabel.getText() != null)
                y = 6;
            else
                y = 12;

            setConstraints(new Insets(y, x, 0, 12), 1, 1, 2, 1, 1.0f, 0.0f);
            subtitleLabel.setText(panelSubtitle);
            gridbag.setConstraints(subtitleLabel, constraints);
            add(subtitleLabel);
            subtitleLabel.setVisible(true);
        }

        int leftInset;
        int topInset;

        // Estimated time title and estimated time labels.
        if (estimateShown) {
            leftInset = (panelIcon != null) ? 6 : 12;

            if ((titleLabel.getText() != null)
                    || (subtitleLabel.getText() != null))
                topInset = 6;
            else
                topInset = 12;

            if (estimateText != null) {
                setConstraints(new Insets(topInset, leftInset, 0, 0), 1, 2, 1,
                        1, 0.0f, 0.0f);
                timeTitleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
                timeTitleLabel
                        .setText(resourceBundle.getString(strings[3]));
                gridbag.setConstraints(timeTitleLabel, constraints);
                add(timeTitleLabel);
                timeTitleLabel.setVisible(true);

                estimatedTimeLabel.setText("");
                setConstraints(new Insets(topInset, 6, 0, 0), 2, 2, 1, 1, 1.0f,
                        0.0f);
                gridbag.setConstraints(estimatedTimeLabel, constraints);
                add(estimatedTimeLabel);
            } else {
                setConstraints(new Insets(topInset, leftInset, 0, 0), 1, 2, 2,
                        1, 1.0f, 0.0f);
                estimatedTimeLabel.setText(" ");
                gridbag.setConstraints(estimatedTimeLabel, constraints);
                add(estimatedTimeLabel);
            }

            estimatedTimeLabel.setVisible(true);
        }

        progressPanel = new PPanel();
        GridBagLayout progressGridbag = new GridBagLayout();
        progressPanel.setLayout(progressGridbag);

        // Error icon label.
        setConstraints(new Insets(0, 0, 0, 6), 0, 0, 1, 1, 0.0f, 0.0f);
        errorIconLabel.setIcon(errorIcon);
        progressGridbag.setConstraints(errorIconLabel, constraints);
        progressPanel.add(errorIconLabel);
        errorIconLabel.setVisible(false);

        // Progress bar.
        progressBar.setString(strings[2]);

        progressBar.setStringPainted(true);

        setConstraints(new Insets(0, 0, 0, 0), 1, 0, 1, 1, 1.0f, 0.0f);
        progressBar.setEnabled(false);
        progressGridbag.setConstraints(progressBar, constraints);
        progressPanel.add(progressBar);

        // Elapsed time label.
        setTimeElapsed(0, 0, 0);
        setConstraints(new Insets(0, 6, 0, 0), 2, 0, 1, 1, 0.0f, 0.0f);
        progressGridbag.setConstraints(elapsedTimeLabel, constraints);
        elapsedTimeLabel.setEnabled(false);

        progressPanel.add(elapsedTimeLabel);

        // Abort button.
        if (cancellable) {
            abortButton.setEnabled(false);

            abortButton.setName(strings[5]);

            setConstraints(new Insets(0, 12, 0, 0), 3, 0, 1, 1, 0.0f, 0.0f);
            progressGridbag.setConstraints(abortButton, constraints);
            progressPanel.add(abortButton);
        }

        leftInset = (panelIcon != null) ? 6 : 12;

        if ((titleLabel.getText() != null)
                || (subtitleLabel.getText() != null) || estimateShown)
            topInset = 6;
        else
            topInset = 12;

        setConstraints(new Insets(topInset, leftInset, 12, 12), 1, 3, 2, 1,
                1.0f, 0.0f);
        gridbag.setConstraints(progressPanel, constraints);
        add(progressPanel);
    }

    public void setController(Controller c) {
    }

    public boolean isDisposed() {
        return false;
    }

    public boolean isShown() {
        return super.isVisible();
    }

    public boolean canDispose() {
        return true;
    }

    static boolean setCancelRequested(PProgressPanelView ppv, boolean b) {
        ppv.cancelRequested = b;
        return b;
    }

    static PProgressController controllerOf(PProgressPanelView ppv) {
        return ppv.controller;
    }

    static boolean isCancelRequested(PProgressPanelView ppv) {
        return ppv.cancelRequested;
    }

    static JButton abortButtonOf(PProgressPanelView ppv) {
        return ppv.abortButton;
    }

    private static final String[] strings;

    static {
        String[] s = new String[6];
        char[] buf = "".toCharArray();
        for (int i = 0, l = buf.length; i < l; i++) {
            switch (i % 5) {
            case 0:
                buf[i] ^= 49;
                break;
            case 1:
                buf[i] ^= 115;
                break;
            case 2:
                buf[i] ^= 54;
                break;
            case 3:
                buf[i] ^= 77;
                break;
            default:
                buf[i] ^= 109;
            }
        }
        s[0] = (new String(buf)).intern();

        buf = "".toCharArray();
        for (int i = 0, l = buf.length; i < l; i++) {
            switch (i % 5) {
            case 0:
                buf[i] ^= 49;
                break;
            case 1:
                buf[i] ^= 115;
                break;
            case 2:
                buf[i] ^= 54;
                break;
            case 3:
                buf[i] ^= 77;
                break;
            default:
                buf[i] ^= 109;
            }
        }
        s[1] = (new String(buf)).intern();

        buf = "".toCharArray();
        for (int i = 0, l = buf.length; i < l; i++) {
            switch (i % 5) {
            case 0:
                buf[i] ^= 49;
                break;
            case 1:
                buf[i] ^= 115;
                break;
            case 2:
                buf[i] ^= 54;
                break;
            case 3:
                buf[i] ^= 77;
                break;
            default:
                buf[i] ^= 109;
            }
        }
        s[2] = (new String(buf)).intern();

        buf = "".toCharArray();
        for (int i = 0, l = buf.length; i < l; i++) {
            switch (i % 5) {
            case 0:
                buf[i] ^= 49;
                break;
            case 1:
                buf[i] ^= 115;
                break;
            case 2:
                buf[i] ^= 54;
                break;
            case 3:
                buf[i] ^= 77;
                break;
            default:
                buf[i] ^= 109;
            }
        }
        s[3] = (new String(buf)).intern();

        buf = "".toCharArray();
        for (int i = 0, l = buf.length; i < l; i++) {
            switch (i % 5) {
            case 0:
                buf[i] ^= 49;
                break;
            case 1:
                buf[i] ^= 115;
                break;
            case 2:
                buf[i] ^= 54;
                break;
            case 3:
                buf[i] ^= 77;
                break;
            default:
                buf[i] ^= 109;
            }
        }
        s[4] = (new String(buf)).intern();

        buf = "".toCharArray();
        for (int i = 0, l = buf.length; i < l; i++) {
            switch (i % 5) {
            case 0:
                buf[i] ^= 49;
                break;
            case 1:
                buf[i] ^= 115;
                break;
            case 2:
                buf[i] ^= 54;
                break;
            case 3:
                buf[i] ^= 77;
                break;
            default:
                buf[i] ^= 109;
            }
        }
        s[5] = (new String(buf)).intern();

        strings = s;
    }

    static {
        String s;
        char[] buf = "".toCharArray();
        for (int i = 0, l = buf.length; i < l; i++) {
            switch (i % 5) {
            case 0:
                buf[i] ^= 49;
                break;
            case 1:
                buf[i] ^= 115;
                break;
            case 2:
                buf[i] ^= 54;
                break;
            case 3:
                buf[i] ^= 77;
                break;
            default:
                buf[i] ^= 109;
            }
        }
        s = (new String(buf)).intern();
        HOUR_FORMAT = s;

        buf = "".toCharArray();
        for (int i = 0, l = buf.length; i < l; i++) {
            switch (i % 5) {
            case 0:
                buf[i] ^= 49;
                break;
            case 1:
                buf[i] ^= 115;
                break;
            case 2:
                buf[i] ^= 54;
                break;
            case 3:
                buf[i] ^= 77;
                break;
            default:
                buf[i] ^= 109;
            }
        }
        s = (new String(buf)).intern();
        MINUTE_FORMAT = s;
    }
}
