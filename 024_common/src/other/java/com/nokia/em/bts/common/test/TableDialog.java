/*
 * Modal dialog that shows the scenario model in a row-selectable table, with an OK button that
 * starts a test run through the presenter. The constructor builds the whole layout. showDialog
 * then enables OK only if the dialog is enabled and the model is ready, queues BalloonRefresher
 * for a pending warning, and blocks in the modal show. DialogButtonListener clears enabled and
 * disables OK while a run starts, and activate turns them back on. Hiding the dialog releases the
 * model.
 */
package com.nokia.em.bts.common.test;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ui.HelpAwareDialog;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.jalsalor.widgets.balloon.BalloonMessage;
import com.jalsalor.widgets.layout.PaddingLayout2;
import com.jalsalor.widgets.table.EmptyTextTable;

final class TableDialog
        extends HelpAwareDialog
{

    protected MessageBundle messages;
    ScenarioModel controller;
    TestRunController presenter;

    /**
     * The super call gets texts[4] before any field initializer has run; okButton is created only
     * after super returns, so it exists by the time buildLayout uses it.
     */
    TableDialog(TestRunController presenter, ScenarioModel model) {
        super(presenter, texts[4]);
        logger = Logger.getLogger(getClass());
        this.presenter = presenter;
        this.controller = model;
        this.balloon = null;

        this.messages = MessageBundleFactory.getInstance().getBundle(getClass());

        // A layout failure is only logged, so construction still finishes and the dialog may be
        // shown partly built.
        try {
            buildLayout();
        } catch (Exception e) {
            logger.error(texts[5]
                    + e.getMessage());
        }
    }

    public void showDialog() {
        // The refresher is queued rather than run directly because the modal setVisible(true)
        // below does not return until the dialog closes; the queued task runs on the event thread
        // while the dialog is up.
        SwingUtilities.invokeLater(new BalloonRefresher(this));
        // OK starts disabled if a run has already begun (enabled is false) or the model is not
        // ready.
        okButton.setEnabled(enabled && controller.isReady());
        closeButton.requestFocus();

        super.setVisible(true);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.Dialog#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean visible) {
        // Every hide, however it is triggered, releases the model; showDialog goes straight to
        // super.setVisible(true), so showing never releases it.
        super.setVisible(visible);
        if (!visible) {
            controller.release();
        }
    }

    /**
     * Re-enables the dialog after a run, the counterpart of DialogButtonListener clearing enabled;
     * OK still stays off while the model is not ready.
     */
    protected void activate() {
        enabled = true;
        okButton.setEnabled(controller.isReady());
        closeButton.requestFocus();
    }

    /**
     * Shared with DialogButtonListener and BalloonRefresher, which disable it and anchor the
     * warning balloon to it.
     */
    final JButton okButton = new JButton();
    /**
     * Null until BalloonRefresher first shows a warning; both helpers check for null before hiding
     * it.
     */
    BalloonMessage balloon;
    private Logger logger;

    private void buildLayout() throws Exception {

        // The table is backed directly by the scenario model and always fills the viewport height,
        // so the empty-model text and the matched background cover the whole scroll area.
        EmptyTextTable table = new ViewportFillTable(this, controller);
        table.setEmptyText(messages.getString(texts[2]));
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        // prevent column reordering
        table.getTableHeader().setReorderingAllowed(false);
        table.setBackground(getContentPanel().getBackground());

        JScrollPane tablePane = new JScrollPane(table);
        // Setting both the maximum and the preferred viewport size to 300 by 215 fixes the size
        // that pack() below starts from.
        tablePane.getViewport().setMaximumSize(new Dimension(300, 215));
        tablePane.getViewport().setPreferredSize(new Dimension(300, 215));
        tablePane.setBackground(getContentPanel().getBackground());

        okButton.setName(texts[1]);
        // The listener either starts the run or, when a session is busy, shows a busy message
        // instead.
        okButton.addActionListener(new DialogButtonListener(this));

        getButtonBar().add(okButton, texts[0]);

        getContentPanel().setLayout(new PaddingLayout2(3, 12, 18, 12));
        getContentPanel().add(tablePane);
        getButtonBar().setVisibleUpperEdge(true);
        localizeComponents(this);
        setTitle(localize(texts[3]));
        setModal(true);
        // The location is computed after pack(), once the dialog has its packed size.
        pack();
        setLocation(BuildFlags.getCenteredLocation(this));
        setInitialFocus(closeButton);
    }

    /**
     * Cleared while a test run is starting and set again by activate; showDialog combines it with
     * the model's readiness to enable OK.
     */
    boolean enabled = true;

    /**
     * Strings looked up by index for the dialog's title, the OK button's name and button-bar
     * constraint, the empty-table text and the log message; filled once by the static initializer.
     */
    private static final String[] texts;

    static {
        String[] text = new String[6];
        String[] target = text;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] buffer = encoded.toCharArray();
            int length = buffer.length;
            int pos = 0;
            int limit = length;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                        case 0:
                            key = 3;
                            break;
                        case 1:
                            key = 11;
                            break;
                        case 2:
                            key = 14;
                            break;
                        case 3:
                            key = 84;
                            break;
                        default:
                            key = 73;
                            break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (current) {
                    case 0:
                        target[slot] = decoded;
                        target = text;
                        slot = 2;
                        encoded = "";
                        step = 1;
                        continue decode;
                    case 1:
                        target[slot] = decoded;
                        target = text;
                        slot = 3;
                        encoded = "";
                        step = 2;
                        continue decode;
                    case 2:
                        target[slot] = decoded;
                        target = text;
                        slot = 4;
                        encoded = "";
                        step = 3;
                        continue decode;
                    case 3:
                        target[slot] = decoded;
                        target = text;
                        slot = 5;
                        encoded = "";
                        step = 4;
                        continue decode;
                    case 4:
                        target[slot] = decoded;
                        texts = text;
                        break decode;
                    default:
                        target[slot] = decoded;
                        target = text;
                        slot = 1;
                        encoded = "";
                        step = 0;
                        continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
