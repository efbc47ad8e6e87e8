package com.nokia.em.bts.gui.common.pm;

import com.nokia.em.bts.gui.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implementation of ActionListener that handles all copy button actions
 */
public class CopyListener implements ActionListener {
    
    //Displayed PM values time
    private Date myDisplayedTime;    
    
    //Copy mode: 1 = selected node, 3 = displayed time
    private int mySelection = 1;
       
    //Reference to ResourceBundle
    private ResourceBundle myRB;
    
    /**
     * Create CopyListener which copies data from selected cell
     * 
     * @param aSelectedCell selected cell.
     * @param aSelectedNode selected node.
     */ 
    public CopyListener(LocalCellModel aSelectedCell, DefaultMutableTreeNode aSelectedNode) {
        mySelectedCell = aSelectedCell;
        mySelectedNode = aSelectedNode;
        myRB = I18n.getI18n().getBundle(this.getClass());
        mySelection = 1;
    }

    /* Selected cell */
    private LocalCellModel mySelectedCell;
    
    /* Selected node */
    private DefaultMutableTreeNode mySelectedNode;
    
    /**
     * Create CopyListener which copies the values of the displayed time
     * 
     * @param aSelectedCell selected cell.
     * @param aDisplayedTime displayed PM values time.
     */
     public CopyListener(LocalCellModel aSelectedCell, java.util.Date aDisplayedTime) {
        mySelectedCell = aSelectedCell;
        myDisplayedTime = aDisplayedTime;
        myRB = I18n.getI18n().getBundle(this.getClass());
        // This mode leaves mySelectedNode null.
        mySelection = 3;
    }
      
    public void actionPerformed(ActionEvent e) {

        PMCopy cp = PMCopy.getPMCopy();
        boolean ok = false;
        
        switch (mySelection) {
            case 1:
                ok = cp.setPMData(mySelectedCell, mySelectedNode);
                break;
            case 3:
                ok = cp.setPMDataTime(mySelectedCell, myDisplayedTime);
                break;
        }
        
        // Both setters report whether the data could be read; the copy happens only on success.
        if (ok) {
            cp.copyContents();
        } else {
            // The error dialog is shown here with a null last argument.
            StaticDialogs.getErrorDialog(
                myRB.getString("PM.InfoDialogTitle_Text"),
                myRB.getString("PM.ErrorCannotRead_Text"),
                myRB.getString("PM.ErrorCannotReadDescription_Text"),
                null);
        }
    }
}
