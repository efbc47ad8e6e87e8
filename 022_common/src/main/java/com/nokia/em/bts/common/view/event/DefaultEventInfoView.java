package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.RowAlignLayout;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.TimestampFormatter;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * This class is default Event Info View.
 *
 */
final class DefaultEventInfoView extends ManagerDialogView implements
        ConnectionStatusListener
{

    /**
     * Generals constants
     */
    private static final int I_OFFS             = 12;
    private static final int I_VIEWPORT_BORDER_SPACE = 4;

    private static final int DATA_COLUMN        = 0;
    private static final int VALUE_COLUMN       = 1;

    private static final int DATA_COLUMN_WIDTH  = 75;
    private static final int VALUE_COLUMN_WIDTH = 150;

    /**
     * The width is the minimum and preferred width together with VIEW_HEIGHT.
     */
    private int VIEW_WIDTH                      = 430;

    private static final int VIEW_HEIGHT        = 310;

    /**
     * Close button.
     */
    private JButton myCloseButton = new JButton();

    /**
     * Help button.
     */
    private PHelpButton myHelpButton = new PHelpButton();

    /**
     * Label used for showing event date
     */
    private final PLabel myDateLabel = new PLabel();


    /**
     * Label used for showing event description
     */
    private final PLabel myDescLabel = new PLabel();


    /**
     * Date formatter
     */
    private DateFormat myDateFormat = null;


    /**
     * Additional information for the event.
     */
    private EventExtraInfo myExtraInfo =
                            new EventExtraInfo("", "");


    /**
     * Table model for 2 columns table
     */
    private ExtraInfoTableModel myTableModel = null;


    /**
     * Table for showing event additional information
     */
    private JTable myInfoTable = null;


    /**
     * Resource bundle to access language dependent resources. You can access
     * texts etc. through this bundle.
     */
    private ResourceBundle myRB =
                            I18n.getI18n().getBundle(this.getClass());

    /**
     * Constructor.
     * 
     * @param controller
     *            Controller that manages changes in this view.
     * @param owner
     *            owner frame
     */
    protected DefaultEventInfoView(Controller controller, JFrame owner)
    {
        super(controller, owner);

        myDateFormat = TimestampFormatter.getLongFormatter();

        // Start to listen connection status changes.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);

        // build UI
        buildMyUI();

        // localise
        localise(this);

        // set size
        // set minimum, maximum and preffered sizes
        java.awt.Dimension minSize =
                                new java.awt.Dimension(VIEW_WIDTH, VIEW_HEIGHT);

        // Preferred and minimum size must be set before pack so that pack does not shrink the
        // dialog below them.
        setPreferredSize(minSize);
        setMinimumSize(minSize);

        // The Event Info dialog does not have to be recreated each time.
        // Therefore destroy on close is set to false.
        setDestroyOnClose(false);

        // put focus to close button on window open
        addWindowListener(new WindowAdapter()
        {
            // Focus goes to the close button when the window opens, so Enter or Space closes it.
            public void windowOpened(WindowEvent e)
            {
                myCloseButton.requestFocus();
            }
        });

        // layout all components and set size to minimum
        pack();

        // place dialog in the middle of the screen.
        setLocation(Tools.getCenterLocation(this));

        // set dialog size/location from client properties prefs.
        restoreSettings();
    }


    /**
     * Set event data that is to be showed in the Event Info dialog
     * 
     * @param event
     */
    protected void setEventData(EventData event)
    {
        // The formatter is shared, so its time zone is set for each event before formatting; the
        // zone text is added after the date, for example "<date> <zone text>".
        myDateFormat.setTimeZone(event.getTimeZone());

        StringBuilder timeTxt = new StringBuilder();
        timeTxt.append(myDateFormat.format(event.getDate()));
        timeTxt.append(' ');
        timeTxt.append(TimeInfo.getTimezoneText(event.getTimeZone()));
        myDateLabel.setText(timeTxt.toString());

        myDescLabel.setText(event.getDescription());
        // Clearing the preferred size lets the labels size to the new text before pack.
        myDateLabel.setPreferredSize(null); // Use default
        myDescLabel.setPreferredSize(null); // Use default
        myDateLabel.setForeground(javax.swing.UIManager
                        .getColor("Table.UneditableForeground"));
        myDescLabel.setForeground(javax.swing.UIManager
                        .getColor("Table.UneditableForeground"));

        myExtraInfo = event.getExtraInfo();
        // The row count must match the extra info before the change is fired, or getValueAt is
        // asked for rows the extra info does not have.
        myTableModel.setRowCount(myExtraInfo.getRowCount());
        myTableModel.fireTableDataChanged();

        // set minimum size for the table. If number of rows in the table 
        // makes its size smaller than minimum size. The scroll panel handles
        // it in the way it does not try to hide rows if it does not have to :-)
        java.awt.Dimension dimTable = myInfoTable.getPreferredSize();
        // The extra pixels keep the viewport from being a little shorter than the table, which
        // would add a scroll bar for a table that fits.
        dimTable.height += I_VIEWPORT_BORDER_SPACE;
        myInfoTable.setPreferredScrollableViewportSize(dimTable);

        // layout all components and set size to minimum
        pack();
        // set dialog size/location from client properties prefs.
        restoreSettings();
    }


    /**
     * Build UI components.
     */
    private void buildMyUI()
    {

        // Changes if user want to be able to re-size dialog
        setResizable(true);

        // application modal dialog
        setModal(true);

        // set title
        java.lang.String title =
                                myRB.getString("EventInfoDialog_Title");
        setTitle(title);

        // create top panel that includes labels for event time and description
        PPanel labelPanel = new PPanel(new java.awt.BorderLayout());
        labelPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        // create labels
        PPanel leftPanel = new PPanel(new java.awt.BorderLayout());
        PLabel date =
                      new PLabel(
                                      myRB.getString("MoreInfoTime_Text"));
        PLabel desc =
                      new PLabel(
                                      myRB.getString("MoreInfoDescription_Text"));
        date.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        desc.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        leftPanel.add(date, java.awt.BorderLayout.NORTH);
        leftPanel.add(desc, java.awt.BorderLayout.CENTER);
        date.setBorder(javax.swing.BorderFactory.createEmptyBorder(I_OFFS,
                        I_OFFS, I_OFFS, I_OFFS));
        desc.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, I_OFFS,
                        I_OFFS, I_OFFS));

        // create labels that acts as return values for the previous labels
        PPanel rightPanel = new PPanel(new java.awt.BorderLayout());
        rightPanel.add(myDateLabel, java.awt.BorderLayout.NORTH);
        rightPanel.add(myDescLabel, java.awt.BorderLayout.CENTER);
        myDateLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myDateLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(
                        I_OFFS, 0, I_OFFS, I_OFFS));
        myDescLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myDescLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
                        I_OFFS, I_OFFS));

        // add labels in the panel
        labelPanel.add(leftPanel, java.awt.BorderLayout.WEST);
        labelPanel.add(rightPanel, java.awt.BorderLayout.CENTER);

        // create table and its model
        myTableModel = new ExtraInfoTableModel();

        // A single empty row gives the table a starting height; setEventData replaces the row
        // count.
        String[][] tableInitialValues = {
                        {
                         "", "" } }; // Initally there is one empty row

        String[] tableColNames =
                                {
                                        myRB.getString("MoreInfoDataHeader_Text"),
                                        myRB.getString("MoreInfoValueHeader_Text") };
        // The column names here are the ones the table header shows.
        myTableModel.setDataVector(tableInitialValues, tableColNames);

        myInfoTable = new PTable(myTableModel);
        myInfoTable.getTableHeader().setReorderingAllowed(false);
        myInfoTable
                        .setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        myInfoTable.setShowVerticalLines(true);
        myInfoTable.setShowHorizontalLines(true);

        // Created table needs scroll pane when more information rows is added.
        PPanel infoPanel = new PPanel(new java.awt.BorderLayout());
        infoPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,
                        I_OFFS, I_OFFS, I_OFFS));
        javax.swing.JScrollPane scrollPane =
                                new javax.swing.JScrollPane(myInfoTable);
        scrollPane.setBackground(infoPanel.getBackground());
        scrollPane.getViewport().setBackground(infoPanel.getBackground());

        // add scroll pane into info panel
        infoPanel.add(scrollPane);
        
        // set table colum default sizes 
        TableColumnModel tcm = myInfoTable.getColumnModel();
        tcm.getColumn(DATA_COLUMN).setPreferredWidth(DATA_COLUMN_WIDTH);
        tcm.getColumn(VALUE_COLUMN).setPreferredWidth(VALUE_COLUMN_WIDTH);

        // Set cell renderer
        MyCellRenderer cellRenderer = new MyCellRenderer();
        tcm.getColumn(DATA_COLUMN).setCellRenderer(cellRenderer);
        tcm.getColumn(VALUE_COLUMN).setCellRenderer(cellRenderer);
        
        // create a content panel
        Container contentPane = getContentPane();
        // Any content put there by the base dialog is removed before this layout is built.
        contentPane.removeAll();
        contentPane.setLayout(new java.awt.BorderLayout());

        // and add main panes into the contect panel
        contentPane.add(labelPanel, java.awt.BorderLayout.NORTH);
        contentPane.add(infoPanel, java.awt.BorderLayout.CENTER);

        // create a button bar and its close button to the bottom of the Dialog
        PPanel buttonPanel = new PPanel(new RowAlignLayout());
        buttonPanel
                        .setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        buttonPanel.setVisibleUpperEdge(true); // At this to get visual
        // separation from above
        // components
        contentPane.add(buttonPanel, java.awt.BorderLayout.SOUTH);
        buttonPanel.add(myCloseButton, java.awt.BorderLayout.EAST);
        // Enter closes the dialog through the close button.
        getRootPane().setDefaultButton(myCloseButton);
        
        // Name close button.
        myCloseButton.setName("CloseButton");
        // and add action listener to handle click events
        myCloseButton.addActionListener(new java.awt.event.ActionListener()
        {

            // The size and location are stored before hiding, so the next restoreSettings brings
            // them back.
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                // this is for event info dialog to store it size and location.
                storeSettings();
                setVisible(false);
            }
        });

        // Add help button into button panel
        buttonPanel.add(myHelpButton, java.awt.BorderLayout.WEST);
        // and add action listener to handle click events
        myHelpButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                helpClicked();
            }
        });

    }


    /**
     * Handle help button clicks.
     */
    private void helpClicked()
    {
        PHelp helService =
                                PoseidonRuntime
                                                .getRuntime()
                                                .getService(
                                                                PHelp.class);
        helService.showHelp(this, "BTS_EventInformation");
    }


    // ********* Implementation of ConnectionStatusListener *********

    /**
     * Nothing to do when connection is aborted.
     */
    public void connectionAborted() throws Exception
    {
        // NOP
    }


    /**
     * Close dialog if connection is lost.
     */
    public boolean connectionInterrupted(
                    ConnectionProgressNotifier progressNotifier)
                    throws Exception
    {
        // Hide the dialog on the EDT.
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            // The listener may be called off the event thread, so the dialog is hidden on the EDT.
            public void run()
            {
                setVisible(false);
            }
        });
        // True is returned whatever the dialog state.
        return true;
    }


    /**
     * Nothing to do when connection is resumed.
     */
    public void connectionResumed() throws Exception
    {
        // NOP
    }

    /**
     * Table model for 2 columns table
     * 
     */
    private class ExtraInfoTableModel extends DefaultTableModel
    {

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.DefaultTableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int column)
        {
            // Rows come straight from the current extra info object rather than from the model's
            // own vector; setRowCount only fixes how many rows the table asks for.
            String rowValues[] = myExtraInfo.getInfoRow(row);
            return rowValues[column];
        }


        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
         */
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }

    }


    /**
     * Custeom cell renderer.
     * 
     */
    private static class MyCellRenderer extends javax.swing.JTextArea
                    implements TableCellRenderer
    {

        /**
         * Default border if cell does not have focus
         */
        private javax.swing.border.Border noFocusBorder =
                                                        new javax.swing.border.EmptyBorder(
                                                                        1,
                                                                        4,
                                                                        1,
                                                                        4);

        /**
         * The right most column in the table.
         */
        private static final int MAX_COL = 1;

        /**
         * Keep record of the highest cell in a row
         */
        private int maxHeight = 0;

        /**
         * -2 matches no real row index, so the first rendered cell always starts a new row.
         */
        private int rowIndex = -2;


        MyCellRenderer()
        {
            super();
            setLineWrap(true);
            setWrapStyleWord(true);
            setOpaque(true);
        }


        public java.awt.Component getTableCellRendererComponent(JTable table,
                                                                Object value,
                                                                boolean isSelected,
                                                                boolean hasFocus,
                                                                int row,
                                                                int column)
        {

            setFont(table.getFont());

            if (hasFocus)
            {
                setBorder(javax.swing.UIManager
                                .getBorder("Table.focusCellHighlightBorder"));
            }
            else
            {
                setBorder(noFocusBorder);
            }

            // A null cell value would throw here; the model returns entries from the extra info
            // rows, and the empty initial row holds empty strings.
            setText(value.toString());

            // There is an issue with JTextArea's. The preffered size is
            // updated only when JTextArea's size is changed.
            // So go through a table column for first set JTextArea's
            // size to same as column's and then read out JTextArea's height
            // from preffered size
            // Even that column width would not be less than preffered
            // so resetting it works
            setSize(table.getColumnModel().getColumn(column).getWidth(),
                            getPreferredSize().height);

            // Cells of a row are rendered left to right, so a new row index starts a fresh maximum
            // height for that row.
            if (row != rowIndex)
            {
                maxHeight = 0;
                rowIndex = row;
            }

            // check the preffered size and set the cell's height
            // to meet that value
            int hPref = getPreferredSize().height;
            if (hPref > maxHeight)
            {
                maxHeight = hPref;
            }

            // The right-most column is the last cell of the row, so the row height is set only
            // here, once every cell has reported its height.
            if (column == MAX_COL)
            {
                // The height is set only when it changes, because setting a row height makes the
                // table lay out and repaint again, which would call this renderer once more.
                if (table.getRowHeight(row) != maxHeight)
                {
                    table.setRowHeight(row, maxHeight);
                }
                // Resetting to -2, which matches no row, forces the next call to start a new
                // maximum even if the same row is repainted.
                rowIndex = -2;
            }
            return this;
        }
    }

}
