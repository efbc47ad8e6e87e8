/*
 * A JTable that shows a tree of TreeTableNode objects in each column whose class is TreeTableNode,
 * by using a JTree-based renderer as both renderer and editor there, while the other columns come
 * from a TreeTableModel built over the same root and tree. The constructor wires tree, renderer,
 * selection model, table model, editor and key listener, and the selection model makes table and
 * tree share one list selection. Expansion, editability, sorting, striping and row height are
 * forwarded to the tree. The nested UI paints tree-column backgrounds and highlights matched text
 * described by a table client property.
 */
package com.jalsalor.widgets.treetable;

import com.jalsalor.laf.GridTableUI;
import com.jalsalor.laf.LafResources;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.table.ExtendedTable;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.util.ColorPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class TreeTable extends ExtendedTable {
		  /**
		   * Created in the constructor and shared with the model, the editor and the key listener;
		   * it stays null until createTree returns.
		   */
		  private TreeTableCellRenderer tree;
		  /**
		   * The unsorted model; setSortable disposes it and builds a new one, possibly wrapped for
		   * sorting.
		   */
		  private TreeTableModel model;
		  /**
		   * Filled by the static block at the end; index 1 is a client-property key on the table,
		   * and indices 2 and 0 are the key and value put on the tree.
		   */
		  private static final String[] treeKeys;
		  
		  public TreeTable(TreeTableNode root) {
			boolean debug = TreeTableConfig.debugEnabled;
		    putClientProperty(treeKeys[1], Boolean.FALSE);
		    tree = createTree(root);
		    // Copies the table's row height so tree rows line up with table rows.
		    tree.setRowHeight(getRowHeight());
		    
		    TreeTableTreeCellRenderer renderer = new TreeTableTreeCellRenderer(this);
		    tree.setCellRenderer(renderer);
		    
		    // Its constructor also makes the table adopt the tree's list selection model, so it
		    // must run before any selection is made.
		    tree.setSelectionModel(new TreeTableSelectionModel());
		    
		    // Install the model
		    model = new TreeTableModel(root, tree);
		    setModel(model);
		    // Renderer + Editor
		    setDefaultRenderer(TreeTableNode.class, tree);
		    setDefaultEditor(TreeTableNode.class, new TreeCellEditor(tree, this));
		    
		    addKeyListener(new ExpandCollapseKeyListener());
		    
		    tree.putClientProperty(treeKeys[2], treeKeys[0]);
		    
		    if (debug)
		    	GlobalFlags.testFlag = !GlobalFlags.testFlag;
		    }

		    /**
		     * Factory hook called from the constructor before the model is installed, so an
		     * override must not rely on the table model.
		     */
		    protected TreeTableCellRenderer createTree(TreeTableNode root) {
		    return new TreeTableCellRenderer(root, this);
		  }

		    public void updateUI(){
		    	super.updateUI();
		    	 // Replaces whatever UI the superclass installed with the tree-aware TreeTableUI.
		    	 setUI(new TreeTableUI());
		    }

		  /**
		   * Maps the path to a tree row (-1 if the path is not visible), converts it with
		   * toModelRow and scrolls to that row in the view column holding model column 0.
		   */
		  public void scrollToPath(TreePath tree2){
		      this.scrollRectToVisible(this.getCellRect(toModelRow(this.getTree().getRowForPath(tree2)), 
		                           convertColumnIndexToView(0), false));
		}

	      public void setAlternate(boolean alternate) {
	        super.setAlternate(alternate);
	        tree.setAlternate(alternate);
	      }       		
		  
	      /**
	       * The null check covers calls made before the constructor assigns the tree.
	       */
	      public void setRowHeight(int heigth){
	    	super.setRowHeight(heigth);
	        if(tree != null)
	        	tree.setRowHeight(heigth);
	      }
	    	    
	      public int getEditingRow(){
	        // Reports -1 while a tree cell is edited; the editingRow field keeps the real row,
	        // which doLayout reads directly.
	        return (getColumnClass(editingColumn) == TreeTableNode.class) ? -1 : editingRow;
	      }
	      
	      public void doLayout(){
	        super.doLayout();
		    // After the normal layout, the tree editor is resized to its cell rectangle so it
		    // follows column resizing.
		    if(getEditingColumn() != -1 && getColumnClass(editingColumn) == TreeTableNode.class){
		    	Rectangle cellRect = getCellRect(editingRow, getEditingColumn(), false);
		        Component c = getEditorComponent();
		        c.setBounds(cellRect);
		        c.validate();
	    	}
		  }
	    	    
	      public TreeTableNode getTreeModel(){
	    	return getTreeModel(getModel());
	      }
	      
	      /**
	       * Unwraps a SortableTableModel to its delegate; any other model must be a TreeTableModel
	       * or the cast throws ClassCastException.
	       */
	      static TreeTableNode getTreeModel(TableModel model){
	    	if( model instanceof SortableTableModel)
	          return ((TreeTableModel)((SortableTableModel)model).getDelegate()).getRoot();
	    	else
	          return ((TreeTableModel)model).getRoot();
	      }

		  public void expandAll(){
		    tree.expandAll(); 
		  }

		  public void collapseAll(){
		    tree.collapseAll(); 
		  }

	      public void setTreeEditable(boolean flag){
	        TableCellEditor editor = getDefaultEditor(TreeTableNode.class);
			// If the default editor was replaced by another type, this call changes nothing.
			if(editor instanceof TreeCellEditor)
		      ((TreeCellEditor)editor).setEditable(flag);
	      }

	      public boolean isTreeEditable(){
	        TableCellEditor editor = getDefaultEditor(TreeTableNode.class);
			if(editor instanceof TreeCellEditor)
		      return ((TreeCellEditor)editor).isEditable();
			// Falls back to the tree's own flag when no TreeCellEditor is installed.
			return tree.isEditable();
	      }	      
	      
	      public JTree getTree() {
			return tree;
	      }
	      
	      public void setTreeCellRenderer(TreeTableTreeCellRenderer renderer){
	    	tree.setCellRenderer(renderer);
	      }
	      
	      /*
	       * Inner classes.
	       */
	      private class TreeTableSelectionModel extends DefaultTreeSelectionModel {
	    	  /**
	    	   * listSelectionModel is the ListSelectionModel that DefaultTreeSelectionModel keeps
	    	   * in step with its paths; handing it to the table makes row selection in both views
	    	   * one shared object.
	    	   */
	    	  public TreeTableSelectionModel(){
	    	    // the table shares the tree's list selection model
	    	    TreeTable.this.setSelectionModel(listSelectionModel);
	    	  }
	      }
			
			/**
			 * Acts only when view column 0 is selected: F2 starts editing if the tree is editable,
			 * Left collapses and Right expands the path at the selected row.
			 */
			private class ExpandCollapseKeyListener extends KeyAdapter{
			  private boolean handled = false;
			  public void keyPressed(KeyEvent ke){
			    boolean debug = TreeTableConfig.debugEnabled;
			    super.keyPressed(ke);
				int col = getSelectedColumn();
				if(col == 0){
				  int row = getSelectedRow();
				  // Captured before the tree changes its rows so the multi-row selection can be
				  // re-applied afterwards.
				  int[] multiRows = getSelectedRows();
				  switch(ke.getKeyCode()){
				  	case KeyEvent.VK_F2 :
				  	  if(!isTreeEditable()) break;
				  	  // The tree sees the key before the table opens its editor on the same row.
				  	  tree.dispatchEvent(ke);
				  	  editCellAt(row, 0);
					  handled = true;
					  if(!debug) break;
				  	case KeyEvent.VK_LEFT :
				  	  tree.collapsePath(tree.getPathForRow(getSelectedRow()));
					  handled = true;
					  if(!debug) break;
				  	case KeyEvent.VK_RIGHT :
					  tree.expandPath(tree.getPathForRow(getSelectedRow()));
					  handled = true;
					  if(!debug) break;
					default :
				  	  handled = false;
				  }
		
				  // Expanding or collapsing would otherwise change the selection, so the rows
				  // selected before the key press are restored.
				  if(handled)
					tree.setSelectionRows(multiRows);
				}
			  }
			}

		  public void setSortable(boolean sortable){
		    // The old model is disposed first; the root is then read from the still-installed
		    // table model, and the new model is built over the same tree.
		    model.dispose();
		    model = new TreeTableModel(getTreeModel(), tree);
		    if(sortable){
		      // When sortable, the table shows a SortableTreeTableModel wrapping the new model
		      // instead of the model itself.
		      setModel(new SortableTreeTableModel(model, tree));
		      if(!TreeTableConfig.debugEnabled)
		        return;
		    }
		    setModel(model);
		  }
	
		  public String getValueAsText(Object value, boolean isSelected, boolean expanded, boolean leaf, int row, int column, boolean hasFocus){
		    // Tree columns use the tree's own text conversion; other columns ask the root node for
		    // the value at this column, and a null value gives an empty string.
		    if(getModel().getColumnClass(column) == TreeTableNode.class)
			  return tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);
			else{
			  Object result = getTreeModel().getValueAt(value, column);
			  if(result != null){
			    String text = result.toString();
			    if(text != null)
				  return text;
			  }
			}
			return "";
		  }
		  
			/**
			 * Special UI for the TreeTable: backgrounds of the tree column and
			 * highlighting of the matched text in a cell.
			 */
			protected class TreeTableUI extends GridTableUI {
				/**
				 * Indices 2 and 0 are UIManager colour keys, 1 is a client property set on
				 * renderer components, and 3 is the table client property holding a HighlightInfo.
				 */
				private static final String[] cellKeys;

				static{
				  // string table, decoded with a rotating XOR mask
				  String[] saEncoded = new String[]{ "", "", "", "" };
				  char[] caEncodeKeys = new char[]{ 25, 110, 61, 114, 62 };
				  String[] keys = new String[saEncoded.length];
				  for(int k = 0; k < saEncoded.length; k++){
				    char[] caKey = saEncoded[k].toCharArray();
				    int i = 0;
				    // at least one character is always decoded
				    do{
				      // Character i is XORed with mask entry i mod 5, so character 7 uses
				      // caEncodeKeys[2].
				      caKey[i] ^= caEncodeKeys[i % caEncodeKeys.length];
				      i++;
				    } while(i < caKey.length);
				    keys[k] = new String(caKey).intern();
				  }
				  cellKeys = keys;
				}

				@Override
				protected Component prepareRendererComponent(TableCellRenderer renderer, int rowIndex, int vColIndex, boolean isSelected){
					boolean debug = TreeTableConfig.debugEnabled;
					Component c = super.prepareRendererComponent(renderer, rowIndex, vColIndex, isSelected);
			        Color bg = c.getBackground();
			        // Only unset or look-and-feel backgrounds are replaced, so a colour a renderer
			        // chose itself is kept.
			        if ((bg == null) || (bg instanceof UIResource)) {
			        	if(table.getColumnClass(vColIndex) == TreeTableNode.class) {
			        	 Color currentColor;
			            // Editable tree cells, or tables without the client grid, get white;
			            // otherwise even rows use cellKeys[2] and odd rows cellKeys[0].
			            if ((isCellEditableAt(table, rowIndex, vColIndex) || !isClientGridEnabled()) && !debug)
			            	currentColor = LafResources.getWhite();
			            else {
			            	// alternating row colours
			            	currentColor = (rowIndex % 2 == 0 && !debug) ? UIManager.getColor(cellKeys[2]) : UIManager.getColor(cellKeys[0]);
			            }
			        	 c.setBackground(currentColor);
			          }
			        }
			        // if we have next column as TreeTableNode
			        if(c instanceof JComponent && (vColIndex + 1 < table.getColumnCount()) 
			        		                                && table.getColumnClass(vColIndex + 1) == TreeTableNode.class){
			          ((JComponent)c).putClientProperty(cellKeys[1], Boolean.TRUE);
			        }
			          
			        return c;
			    }
				
				@Override
				protected boolean isCellEditableAt(JTable table, int rowIndex, int vColIndex){
				    // Tree columns follow the tree's editability instead of the inherited per-cell
				    // rule.
				    return (table.getColumnClass(vColIndex) == TreeTableNode.class) ?
				    		TreeTable.this.isTreeEditable() : super.isCellEditableAt(table, rowIndex, vColIndex);
			        }
				
				@Override
				protected void applyCellHint(JLabel label, int row, int column){
					HighlightInfo highlightInfo = (HighlightInfo) table.getClientProperty(cellKeys[3]);
					if (highlightInfo == null) return;
				    TreeTable tt = (TreeTable)table;
				    // The highlight stores a tree path; its tree row is converted to a view row
				    // when the table is sorted, and the stored model column is converted to a view
				    // column before comparing.
				    int realRow = tt.getTree().getRowForPath(highlightInfo.getPath());
				    if(table.getModel() instanceof SortableTableModel) // sorted view
				       realRow = ((SortableTableModel)table.getModel()).toViewRow(realRow);
				    if(row ==  realRow){
				    	int columnIndex = highlightInfo.getColumn(); // model index 
				    	if(column == table.convertColumnIndexToView(columnIndex)){
				    	  int from = highlightInfo.getStart(); 
				    	  String text = highlightInfo.getText();
				    	  // The highlight spans the matched text, so a match starting at 3 with
				    	  // text "abc" marks characters 3 to 6.
				    	  int to   = highlightInfo.getStart() + text.length();
				    	  GraphicsUtil.highlightText(label, from, to, ColorPalette.getHighlightColor());
				    	}
				    }
					
				}
			};
					
		  static{
		    // string table, decoded with a rotating XOR mask
		    String[] saEncoded = new String[]{ "", "", "" };
		    // The same masking scheme as in TreeTableUI, with a different five-value mask.
		    char[] caEncodeKeys = new char[]{ 123, 16, 125, 105, 16 };
		    String[] keys = new String[saEncoded.length];
		    for(int k = 0; k < saEncoded.length; k++){
		      char[] caKey = saEncoded[k].toCharArray();
		      int i = 0;
		      // at least one character is always decoded
		      do{
		        caKey[i] ^= caEncodeKeys[i % caEncodeKeys.length];
		        i++;
		      } while(i < caKey.length);
		      keys[k] = new String(caKey).intern();
		    }
		    treeKeys = keys;
	      };
	      
}
