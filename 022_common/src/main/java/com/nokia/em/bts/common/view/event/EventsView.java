/*
 * Shows events in a two-column table of timestamp and description, and opens one shared extra-info
 * dialog for rows whose LINK_COLUMN model value is Boolean.TRUE. The constructor builds the
 * dialog, then the table, then the layout. The mediator calls showAllEvents and modelUpdatedWith,
 * which update the model and then call tableRowsInserted to fire the change and scroll to and
 * select the last reported row. Mouse presses, Space and Enter all lead to showExtraInfo(column,
 * row), which acts only on the description column. Column widths are read from settings when the
 * view is built and written back by getSettings under the same keys.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.services.ui.UserInterface;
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
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public final class EventsView extends JPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Default widths used when the settings store has no saved value for the matching key.
	 */
	private static final int TIME_COLUMN_WIDTH = 310;
	private static final int DESCRIPTION_COLUMN_WIDTH = 270;

	/**
	 * Settings keys that getSettings writes the current column widths under and that the width
	 * fields read back.
	 */
	private static final String FILE_WIDTH1 = "bts.eventview.columnwidth1";
	private static final String FILE_WIDTH2 = "bts.eventview.columnwidth2";

	/**
	 * Field initializers run before the constructor body, so these widths are ready when
	 * initializeTable applies them.
	 */
	private final int widthDate = StaticInfo.getSettings().get(FILE_WIDTH1, TIME_COLUMN_WIDTH);
	private final int widthDescription = StaticInfo.getSettings().get(FILE_WIDTH2, DESCRIPTION_COLUMN_WIDTH);

	/**
	 * Model column indices; LINK_COLUMN is read only from the model and holds the Boolean flag
	 * that marks an event as having extra info.
	 */
	static final int DATE_COLUMN = 0;
	static final int DESCRIPTION_COLUMN = 1;
	static final int LINK_COLUMN = 2;

	private JFrame myMainView;
	private JTable myEventsTable = null;
	private EventsTableModel myTableModel;
	private EventsExtraInfoView myExtraInfoView;

	private final ResourceBundle myRB = I18n.getI18n().getBundle(EventsView.class);

	/**
	 * layoutUI wraps myEventsTable in a scroll pane, so initializeTable must run before it.
	 */
	protected EventsView()
	{
		initializeComponents();
		initializeTable();
		layoutUI();
	}

	private void initializeComponents()
	{
		myMainView = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
		// One dialog is created per view and reused for every event; showExtraInfo only swaps its
		// data.
		myExtraInfoView = new EventsExtraInfoView(null, myMainView);
	}

	private void initializeTable()
	{
		myTableModel = new EventsTableModel();
		myTableModel.addColumn(myRB.getString("EventViewTimeColumnName_Text"));
		myTableModel.addColumn(myRB.getString("EventViewDescriptionColumnName_Text"));

		myEventsTable = new PTable(myTableModel);
		myEventsTable.getTableHeader().setReorderingAllowed(false);
		myEventsTable.sizeColumnsToFit(1);
		myEventsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myEventsTable.setShowVerticalLines(true);
		myEventsTable.setShowHorizontalLines(true);

		myEventsTable.setPreferredScrollableViewportSize(this.getSize());

		myEventsTable.getColumnModel().getColumn(DATE_COLUMN).setCellRenderer(new DateRenderer());
		myEventsTable.getColumnModel().getColumn(DESCRIPTION_COLUMN).setCellRenderer(new DescRenderer());

		myEventsTable.addMouseListener(new EventsTableMouseListener());
		myEventsTable.addKeyListener(new EventsTableKeyAdapter());

		// This binding sits in the table's focused input map, so when the table has focus it takes
		// over Enter from the table's own Enter handling; Space is handled separately by
		// EventsTableKeyAdapter.
		myEventsTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ShowExtraInfoAction");
		myEventsTable.getActionMap().put("ShowExtraInfoAction", new KeyBoardEventInfoTrigger());

		// Applies the saved widths, or 310 and 270 when none are stored.
		TableColumnModel tcm = myEventsTable.getColumnModel();
		tcm.getColumn(DATE_COLUMN).setPreferredWidth(widthDate);
		tcm.getColumn(DESCRIPTION_COLUMN).setPreferredWidth(widthDescription);
	}

	private void layoutUI()
	{
		this.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
		this.setLayout(new BorderLayout());

		JScrollPane scrollPane = new JScrollPane(myEventsTable);
		this.add(scrollPane);

		// The preferred panel size comes from a 500 by 144 base passed through Tools.getScaled.
		Dimension minSize = new Dimension(Tools.getScaled(500), Tools.getScaled(144));
		this.setPreferredSize(minSize);
	}

	/**
	 * Opens the dialog only when the description column was hit and that row's LINK_COLUMN value
	 * is Boolean.TRUE. Clicking the time column, or a row flagged false, does nothing. With
	 * nothing selected, the keyboard paths pass column -1, which fails the first test before the
	 * row is used.
	 */
	private void showExtraInfo(int selectedColumn, int selectedRow)
	{
		if (selectedColumn == DESCRIPTION_COLUMN
				&& myEventsTable.getModel().getValueAt(selectedRow, LINK_COLUMN).equals(Boolean.TRUE)) {
			// The cast through Object lets the model's row element be cast to EventData; it
			// succeeds only if the model stores EventData objects as its rows.
			showExtraInfo((EventData) (Object) myTableModel.getDataVector().get(selectedRow), myEventsTable);
		}
	}

	/**
	 * Notifies the table of rows from..to, then scrolls to row 'to' and selects it so the newest
	 * event is visible and highlighted. 'to' must be a valid row after the model update, or
	 * setRowSelectionInterval throws.
	 */
	protected void tableRowsInserted(int from, int to)
	{
		myTableModel.fireTableRowsInserted(from, to);
		Rectangle rect = myEventsTable.getCellRect(to, DATE_COLUMN, true);
		myEventsTable.scrollRectToVisible(rect);
		myEventsTable.setRowSelectionInterval(to, to);
		repaint();
	}

	protected EventsTableModel getTableModel()
	{
		return myTableModel;
	}

	/**
	 * Writes the current on-screen widths of both columns into the given settings, under the keys
	 * the width fields read.
	 */
	protected void getSettings(PSettings settings)
	{
		settings.set(FILE_WIDTH1, myEventsTable.getColumnModel().getColumn(DATE_COLUMN).getWidth());
		settings.set(FILE_WIDTH2, myEventsTable.getColumnModel().getColumn(DESCRIPTION_COLUMN).getWidth());
	}

	/**
	 * A location of 0,0 is taken to mean the dialog has never been placed. The dialog is therefore
	 * centred on the component only then; afterwards it reopens where it was last left, unless it
	 * was moved to exactly 0,0.
	 */
	protected void showExtraInfo(EventData eventData, Component component)
	{
		myExtraInfoView.setEventData(eventData);
		Point p = myExtraInfoView.getLocation();
		if (p.x == 0 && p.y == 0) {
			myExtraInfoView.setLocationRelativeTo(component);
		}
		myExtraInfoView.setVisible(true);
	}

	/**
	 * Replaces the model contents with the full list, then treats 'row' as the inserted range to
	 * scroll to and select.
	 */
	public void showAllEvents(Vector eventData, int row)
	{
		myTableModel.setInitialData(eventData);
		tableRowsInserted(row, row);
	}

	public void modelUpdatedWith(EventData eventData, int row)
	{
		myTableModel.addEventData(eventData);
		tableRowsInserted(row, row);
	}

	/**
	 * Adds one event but reports from..to as inserted, so the selection moves to 'to'.
	 */
	public void modelUpdatedWith(EventData eventData, int from, int to)
	{
		myTableModel.addEventData(eventData);
		tableRowsInserted(from, to);
	}

	/**
	 * Renders the date column as a long timestamp in the event's own time zone plus that zone's
	 * text, then adds or removes the " DST" suffix to match whether the event date falls in
	 * daylight time.
	 */
	private class DateRenderer extends PDefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;
		private DateFormat myDateTimeFormat = null;
		private static final String DST_SUFFIX = " DST";

		DateRenderer()
		{
			super(2);
			myDateTimeFormat = TimestampFormatter.getLongFormatter();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			JLabel renderer = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,column);

			EventData data = myTableModel.getRow(row);

			// One DateFormat instance serves every row, so its zone is reset for each cell before
			// formatting.
			myDateTimeFormat.setTimeZone(data.getTimeZone());

			if (value == null) {
				return renderer;
			}

			String timestamp = myDateTimeFormat.format(value) + " " + TimeInfo.getTimezoneText(data.getTimeZone());
			boolean eventInDaylightTime = data.getTimeZone().inDaylightTime(data.getDate());

			// For example, a summer date whose zone text lacks " DST" gets it appended, and a
			// winter date whose text ends with " DST" is cut at the first occurrence.
			if (!timestamp.endsWith(DST_SUFFIX) && eventInDaylightTime) {
				timestamp += DST_SUFFIX;
			}
			else if (timestamp.endsWith(DST_SUFFIX) && !eventInDaylightTime) {
				timestamp = timestamp.substring(0, timestamp.indexOf(DST_SUFFIX));
			}
			renderer.setText(timestamp);

			return renderer;
		}
	}

	/**
	 * Panel renderer with the description text in the centre and an icon at the east. One instance
	 * is reused for every cell, so each call resets colour, border, font, text and icon.
	 */
	private class DescRenderer extends JPanel implements TableCellRenderer
	{
		private static final long serialVersionUID = 1L;
		private final ImageIcon myLinkIcon = CommonIcons.getInfoIcon();
		private final ImageIcon myNolinkIcon = myRB.getImageIcon("NoInfoLink_Icon");
		private final Border myNoFocusBorder = new EmptyBorder(1, 4,1, 4);
		private final JLabel myText = new JLabel();
		private final JLabel myIcon = new JLabel();

		DescRenderer()
		{
			setBorder(myNoFocusBorder);
			setLayout(new BorderLayout());

			add(myText, BorderLayout.CENTER);
			add(myIcon, BorderLayout.EAST);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,boolean hasFocus, int row, int column)
		{
			// Enables the label's automatic tooltip property only for the cell under the mouse.
			myText.putClientProperty("OrangeTouch.automaticTooltipEnabled",
									 ComponentUtils.isRolloveredCell(table, row, column));

			myText.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());

			if (hasFocus) {
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			}
			else {
				setBorder(myNoFocusBorder);
			}

			myText.setFont(UIManager.getFont("Label.font"));

			setText((String)value);
			// Shows the info icon for rows flagged TRUE in LINK_COLUMN and the no-link icon
			// otherwise, matching the rule showExtraInfo uses to decide whether the dialog opens.
			if (myEventsTable.getModel().getValueAt(row,LINK_COLUMN).equals(Boolean.TRUE)) {
				setIcon(myLinkIcon);
			}
			else {
				setIcon(myNolinkIcon);
			}
			return this;
		}

		private void setIcon(ImageIcon i)
		{
			myIcon.setIcon(i);
		}

		private void setText(String s)
		{
			myText.setText(s);
		}

		@Override
		public String getToolTipText()
		{
			// Returns the full text only when it is wider than the label, for example a 300-pixel
			// string in a 200-pixel label; otherwise it returns null and no tooltip shows.
			if (isTextShouldBeClipped()) {
				return myText.getText();
			}
			return null;
		}

		private boolean isTextShouldBeClipped()
		{
			int containerWidth = myText.getSize().width;
			int stringWidth = myText.getFontMetrics(myText.getFont()).stringWidth(myText.getText());
			return containerWidth < stringWidth;
		}
	}

	/**
	 * Enter action bound in initializeTable; it acts on the current selection.
	 */
	private class KeyBoardEventInfoTrigger extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			int selectedColumn = myEventsTable.getSelectedColumn();
			int selectedRow = myEventsTable.getSelectedRow();
			showExtraInfo(selectedColumn, selectedRow);
		}
	}

	private class EventsTableMouseListener extends MouseInputAdapter
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			// Reacts only to the first press of a click and ignores popup triggers. colNumber > 0
			// skips the time column and the -1 returned outside any column, and rowNumber >= 0
			// skips presses below the last row.
			if (!e.isPopupTrigger() && 1 == e.getClickCount()) {
				Point pointClicked = e.getPoint();
				int rowNumber = myEventsTable.rowAtPoint(pointClicked);
				int colNumber = myEventsTable.columnAtPoint(pointClicked);
				if (rowNumber >= 0 && colNumber > 0) {
					showExtraInfo(colNumber, rowNumber);
				}
			}
		}
	}

	private class EventsTableKeyAdapter extends KeyAdapter
	{
		@Override
		public void keyPressed(KeyEvent e)
		{
			// Space does the same as Enter, using the selected cell.
			if (e.getKeyCode() == KeyEvent.VK_SPACE){
				int colNumber = myEventsTable.getSelectedColumn();
				int rowNumber = myEventsTable.getSelectedRow();

				showExtraInfo(colNumber, rowNumber);
			}
		}
	}
}
