package com.nokia.em.bts.gui.common.view.event;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * View class for the <CODE>EventPanel</CODE> that
 * shows events in a table. Most common for event view class
 * which will be used by ex. <CODE>EventPanel</CODE>,
 * <EventDilaog> etc.
 */
public final class EventView extends JPanelViewBase {

    /**
     * Default column widths in pixels, used only when no saved width exists under the matching
     * settings key.
     */
    private static final int TIME_COLUMN_WIDTH = 200;
    private static final int DESCRIPTION_COLUMN_WIDTH = 380;
    private static final String FILE_WIDTH1 = "bts.eventview.columnwidth1";
    private static final String FILE_WIDTH2 = "bts.eventview.columnwidth2";

    /**
     * Model column indexes; only the first two are shown. The link and controller columns hold
     * per-row data that renderers and click handling read from the model.
     */
    static final int DATE_COLUMN = 0;
    static final int DESCRIPTION_COLUMN = 1;
    static final int LINK_COLUMN = 2;
    static final int CONTROLLER_COLUMN = 3;

    private JTable myEventsTable = null;
    private EventController myParent = null;

    private final ResourceBundle myRB;

    /**
     * Creates a <CODE>EventView</CODE> object.
     * View contains evet view which will
     * be used by other event view class like <EventPanel>.
     */
    protected EventView(final EventController aView,
                        final EventModel aModel,
                        final PSettings aSettings) {
        super(aView);
        myParent = aView;
        myRB = I18n.getI18n().getBundle(EventView.class);
        setController(aView);

        // Widths saved by getSettings are restored here, falling back to the defaults above.
        buildUI(aModel,
                aSettings.get(FILE_WIDTH1, TIME_COLUMN_WIDTH),
                aSettings.get(FILE_WIDTH2, DESCRIPTION_COLUMN_WIDTH));
    }

    /**
     * Returns the event data shown in the table.
     * @return The current event data vector.
     */
    public final Vector getEventData() {
        // Only valid after buildUI has created the table, which the constructor always does.
        return ((EventModel) myEventsTable.getModel()).getEventData();
    }

    /**
     * Updates the time data.
     */
    protected final void updateTime() {
        repaint();
    }

    /**
     * Rows are inserted into the table.
     *
     * @param aFirstIndex index of first inserted row
     * @param aLastIndex index of last inserted row
     */
    protected final void tableRowsInserted(final int aFirstIndex,
                                           final int aLastIndex) {
            // this notifies JTable that there is something to be painted
            ((EventModel) myEventsTable.getModel()).
                                    fireTableRowsInserted(aFirstIndex,
                                                          aLastIndex);

            // scrolling JTable to new line
            final Rectangle rect = myEventsTable.
                           getCellRect(aLastIndex, 0, true);
            // The row is scrolled into view before it is selected, so the newest event becomes
            // visible even when the user was scrolled elsewhere.
            myEventsTable.scrollRectToVisible(rect);

            // setting focus to the latest row
            myEventsTable.setRowSelectionInterval(aLastIndex, aLastIndex);

            repaint();
    }

    /**
     * Gets settings of this view.
     *
     * @param aSettings to get values to.
     */
    protected final void getSettings(final PSettings aSettings) {
        // column widths
        aSettings.set(FILE_WIDTH1,
                      myEventsTable.getColumnModel().getColumn(0).
                                                      getWidth());
        // Widths are read by column position, so the order here must match the order of the keys
        // read in the constructor.
        aSettings.set(FILE_WIDTH2,
                      myEventsTable.getColumnModel().getColumn(1).
                                                      getWidth());
    }

    /**
     * This method builds events table.
     *
     * @param eventModel data to be in the table
     * @param timeColumnWidth width of time column
     * @param descriptionColumnWidth width of description column
     */
    private void buildUI(final EventModel eventModel,
                         final int timeColumnWidth,
                         final int descriptionColumnWidth) {

        setLayout(new BorderLayout());
        putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);

        final String timeColumnHeader = myRB.getString("EventViewTimeColumnName_Text");
        final String descriptionColumnHeader = myRB.getString("EventViewDescriptionColumnName_Text");
        eventModel.addColumn(timeColumnHeader);
        eventModel.addColumn(descriptionColumnHeader);
        myEventsTable = new JTable(eventModel);
        // Reordering is turned off because the renderers and click handling use fixed column
        // indexes; a moved column would no longer match them.
        myEventsTable.getTableHeader().setReorderingAllowed(false);
        myEventsTable.sizeColumnsToFit(1);
        myEventsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myEventsTable.setShowVerticalLines(true);
        myEventsTable.setShowHorizontalLines(true);
        myEventsTable.setBackground(myRB.getColor("EventsTable.Background"));

