/*
 * Shows one event's date, description and extra-info rows in a modal, resizable dialog that is
 * hidden on close rather than destroyed, so one instance can be reused. The constructor builds the
 * widgets once, and setEventData then fills them for each event to display. The extra-info table
 * reads its cells from the shared myExtraInfo field, so the rows shown always reflect the last
 * event passed in. The close button stores the dialog settings before hiding, and setEventData
 * restores them after each re-pack.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.util.GUIHelper;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.TimestampFormatter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Dialog showing the extra info details of a single event.
 */
final class EventsExtraInfoView extends ManagerDialogView {
    /**
     * Empty-border padding in pixels, used around the labels and the table panel.
     */
    private static final int I_OFFS = 12;
    /**
     * Extra pixels added to the table's preferred height so the scroll pane viewport fits every
     * row without a scrollbar.
     */
    private static final int I_VIEWPORT_BORDER_SPACE = 4;
    private static final int DATA_COLUMN = 0;
    private static final int VALUE_COLUMN = 1;
    /**
     * Preferred column widths in pixels; the table may still resize them when the dialog is
     * resized.
     */
    private static final int DATA_COLUMN_WIDTH = 75;
    private static final int VALUE_COLUMN_WIDTH = 150;

    /**
     * Used together with VIEW_HEIGHT as both the preferred and the minimum size, so the dialog
     * cannot shrink below 430 by 310.
     */
    private int VIEW_WIDTH=430;

    private static final int VIEW_HEIGHT = 310;

    /** Label for date */
    private final PLabel myDateLabel = new PLabel();
    /** Label for description */
    private final PLabel myDescLabel = new PLabel();
    private DateFormat myDateFormat = null;
    /**
     * Starts as an empty pair so that the table model has something to read before the first
     * setEventData call.
     */
    private EventExtraInfo myExtraInfo = new EventExtraInfo("", "");
    private ExtraInfoTableModel myTableModel = null;
    private JTable myInfoTable = null;
    private ResourceBundle myRB;

