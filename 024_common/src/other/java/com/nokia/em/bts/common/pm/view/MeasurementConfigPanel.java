/*
 * Builds and runs the measurement configuration view: a single-selection table over the
 * controller's measurement model, wrapped in two scroll panes above an approval bar with approve
 * and revert buttons. Construction is lazy. initialize builds and lays out the components once,
 * and the members that touch the table or approval bar rely on that having happened. The integer
 * cell renderer also tracks changes: while painting, a modified row activates the approval bar and
 * blocks the controller UI, and when no row is modified it resets the bar and unblocks. Approve
 * sends the delta unless the session is busy, revert reloads the model from its reference data,
 * and resizing the content panel refits the table viewport.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.model.MeasurementTableModel;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.nokia.em.poseidon.gui.common.edittable.TableCellValueType;
import com.nokia.em.poseidon.gui.common.edittable.renderers.LabelCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.TypedCellRenderer;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.approvalbar.ApprovalBar;
import com.jalsalor.widgets.layout.LayoutConstraints;
import com.jalsalor.widgets.table.ColumnHeaderRenderer;
import com.jalsalor.widgets.table.ComboBoxCellEditor;
import com.jalsalor.widgets.table.EditableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class MeasurementConfigPanel extends JPanel implements TableModelListener {

	/**
	 * Top-level child of this panel; holds the scrolled table area and the approval bar, and
	 * carries the resize listener.
	 */
	protected BasePanel contentPanel;

	protected Logger logger = Logger.getLogger( getClass() );

	/**
	 * Null until initialize runs; initialize checks it so the components are built only once.
	 */
	private ConfigTable measurementTable;

	/**
	 * Sits inside the outer scroll pane and holds the table's own scroll pane.
	 */
	private BasePanel tableHolder;

	/**
	 * Scrolls the table vertically only; resizeTable sets its viewport size.
	 */
	private JScrollPane tableScrollPane;

	/**
	 * Outer pane that scrolls the whole table holder horizontally only.
	 */
	private JScrollPane scrollPane;

	/**
	 * Package-private so ApprovalActionListener can compare event sources with the bar's buttons.
	 */
	ApprovalBar approvalBar;

	private PMMainController controller;

	private MessageBundle messages = MessageBundleFactory.getInstance().getBundle( MeasurementConfigPanel.class );

	/**
	 * Set once the localizer has been created, so later localize calls reuse it.
	 */
	private boolean localized = false;

	private Localizer localizer;

	private int[] columnWidths = NO_COLUMN_WIDTHS;

	private static final int[] NO_COLUMN_WIDTHS = new int[] {};

	/**
	 * Full height of all rows plus one pixel, fixed when the table is created; resizeTable never
	 * makes the viewport taller than this.
	 */
	private int tableHeight;

	/**
	 * Preferred width of the table scroll pane at creation, used as the viewport width on every
	 * resize.
	 */
	private int tableWidth;

	// String table of this panel, stored XOR-encoded in the class file
	private static final String[] STRINGS = {
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" )
	};

	// String table of the integer cell renderer, stored XOR-encoded in the class file
	private static final String[] RENDERER_STRINGS = {
		decodeRendererString( "" ),
		decodeRendererString( "" ),
		decodeRendererString( "" ),
		decodeRendererString( "" )
	};

	/**
	 * Only stores the controller; no components exist until initialize is called.
	 */
	public MeasurementConfigPanel( PMMainController controller ) {
		this.localized = false;
		this.controller = controller;
	}

	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch ( index % 5 ) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 66;
					break;
			}
			chars[index] = (char) ( chars[index] ^ key );
			index++;
		} while ( index < chars.length );
		return new String( chars ).intern();
	}

	private static String decodeRendererString( String encoded ) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch ( index % 5 ) {
				case 0:
					key = 13;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 5;
					break;
			}
			chars[index] = (char) ( chars[index] ^ key );
			index++;
		} while ( index < chars.length );
		return new String( chars ).intern();
	}

	/**
	 * Later calls do nothing because measurementTable is set by the first one.
	 */
	public void initialize() {
		if ( measurementTable == null ) {
			buildComponents();
			layoutComponents();
		}
	}

	public JPanel getPanel() {
		return this;
	}

	@Override
	public void setVisible( final boolean b ) {

		// The panel listens to the model only while visible, so a hidden panel receives no model
		// events. This reads measurementTable, so it needs initialize to have run whenever the
		// controller has a model.
		if ( controller.getMeasurementConfTableModel() != null ) {
			if ( b ) {
				measurementTable.getModel().addTableModelListener( this );
			}
			else {
				measurementTable.getModel().removeTableModelListener( this );
			}
		}

		super.setVisible( b );
	}

	public void setMeasurementConfigurationTable( boolean value ) 
	{
		// Does nothing before initialize has created the table.
		if ( measurementTable != null )
		{
			measurementTable.setEnabled( value );
		}
	}

	public void resetApprovalBar()
	{
		approvalBar.reset();
	}

	protected void localize( Container container ) {
		// The localizer is created and given the message bundle on the first call only; each call
		// then localizes the given container tree.
		if ( !localized ) {
			localizer = LocalizerFactory.getLocalizer( STRINGS[13] );
			localizer.setResourceBundle( messages );
			localized = true;
		}
		localizer.localize( new SwingLocalizerAdapter( container ) );
	}

	private void buildComponents() {

		setName( STRINGS[7] );

		// The table and approval bar must exist before the panels below add them.
		createTable();
		createApprovalBar();

		contentPanel = new BasePanel();
		contentPanel.setLayout( new BorderLayout() );
		contentPanel.putClientProperty( STRINGS[5], Boolean.TRUE );

		tableHolder = new BasePanel();
		tableHolder.setLayout( new MigLayout() );

		tableHolder.add( tableScrollPane, STRINGS[6] );

		scrollPane = new JScrollPane();
		scrollPane.getViewport().add( tableHolder );
		scrollPane.setViewportBorder( BorderFactory.createEmptyBorder() );
		scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER );
		scrollPane.putClientProperty( STRINGS[4], false );
		contentPanel.add( scrollPane, STRINGS[2] );
		contentPanel.add( approvalBar, STRINGS[3] );

		// Every resize of the content panel calls back into resizeTable.
		contentPanel.addComponentListener( new ResizeAdapter( this ) );

	}

	private void createTable() {
		measurementTable = createConfigTable( controller.getMeasurementConfTableModel() );
		measurementTable.setName( STRINGS[11] );

		tableScrollPane = new JScrollPane();
		tableScrollPane.getViewport().add( measurementTable );
		tableScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		tableScrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		tableScrollPane.putClientProperty( STRINGS[10], false );
		// Insets of 12 at the top and 24 on the left indent the table inside its pane.
		tableScrollPane.setBorder( new EmptyBorder( new Insets( 12, 24, 0, 0 ) ) );

		// Height of every row plus one pixel; for example 10 rows of 16 pixels give 161. It is
		// taken once here, so rows added later don't raise the cap.
		tableHeight = measurementTable.getRowHeight() * measurementTable.getRowCount() + 1;
		tableWidth = tableScrollPane.getPreferredSize().width;
	}

	private void createApprovalBar() {

		String approveText = messages.getString( STRINGS[8] );
		// Fixed button width handed to the approval bar.
		int buttonWidth = 69;
		String revertText = messages.getString( STRINGS[9] );

		ApprovalActionListener approvalActionListener = new ApprovalActionListener( this );
		approvalBar = new ApprovalBar( approvalActionListener, approveText, buttonWidth, revertText );
	}

	final void sendChanges() {
		// Sending is refused while the session is busy, and a message is shown instead.
		if ( SessionManager.getInstance().isBusy() ) {
			Dialogs.showMessage( messages.getString( STRINGS[12] ) );
			return;
		}

		// The bar is reset before the controller is asked to send the delta.
		approvalBar.reset();
		controller.sendDeltaToBTS();
	}

	final void revertChanges() {
		// Reloads the model from its reference data; the approval bar is not reset here.
		controller.getMeasurementConfTableModel().refreshFromReference();
	}

	private void layoutComponents() {

		setLayout( new GridBagLayout() );
		LayoutConstraints constraints = new LayoutConstraints();

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		// The content panel fills its single grid cell below a 12 pixel top inset and takes all
		// extra space in both directions.
		constraints.insets = new Insets( 12, 0, 0, 0 );

		add( contentPanel, constraints );

		setLocation( BuildFlags.computeLocation( this ) );
		// Localization runs last so it reaches every component built above.
		localize( this );
	}

	// Fits the table viewport to the resized panel, capped at the full table height
	void resizeTable( ComponentEvent e ) {

		// The viewport gets the component height less 50 pixels.
		int componentHeight = e.getComponent().getSize().height - 50;
		int tableWidthWithScrollbar = tableWidth;

		// When that is at least the full table height, the height is capped and the width shrinks
		// by one. For example, a 400 pixel panel gives 350, which a 161 pixel table caps to 161 at
		// width tableWidth minus 1.
		if ( componentHeight >= tableHeight ) {
			componentHeight = tableHeight;
			tableWidthWithScrollbar--;
		}

		// The preferred size serves later layouts, while setSize applies the new size to the
		// viewport right away.
		tableScrollPane.getViewport().setPreferredSize( new Dimension( tableWidthWithScrollbar, componentHeight ) );

		tableScrollPane.getViewport().setSize( tableWidthWithScrollbar, componentHeight );
		// Asks for a repaint within one millisecond.
		tableScrollPane.repaint( 1L );

	}

	@Override
	public void tableChanged( TableModelEvent event ) {

	}

	private ConfigTable createConfigTable( MeasurementTableModel model ) {

		ConfigTable newMeasurementTable = new ConfigTable( model );

		for ( int col = 0; col < newMeasurementTable.getColumnCount() && col < columnWidths.length; col++ ) {
			newMeasurementTable.getColumnModel().getColumn( col ).setPreferredWidth( columnWidths[col] );
		}

		newMeasurementTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		newMeasurementTable.getTableHeader().setResizingAllowed( true );

		newMeasurementTable.putClientProperty( STRINGS[0], Boolean.TRUE );
		newMeasurementTable.setAutoResizeMode( JTable.AUTO_RESIZE_NEXT_COLUMN );

		// Integer cells get the change-tracking renderer, Boolean cells a renderer that is
		// disabled while sending, and column 3 edits through the per-row combo editor, so the
		// model needs at least four columns.
		newMeasurementTable.setDefaultRenderer( Integer.class, new IntegerCellRenderer() );
		newMeasurementTable.setDefaultRenderer( Boolean.class, new BooleanCellRenderer() );
		newMeasurementTable.setDefaultRenderer( TableCellValueType.class, new EditableCellRenderer() );
		newMeasurementTable.getColumnModel().getColumn( 3 ).setCellEditor( createCellEditor( model ) );

		TableColumn meas = newMeasurementTable.getColumnModel().getColumn( 1 );

		ColumnHeaderRenderer headerRenderer = new ColumnHeaderRenderer( newMeasurementTable );

		meas.setHeaderRenderer( headerRenderer );

		// Column 1 is sized to its header text plus the header renderer's preferred width plus 16
		// pixels; for example, text 80 wide and a renderer 20 wide give 116.
		int compWidth = getFontMetrics( getFont() ).stringWidth( messages.getString( STRINGS[1] ) ) + headerRenderer.getPreferredSize().width + 16;
		meas.setPreferredWidth( compWidth );

		return newMeasurementTable;
	}

	private ComboBoxCellEditor createCellEditor( MeasurementTableModel model ) {

		// The editor keeps this panel and the model so it can look up each row's entry when
		// editing starts.
		ComboBoxCellEditor cellEditor = new ComboCellEditor( this, new ComboBox(), model );

		return cellEditor;
	}

	/**
	 * Table with single-row selection, no column selection, fixed column order and resizable
	 * columns.
	 */
	private class ConfigTable extends EditableTable {

		private static final long serialVersionUID = -7336434865249065917L;

		ConfigTable( TableModel model ) {
			super( model );
			setColumnSelectionAllowed( false );
			setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
			getTableHeader().setReorderingAllowed( false );
			getTableHeader().setResizingAllowed( true );
		}

		@Override
		public final boolean isCellEditable( int row, int column ) {

			// Editability is read from the controller's current model on each call, not from the
			// model passed to the constructor.
			return controller.getMeasurementConfTableModel().isCellEditable( row, column );
		}
	}

	protected class BooleanCellRenderer extends TypedCellRenderer {

		BooleanCellRenderer() {
			super( 1 );
		}

		@Override
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {

			if ( value == null ) {
				// A null value is painted as an empty cell by the table's default String renderer,
				// queried with column 0.
				return measurementTable.getDefaultRenderer( String.class ).getTableCellRendererComponent( table, "", isSelected, hasFocus, row, 0 );

			}

			Component c = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
			// Checkboxes are greyed out while the controller is sending.
			c.setEnabled( !controller.isSending() );
			return c;
		}
	}

	private class IntegerCellRenderer extends LabelCellRenderer {

		private static final long serialVersionUID = 5421245505003033010L;

		public IntegerCellRenderer() {
			super( 0 );
		}

		@Override
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {

			JLabel c = (JLabel) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

			// A modified row gets the icon, activates the approval bar and blocks the UI, unless
			// sending is in progress. Renderers run on every repaint of an integer cell, so these
			// calls repeat on each paint.
			if ( controller.getMeasurementConfTableModel().isRowModified( row ) && !controller.isSending() ) {

				c.setIcon( messages.getIcon( RENDERER_STRINGS[3] ) );
				approvalBar.activate();
				controller.blockUI( true );

			}
			else {
				// Otherwise the icon is cleared and the whole model is checked before unblocking,
				// since other rows may still be modified.
				logger.debug( RENDERER_STRINGS[0] + row + RENDERER_STRINGS[2] + column + RENDERER_STRINGS[1] + controller.isSending() );
				c.setIcon( null );

				updateBlocking();
			}

			return c;

		}

		/**
		 * Stops at the first modified row. Only when none is found does it reset the bar and
		 * unblock the UI, so an empty model also unblocks.
		 */
		private void updateBlocking() {
			MeasurementTableModel model = controller.getMeasurementConfTableModel();
			boolean sendingBlocked = false;

			for ( int row = 0; row < model.getRowCount(); row++ ) {
				if ( model.isRowModified( row ) ) {
					sendingBlocked = true;
					break;
				}

			}

			if ( !sendingBlocked ) {
				approvalBar.reset();
				controller.blockUI( false );
			}

		}
	}

}
