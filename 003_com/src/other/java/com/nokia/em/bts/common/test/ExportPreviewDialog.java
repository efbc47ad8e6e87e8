/*
 * Shows a modal dialog that lists test cases in a table and has an action button whose clicks go
 * through ExportClickListener to the presenter. The presenter and table model passed in are shared
 * with the listener, the balloon task and the preview table, which read the dialog's package
 * fields directly. showDialog queues the hint balloon, sets the button from saveEnabled and the
 * model's selection, then opens the window. Hiding the window resets the model. refreshState
 * re-enables saving after a click has turned it off.
 */
package com.nokia.em.bts.common.test;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.layout.MarginLayout;
import com.nokia.widgets.table.ExtendedTable;

final class ExportPreviewDialog extends BaseDialog {

    /**
     * Bundle looked up for this class; buildUi uses it for the table's empty-table text.
     */
    protected MessageBundle localizer;
    TestRunnerPresenter presenter;
    TestCaseTableModel controller;
    
    /**
     * The logger is assigned before buildUi because the catch block logs through it; an exception
     * from buildUi is only logged, so construction still completes with whatever UI was built up
     * to that point.
     */
    ExportPreviewDialog(TestRunnerPresenter p, TestCaseTableModel t) {
        
        super(p, captions[5]);
        logger = Logger.getLogger(this.getClass());
        
        presenter = p;
        controller = t;
        
        // Stays null until ShowBalloonTask creates a balloon, and hideBalloon does nothing while
        // it is null.
        balloon = null;

        localizer = TranslatorFactory.getInstance().getBundle(getClass());

        try {
            buildUi();
        } catch (Exception ex) {
            logger.error(captions[4] + ex.getMessage());
        }
    }

    public void showDialog() {
        // setVisible(true) on a modal dialog blocks until the dialog closes, so the queued task
        // runs from the dialog's own event loop once the window is showing.
        ShowBalloonTask task = new ShowBalloonTask(this);

        SwingUtilities.invokeLater(task);
        // The button is enabled only when saving has not been switched off by a click and the
        // model reports a selection.
        actionButton.setEnabled(saveEnabled && controller.hasSelection());
        defaultButton.requestFocus();
        super.setVisible(true);
    }

    /**
     * Every hide through this method resets the table model, so the next showDialog starts from
     * the model's reset state.
     */
    @Override
    public void setVisible(boolean isVisible) {

        super.setVisible(isVisible);

        if (!isVisible) {
            controller.reset();
        }
    }

    /**
     * Undoes what ExportClickListener does on a click: saveEnabled goes back to true and the
     * button again follows the current selection.
     */
    protected void refreshState() {
        saveEnabled = true;
        actionButton.setEnabled(controller.hasSelection());
        defaultButton.requestFocus();
    }

    /**
     * Does nothing when no balloon exists or it is already hidden.
     */
    final void hideBalloon() {
        if (balloon != null && balloon.isVisible()) {
            balloon.close();
        }
    }

    /**
     * Field initialisers run before the constructor body, so the button exists when buildUi names
     * it and attaches the listener.
     */
    final JButton actionButton = new JButton();

    /**
     * Written by ShowBalloonTask and read by hideBalloon.
     */
    Balloon balloon; 
    private Logger logger;
    
    
    /**
     * Used for both the maximum and the preferred size of the table's viewport, so it opens at 300
     * by 215.
     */
    private static final int VIEW_HEIGHT = 215;
    private static final int VIEW_WIDTH = 300;

    /**
     * Components are added before pack so the packed size includes them. Centering is computed
     * after pack so it uses that final size. The table and scroll pane take the content panel's
     * background.
     */
    private void buildUi() throws Exception {
        ExtendedTable table = new PreviewTable(this, controller);

        table.setEmptyText(localizer.getString(captions[0]));
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setBackground(getContentPanel().getBackground());

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setMaximumSize(new Dimension(VIEW_WIDTH, VIEW_HEIGHT));
        scrollPane.getViewport().setPreferredSize(new Dimension(VIEW_WIDTH, VIEW_HEIGHT));
        scrollPane.setBackground(getContentPanel().getBackground());
        
        actionButton.setName(captions[3]);
        actionButton.addActionListener(new ExportClickListener(this));

        getButtonPanel().add(actionButton, captions[1]);

        getContentPanel().setLayout(new MarginLayout(3, 12, 18, 12));
        getContentPanel().add(scrollPane);
        getButtonPanel().setVisibleUpperEdge(true);

        installCloseAction(this);
        setTitle(localize(captions[2]));
        setModal(true);
        pack();
        setLocation(NumberUtil.getCenteredLocation(this));
        setDefaultFocus(defaultButton);
    }

    /**
     * Starts true; ExportClickListener clears it on a launch, refreshState restores it, and
     * showDialog combines it with the selection state.
     */
    boolean saveEnabled = true;

    /**
     * Indexes 0 to 5 are used: 0 empty-table text, 1 button panel constraint, 2 title key, 3
     * button name, 4 log prefix, 5 the super constructor argument; the static block below fills it
     * before any constructor runs.
     */
    private static final String[] captions;

    // Decodes the caption texts
    static
    {
        String[] values = new String[6];
        int slot = 0;
        String encoded = "";
        int next = -1;
        outer:
        while (true)
        {
            int stage = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            int end = length;
            int state;
            if (length <= 1)
            {
                state = 0;
            }
            else
            {
                state = 1;
            }
            while (true)
            {
                if (state == 0)
                {
                    int position = index;
                    while (true)
                    {
                        char current = chars[position];
                        int key;
                        switch (index % 5)
                        {
                            case 0:
                                key = 1;
                                break;
                            case 1:
                                key = 109;
                                break;
                            case 2:
                                key = 55;
                                break;
                            case 3:
                                key = 62;
                                break;
                            default:
                                key = 73;
                                break;
                        }
                        chars[position] = (char) (current ^ key);
                        index++;
                        if (end != 0)
                        {
                            break;
                        }
                        position = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= index)
                {
                    String decoded = new String(chars).intern();
                    switch (stage)
                    {
                        case 0:
                            values[slot] = decoded;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            values[slot] = decoded;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            values[slot] = decoded;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            values[slot] = decoded;
                            slot = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            values[slot] = decoded;
                            captions = values;
                            break outer;
                        default:
                            values[slot] = decoded;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

}
