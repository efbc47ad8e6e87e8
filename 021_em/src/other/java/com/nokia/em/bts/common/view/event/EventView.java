package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.util.PSettings;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.util.ComponentUtils;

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
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * A table which can be filled with rows of date + description information.
 */
public final class EventView extends JPanelViewBase
{
	private static final long serialVersionUID = 1L;

	private static final int	TIME_COLUMN_WIDTH			= 200;

	private static final int	DESCRIPTION_COLUMN_WIDTH	= 380;

	/**
	 * Settings keys under which the two column widths are saved and restored between sessions.
	 */
	private static final String FILE_WIDTH1 = "bts.eventview.columnwidth1";
	private static final String FILE_WIDTH2 = "bts.eventview.columnwidth2";
	
	/**
	 * The link and controller columns are model columns without a visible column; only the date
	 * and description columns get headers.
	 */
	static final int DATE_COLUMN = 0;	//date column
	static final int DESCRIPTION_COLUMN = 1;//description column
	static final int LINK_COLUMN = 2;	//link column
	static final int CONTROLLER_COLUMN = 3;	//controller column

	private JTable myEventsTable = null;

	private EventController		myParent					= null;

	private final ResourceBundle myRB;

	protected EventView(EventController parent, EventModel model, PSettings settings)
	{
		super(parent);
		myParent = parent;		
		myRB = I18n.getI18n().getBundle(getClass());
		setController(parent);
		// The stored widths are used when present, otherwise the defaults of 200 and 380.
		int width = settings.get(FILE_WIDTH1, TIME_COLUMN_WIDTH);
		int width2 = settings.get(FILE_WIDTH2, DESCRIPTION_COLUMN_WIDTH);
		buildUI(model, width ,width2);
	}
	
	/**
	 * Returns the events data as vector.
	 * @return the events data
	 */
	public final Vector getEventData()
	{
		// This assumes that the table model is always the EventModel passed to buildUI.
		return ((EventModel) myEventsTable.getModel()).getEventData();
	}

	/**
	 * Repaints the view.
	 */
	protected final void updateTime()
	{
		repaint();
	}

	/**
	 * Notifies the view of a change in the model, then scrolls to
	 * and selects the last inserted row.
	 * @param firstRow the first inserted row
	 * @param lastRow the last inserted row
	 */
	protected final void tableRowsInserted(
			int firstRow,
			int lastRow)
	{
		((EventModel) myEventsTable.getModel()).fireTableRowsInserted(
				firstRow, lastRow);
		// With includeSpacing set to true, the rectangle covers the whole last inserted row in the
		// first column, so scrolling brings the newest event into view.
		Rectangle rect = myEventsTable.getCellRect(
				lastRow,
				0,
				true);
		myEventsTable.scrollRectToVisible(rect);
		// Selecting only lastRow means that, when several rows are inserted at once, just the last
		// one ends up selected.
		myEventsTable.setRowSelectionInterval(lastRow, lastRow);
		repaint();
	}

	protected final void getSettings(PSettings settings)
	{
		// These write back the widths the user actually left the columns at, using the same keys
		// that the constructor reads.
		settings.set(FILE_WIDTH1, myEventsTable.getColumnModel().getColumn(0).getWidth());
		settings.set(FILE_WIDTH2, myEventsTable.getColumnModel().getColumn(1).getWidth());
	}
	