    /**
     * Constructor
     * @param dc Controller
     * @param owner JFrame
     */
    protected EventsExtraInfoView(Controller dc, JFrame owner) {
        // Order matters: the resource bundle is needed by buildUI, and pack, centering and
        // restoreSettings only make sense once the widgets exist.
        super(dc, owner);
        myRB = I18n.getI18n().getBundle(getClass());
        myDateFormat = TimestampFormatter.getLongFormatter();

        StatusListenerHandler.addPermanentConnectionStatusListener(this);

        buildUI();
        localise(this);

        Dimension minSize = new Dimension(VIEW_WIDTH, VIEW_HEIGHT);
        setPreferredSize(minSize);
        setMinimumSize(minSize);

        // Keeps the dialog alive after closing so a later setEventData call can show it again.
        setDestroyOnClose(false);

        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                // Puts focus on the close button each time the window opens, so Enter or Space
                // closes it straight away.
                closeButton.requestFocus();
            }
        });

        pack();
        setLocation(GUIHelper.getCenterLocation(this));
        restoreSettings();
    }

    /**
     * Fills the dialog for one event; the caller is expected to make it visible afterwards.
     */
    protected void setEventData(EventData event) {
        // The formatter is shared, so its time zone is set before each format call; otherwise the
        // date would appear in the zone of the previous event.
        myDateFormat.setTimeZone(event.getTimeZone());
        myDateLabel.setText(myDateFormat.format(event.getDate()) + " " + TimeInfo.getTimezoneText(event.getTimeZone()));

        myDescLabel.setText(event.getDescription());

        // Clearing the preferred sizes lets the labels recompute them from the new text on the
        // pack below.
        myDateLabel.setPreferredSize(null);
        myDescLabel.setPreferredSize(null);
        myDateLabel.setForeground(UIManager.getColor("Table.UneditableForeground"));
        myDescLabel.setForeground(UIManager.getColor("Table.UneditableForeground"));

        // myExtraInfo must be replaced before setRowCount, because the table events fired from
        // here make the table call getValueAt, which reads this field.
        myExtraInfo = event.getExtraInfo();
        myTableModel.setRowCount(myExtraInfo.getRowCount());
        myTableModel.fireTableDataChanged();
        // Sizes the viewport to the table's full height plus the border allowance. For example, a
        // table preferring a height of 80 gets a viewport height of 84.
        Dimension dimTable = myInfoTable.getPreferredSize();
        dimTable.height += I_VIEWPORT_BORDER_SPACE;
        myInfoTable.setPreferredScrollableViewportSize(dimTable);

        // Re-packing fits the window to the new content, and restoreSettings then reapplies any
        // stored size or position.
        pack();
        restoreSettings();
    }

    /**
     * Builds the GUI
     */
    private void buildUI() {
        setResizable(true);
        setModal(true);

        String title = myRB.getString("EventInfoDialog_Title");
        setTitle(title);

        PPanel labelPanel = new PPanel(new BorderLayout());
        labelPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        // Borders:
        PPanel leftPanel = new PPanel(new BorderLayout());
        PLabel date = new PLabel( myRB.getString("MoreInfoTime_Text"));
        PLabel desc = new PLabel( myRB.getString("MoreInfoDescription_Text"));
        date.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        desc.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        leftPanel.add(date, BorderLayout.NORTH);
        leftPanel.add(desc, BorderLayout.CENTER);
        date.setBorder(BorderFactory.createEmptyBorder(I_OFFS, I_OFFS, I_OFFS, I_OFFS));
        desc.setBorder(BorderFactory.createEmptyBorder(0, I_OFFS, I_OFFS, I_OFFS));

        PPanel rightPanel = new PPanel(new BorderLayout());
        rightPanel.add(myDateLabel, BorderLayout.NORTH);
        rightPanel.add(myDescLabel, BorderLayout.CENTER);
        myDateLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myDateLabel.setBorder(BorderFactory.createEmptyBorder(I_OFFS, 0, I_OFFS, I_OFFS));
        myDescLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myDescLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, I_OFFS, I_OFFS));

        labelPanel.add(leftPanel, BorderLayout.WEST);
        labelPanel.add(rightPanel, BorderLayout.CENTER);

        // Second Panel (with table):
        myTableModel = new ExtraInfoTableModel();
        // Sets the two header names from the bundle; the single empty row is only a placeholder
        // until setEventData sets the real row count.
        myTableModel.setDataVector(new String[][]{{"", ""}}, new String[] {myRB.getString("MoreInfoDataHeader_Text"),
                                                                           myRB.getString("MoreInfoValueHeader_Text")});
        myInfoTable = new PTable(myTableModel);
        myInfoTable.getTableHeader().setReorderingAllowed(false);
        myInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myInfoTable.setShowVerticalLines(true);
        myInfoTable.setShowHorizontalLines(true);

        PPanel infoPanel = new PPanel(new BorderLayout());
        infoPanel.setBorder(BorderFactory.createEmptyBorder(0, I_OFFS, I_OFFS, I_OFFS));
        JScrollPane scrollPane = new JScrollPane(myInfoTable);
        scrollPane.setBackground(infoPanel.getBackground());
        scrollPane.getViewport().setBackground(infoPanel.getBackground());
        infoPanel.add(scrollPane);
        TableColumnModel tcm = myInfoTable.getColumnModel();
        tcm.getColumn(DATA_COLUMN).setPreferredWidth(DATA_COLUMN_WIDTH);
        tcm.getColumn(VALUE_COLUMN).setPreferredWidth(VALUE_COLUMN_WIDTH);

        // The button panel is created before closeButton is used as the default button and given
        // its listener below.
        PPanel buttonPanel = createButtonPanel();
        getRootPane().setDefaultButton(closeButton);
        setStrHelpId(myRB.getString("EventInfoDialog_Help"));

        Container contentPane = getContentPane();
        // Clears any content the base dialog placed there, so only the three panels built here are
        // shown.
        contentPane.removeAll();
        contentPane.setLayout(new BorderLayout());

        contentPane.add(labelPanel, BorderLayout.NORTH);
        contentPane.add(infoPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Saves the dialog settings before hiding, so the next restoreSettings call gets
                // them back.
                storeSettings();
                setVisible(false);
            }
        });

    }
    /**
     * Closes the dialog by hiding the window.
     */
    protected void closeButton_actionPerformed() {
        super.closeButton_actionPerformed();
        setVisible(false);
    }

    /**
     * Keeps DefaultTableModel only for its row count and events; cell values come from
     * myExtraInfo, and every cell is read-only.
     */
    private class ExtraInfoTableModel extends DefaultTableModel {
        public Object getValueAt(int row, int column) {
            return myExtraInfo.getInfoRow(row)[column] != null
                    ? myExtraInfo.getInfoRow(row)[column]
                    : null;
        }
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }
}
