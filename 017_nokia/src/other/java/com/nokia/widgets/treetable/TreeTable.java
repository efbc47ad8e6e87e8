package com.nokia.widgets.treetable;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTableUI;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.table.PSortableTableModel;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * A tree-table component, using a JTree as a renderer (and editor) for the cells of the tree column in the JTable.
 */
public class TreeTable
extends PTable
{
	/** The Renderer used to draw the Tree (Column 0) of the table. */
	private TreeTableRenderer myTree;
	/** A wrapper class that makes the java Table Model API match the one for Tree models. */
	private TreeTableModelAdapter myTreeTableModelAdapter;
	
	/**
	 * Constructructor, creates the Tree from the Model passed in.
	 * @param model the TreeTableModel to use when drawing the table.
	 */
	public TreeTable( TreeTableModel model )
	{
		// Selection adjustment by the look and feel is turned off; the tree selection model below
		// drives the table selection instead.
		putClientProperty( "OrangeTouch.shouldAdjustSelection", Boolean.FALSE );
		
		myTree = createTreeTableRenderer( model );
		// The tree draws one row per table row, so both must use the same height or rows drift
		// apart.
		myTree.setRowHeight( getRowHeight() ); // Match the table and tree to each other.
		myTree.setCellRenderer( new TreeTableTreeCellRenderer( this ) );
		// This must come after the tree exists: the model's constructor installs its list
		// selection model on this table, which shares one selection between tree and table.
		myTree.setSelectionModel( new TreeTableSelectionModel() ); // Install the tree selection model onto the tree.
		myTreeTableModelAdapter = new TreeTableModelAdapter( model, myTree ); // Create a new TreeTableModelAdapter
		setModel( myTreeTableModelAdapter );
		// Column cells of class TreeTableModel are painted by the single tree instance.
		setDefaultRenderer( TreeTableModel.class, myTree ); // Force the TreeTable to use our Tree as the renderer for the
															// TreeTable Model.
		// Force the TreeTable to use our custom cell Editor for the TreeTable Model.
		setDefaultEditor( TreeTableModel.class, new TreeTableCellEditor( myTree, this ) );
		myTree.putClientProperty( "JTree.lineStyle", "None" );
		
		installKeyboardActions();
	}
	
	// IMPLEMENTATION
	/**
     * <p>Creates and installs the new actions into the components action or input maps.</p>
     * Subclasses can override these actions with new ones, if they choose, try to do a put with the existing key and the your new
     * {@linkplain javax.swing.Action}.<br>
     * If the method is not override, the follwoing actions will be installed:
     * <ul>
     * <li>Expands the selected row if there is any: "expandRow", {@linkplain javax.swing.KeyStroke}: <code>ctrl RIGHT</code>.</li>
     * <li>Collapses the selected row if there is any: "collapseRow", {@linkplain javax.swing.KeyStroke}: <code>ctrl LEFT</code>.</li>
     * <li>Starts editing the cell in the selected row if it can be edit: "startEdit", {@linkplain javax.swing.KeyStroke}: <code>F2</code>.</li>
     * </ul>
     */
    protected void installKeyboardActions()
    {
        //ctrl RIGHT
        getInputMap().put( KeyStroke.getKeyStroke( "ctrl RIGHT" ), "expandRow" );
        getActionMap().put( "expandRow", new ExpandCollapseAction( true ) );
        //ctrl LEFT
        getInputMap().put( KeyStroke.getKeyStroke( "ctrl LEFT" ), "collapseRow" );
        getActionMap().put( "collapseRow", new ExpandCollapseAction( false ) );
        // F2
        getInputMap().put( KeyStroke.getKeyStroke( "F2" ), "startEdit" );
        getActionMap().put( "startEdit", new AbstractAction()
        {
        	/**
             * Forwards the event to the tree, starts editing the selected row in the tree column
             * and restores the previous selection.
             */
            @Override
            public void actionPerformed( ActionEvent e )
            {
            	//Get selection before starting the editor because they are going to change
            	int[] selectedRows = getSelectedRows();
                // The tree gets the key event first, and editing the cell may change the
                // selection, so the rows captured above are restored afterwards.
                myTree.dispatchEvent( e );
                int selectedRow = getSelectedRow();
                // Column 0 is a model index here, but editCellAt takes view coordinates; this
                // relies on the tree column staying first in the view.
                editCellAt( selectedRow , 0 );
                myTree.setSelectionRows( selectedRows );
            }
            
            /**
             * The action is enabled only if the tree can edit and the first column is selected.
             * @return true if it is enabled
             */
            @Override
            public boolean isEnabled()
            {
                // Also checked by the key binding, so F2 does nothing outside the tree column.
                return myTree.isEditable() && getSelectedColumn() == 0;
            }
        } );
    }
    
	/**
	 * Overridable factory, called from the constructor before any subclass fields are set, so
	 * overrides must not depend on them.
	 */
	protected TreeTableRenderer createTreeTableRenderer( TreeTableModel model )
    {
	    return new TreeTableRenderer( model, this );
    }
	
	/**
	 * Updates the component's UI with a TreeTableUI.
	 */
	@Override
    public void updateUI()
	{
		super.updateUI();
		// The table's own UI is replaced after every look-and-feel update so tree-column painting
		// and highlighting stay in effect.
		setUI( new TreeTableUI() );
	}

	/**
	 * Scrolls the table so that the row of the given tree path is visible.
	 * @param path the tree path to make visible
	 */
    public void scrollPathToVisible( TreePath path )
    {
    	final JTree tree = getTree();
    	int row = tree.getRowForPath( path );
    	// The tree row is a model row, so it is converted to a view row before computing the cell
    	// rectangle.
    	scrollRectToVisible( getCellRect( getViewRow( row ),	convertColumnIndexToView( 0 ), false ) );
    }

    /** 
     * @see com.nokia.widgets.table.PTable#setAlternate(boolean)
     */
	@Override
    public void setAlternate( boolean alternate )
	{
		super.setAlternate( alternate );
		myTree.setAlternate( alternate );
	}
	
	/**
	 * @see com.nokia.widgets.table.PTable#setRowHeight(int)
	 */
	@Override
    public void setRowHeight( int rowHeight )
	{
		super.setRowHeight( rowHeight );
		// The superclass constructor may call this before myTree is assigned, so null is possible
		// here.
		if ( myTree != null )
        {
			myTree.setRowHeight( rowHeight );
        }
	}
    
	/**
	 * @see javax.swing.JTable#getEditingRow()
	 */
	@Override
    public int getEditingRow()
	{
		// While the tree column is being edited, -1 is reported as the editing row, so the table
		// does not treat the tree editor as an ordinary row editor.
		return ( getColumnClass( editingColumn ) == TreeTableModel.class ) ? -1 : editingRow;
	}
	
    /**
     * @see com.nokia.widgets.table.PTable#getViewRow(int)
     */
	@Override
    public int getViewRow( int modelRow )
    {
		// Negative values such as -1, meaning no row, pass through unchanged.
		if ( modelRow < 0 )
        {
			return modelRow;
        }
		if ( getModel() instanceof PSortableTableModel )
        {
			return ( ( PSortableTableModel )getModel() ).getSortedIndex( modelRow );
        }
		return modelRow;
    }
    
    /**
     * @see com.nokia.widgets.table.PTable#getModelRow(int)
     */
    @Override
    public int getModelRow( int viewRow )
    {
    	if ( viewRow < 0 )
        {
    		return viewRow;
        }
    	if ( getModel() instanceof PSortableTableModel )
        {
    		return ( ( PSortableTableModel )getModel() ).getOriginalIndex( viewRow );
        }
    	return viewRow;
    }
    
	/**
	 * Invoked when the component layout has changed.
	 * @see javax.swing.JTable#doLayout()
	 */
	@Override
    public void doLayout()
	{
		super.doLayout();
		
		// The tree editor is repositioned on every layout so it stays aligned with its cell when
		// columns resize.
		if ( getEditingColumn() != -1 && getColumnClass( editingColumn ) == TreeTableModel.class )
		{
			Rectangle cellRect = getCellRect( editingRow, getEditingColumn(), false );
			Component component = getEditorComponent();
			component.setBounds( cellRect );
			component.validate();
		}
	}
	
    /**
     * Gets the model used as the basis for the JTree.
     * @return the model used as the basis for the JTree.
     */
    public TreeTableModel getTreeModel()
    {
    	return getTreeModel( getModel() );
    }

    /**
     * Helper method to extract the underlying tree modelt from the passed in table model
     * @param tableModel the table model
     * @return if the parameter is a sorting model, it extracts the wrapped model otherwise just return the tableModel as a
     *         TreeTableModel
     */
    static TreeTableModel getTreeModel( TableModel tableModel )
    {
    	// The table model is either the adapter or a sorter wrapping it; any other model fails the
    	// cast.
    	if ( tableModel instanceof PSortableTableModel )
        {
        	TreeTableModelAdapter model = ( TreeTableModelAdapter )( ( PSortableTableModel )tableModel ).getWrappedModel();
        	return model.getModel();
        }
    	
    	return ( ( TreeTableModelAdapter )tableModel ).getModel();
    }
	
	/**
	 * Expands all nodes in the JTree.
	 */
	public void expandTree()
	{
		myTree.expandAll();
	}
	
	/**
	 * Collapses all nodes in the JTree.
	 */
	public void collapseTree()
	{
		myTree.collapseAll();
	}
	
	/**
	 * Sets whether or not the underlying JTree is editable.
	 * @param editable True if the tree is editable, false if not.
	 */
	public void setTreeEditable( boolean editable )
	{
		TableCellEditor editor = getDefaultEditor( TreeTableModel.class );
		if ( editor instanceof TreeTableCellEditor )
		{
			( ( TreeTableCellEditor )editor ).setTreeEditable( editable );
		}
	}
	
	/**
	 * Returns true if the underlying JTree is editable.
	 * @return True if the underlying JTree is editable.
	 */
	public boolean isTreeEditable()
	{
		TableCellEditor editor = getDefaultEditor( TreeTableModel.class );
		if ( editor instanceof TreeTableCellEditor )
		{
			return ( ( TreeTableCellEditor )editor ).isTreeEditable();
		}
		return myTree.isEditable();
	}
	
	/**
	 * Retrieves the underlying JTree component.
	 * @return The JTree component key to this JTreeTable.
	 */
	public JTree getTree()
	{
		return myTree;
	}
	
	/**
	 * Sets a new render for the JTree.
	 * 
	 * @param renderer
	 */
	public void setTreeCellRenderer( TreeTableTreeCellRenderer renderer )
	{
		myTree.setCellRenderer( renderer );
	}
	
	/**
	 * Rebuilds the table model adapter, wrapping it in a sorter if the table should be sortable.
	 * @param sortable true to make the table sortable
	 */
	public void setSortable( boolean sortable )
	{
		// The old adapter is detached before being replaced so it stops listening to the tree.
		myTreeTableModelAdapter.uninstall();
		myTreeTableModelAdapter = new TreeTableModelAdapter( getTreeModel(), myTree );
		if ( sortable )
		{
			setModel( new TreeTableModelSorter( myTreeTableModelAdapter, myTree ) );
		}
		else
		{
			setModel( myTreeTableModelAdapter );
		}
	}
	
	// ***********************************************************************************************
	// INNER CLASSES
	// ***********************************************************************************************
	/**
	 * A specialized class to adapt the Swing UI delegate for the new tree-table control model.
	 */
	protected class TreeTableUI extends NetTableUI
	{
		/**
		 * @see com.nokia.laf.NetTableUI#prepareRenderer(javax.swing.table.TableCellRenderer, int, int, boolean)
		 */
		@Override
		protected Component prepareRenderer( TableCellRenderer renderer, int row, int column, boolean hasFocus )
		{
			Component result = super.prepareRenderer( renderer, row, column, hasFocus );
			
			Color cellBackground = result.getBackground();
			if ( ( cellBackground == null || cellBackground instanceof UIResource )
				&& ( table.getColumnClass( column ) ==  TreeTableModel.class ) ) 
			{
				// Editable tree cells, or any tree cell when rows do not alternate, get a white
				// background; otherwise even and odd rows take the two uneditable colours.
				if ( isCellDisplaydAsEditable( table, row, column ) || !isAlternate() )
                {
					cellBackground = NetLookAndFeel.getWhite();
                }
				else
                {
					cellBackground =
						( row % 2 == 0 ) ? UIManager.getColor( "Table.UnEditableRowBackground1" )
							: UIManager.getColor( "Table.UnEditableRowBackground2" );
                }
				result.setBackground( cellBackground );
			}
			
			if ( result instanceof JComponent )
			{
				// Marks the cell to the left of the tree column as its right edge.
				if ( ( column + 1 < table.getColumnCount() )
					&& ( table.getColumnClass( column + 1 ) == TreeTableModel.class ) )
                {
					( ( JComponent )result ).putClientProperty( "Table.isRightEnd", true );
                }
			}
			
			return result;
		}
		
		/**
		 * @see com.nokia.laf.NetTableUI#isCellDisplaydAsEditable(javax.swing.JTable, int, int)
		 */
		@Override
		protected boolean isCellDisplaydAsEditable( JTable jTable, int row, int column )
		{
			if ( jTable.getColumnClass( column ) == TreeTableModel.class )
            {
				return isTreeEditable();
            }
			return super.isCellDisplaydAsEditable( jTable, row, column );
		}

		/**
		 * @see com.nokia.laf.NetTableUI#addSingleHighlight(javax.swing.JLabel, int, int)
		 */
		@Override
		protected void addSingleHighlight( JLabel rendererComponent, int row, int column )
		{
			TreeTableHighlight treeHighlight = ( TreeTableHighlight )table.getClientProperty( "OrangeTouch.tableEmphasizedHighlight" );
			
			if ( treeHighlight == null )
            {
				return;
            }
			
			// The highlight is stored as a tree path; its tree row is a model row and is mapped to
			// a view row before comparing.
			int highlightedRow = ( ( TreeTable )table ).getTree().getRowForPath( treeHighlight.getPath() );
			if ( table.getModel() instanceof PSortableTableModel )
            {
				highlightedRow = ( ( PSortableTableModel )table.getModel() ).getSortedIndex( highlightedRow );
            }
			
			if ( ( row == highlightedRow )
					&& ( column == table.convertColumnIndexToView( treeHighlight.getColumn() ) ) )
            {
				final int treeIndex = treeHighlight.getIndex();
				final String treeText = treeHighlight.getText();
				// Highlights treeText.length() characters from getIndex(); for index 4 and text
				// "abc" that is characters 4 to 7.
				NetUtils.addHighlight( rendererComponent, treeIndex, treeHighlight.getIndex() + treeText.length() , NSNColors.getPurple() );
				return;
            }
		}
	}
	
    public String convertValueToText( Object value, boolean selected, boolean expanded, boolean leaf,
									  int row, int columnIndex, boolean hasFocus )
	{
		if ( getModel().getColumnClass( columnIndex ) == TreeTableModel.class )
		{
			// The tree column uses the tree's own text; other columns ask the model for the value
			// in that column.
			return myTree.convertValueToText( value, selected, expanded, leaf, row, hasFocus );
		}
		
		Object columnValue = getTreeModel().getValueAt( value, columnIndex );
		if ( columnValue != null )
        {
			String sValue = columnValue.toString();
			if ( sValue != null )
            {
				return sValue;
            }
        }
		return "";
	}

	/**
	 * <p>
	 * Expands or collapses the tree row according to the action created in {@linkplain TreeTable#installKeyboardActions()}
	 * <p>
	 * Selection is stored before collapsing/expanding and restored to equivalents rows after.
	 */
	private final class ExpandCollapseAction extends AbstractAction
	{
	    private boolean myExpand = false;
	    
	    public ExpandCollapseAction( boolean expand )
	    {
		    myExpand = expand;
	    }
	    
	    /**
	     * Expands or collapse the selected tree row and restores the previous selection after the operation.
	     */
	    @Override
        public void actionPerformed( ActionEvent e )
	    {
	    	// the tree rows are model rows, so convert the selected view row
		    TreePath path = myTree.getPathForRow( getModelRow( getSelectedRow() ) );
		    // The table selection is captured before the path changes, because expanding or
		    // collapsing rebuilds rows and clears it; the same view indices are re-added
		    // afterwards.
		    int[] selectedRows = getSelectedRows();
		    int[] selectedColumns = getSelectedColumns();
		    if ( myExpand )
		    {
		    	myTree.expandPath( path );
		    }
		    else
		    {
		    	myTree.collapsePath( path );
		    }
		    for ( int row : selectedRows )
            {
			    addRowSelectionInterval( row, row );
            }
		    for ( int column : selectedColumns )
		    {
			    addColumnSelectionInterval( column, column );
		    }
	    	
	    }

	    /**
	     * The action is enabled only if the first column is selected.
	     * @return true if it is enabled
	     */
	    @Override
        public boolean isEnabled()
	    {
		    // Only column 0 is checked, so the keys work only while the tree column is first in
		    // the view.
		    return getSelectedColumn() == 0;
	    }
    }
	
	/**
     * Tree selection model for TreeTable.<br>
     * <strong>NOTE: There are two selection models in a TreeTable.</strong>
     * <ul>
     * <li>The selection model for the JTree.</li>
     * <li>The selection model for the JTable.</li>
     * </ul>
     * The list selection model of this tree selection model is installed as the selection model of the JTable.
     */
	private class TreeTableSelectionModel extends DefaultTreeSelectionModel
	{
		/**
		 * Constructs a new instance of <code>TreeTableSelectionModel</code>, and installs its inherited list selection model as
		 * the selection model of the JTable.
		 */
		public TreeTableSelectionModel()
		{
			// listSelectionModel is inherited from DefaultTreeSelectionModel, so the table and
			// tree share one row selection.
			TreeTable.this.setSelectionModel( listSelectionModel );
		}
	}
}
