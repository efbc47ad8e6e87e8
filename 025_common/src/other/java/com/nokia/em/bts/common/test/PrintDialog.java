package com.nokia.em.bts.common.test;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.table.BaseTable;

/**
 * Modal print dialog.
 * <p>
 * The upper panel contains a table, the button panel has the Print button.
 */


final class PrintDialog
    extends BaseDialog
{
    ////////////////////////////////////////////////////////////////////////////
    // STATIC CONSTANTS
    ////////////////////////////////////////////////////////////////////////////

    // GUI sizes
    private static final int VIEWPORT_HEIGHT = 215;
    private static final int VIEWPORT_WIDTH = 300;

    ////////////////////////////////////////////////////////////////////////////
    // PRIVATE FIELDS
    ////////////////////////////////////////////////////////////////////////////

    // log4j Logger
    private Logger logger;

    final JButton printButton = new JButton();

    /**
     * Balloon for showing warnings
     */
    Balloon balloon;


    protected Translator messages;
    ////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    ////////////////////////////////////////////////////////////////////////////

    BtsTestTableModel presenter;
    ScenarioTestController model;


    /**
     * Creates the dialog.
     * @param model this model
     * @param presenter	table model containing table data for print)
     */
    PrintDialog(ScenarioTestController model, BtsTestTableModel presenter)
    {
        super(model, labels[4]);

        this.logger = Logger.getLogger(this.getClass());
        this.model = model;
        this.presenter = presenter;
        this.balloon = null;

        this.messages = TranslatorFactory.getInstance().getTranslator(this.getClass());

        try
        {
            buildUi();
        }
        catch (Exception e)
        {
        	logger.error(labels[5] + e.getMessage());
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    ////////////////////////////////////////////////////////////////////////////


    public void showDialog()
    {
        SwingUtilities.invokeLater(new ShowBalloonTask(this));

        printButton.setEnabled(printEnabled && this.presenter.hasActiveEntries());
        defaultFocusComponent.requestFocus();
        super.setVisible(true);
    }


    /**
     * Sets dialog visible/invisible; hiding it refreshes the table rows.
     *
     * @param b boolean visible/invisible
     */
    @Override
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        if (!b)
        {
            // Refresh all rows in the model to show the correct state in
            // the Print Dialog table.
            this.presenter.refreshRows();
        }
    }

    /**
     * Enables printing again.
     */
    protected void refreshState()
    {
        // when opened should be always enabled, no matter what was before
        printEnabled = true;
        printButton.setEnabled(this.presenter.hasActiveEntries());

        defaultFocusComponent.requestFocus();
    }


    /**
     * Hides the balloon if it is visible
     */
    final void hideBalloon()
    {
        if (balloon != null && balloon.isVisible())
        {
            balloon.hidePopup();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    ////////////////////////////////////////////////////////////////////////////

    /**
    * Builds the GUI components.
    *
    */
    private void buildUi()
        throws Exception
    {
        // Create the table
        BaseTable table = new PrintTable(this, presenter);
        table.setEmptyText(messages.getText(labels[1]));
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setBackground(getContentPanel().getBackground());

        JScrollPane scrollPane = new JScrollPane(table);

        scrollPane.getViewport().setMaximumSize(
            new Dimension(VIEWPORT_WIDTH, VIEWPORT_HEIGHT));
        scrollPane.getViewport().setPreferredSize(
            new Dimension(VIEWPORT_WIDTH, VIEWPORT_HEIGHT));
        scrollPane.setBackground(getContentPanel().getBackground());

        printButton.setName(labels[0]);
        printButton.addActionListener(new PrintClickListener(this));

        getButtonPanel().add(printButton, labels[2]);

        // layout of the content pane
        getContentPanel().setLayout(new com.nokia.widgets.layout.DialogLayout(
                    3, 12, 18, 12));
        getContentPanel().add(scrollPane);              

        // Show upper edge always
        getButtonPanel().setVisibleUpperEdge(true);
        registerWindow(this);

        setTitle(translate(labels[3]));
        setModal(true);

        pack();

        setLocation(StringUtil.getCenteredLocation(this));
        setDefaultFocus(defaultFocusComponent);
    }

    boolean printEnabled = true;
    

    private static final String[] labels;
    static
    {
        String[] l = new String[6];
        l[0] = "";
        l[1] = "";
        l[2] = "";
        l[3] = "";
        l[4] = "";
        l[5] = "";
        labels = l;
    }
}