	/**
	 * Creates the visual elements.
	 * @param model the underlying data model
	 * @param firstColumnWidth the width of the first column
	 * @param secondColumnWidth the width of the second column
	 */
	private final void buildUI(EventModel model,
							   int firstColumnWidth,
							   int secondColumnWidth)
	{
		setLayout(new BorderLayout());

		putClientProperty(
				"panelType",
				ClientProperties.PANEL_USER_BACKGROUND);

		// The columns are added to the model before the JTable is built, so the table creates
		// exactly these two visible columns.
		model.addColumn(myRB.getString("EventViewTimeColumnName_Text"));
		model.addColumn(myRB.getString("EventViewDescriptionColumnName_Text"));

		myEventsTable = new JTable(model);
		myEventsTable.getTableHeader().setReorderingAllowed(false);

		// Size columns to fill the entire table width.
		myEventsTable.sizeColumnsToFit(DESCRIPTION_COLUMN);
		// Only one row can be selected at one time.
		myEventsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myEventsTable.setShowVerticalLines(true);
		myEventsTable.setShowHorizontalLines(true);

		TableColumnModel columnModel = myEventsTable.getColumnModel();

			// The preferred widths are applied after sizeColumnsToFit, so they win over that
			// initial fitting.
			columnModel.getColumn(0).setPreferredWidth(firstColumnWidth);
			columnModel.getColumn(1).setPreferredWidth(secondColumnWidth);

		JScrollPane scrollPane = new JScrollPane(myEventsTable);
		// getSize() is most likely zero here because the panel has not been laid out yet.
		myEventsTable.setPreferredScrollableViewportSize(getSize());
		myEventsTable.getColumnModel().getColumn(DATE_COLUMN)
				.setCellRenderer(new DateRenderer());

		myEventsTable.getColumnModel().getColumn(DESCRIPTION_COLUMN)
				.setCellRenderer(new DescRenderer());

		myEventsTable.addMouseListener(new MouseInputAdapter()
		{

			public void mousePressed(MouseEvent e)
			{
				// Popup-trigger presses and multi-clicks are ignored; only a plain single press
				// opens the extra info.
				if ((!e.isPopupTrigger()) && (1 == e.getClickCount()))
				{
					Point p = e.getPoint();
					int row = myEventsTable.rowAtPoint(p);
					int column = myEventsTable.columnAtPoint(p);
					showExtraInfo(column, row);
				}
			}
		});

		// Space and Enter both lead to showExtraInfo; Enter is bound through the input map so it
		// can take over the table's default Enter action.
		myEventsTable.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_SPACE)
				{
					// With no selection, these are -1; showExtraInfo then returns early unless the
					// selected column is the description column.
					int column = myEventsTable.getSelectedColumn();
					int row = myEventsTable.getSelectedRow();
					showExtraInfo(column, row);
				}

			}

		});

		myEventsTable.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"ShowExtraInfoAction");
		myEventsTable.getActionMap().put("ShowExtraInfoAction",
				new KeyBoardEventInfoTrigger());

		add(scrollPane);
	}

	/**
	 * Shows the extra info of the event if the description cell
	 * of an event with a link is chosen.
	 * 
	 * @param column
	 *            column index of event
	 * @param row
	 *            row index of event
	 */
	private void showExtraInfo(int column, int row)
	{
		if (column == DESCRIPTION_COLUMN)
		{
			// The LINK_COLUMN value must be a non-null Boolean; a null value would throw here.
			if (myEventsTable.getModel().getValueAt(row, LINK_COLUMN)
					.equals(Boolean.TRUE))
			{
				EventModel model = (EventModel) myEventsTable.getModel();
				// The data-vector row is cast to EventData, so this code relies on the model
				// storing EventData objects as its rows.
				myParent.setEventData(
						(EventData) model.getDataVector().get(row),
						myEventsTable);
			}
		}

	}

	/**
	 * Renderer of the date column.
	 */
	private class DateRenderer extends PDefaultTableCellRenderer
	{

		private static final long serialVersionUID = 1L;

		private DateFormat				myTimeFormat	= null;

		private final Border noFocusBorder = new EmptyBorder(1, 4, 1, 4);

		private static final String DST_SUFFIX= " DST";
		
		DateRenderer()
		{
			super(JLabel.LEFT);
			myTimeFormat = DateFormat.getTimeInstance(
					DateFormat.MEDIUM,
					myRB.getLocale());
		}

		/**
		 * {@inheritDoc}
		 */
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column)
		{
			JLabel renderer = (JLabel) super.getTableCellRendererComponent(
					table,
					value,
					isSelected,
					hasFocus,
					row,
					column);


			// The event is looked up by view row index in the controller's model, so it relies on
			// there being no sorting or filtering between the view and the model.
			EventController view = (EventController) myParent;
			EventModel eventModel = view.getEventModel();
			EventData eventData = eventModel.getRow(row);
			
			// The format is shared across all cells, so the time zone is set again for every cell
			// it renders.
			myTimeFormat.setTimeZone(eventData.getTimeZone());
			// get the timezone text
			String timezoneText = TimeInfo.getTimezoneText(eventData.getTimeZone());
			
			String timeText = myTimeFormat.format(value);
			// concatenate them together
			timeText += timezoneText;
			
			// DST is judged at the event's own date, not the current time. Any " DST" already in
			// the zone text is added or stripped to agree with this check.
			boolean isDST = eventData.getTimeZone().inDaylightTime(eventData.getDate());
			
			// in daylight time and does not already have the extension
			if (!timeText.endsWith(DST_SUFFIX) && isDST)
			{
				//append the DST string
				timeText += DST_SUFFIX;
			}
			else if(timeText.endsWith(DST_SUFFIX) && !isDST)
			{
				//strip off the DST_SUFFIX
				timeText = timeText.substring(0,(timeText.indexOf(DST_SUFFIX)));
			}
			
			renderer.setText(timeText);				
			return renderer;
		}
	}

	/**
	 * DescRenderer Class.
	 */
	private class DescRenderer extends JPanel implements TableCellRenderer
	{
		private static final long serialVersionUID = 1L;
		private final ImageIcon	myLinkIcon			= myRB
				.getImageIcon("InfoLink_Icon");

		private final ImageIcon	myNolinkIcon		= myRB
				.getImageIcon("NoInfoLink_Icon");

		private final Border myNoFocusBorder = new EmptyBorder(1, 4, 1, 4);

		private final JLabel	myText						= new JLabel();

		private final JLabel	myIcon						= new JLabel();

		DescRenderer()
		{
			super();
			setBorder(myNoFocusBorder);
			setLayout(new BorderLayout());
			add(myText, BorderLayout.CENTER);
			add(myIcon, BorderLayout.EAST);
		}

		/**
		 * {@inheritDoc}
		 */
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column)
		{
			// The automatic tooltip is enabled only while the mouse is over this cell.
			myText.putClientProperty(
					"OrangeTouch.automaticTooltipEnabled",
					Boolean.valueOf(ComponentUtils.isRolloveredCell(
							table,
							row,
							column)));

			if (hasFocus)
			{
				setBorder(UIManager
						.getBorder("Table.focusCellHighlightBorder"));
			}
			else
			{
				setBorder(myNoFocusBorder);
			}
			myText.setFont(UIManager.getFont("Label.font"));
			myText.setForeground(UIManager
					.getColor("Table.UneditableForeground"));
			setText((String) value);
			// Each row's icon shows whether that event has extra info to open.
			if (myEventsTable.getModel().getValueAt(row,
					LINK_COLUMN).equals(Boolean.TRUE))
			{
				setIcon(myLinkIcon);
			}
			else
			{
				setIcon(myNolinkIcon);
			}
			// A single panel instance is reused for every cell, so every property it uses is set
			// again on each call.
			return this;
		}

		private void setIcon(ImageIcon icon)
		{
			myIcon.setIcon(icon);
		}

		private void setText(String text)
		{
			myText.setText(text);
		}

		public String getToolTipText()
		{
			return myText.getToolTipText();
		}

	}

	/**
	 * Add the specified view using the specified constraints object.
	 * 
	 * @param view
	 *            the view to add.
	 * @param constraints
	 *            constraints that this view should be added with.
	 */
	public void add(View view, Object constraints)
	{
		// Empty implementation
	}

	/**
	 * This class extends from <code>AbstractAction</code> and it is used to set
	 * keyboard trigger to table events.
	 */
	private class KeyBoardEventInfoTrigger extends AbstractAction
	{
		/**
		 * Serial Version ID for serializable object,
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * This method does the required actions for the Action. For this case
		 * it will call the showExtraInfo method.
		 * 
		 * @param eventObject
		 *            the Object of the event.
		 */
		public void actionPerformed(ActionEvent eventObject)
		{
			int column = myEventsTable.getSelectedColumn();
			int row = myEventsTable.getSelectedRow();
			showExtraInfo(column, row);
		}
	}
}
