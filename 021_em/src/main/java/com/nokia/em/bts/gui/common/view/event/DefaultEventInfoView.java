/*
 * A modal, non-resizable dialog that shows one event's date, its description and a read-only
 * two-column table of extra information. setEventData fills the labels and swaps the extra-info
 * source, then sizes the table viewport and packs the dialog. The cell renderer adjusts each row's
 * height to its tallest wrapped cell. The view listens for connection status and hides itself on
 * an interruption. Closing only hides the dialog, so the controller can show it again.
 */
package com.nokia.em.bts.gui.common.view.event;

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
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.nokia.widgets.layout.RowAlignLayout;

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
import javax.swing.JDialog;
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

/**
 * Class DefaultEventInfoView is the view part of BTS EventView component
 */
final class DefaultEventInfoView extends JDialogViewBase implements ConnectionStatusListener {
    /**
     * An empty border of 12 pixels on the left, bottom and right of the table's scroll pane.
     */
    private static final int I_OFFS = 12;

    /**
     * Extra pixels added to the viewport height so the table's border is not cut off.
     */
    private static final int I_VIEWPORT_BORDER_SPACE = 4;

    private static final int DATA_COLUMN = 0;

    private static final int VALUE_COLUMN = 1;

    /**
     * Preferred column widths in pixels: 75 for the data column and 150 for the value column.
     */
    private static final int DATA_COLUMN_WIDTH = 75;

    private static final int VALUE_COLUMN_WIDTH = 150;

    private JButton myCloseButton = new JButton();

    private PHelpButton myHelpButton = new PHelpButton();

    private final PLabel myDateLabel = new PLabel();

    private final PLabel myDescLabel = new PLabel();

    // Table stuff
    private JTable myInfoTable = null;

    private EventController myEventController;

    private DateFormat myDateFormat = null;

    /**
     * The table model reads its cells straight from this object, so replacing it changes what the
     * table shows.
     */
    private EventExtraInfo myExtraInfo = new EventExtraInfo("", "");

    private ExtraInfoTableModel myTableModel = null;

    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    protected DefaultEventInfoView(Controller controller, EventController eventController,
            JDialog parentDialog) {
        super(controller, parentDialog);
        myEventController = eventController;

        // Formats with a long date and a medium time, in the bundle's locale, or in the default
        // locale when there is no bundle.
        myDateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, null != myRB ? myRB
                .getLocale()
                : Locale.getDefault());
        // Registered so that connectionInterrupted can hide the dialog.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);

        buildMyUI();
        // Closing hides the dialog instead of destroying it, so it can be reused.
        setDestroyOnClose(false);

        // Add a window listener for the window opening event
        WindowAdapter wl = new WindowAdapter() {
            // Gives focus to the Close button when the window opens, so the keyboard acts on it at
            // once.
            public void windowOpened(WindowEvent we) {
                // Focus the close button
                myCloseButton.requestFocus();
            }
        };

