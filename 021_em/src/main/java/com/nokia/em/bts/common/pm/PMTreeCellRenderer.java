package com.nokia.em.bts.common.pm;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * PM tree cell renderer
 *
 */
public class PMTreeCellRenderer
    extends DefaultTreeCellRenderer {

    /**
     * Date format
     */
    private SimpleDateFormat myDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    /**
    * public Component getTreeCellRendererComponent(JTree , Object , boolean , boolean , boolean , int , boolean )
    * returns cell renderer component.
    * Renderer component is invoked to maintain icons of the component.
    * @param theTree JTree
    * @param theValue Object
    * @param theSel boolean
    * @param theExp boolean
    * @param theLeaf boolean
    * @param theRow int
    * @param theHasFocus boolean
    * @return Component
    */
    public Component getTreeCellRendererComponent(JTree theTree, Object theValue, boolean theSel,
        boolean theExp, boolean theLeaf, int theRow, boolean theHasFocus) {

        JLabel txtL = (JLabel)super.getTreeCellRendererComponent(theTree, theValue, theSel, theExp,
                                                                 theLeaf, theRow, theHasFocus);

                // The icon is cleared for every node, so the tree shows text only.
                txtL.setIcon(null);
                // Only nodes whose user object is a Date get reformatted text. Other nodes keep
                // the default toString text.
                if (((DefaultMutableTreeNode)theValue).getUserObject() instanceof Date) {
                	// "HH" is the 24-hour clock, so 13:30 and 01:30 appear distinctly.
                	txtL.setText(myDateFormat.format(
                		(Date)((DefaultMutableTreeNode)theValue).getUserObject()));
            	}
        return txtL;
    }
}