        TableColumnModel model = myEventsTable.getColumnModel();

        model.getColumn(DATE_COLUMN).setPreferredWidth(timeColumnWidth);
        model.getColumn(DESCRIPTION_COLUMN).setPreferredWidth(descriptionColumnWidth);


        JScrollPane scrollPane = new JScrollPane(myEventsTable);

        // setting the preferred size of the table to be the same as scrollpanes
        myEventsTable.setPreferredScrollableViewportSize(getSize());

        // set renderers
		// renderer for date column
        myEventsTable.getColumnModel().getColumn(DATE_COLUMN).setCellRenderer(new DateRenderer());
		// renderer with link icon for description column
        myEventsTable.getColumnModel().getColumn(DESCRIPTION_COLUMN).setCellRenderer(new DescRenderer());

        // adding mouse listener to show extra info of the event when user clicks a row
        myEventsTable.addMouseListener(new MouseInputAdapter() {
            public void mousePressed(MouseEvent e) {
                // Only single clicks that are not right clicks open the info dialog, so double
                // clicks do not open it twice and context menu clicks do not open it at all.
                if (!SwingUtilities.isRightMouseButton(e) && 1 == e.getClickCount()) {
                    final Point p = e.getPoint();
                    final int row = myEventsTable.rowAtPoint(p); // Get the row the mouse is on.
                    final int column = myEventsTable.columnAtPoint(p); // Get the column the mouse is on.
                    showExtraInfo(column, row);
                }
            }
        });

