/*
 * Renders the header cell of a Boolean column with a tri-state check box. The box shows whether
 * the editable rows are all checked, all unchecked or mixed. Clicking it writes the box's value
 * into every editable row. Each render call records the model column, rescans all rows to set the
 * box state and picks margins from text presence and orientation. paintComponent then places the
 * box inside that column's header rectangle, and isColumnActive tests the pointer against those
 * bounds. Container, model and property listeners repaint the header after changes, and the model
 * listener follows the table when a property change carries an old and a new TableModel.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;
import com.nokia.widgets.util.ComponentUtils;

/**
 * A specialized cell renderer for boolean columns in a table header.
 * A TriStateCheckBox is rendered in the header and allows both for selecting
 * and deselecting all rows, as well as for the user to see that the selection
 * is not homogeneous (ie.: some rows are selected others are not-selected).
 *
 */
public class TableBooleanHeaderRenderer extends HeaderCellRenderer implements
		ActionListener, PropertyChangeListener {
	
	private class HeaderRepaintListener implements TableModelListener {
		@Override
		public void tableChanged( final TableModelEvent event ) {
			final JTableHeader tableHeader = table.getTableHeader();
			// The listener holds the model column, so it is converted to a view index to repaint
			// only this column's header cell.
			tableHeader.repaint( tableHeader.getHeaderRect( table.convertColumnIndexToView( column ) ) );
		}
	}
	
	/**
	 * Text insets apply when the header has text and icon insets when it does not, each with a
	 * right-to-left variant.
	 */
	private static final Insets textInsets = new Insets( 4, 24, 3, 3 );
	private static final Insets textInsetsRtl = new Insets( 3, 19, 1, 4 );
	private static final Insets iconInsets = new Insets( 4, 38, 3, 8 );
	private static final Insets iconInsetsRtl = new Insets( 2, 34, 3, 4 );
	
	private JTable table;
	/**
	 * Model index of the column rendered most recently; the repaint listener, paintComponent and
	 * actionPerformed all act on it.
	 */
	private int column;
	
	private TriStateCheckBox checkBox = new TriStateCheckBox();
	
	/**
	 * Kept in a field so that propertyChange can remove this same instance from the old model.
	 */
	private TableModelListener modelListener = new HeaderRepaintListener();
	
	public TableBooleanHeaderRenderer( final JTable table ) {
		this.table = table;
		checkBox.setOpaque( false );
		checkBox.setSizeVariant( strings[ 3 ] );
		checkBox.setBorder( BorderFactory.createEmptyBorder() );
		add( checkBox );
		checkBox.addActionListener( this );
		/*
			Repaint the header whenever components are added to or removed
			from the table, so the check box state stays up to date
		 */
		this.table.addContainerListener( new ContainerListener() {
			@Override
			public void componentRemoved( final ContainerEvent event ) {
				TableBooleanHeaderRenderer.this.table.getTableHeader().repaint();
			}
			@Override
			public void componentAdded( final ContainerEvent event ) {
				TableBooleanHeaderRenderer.this.table.getTableHeader().repaint();
			}
		} );
		this.table.getModel().addTableModelListener( modelListener );
		this.table.addPropertyChangeListener( this );
	}
	
	public TriStateCheckBox getCheckBox() {
		return checkBox;
	}
	
	@Override
	protected boolean isColumnActive( final int columnIdx, final JTableHeader h ) {
		// The pointer position is read from a header client property; without it, no rollover test
		// is made.
		final Point mousePoint = ( Point ) h.getClientProperty(  strings[ 2 ] );
		final Rectangle headerRect = h.getHeaderRect( columnIdx );
		
		if ( mousePoint != null ) {
			final Rectangle r = checkBox.getBounds();
			// The box bounds are relative to the cell, so they are shifted by the cell's x to
			// compare with header coordinates.
			r.translate( headerRect.x, 0 );
			final boolean isRollover = r.contains( mousePoint );
			
			// No rollover is shown while the check box is locked.
			checkBox.getModel().setRollover( isRollover && ! checkBox.isLocked() );
			h.putClientProperty(  strings[ 1 ], isRollover );
			
			// While the pointer is over the box, the column is not reported as active, so only the
			// box reacts.
			if ( isRollover )
				return false;
		}
		
		return super.isColumnActive( columnIdx, h );
	}
	
	@Override
	public Component getTableCellRendererComponent( final JTable t, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int c ) {
		super.getTableCellRendererComponent( t, value, isSelected, hasFocus, row, c );
		column = t.convertColumnIndexToModel( c );
		updateCheckBox( t, t.convertColumnIndexToModel( c ) );
		// A header with text uses text margins; otherwise the icon margins below apply.
		if (getText() != null && getText().length() > 0) {
			setMargin( ComponentUtils.isRightToLeft( ( Component ) t ) ? textInsetsRtl : textInsets);
			if (!FilterableTable.layoutDisabled)
				return this;
		}
		setMargin( ComponentUtils.isRightToLeft( ( Component ) t ) ? iconInsetsRtl : iconInsets );
		return this;
	}
	
	@Override
	public Dimension getPreferredSize() {
		return LafPaintUtil.computePreferredSize( this, getIconTextGap(), false );
	}
	
	protected void updateCheckBox( final JTable t, int modelColumn ) {
		boolean disableOptimization = FilterableTable.layoutDisabled;
		final TableModel model = table.getModel();
		// For non-Boolean columns the box keeps whatever state it had.
		if ( model.getColumnClass( modelColumn ) != Boolean.class )
			return;
			
		int checkedIfEnabled = 0;
		int checkedIfDisabled = 0;
		int uncheckedIfEnabled = 0;
		int uncheckedIfDisabled = 0;
		
		boolean skipBoundCheck = disableOptimization;
		// Null values are skipped. Rows that cannot be edited are counted as checked or unchecked
		// "if disabled", and editable rows are counted as checked or unchecked "if enabled".
		for ( int i = 0, ic = model.getRowCount(); skipBoundCheck || i < ic; i++ ) {
			skipBoundCheck = false;
			final Object value = model.getValueAt( i, modelColumn );
			if (value == null && !disableOptimization)
				continue;
				
			if ( ! model.isCellEditable( i, modelColumn ) ) {
				if ( isChecked( i, modelColumn, value ) ) {
					++checkedIfDisabled;
					if (!disableOptimization)
						continue;
				}
				++uncheckedIfDisabled;
				if (!disableOptimization)
					continue;
			}
					
			if ( isChecked( i, modelColumn, value ) ){
				++checkedIfEnabled;
				if (disableOptimization)
					++uncheckedIfEnabled;
			}
			else
				++uncheckedIfEnabled;
		}
		// Editable rows are counted including rows with null values. An editable null therefore
		// keeps both enabled totals below this count, which leaves the box pending.
		int editableRows = countEditableRows( modelColumn );
		updateState: {
			// A disabled table disables the box and skips the read-only handling; a read-only
			// table makes the box read-only; otherwise the box is enabled and editable.
			if ( !table.isEnabled() ) {
				checkBox.setEnabled( false );
				if (!disableOptimization)
					break updateState;
			}
			if ( ComponentUtils.isReadOnly( table ) ) {
				checkBox.setReadOnly( true );
				if ( disableOptimization ) {
					checkBox.setEnabled( true );
					checkBox.setReadOnly( false );
				}
			} else {
				checkBox.setEnabled( true );
				checkBox.setReadOnly( false );
			}
		}
		// Whatever the block above did, the box's enabled state ends up matching the table's.
		checkBox.setEnabled( table.isEnabled() );
		
		// With no editable rows the box is disabled and not pending. It is cleared when the view
		// row count equals the read-only unchecked count, and ticked when it equals the read-only
		// checked count; any other mix leaves the selection unchanged.
		if ( editableRows == 0 ) {
			checkBox.setPending( false );
			checkBox.setEnabled( false );
			if ( table.getRowCount() == uncheckedIfDisabled ) {
				checkBox.setSelected( false );
				if (!disableOptimization)
					return;
			}
			if ( table.getRowCount() != checkedIfDisabled )
				return;
				
			checkBox.setSelected( true );
			if (!disableOptimization)
				return;
		}
		// Example: 4 rows, 3 editable (2 true, 1 false), 1 read-only false. That gives
		// checkedIfEnabled 2, uncheckedIfEnabled 1 and editableRows 3. Neither total equals 3, so
		// neither return is taken and the box ends up pending.
		if ( checkedIfEnabled == editableRows ) {
			checkBox.setPending( false );
			checkBox.setSelected( true );
			if (!disableOptimization)
				return;
		}
		if ( uncheckedIfEnabled == editableRows ) {
			checkBox.setPending( false );
			checkBox.setSelected( false );
			if (!disableOptimization)
				return;
		}
		checkBox.setPending( true );
	}
	
	private int countEditableRows( final int modelColumn ) {
		boolean disableOptimization = FilterableTable.layoutDisabled;
		int editableCount = 0;
		
		boolean skipBoundCheck = disableOptimization;
		for ( int i = 0; skipBoundCheck || i < table.getModel().getRowCount(); i++ ) {
			skipBoundCheck = false;
			// The model is queried on every pass, so rows added or removed during the count change
			// the bound.
			if ( table.getModel().isCellEditable( i, modelColumn ) )
				++editableCount;
		}
				
		return editableCount;
	}
	
	/**
	 * Only Boolean.TRUE counts as checked; the row and column are passed so a subclass can decide
	 * differently.
	 */
	protected boolean isChecked( final int row, int modelColumn, final Object value ) {
		return Boolean.TRUE.equals( value );
	}
	
	@Override
	protected void paintComponent( final Graphics g ) {
		super.paintComponent( g );
		// The box rectangle is derived from this renderer's bounds, then moved into this column's
		// header cell and lifted by the header's top inset.
		final Rectangle cb = LafPaintUtil.layoutRectangle( getBounds(), 14, 17, null );
		final Rectangle r = table.getTableHeader().getHeaderRect( table.convertColumnIndexToView( column ) );
		final Insets insets = table.getTableHeader().getInsets();
		cb.translate( r.x, r.y - insets.top );
		// When the header has text, the check box is placed at a fixed left offset
		if (getText() != null && getText().length() > 0)
			cb.x = ( 4 );
		cb.y += ( 2 );
		// The bounds set while painting are the ones isColumnActive tests on later pointer moves.
		checkBox.setBounds( cb );
	}
	
	@Override
	public void actionPerformed( final ActionEvent e ) {
		final boolean cleanOptimization = FilterableTable.layoutDisabled;
		// Clicks change nothing while the table is disabled or read-only.
		if ( ! table.isEnabled() || ComponentUtils.isReadOnly( table ) ) return;
		
		// When the table model is a RowMappingTableModel, writes go to its wrapped model, and
		// column is used as an index into that model.
		final TableModel model = ( table.getModel() instanceof RowMappingTableModel ) ? ( ( RowMappingTableModel ) table.getModel() ).getWrappedModel() : table.getModel();
		
		if ( ! ComponentUtils.isHeaderColumnEnabled( table.getTableHeader(),table.convertColumnIndexToView( column ) ) || ! ( model.getColumnClass( column ) == Boolean.class ) ) return;
		if (table.getCellEditor() != null) {
			// Stopping the editor first commits its value before the loop, so the editor cannot
			// overwrite a row afterwards.
			table.getCellEditor().stopCellEditing();
		}
		final boolean selected = checkBox.isSelected();
		boolean skipBoundCheck = cleanOptimization;
		// Every editable row receives the box's current selection; rows that are not editable keep
		// their values.
		for ( int i = 0; skipBoundCheck || i < model.getRowCount(); i++ ) {
			skipBoundCheck = false;
			if (model.isCellEditable(i, column)) {
				model.setValueAt(selected, i, column);
			}
		}
		table.repaint();
	}  	
	
	@Override
	public void propertyChange( final PropertyChangeEvent event ) {
		if (strings[ 0 ].equals(event.getPropertyName())) {
			final TableModel oldModel = (TableModel) event.getOldValue();
			if (oldModel != null) {
				// Detaching from the old model stops its events from repainting this header.
				oldModel.removeTableModelListener( modelListener );
			}
			final TableModel newModel = (TableModel) event.getNewValue();
			if (newModel != null) {
				newModel.addTableModelListener( modelListener );
			}
		}
	}

	private static final String[] strings;
	
	static {
		final String[] encoded = { "", "", "", "" };
		strings = new String[ encoded.length ];
		for ( int i = 0; i < encoded.length; i++ )
			strings[ i ] = decode( encoded[ i ] );
	}
	
	// Strings are stored XOR-masked with a five-character key.
	private static String decode( final String encoded ) {
		final char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			final int mask;
			switch ( i % 5 ) {
				case 0: mask = 92; break;
				case 1: mask = 23; break;
				case 2: mask = 127; break;
				case 3: mask = 111; break;
				default: mask = 92; break;
			}
			chars[ i ] = ( char ) ( chars[ i ] ^ mask );
			i++;
		} while ( i < chars.length );
		return new String( chars ).intern();
	}
}
