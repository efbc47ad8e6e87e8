/*
 * Renders and edits the licensable item column with one reusable panel holding a JTree. Each
 * prepare call rebuilds the tree model from the row's AllocationsTableDataObject. The model has a
 * hidden root, one item name node, and one LicensableValueTreeNode per licensable value, whose
 * licence flag comes from valueEnabledStatuses at the same index. The row's isExpanded flag
 * decides whether the item name node is expanded. Expanding or collapsing stops editing, and
 * getEditorValue then writes the new state back into the data object. Because rendering and
 * editing share this one component, its state always reflects the last prepare call.
 */
package com.nokia.em.elm.gui.licence.xc.allocationstable;

import com.nokia.em.elm.model.licence.LicensableValue;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Celleditor/renderer for the unit licensable item column.
 */
public class UnitLicensableItemCellDelegate extends JPanel implements DirectlyEditableCellDelegate
{
    // ========================= FIELDS ================================

    private TableCellEditor cellEditorInstance;
    /**
     * A single tree whose model root is replaced on every prepare call.
     */
    private JTree      tree;
    /**
     * Set by each prepare call; getEditorValue writes the expansion state into this object and
     * returns it.
     */
    private AllocationsTableDataObject  currentValue;

   // ========================= METHODS ================================

    public UnitLicensableItemCellDelegate() 
    {
        super(new BorderLayout());
        
        this.setOpaque(false);
        this.setBorder(Commons.getCellRendererBorder());
        
        tree = new JTree();
        BasicTreeUI treeUI = new MetalTreeUI() 
        {
            protected int getRowX(int row, int depth) {
                int retValue = super.getRowX(row, depth);
                // Rows at depth 2 (the licensable values) are placed at a fixed x offset.
                if (depth==2) {
                    retValue = 18;
                }
                return retValue;
            }
        };
        tree.setUI(treeUI);
        // Child indents of 10 pixels on each side keep the nested rows compact inside the cell.
        treeUI.setLeftChildIndent(10);
        treeUI.setRightChildIndent(10);
        tree.setCellRenderer(new MyTreeCellRenderer());
        // The item name node is a child of the hidden root, so root handles are needed for it to
        // get an expand handle.
        tree.setShowsRootHandles(true);
        
        tree.putClientProperty("JTree.lineStyle", "None"); // let's deactivate the tree lines
        // A null selection model makes JTree use an empty one that allows no selection, so clicks
        // never highlight rows.
        tree.setSelectionModel(null);
        // Placed at WEST so the tree keeps its preferred width instead of stretching across the
        // cell.
        add(tree,BorderLayout.WEST);

        // add a listener that will close (stopCellEditing) the cell when it is collapsed or expanded
        tree.addTreeExpansionListener(new TreeExpansionListener() 
        {
            public void treeCollapsed(TreeExpansionEvent event) 
            {
                // Stopping makes the table call getEditorValue, which records the new expansion
                // state in the row data.
                if (cellEditorInstance!=null) {
                    cellEditorInstance.stopCellEditing();
                }
            }

            public void treeExpanded(TreeExpansionEvent event) 
            {
                if (cellEditorInstance!=null) {
                    cellEditorInstance.stopCellEditing();
                }
            }
        });
    }
    
    
    
    //---------------------------------------------------- DirectlyEditableCellDelegate
    
    public Component getComponent()
    {
        return this;
    }

    //----------------------------------------------------------------------
    public Object getEditorValue()
    {
        // Relies on the model built by the last prepare call, where the item name node is the
        // root's first child. Its current expansion state is copied into the row data so the next
        // rendering of the row restores it.
        DefaultMutableTreeNode myRoot = ((DefaultMutableTreeNode)((DefaultTreeModel)tree.getModel()).getRoot());
        DefaultMutableTreeNode nameNode = (DefaultMutableTreeNode)myRoot.getChildAt(0);
        currentValue.isExpanded = tree.isExpanded(new TreePath(nameNode.getPath()));
        return currentValue;
    }

    //----------------------------------------------------------------------
    public void prepareForEditing(JTable table, Object value, boolean isSelected, int row, int column)
    {
        prepareForRendering(table, value, isSelected, false, row, column);
    }

    //----------------------------------------------------------------------
    public void prepareForRendering(JTable table, Object value, boolean isSelected, boolean isLead, 
            int row, int column)
    {
        currentValue = (AllocationsTableDataObject)value;
        AllocationsTableDataObject d = currentValue;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        
        String key = "LmView.LicensableItem_" + d.getItemInfo().getItemName();
        DefaultMutableTreeNode itemNameNode = new DefaultMutableTreeNode(I18n.getI18n().getBaseBundle().getString(key));
        root.add(itemNameNode);

        // the licensable values for the item name
        List<LicensableValue> values = d.getItemInfo().getLicensableValues();
        for (int i=0; i<values.size(); i++) {
            LicensableValue val = values.get(i);
            // valueEnabledStatuses is read by the same index as values, so it needs at least as
            // many entries and the same order.
            boolean b = d.valueEnabledStatuses[i];
            LicensableValueTreeNode itemNode = new LicensableValueTreeNode(val, b);
            itemNameNode.add(itemNode);
        }

        // removeAll clears the tree's child components only; the node content is replaced by the
        // setRoot call that follows.
        tree.removeAll();
        ((DefaultTreeModel)tree.getModel()).setRoot(root);
        // With the root hidden, the item name node becomes the top visible row.
        tree.setRootVisible(false);
        // For example, a row whose isExpanded is true shows the item name followed by its value
        // nodes, and false shows only the item name.
        if (d.isExpanded) {
            tree.expandPath(new TreePath(itemNameNode.getPath()));
        }
        else {
            tree.collapsePath(new TreePath(itemNameNode.getPath()));
        }
        // The tree follows the table's enabled state; MyTreeCellRenderer keeps the bullets
        // coloured when it is disabled.
        tree.setEnabled(table.isEnabled());
    }

    //----------------------------------------------------------------------
    public void setCellEditorInstance(TableCellEditor instance)
    {
        cellEditorInstance = instance;
    }

    
    
}