        // adding key listener
        myEventsTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent event) {
                // Space and, through the input map below, Enter give keyboard users the same
                // action as a mouse click on the selected cell.
                if (event.getKeyCode() == KeyEvent.VK_SPACE) {
                    final int col = myEventsTable.getSelectedColumn();
                    final int row = myEventsTable.getSelectedRow();
                    showExtraInfo(col, row);
                }

            }

        });

        // iputmap for enter pressed
        myEventsTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ShowExtraInfoAction");
        myEventsTable.getActionMap().put("ShowExtraInfoAction", new KeyBoardEventInfoTrigger());
        
        add(scrollPane);
    }

    
    /**
     * shows extra info of the event to Event Info Dialog
     * @param col - column 
     * @param row - row
     */
    private void showExtraInfo(int col, int row) {

        // Extra info opens only from the description column and only for rows whose link column
        // holds TRUE, the same rows that show the link icon.
        if (col == EventView.DESCRIPTION_COLUMN) {
            // A row of -1, from a click below the last row or when nothing is selected, is passed
            // straight to the model here.
            if (myEventsTable.getModel().getValueAt(row, EventView.LINK_COLUMN).equals(Boolean.TRUE)) {
                EventModel model = (EventModel) myEventsTable.getModel();
                myParent.setEventData( (EventData) (model.getEventData().get(row)), myEventsTable);
            }
        }
    }

    
    /**
     * This method does nothing. It should never be called
     * since content is added to the view in buildUI,
     * but the View interface requires that it be implemented.
     * @param aView the view to add
     * @param anObj optional constraints packet for the view.
     */
    public void add(final View aView,
                    final Object anObj) {
    }

    /**
     * Date renderer for same kind of date format as in info bar.
     */
    private class DateRenderer extends PDefaultTableCellRenderer {
        private DateFormat myTimeFormat = null;
        private static final String DST_SUFFIX = " DST";

        /**
         * Default constructor. Creates date renderer.
         */
        DateRenderer() {
            // The argument is passed to the framework renderer and its meaning is not shown here.
            super(2);
            myTimeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, myRB.getLocale());
        }

        /**
         * Needed method for table cell render function.
         * @param aTable - table cell will be added
         * @param aValue - data
         * @param isSelected - if this component is selected
         * @param hasFocus - if this component have focus
         * @param aRow - row number
         * @param aColumn - column number
         */
        public Component getTableCellRendererComponent(final JTable aTable,
                final Object aValue,
                final boolean isSelected,
                final boolean hasFocus,
                final int aRow,
                final int aColumn) {

            final JLabel component = (JLabel) super.getTableCellRendererComponent(aTable, aValue, isSelected, hasFocus, aRow, aColumn);

            // The row is looked up in the controller's model by view row index; this matches only
            // while the table is neither sorted nor filtered.
            final EventData val = myParent.getEventModel().getRow(aRow);

            myTimeFormat.setTimeZone(val.getTimeZone());
            // Times are shown as a medium time only, in the event's own zone, followed by the zone
            // text, unlike the full date used in saved files.
            String txt = myTimeFormat.format(aValue) + TimeInfo.getTimezoneText(val.getTimeZone());

            // Point out when time is in daylight saving time.
            boolean daylightSavings = val.getTimeZone().inDaylightTime(val.getDate());
            // The DST suffix is kept in line with the real daylight state at the event's date:
            // added if it is missing and the date is in daylight time, removed if the zone text
            // has it but the date is not. For example "12:00:00 EET" in summer becomes "12:00:00
            // EET DST".
            if (!txt.endsWith(DST_SUFFIX) && daylightSavings) {
                txt += DST_SUFFIX;
            } else if (txt.endsWith(DST_SUFFIX) && !daylightSavings) {
                txt = txt.substring(0, txt.indexOf(DST_SUFFIX));
            }

            component.setText(txt);
            return component;
        }

    }
    
    /**
     * Private class to handle keyboard events when cursor is on description column.
     */
      private class KeyBoardEventInfoTrigger extends AbstractAction{
		/**
         * {@inheritDoc}
         */
        public void actionPerformed(ActionEvent e){
            int column = myEventsTable.getSelectedColumn();
			int row = myEventsTable.getSelectedRow();
            showExtraInfo(column, row);
    	}
    }


    /**
     * Private class that renders the table cell in the event column.
     */
    private class DescRenderer extends JPanel implements TableCellRenderer {

        private final ImageIcon myLinkIcon;
        private final ImageIcon myNolinkIcon;
        private final Border myNoFocusBorder;
        private final JLabel myText;
        private final JLabel myIcon;

        /**
         * Constructs a the event column renderer
         */
        DescRenderer() {
            super();

            // giving values to members
            myLinkIcon = myRB.getImageIcon("InfoLink_Icon");
            myNolinkIcon = myRB.getImageIcon("NoInfoLink_Icon");
            // The empty border has the same insets as the focus border so the text does not move
            // when the cell gains or loses focus.
            myNoFocusBorder = new EmptyBorder(1, 4, 1, 4);
            myText = new JLabel();
            myIcon = new JLabel();
            
            // set drawing properties of the panel
            setBorder(myNoFocusBorder);
            setLayout(new BorderLayout());
            add(myText, BorderLayout.CENTER);
            add(myIcon, BorderLayout.EAST);
        }

        /**
         * Sets displayed values for this renderer
         * @param table containing values and information used for the renderer
         * @param value text being displayed in the description column.
         * @param isSelected boolean indicating whether this cell is selected
         * @param hasFocus boolean indicating whether the component has keyboard focus
         * @param row the current row number
         * @param column the current column number
         */
        public Component getTableCellRendererComponent(final JTable table,
                final Object value,
                final boolean isSelected,
                final boolean hasFocus,
                final int row,
                final int column) {

            // The tooltip is enabled only while the mouse is over this cell, so one shared
            // renderer does not show tooltips for every row.
            myText.putClientProperty("OrangeTouch.automaticTooltipEnabled",
					ComponentUtils.isRolloveredCell(table, row, column));
			
			// setting borders for this rendering component
            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            } else {
                setBorder(myNoFocusBorder);
            }
            
            myText.setFont(UIManager.getFont("Label.font"));
            myText.setForeground(UIManager.getColor("Table.UneditableForeground"));
            setText((String) value);

            // Setting up the icon for this cell
            if (myEventsTable.getModel().getValueAt(row, EventView.LINK_COLUMN).equals(Boolean.TRUE)) {
                setIcon(myLinkIcon);
            } else {
                setIcon(myNolinkIcon);
            }

            // The same panel is returned for every cell, so every property must be set again on
            // each call.
            return this;
        }

        /**
         * Sets icon to be displayed in the cell.
         * @param anIcon The image icon to be displayed in the cell
         */
        private void setIcon(final ImageIcon anIcon) {
            myIcon.setIcon(anIcon);
        }

        /**
         * Sets the text to be shown in the cell
         * @param aText The text
         */
        private void setText(final String aText) {
            myText.setText(aText);
        }

		@Override
		public String getToolTipText() {
			// The table asks the renderer for tooltips; this passes on the text label's tooltip.
			return myText.getToolTipText();
		}

    }
}