        addWindowListener(wl);
    }

    protected final void setEventData(EventData data) {
        // The time zone is set before formatting so that the date shows in the event's zone. The
        // controller's time zone text is then appended.
        myDateFormat.setTimeZone(data.getTimeZone());
        myDateLabel.setText(myDateFormat.format(data.getDate()) + myEventController.getBTSTimeZoneText(data.getTimeZone()));
        myDescLabel.setText(data.getDescription());

        // Dialog's preferred size should take the size of actual infotexts
        // into account, always when dialog is launched
        myDateLabel.setPreferredSize(null);
        // Clearing the fixed preferred size lets each label be sized from its new text.
        myDescLabel.setPreferredSize(null);

        // Re-init the table model
        myExtraInfo = data.getExtraInfo();
        // The row count comes from the extra info. getValueAt reads myExtraInfo, and firing the
        // change makes the table render again so the renderer measures each row.
        myTableModel.setRowCount(myExtraInfo.getRowCount());
        myTableModel.fireTableDataChanged();

        // Fit the viewport to the table's preferred size plus border space
        Dimension myScrollPaneDim = myInfoTable.getPreferredSize();
        // For example, a table preferred height of 80 pixels gives an 84-pixel viewport.
        myScrollPaneDim.height = myScrollPaneDim.height + I_VIEWPORT_BORDER_SPACE;

        myInfoTable.setPreferredScrollableViewportSize(myScrollPaneDim);
        // Resizes the dialog to the new preferred sizes of the labels and the table.
        pack();
    }

    private final void buildMyUI() {
        setResizable(false);
        setModal(true);
        setTitle(myRB.getString("EventInfoDialog_Title"));

        // Escape on the table or on either button clicks Close, which hides the dialog.
        KeyAdapter closer = new KeyAdapter() {
            public final void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    myCloseButton.doClick();
                }
            }
        };

        // Captions and values are added in pairs: time caption, date, description caption,
        // description.
        PPanel infoPanel = new PPanel(new PMatrixLayout(2));
        infoPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        PLabel timeText = new PLabel(myRB.getString("MoreInfoTime_Text"));
        PLabel descText = new PLabel(myRB.getString("MoreInfoDescription_Text"));
        timeText.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        descText.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        infoPanel.add(timeText);
        infoPanel.add(myDateLabel);
        infoPanel.add(descText);
        infoPanel.add(myDescLabel);
        myTableModel = new ExtraInfoTableModel();
        // The single empty row only sets up the column headers. Cell values always come from
        // myExtraInfo through getValueAt.
        myTableModel.setDataVector(new String[][] { { "", "" } }, new String[] {
                myRB.getString("MoreInfoDataHeader_Text"), myRB.getString("MoreInfoValueHeader_Text") });
        myInfoTable = new JTable(myTableModel);
        myInfoTable.getTableHeader().setReorderingAllowed(false);
        // Single selection, and reordering of the column headers is switched off.
        myInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myInfoTable.setBackground(myRB.getColor("EventsTable.Background"));
        myInfoTable.setShowVerticalLines(true);
        myInfoTable.setShowHorizontalLines(true);
        myInfoTable.addKeyListener(closer);

        PPanel tablePanel = new PPanel(new BorderLayout());
        tablePanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        JScrollPane myScrollPane = new JScrollPane(myInfoTable);
        myScrollPane.setBorder(BorderFactory.createEmptyBorder(0, I_OFFS, I_OFFS, I_OFFS));
        myScrollPane.setBackground(tablePanel.getBackground());
        myScrollPane.getViewport().setBackground(tablePanel.getBackground());

        myInfoTable.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204), 1));

        tablePanel.add(myScrollPane);
        TableColumnModel tcm = myInfoTable.getColumnModel();
        tcm.getColumn(DATA_COLUMN).setPreferredWidth(DATA_COLUMN_WIDTH);
        tcm.getColumn(VALUE_COLUMN).setPreferredWidth(VALUE_COLUMN_WIDTH);
        // One renderer serves both columns, so it can carry the tallest height seen in a row from
        // the data cell to the value cell.
        MyCellRenderer cellRenderer = new MyCellRenderer();
        tcm.getColumn(DATA_COLUMN).setCellRenderer(cellRenderer);
        tcm.getColumn(VALUE_COLUMN).setCellRenderer(cellRenderer);

        Container pane = getContentPane();
        pane.removeAll();
        pane.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        // The data panel spans the full width and takes all the extra height. The button row below
        // it gets weighty 0.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;

        PPanel dataPanel = new PPanel();
        dataPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        dataPanel.setVisibleLowerEdge(true);
        pane.add(dataPanel, gbc);

        PPanel buttons = new PPanel(new RowAlignLayout());
        buttons.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pane.add(buttons, gbc);
        dataPanel.setLayout(new BorderLayout());
        dataPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        dataPanel.add(infoPanel, BorderLayout.NORTH);
        dataPanel.add(tablePanel, BorderLayout.CENTER);
        buttons.add(myCloseButton, BorderLayout.EAST);
        // Making Close the default button lets Enter hide the dialog.
        getRootPane().setDefaultButton(myCloseButton);

        // Buttons
        // Close
        myCloseButton.setName("CloseButton");
        myCloseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                setVisible(false);
            }
        });
        myCloseButton.addKeyListener(closer);

        // Help
        buttons.add(myHelpButton, BorderLayout.WEST);
        myHelpButton.setName("HelpButton");
        myHelpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                helpClicked();
            }
        });
        myHelpButton.addKeyListener(closer);

        // Localize the component hierarchy
        Localizer loc = LocalizerRegistry.lookup("swing");
        loc.setResourceBundle(myRB);
        loc.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    private final void helpClicked() {
        PHelp helpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        // Opens the help entry "BTS_EventInformation" with this dialog as its parent.
        helpService.showHelp(this, "BTS_EventInformation");

    }

    /**
     * Child views are not attached; this method does nothing.
     */
    public void add(View arg0, Object arg1) {
    }

    public void connectionAborted() throws Exception {
    }

    /**
     * Hides the dialog on the Swing event thread and returns true.
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier notif) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Hide the dialog when the connection is interrupted
                setVisible(false);
            }
        });
        return true;
    }

    public void connectionResumed() throws Exception {
    }

    /**
     * Renders cells as wrapping text areas and sets each row's height to the tallest cell in that
     * row. It depends on a row's cells being rendered in column order, ending with the value
     * column. rowIndex -2 never matches a real row, so the next row always starts a new
     * measurement.
     */
    private class MyCellRenderer extends JTextArea implements TableCellRenderer {

        private Border noFocusBorder = new EmptyBorder(1, 4, 1, 4);

        private final int MAX_COL = VALUE_COLUMN;

        private int maxHeight = 0;

        private int rowIndex = -2;

        MyCellRenderer() {
            // Force text wrapping
            setLineWrap(true);
            setWrapStyleWord(true);
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            setFont(table.getFont());

            // The look-and-feel focus border is used for the focused cell, and a 1/4-pixel empty
            // border for the others.
            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            }
            else {
                // Use empty border for rows without focus
                setBorder(noFocusBorder);
            }

            this.setText(value.toString());

            // Set the size of JTextArea component to match with column size
            // This means that "height" is unknown
            this.setSize(table.getColumnModel().getColumn(column).getWidth(), this.getPreferredSize().height);

            // Reset maxHeight for new row
            if (row != rowIndex) {
                // A new row starts its maximum height from zero.
                maxHeight = 0;
                rowIndex = row;
            }

            // Now that the width has been set, the height can be determined
            int cellHeight = this.getPreferredSize().height;
            if (cellHeight > maxHeight) {
                maxHeight = cellHeight;
            }

            // The value column is the last one, so the row height is settled here. For example, a
            // 16-pixel data cell and a 48-pixel wrapped value cell give a row height of 48. The
            // height is set only when it differs, so an unchanged row is not resized on every
            // paint.
            if (column == MAX_COL) {
                // Determine row height
                if (table.getRowHeight(row) != maxHeight) {
                    table.setRowHeight(row, maxHeight);
                }
                // Reset row index because now we are in the last column and the
                // cell rendering is done for this row
                rowIndex = -2;
            }

            return this;
        }

    }

    /**
     * The model's own data vector is ignored. Each cell is read from the matching row array of
     * myExtraInfo, and no cell can be edited.
     */
    private class ExtraInfoTableModel extends DefaultTableModel {
        public Object getValueAt(int row, int col) {
            String[] tmp = myExtraInfo.getInfoRow(row);
            return tmp[col];
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }
}
