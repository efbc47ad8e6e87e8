/*
 * Swing panel that lists events in a two-column table of time and description backed by an
 * EventModel, and lets the user open extra information for an event. The constructor reads the
 * stored column widths from settings, falling back to defaults, and getSettings writes the current
 * widths back. The controller calls tableRowsInserted after adding rows, which notifies the model,
 * scrolls to the last new row and selects it. A single click in a column other than the first,
 * Space, or Enter each lead to showExtraInfo. It hands the row's EventData to the controller only
 * for the description column and only when the model's LINK_COLUMN value is Boolean.TRUE. The time
 * column renders each timestamp in the event's own zone, and the description column shows an icon
 * for that same flag.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.TimestampFormatter;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public final class EventView extends JPanelViewBase {
    /**
     * A serial version UID for this class
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default pixel width of the time column when settings hold no stored value.
     */
    private static final int TIME_COLUMN_WIDTH = 310;

    private static final int DESCRIPTION_COLUMN_WIDTH = 270;

    /**
     * Settings key for the time column width, read in the constructor and written in getSettings.
     */
    private static final String FILE_WIDTH1 = "bts.eventview.columnwidth1";

    private static final String FILE_WIDTH2 = "bts.eventview.columnwidth2";

    /**
     * Model column indexes; reordering is disabled, so they match the view indexes too.
     */
    static final int DATE_COLUMN = 0;

    static final int DESCRIPTION_COLUMN = 1;

    /**
     * Model column whose Boolean value tells whether an event has extra info; read by
     * showExtraInfo and DescRenderer.
     */
    static final int LINK_COLUMN = 2;

    // The table to which the events are added.
    private JTable myEventsTable = null;

    // Parent controller
    private EventController myParent = null;

    // The resource bundle
    private final ResourceBundle myRB;

    /**
     * Constructor for EventView Class.
     */
    protected EventView(final EventController controller, final EventModel eventModel,
            final PSettings settings) {
        super(controller);
        myParent = controller;
        // The bundle is looked up for this class, so keys such as the column names resolve from
        // this view's resources.
        myRB = I18n.getI18n().getBundle(getClass());
        setController(controller);
        // Stored widths win over the defaults, so a width the user dragged survives the next
        // construction.
        int widTime = settings.get(EventView.FILE_WIDTH1, EventView.TIME_COLUMN_WIDTH);
        int widDesc = settings.get(EventView.FILE_WIDTH2, EventView.DESCRIPTION_COLUMN_WIDTH);
        buildUI(eventModel, widTime, widDesc);
        // Preferred size is 500 by 144 passed through Tools.getScaled.
        Dimension minSize = new Dimension(Tools.getScaled(500), Tools.getScaled(144));
        setPreferredSize(minSize);
    }

    /**
     * Public method to get the the list of messages to be saved as Event Data.
     * 
     * @return List List of messages to be saved.
     */
    public List getEventData() {
        // Get event data from the table model
        EventModel model = (EventModel) myEventsTable.getModel();
        // Reads through the table's model, which is the EventModel given to the constructor.
        return model.getEventData();
    }

    /**
     * updates the UI when time is changed.
     * 
     */
    protected void updateTime() {
        // Repainting re-runs the renderers, so timestamps and DST suffixes are reformatted against
        // the current zone data.
        repaint();
    }

    /**
     * updates the table with new data
     * 
     * @param from int
     * @param to int
     */
    protected void tableRowsInserted(final int from, final int to) {
        // Expects from and to to be valid model rows with to as the last new one; for example,
        // inserting rows 5 to 7 scrolls to row 7 and selects it.
        EventModel model = (EventModel) myEventsTable.getModel();
        model.fireTableRowsInserted(from, to);

        // Scroll to last row.
        Rectangle rect = myEventsTable.getCellRect(to, 0, true);
        myEventsTable.scrollRectToVisible(rect);
        // Select last row.
        myEventsTable.setRowSelectionInterval(to, to);
        // Update whole UI.
        repaint();
    }

    /**
     * Stores the current column widths into the given settings.
     * 
     */
    protected void getSettings(final PSettings settings) {
        // Saves the actual on-screen widths, so widths the user has resized are what the
        // constructor reads next time.
        settings.set(FILE_WIDTH1, myEventsTable.getColumnModel().getColumn(DATE_COLUMN).getWidth());
        settings.set(FILE_WIDTH2, myEventsTable.getColumnModel().getColumn(DESCRIPTION_COLUMN).getWidth());
    }

    /**
     * Builds the view
     */
    private void buildUI(final EventModel eventModel, final int widDate, final int widDesc) {
        setLayout(new BorderLayout());
        putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);

        // The column names are added to the model itself, so the model's column count grows when
        // the view is built.
        eventModel.addColumn(myRB.getString("EventViewTimeColumnName_Text"));
        eventModel.addColumn(myRB.getString("EventViewDescriptionColumnName_Text"));

        myEventsTable = new PTable(eventModel);
        // Fixed column order keeps DATE_COLUMN and DESCRIPTION_COLUMN valid as view indexes for
        // the renderers and getSettings.
        myEventsTable.getTableHeader().setReorderingAllowed(false);
        myEventsTable.sizeColumnsToFit(JTable.AUTO_RESIZE_NEXT_COLUMN);
        myEventsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myEventsTable.setShowVerticalLines(true);
        myEventsTable.setShowHorizontalLines(true);
        // add column widths
        TableColumnModel columnModel = myEventsTable.getColumnModel();
        // Preferred widths from settings are applied after the columns exist.
        columnModel.getColumn(DATE_COLUMN).setPreferredWidth(widDate);
        columnModel.getColumn(DESCRIPTION_COLUMN).setPreferredWidth(widDesc);

        // create scrollpane for table.
        JScrollPane scrollPane = new JScrollPane(myEventsTable);

        // Uses the panel's size as it is at build time.
        myEventsTable.setPreferredScrollableViewportSize(getSize());

        // add renderers
        myEventsTable.getColumnModel().getColumn(DATE_COLUMN).setCellRenderer(new DateRenderer());
        myEventsTable.getColumnModel().getColumn(DESCRIPTION_COLUMN).setCellRenderer(new DescRenderer());

        // Extra info opens on mouse press rather than on release or click.
        myEventsTable.addMouseListener(new MouseInputAdapter() {

            @Override
            public void mousePressed(final MouseEvent e) {
                // Popup-trigger presses and double clicks are ignored, so one extra-info request
                // is made per single click.
                if (!e.isPopupTrigger()) {
                    if (1 == e.getClickCount()) {
                        Point pointClicked = e.getPoint();
                        int rowNumber = myEventsTable.rowAtPoint(pointClicked);
                        int colNumber = myEventsTable.columnAtPoint(pointClicked);
                        // Column 0, the time column, is excluded here; showExtraInfo still checks
                        // for the description column itself.
                        if ((rowNumber >= 0) && (colNumber > 0)) {
                            showExtraInfo(colNumber, rowNumber);
                        }
                    }
                }
            }
        });
        myEventsTable.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent e) {
                // Space uses the currently selected cell rather than a pointer position.
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    int colNumber = myEventsTable.getSelectedColumn();
                    int rowNumber = myEventsTable.getSelectedRow();
                    showExtraInfo(colNumber, rowNumber);
                }
            }
        });
        // Enter is bound through the input and action maps to the same selected-cell path as
        // Space.
        myEventsTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "ShowExtraInfoAction");
        myEventsTable.getActionMap().put("ShowExtraInfoAction", new KeyBoardEventInfoTrigger());

        add(scrollPane);
    }

    /**
     * Acts only when the description column is chosen and the model's LINK_COLUMN value for that
     * row is Boolean.TRUE; other cells do nothing.
     */
    private void showExtraInfo(final int selectedColumn, final int selectedRow) {
        // If extra info is not available, do nothing.
        if ((selectedColumn == DESCRIPTION_COLUMN)
                && myEventsTable.getModel().getValueAt(selectedRow, LINK_COLUMN).equals(
                        Boolean.TRUE)) {
            EventModel model = (EventModel) myEventsTable.getModel();
            // The model's data vector entries are cast straight to EventData, and the table is
            // passed along to the controller.
            myParent.setEventData((EventData) (Object) model.getDataVector().get(selectedRow), myEventsTable);
        }
    }

    /**
     * Renderer component for table cells in date column.
     */
    private class DateRenderer extends PDefaultTableCellRenderer {
        /**
         * A serial version UID for this class
         */
        private static final long serialVersionUID = 1L;

        // date formatter
        private DateFormat myDateTimeFormat = null;

        /**
         * Suffix that marks a timestamp as falling in daylight saving time.
         */
        private static final String DST_SUFFIX = " DST"; // NOPMD

        /**
         * Renderer Constructor
         */
        DateRenderer() {
            // Timestamp text is left-aligned.
            super(SwingConstants.LEFT);
            myRB.getLocale();
            // Each renderer has its own long-format formatter, separate from the printer's and the
            // saver's.
            myDateTimeFormat = TimestampFormatter.getLongFormatter();
        }

        /**
         * {@inheritDoc}
         * <p>
         * Overwritten to show the timestamp in the event's time zone.
         * </p>
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value,
                final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            JLabel renderer =
                    (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                            row, column);
            // The EventData is fetched from the controller's model by the view row index, for that
            // row's zone and date.
            EventData data = myParent.getEventModel().getRow(row);
            myDateTimeFormat.setTimeZone(data.getTimeZone());
            // The zone text may already end in the DST suffix, which can disagree with the event's
            // own date, so it is corrected below.
            String timestamp =
                    myDateTimeFormat.format(value) + " "
                            + TimeInfo.getTimezoneText(data.getTimeZone());
            // Add or remove the DST suffix depending on the event time
            boolean eventInDaylightTime = data.getTimeZone().inDaylightTime(data.getDate());
            // For example, a zone text without the suffix for an event in summer time gains "
            // DST", and a zone text ending in " DST" for an event outside it loses the suffix.
            if ((!timestamp.endsWith(DST_SUFFIX)) && eventInDaylightTime) {
                timestamp += DST_SUFFIX;
            } else if (timestamp.endsWith(DST_SUFFIX) && (!eventInDaylightTime)) {
                // Cuts at the first occurrence of the suffix, dropping everything after it.
                timestamp = timestamp.substring(0, timestamp.indexOf(DST_SUFFIX));
            }
            // Only the text is replaced; colours and border come from the parent renderer's setup.
            renderer.setText(timestamp);
            return renderer;
        }
    }

    /**
     * Renderer component for table cells in description column.
     */
    private class DescRenderer extends JPanel implements TableCellRenderer {

        /** A serial version UID for this class. */
        private static final long serialVersionUID = 1L;

        // icons used in cell
        private final ImageIcon myLinkIcon = CommonIcons.getInfoIcon();

        /**
         * Icon shown when the row has no extra info, taken from the view's bundle.
         */
        private final ImageIcon myNolinkIcon = myRB.getImageIcon("NoInfoLink_Icon");

        /**
         * Border used when the cell lacks focus: 1 pixel top and bottom, 4 pixels left and right.
         */
        private final Border myNoFocusBorder = new EmptyBorder(1, 4, 1, 4);

        private final JLabel myText = new JLabel();

        private final JLabel myIcon = new JLabel();

        /**
         * EventViewDescrRenderer Constructor
         */
        DescRenderer() {
            setBorder(myNoFocusBorder);

            setLayout(new BorderLayout());
            add(myText, BorderLayout.CENTER);
            add(myIcon, BorderLayout.EAST);
        }

        /**
         * {@inheritDoc}
         * <p>
         * Overwritten to set the info icons for description cells.
         * </p>
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value,
                final boolean isSelected, final boolean hasFocus, final int row, final int column) {

            // The automatic tooltip property is enabled only while the pointer is over this cell.
            myText.putClientProperty("OrangeTouch.automaticTooltipEnabled", ComponentUtils
                    .isRolloveredCell(table, row, column));
            // Only the foreground follows selection; the panel's background is not changed here.
            myText.setForeground(isSelected ? table.getSelectionForeground() : table
                    .getForeground());

            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            } else {
                setBorder(myNoFocusBorder);
            }

            myText.setFont(UIManager.getFont("Label.font"));
            // Description values are expected to be Strings.
            setText((String) value);
            // Add icon.
            if (myEventsTable.getModel().getValueAt(row, LINK_COLUMN).equals(Boolean.TRUE)) {
                setIcon(myLinkIcon);
            } else {
                setIcon(myNolinkIcon);
            }
            // One panel instance is configured and returned for every description cell.
            return this;
        }

        private void setIcon(final ImageIcon icon) {
            myIcon.setIcon(icon);
        }

        private void setText(final String text) {
            myText.setText(text);
        }

        /**
         * Delegates the tooltip to the text label, whose tooltip property is set above.
         */
        @Override
        public String getToolTipText() {
            return myText.getToolTipText();
        }
    }

    private class KeyBoardEventInfoTrigger extends AbstractAction {

        private static final long serialVersionUID = 1L;

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(final ActionEvent evt) {
            // Uses the selected cell, so Enter behaves like Space.
            int selectedColumn = myEventsTable.getSelectedColumn();
            int selectedRow = myEventsTable.getSelectedRow();
            showExtraInfo(selectedColumn, selectedRow);
        }
    }
}
