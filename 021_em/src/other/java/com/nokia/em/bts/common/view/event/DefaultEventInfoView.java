/*
 * Defines a modal, fixed-size dialog that shows one event's time, its description and a two-column
 * table of extra info rows. setEventData formats the date in the event's time zone, appends the
 * parent controller's time zone text, sizes the table model to the extra info and repacks. The
 * table model reads every cell from the myExtraInfo field rather than from its own stored data, so
 * replacing that field and firing a change is what refreshes the table. A shared renderer wraps
 * the text and grows row heights to fit. The view listens to connection status permanently and
 * hides itself when a connection is interrupted.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.services.help.PHelp;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.RowAlignLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

final class DefaultEventInfoView extends JDialogViewBase implements
        ConnectionStatusListener {

    /**
     * Margin in pixels around the table's scroll pane on the left, right and bottom sides.
     */
    private static final int I_OFFS = 12;
    /**
     * Extra height in pixels (4) added to the table's preferred height when sizing the viewport.
     */
    private static final int I_VIEWPORT_BORDER_SPACE = 2 * 2;

    /**
     * Column indices of the extra info table; VALUE_COLUMN is also the last column the renderer
     * finishes on.
     */
    private static final int DATA_COLUMN = 0;
    private static final int VALUE_COLUMN = 1;

    private static final int DATA_COLUMN_WIDTH = 75;
    private static final int VALUE_COLUMN_WIDTH = 150;

    private JButton myCloseButton = new JButton();
    private PHelpButton myHelpButton = new PHelpButton();

    private final PLabel myDateLabel = new PLabel();
    private final PLabel myDescLabel = new PLabel();
    private EventController myEventController;

    /**
     * A single instance whose time zone is replaced for each event shown.
     */
    private DateFormat myDateFormat = null;

    /**
     * Placeholder so the table model, which reads from this field, has a row to return before the
     * first setEventData.
     */
    private EventExtraInfo myExtraInfo = new EventExtraInfo("", "");
    private ExtraInfoTableModel myTableModel = null;
    private JTable myInfoTable = null;

    /**
     * Resource bundle for component
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());


    protected DefaultEventInfoView(
            final Controller theKeyboardController,
            final EventController theParentController,
            final JFrame theParentFrame) {
        super(theKeyboardController,
              theParentFrame);

        myEventController = theParentController;

        // Long date with medium time, in the bundle's locale when a bundle exists and in the
        // default locale otherwise.
        myDateFormat =
            DateFormat.getDateTimeInstance(DateFormat.LONG,
                                           DateFormat.MEDIUM,
                                           null != myRB ? myRB.getLocale() : Locale.getDefault());
        StatusListenerHandler.addPermanentConnectionStatusListener(this);


        buildMyUI();
        // Closing only hides the dialog, so the controller can reuse the same instance for later
        // events.
        setDestroyOnClose(false);

        addWindowListener(new WindowAdapter() {
            /**
             * Gives the focus to the close button.
             */
            @Override public void windowOpened(WindowEvent theEvent) {
                // Focus on the close button lets Enter or Escape close the dialog straight away.
                myCloseButton.requestFocus();
            }
        });
    }

    protected final void setEventData(final EventData theData) {

        // The zone must be set before formatting so that the printed time matches the event's own
        // zone.
        myDateFormat.setTimeZone(theData.getTimeZone());
        myDateLabel.setText(myDateFormat.format(theData.getDate())
                            + myEventController.getBTSTimeZoneText(theData.getTimeZone()));
        myDescLabel.setText(theData.getDescription());
        // Clearing the preferred sizes makes the labels measure their new text when pack runs.
        myDateLabel.setPreferredSize(null);
        myDescLabel.setPreferredSize(null);

        myExtraInfo = theData.getExtraInfo();
        // The row count only sizes the table; cell values come from myExtraInfo, so with 3 info
        // rows the table asks getInfoRow for rows 0 to 2.
        myTableModel.setRowCount(myExtraInfo.getRowCount());
        myTableModel.fireTableDataChanged();
        // The viewport is made as tall as the whole table plus 4 pixels so that every row shows
        // without a vertical scroll bar, and pack then fits the dialog to it.
        Dimension d = myInfoTable.getPreferredSize();
        d.height += I_VIEWPORT_BORDER_SPACE;
        myInfoTable.setPreferredScrollableViewportSize(d);
        pack();
    }

    /**
     * Creates the GUI for this component.
     */
    private final void buildMyUI() {

        setResizable(false);
        setModal(true);
        setTitle(myRB.getString("EventInfoDialog_Title")); //$NON-NLS-1$
        // One listener is shared by the table and both buttons, so Escape released on any of them
        // clicks Close.
        KeyAdapter cForKeyListener = new KeyAdapter() {
            public final void keyReleased(KeyEvent theKeyEvent) {
                if (theKeyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    myCloseButton.doClick();
                }
            }
        };
        // Two-column matrix of caption and value, holding time on the first row and description on
        // the second.
        PPanel labelPanel = new PPanel(new PMatrixLayout(2));
        labelPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        PLabel timeLabel = new PLabel(myRB.getString("MoreInfoTime_Text"));
        PLabel descLabel = new PLabel(myRB.getString("MoreInfoDescription_Text"));
        timeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        descLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        labelPanel.add(timeLabel);
        labelPanel.add(myDateLabel);
        labelPanel.add(descLabel);
        labelPanel.add(myDescLabel);

        myTableModel = new ExtraInfoTableModel();
        // This one-row data vector only defines the two column headers; the rows shown come from
        // myExtraInfo.
        myTableModel.setDataVector(new String[][]{{"", ""}},
                                   new String[]{
                                              myRB.getString(
                                                      "MoreInfoDataHeader_Text"),
                                              myRB.getString(
                                                      "MoreInfoValueHeader_Text")});
        myInfoTable = new JTable(myTableModel);
        myInfoTable.getTableHeader().setReorderingAllowed(false);
        myInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myInfoTable.setBackground(myRB.getColor("EventsTable.Background"));
        myInfoTable.setShowVerticalLines(true);
        myInfoTable.setShowHorizontalLines(true);
        myInfoTable.addKeyListener(cForKeyListener);
        PPanel tablePanel = new PPanel(new BorderLayout());
        tablePanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        JScrollPane tablePane = new JScrollPane(myInfoTable);
        // No top margin, so the table sits directly under the labels.
        tablePane.setBorder(BorderFactory.createEmptyBorder(0, I_OFFS, I_OFFS, I_OFFS));
        tablePane.setBackground(tablePanel.getBackground());
        tablePane.getViewport().setBackground(tablePanel.getBackground());
        myInfoTable.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204), 1));
        tablePanel.add(tablePane);
        TableColumnModel columnModel = myInfoTable.getColumnModel();
        columnModel.getColumn(DATA_COLUMN).setPreferredWidth(DATA_COLUMN_WIDTH);
        columnModel.getColumn(VALUE_COLUMN).setPreferredWidth(VALUE_COLUMN_WIDTH);
        // Both columns need the same renderer instance, since it tracks the tallest cell across
        // one row.
        MyCellRenderer tableCellRenderer = new MyCellRenderer();
        columnModel.getColumn(DATA_COLUMN).setCellRenderer(tableCellRenderer);
        columnModel.getColumn(VALUE_COLUMN).setCellRenderer(tableCellRenderer);

        Container c = getContentPane();
        {
            // The content pane is emptied before the grid layout is set, so only the panes added
            // below are shown.
            c.removeAll();
            c.setLayout(new GridBagLayout());
            GridBagConstraints cConst = new GridBagConstraints();
            cConst.gridx = 0;
            cConst.gridy = 0;
            cConst.gridwidth = GridBagConstraints.REMAINDER;
            cConst.gridheight = 1;
            cConst.weightx = 1.0;
            // The info pane takes all extra vertical space, while the buttons row below it
            // (weighty 0) only stretches horizontally.
            cConst.weighty = 1.0;
            cConst.fill = GridBagConstraints.BOTH;
            PPanel internalPane = new PPanel();
            internalPane.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
            internalPane.setVisibleLowerEdge(true);
            c.add(internalPane, cConst);
            PPanel buttonsPane = new PPanel(new RowAlignLayout());
            buttonsPane.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
            cConst.weightx = 1.0;
            cConst.weighty = 0.0;
            cConst.gridy = GridBagConstraints.RELATIVE;
            cConst.fill = GridBagConstraints.HORIZONTAL;
            c.add(buttonsPane, cConst);

            //internal components of internal pane
            internalPane.setLayout(new BorderLayout());
            internalPane.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
            internalPane.add(labelPanel, BorderLayout.NORTH);
            internalPane.add(tablePanel, BorderLayout.CENTER);
            //internal components of buttons pane
            buttonsPane.add(myCloseButton, "East");
            // As the default button, Close is triggered by Enter.
            getRootPane().setDefaultButton(myCloseButton);
            myCloseButton.setName("CloseButton");
            myCloseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent theEvent) {
                    DefaultEventInfoView.this.setVisible(false);
                }
            });

            myCloseButton.addKeyListener(cForKeyListener);
            buttonsPane.add(myHelpButton, "West");
            myHelpButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent theE) {
                    helpClicked();
                }
            });
            myHelpButton.addKeyListener(cForKeyListener);
        }

        // Localization runs over the finished component tree, so it has to stay after every
        // component has been added.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Opens the help
     */
    private final void helpClicked() {
        ((PHelp)PoseidonRuntime.getRuntime().
         getService(PHelp.class)).showHelp(this,
                                           "BTS_EventInformation");
    }

    // Inherit desc
    public void add(View theView, Object theObject) {
    }

    /**
     * Ignores the data DefaultTableModel stores and serves every cell from myExtraInfo; all cells
     * are read-only.
     */
    private class ExtraInfoTableModel extends DefaultTableModel {

        public Object getValueAt(final int theRow, final int theColumn) {
            // Each info row is an array indexed by column: 0 for the data name, 1 for the value.
            return myExtraInfo.getInfoRow(theRow)[theColumn];
        }

        public boolean isCellEditable(final int theRow, final int theColumn) {
            return false;
        }
    }

    /**
     * Bit of a tricky table cell renderer to silently use same JTextArea component instance
     * to calculate row heights and finally to render given text properly wrapped
     */
    private class MyCellRenderer extends JTextArea implements TableCellRenderer {

        /**
         * Padding of 1 pixel above and below and 4 pixels at the sides, used whenever the cell
         * lacks focus.
         */
        private Border noFocusBorder = new EmptyBorder(1, 4, 1, 4);
        private final int MAX_COL = 1; //last column, the row height is applied after rendering it
        /**
         * Tallest wrapped cell height seen so far in the current row.
         */
        private int maxHeight = 0;
        /**
         * -2 matches no real row index, so the next call always starts a fresh row.
         */
        private int rowIndex = -2;

        MyCellRenderer() {
            super();
            setLineWrap(true);
            setWrapStyleWord(true);
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int rowIndex,
                                                       int column) {
            setFont(table.getFont());
            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            } else {
                setBorder(noFocusBorder);
            }
            setText(value.toString());

            // Setting the width to the column width first makes the next preferred-height query
            // reflect wrapping at that width.
            setSize(table.getColumnModel().getColumn(column).getWidth(),
                    getPreferredSize().height);

            // A different row restarts the maximum, so heights from one row never carry into the
            // next.
            if (rowIndex != this.rowIndex) {
                //we assume that renderer called with column number in increasing order
                //though this doesn't always holds true
                this.maxHeight = 0;
                this.rowIndex = rowIndex;
            }

            int lineHeight = getPreferredSize().height;
            if (lineHeight > this.maxHeight) {
                this.maxHeight = lineHeight;
            }

            // Once the last column is rendered the row gets the tallest cell's height; for example
            // cells of 16 and 48 pixels give a 48-pixel row. Comparing first avoids setting a
            // height that has not changed.
            if (column == MAX_COL) {
                if (table.getRowHeight(rowIndex) != this.maxHeight) {
                    table.setRowHeight(rowIndex, this.maxHeight);
                }
                //repeat the process
                this.rowIndex = -2;
            }

            return this;
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionInterrupted
     * (com.nokia.em.bts.common.core.ConnectionProgressNotifier)
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier theProgress)
    throws Exception {

        // Hiding is queued on the Swing event thread whatever thread reports the interruption.
        SwingUtilities.invokeLater(new Runnable () {
            public void run() {

                DefaultEventInfoView.this.setVisible(false);
            }
        });

        return true;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionAborted()
     */
    public void connectionAborted() throws Exception {
    }


    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionResumed()
     */
    public void connectionResumed() throws Exception {
    }
}
