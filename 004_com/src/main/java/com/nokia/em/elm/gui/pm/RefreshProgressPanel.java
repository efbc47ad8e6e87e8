/*
 * Shows either a progress bar or a text label in its center and swaps between them on request. It
 * reports a fixed width of 250 pixels with the progress bar's height, so its size stays the same
 * when the content swaps. showLastRefreshedLabel fills the label with the current date and time in
 * the default locale format, inserted into a localized message pattern. The progress controller is
 * only stored here for others to fetch.
 */
package com.nokia.em.elm.gui.pm;

import com.nokia.em.elm.gui.widgets.ProgressBarView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.progress.PProgressController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel displaying refresh progress during refresh actions and {@literal `last refresh' text
 * otherwise}.
 */
public class RefreshProgressPanel extends JPanel {

    private ProgressBarView progressBar = new ProgressBarView();
    private PProgressController progressControl;
    private JLabel label = new JLabel();

    public RefreshProgressPanel() {
        super(new BorderLayout());
        label.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    ProgressBarView getProgressBarView() {
        return progressBar;
    }

    void showProgress() {
        showComponent(progressBar);
    }

    void showLabel(String text) {
        label.setText(text);
        showComponent(label);
    }

    void showLastRefreshedLabel() {
        showLabel(MessageFormat.format(
                I18n.getI18n().getBaseBundle().getString("PmView.LastRefreshTime_Text"),
                DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime())));
    }

    void setProgressController(PProgressController progressControl) {
        this.progressControl = progressControl;
    }

    PProgressController getProgressController() {
        return progressControl;
    }

    /**
     * Skips the swap when the requested component is already the one shown, avoiding a needless
     * relayout and repaint. Otherwise the old content is removed first, because the center holds
     * one component.
     */
    private void showComponent(Component component) {
        if (getComponentCount() > 0 && getComponents()[0] == component) {
            return;
        }
        removeAll();
        add(component, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(250, progressBar.getPreferredSize().height);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(250, progressBar.getMaximumSize().height);
    }
}
