package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.pm.model.PMModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 	This class implements the ActionListener for the "Copy" menu item on the popup.
 *  When the menu item is clicked, the PMCopy service is called and gets the appropriate
 *  data to set it internally. 
 *  The data is then available to be requested by the system clipboard, of which it will
 *  be copied. 
 */

public class CopyListener implements ActionListener {
    /* Class variables */
    private Date myDisplayedTime;
    /**
     * Holds 1 for the tree-node copy or 3 for the displayed-time copy; actionPerformed ignores any
     * other value and then shows the error dialog.
     */
    private int mySelection = 1; // default behaviour
    private DefaultMutableTreeNode mySelectedNode;
    private LocalCellModel mySelectedCell;
    private PMMainController myController;

    /**
     * Constructor for CopyListener when user selects the Copy All item from the
     * PMTable Popup.
     * 
     * @param controller
     * @param selectedCell
     *            contains information about the selected cell
     * @param node
     *            reference to the selected tree node
     */
    public CopyListener(PMMainController controller, LocalCellModel selectedCell, DefaultMutableTreeNode node) {
        this.myController = controller;
        this.mySelectedCell = selectedCell;
        this.mySelectedNode = node;
        this.mySelection = 1;
    }

    /**
     * Constructor for CopyListener when user selects the Copy from the PMTable
     * popup menu. Will copy the data of the displayed time.
     * 
     * @param controller
     * @param selectedCell
     * @param displayedTime
     */
    public CopyListener(PMMainController controller, LocalCellModel selectedCell, Date displayedTime) {
        this.myController = controller;
        this.mySelectedCell = selectedCell;
        this.myDisplayedTime = displayedTime;
        this.mySelection = 3;
    }

    /**
     * Constructor for the Copy All action without a controller.
     * @param selectedCell
     * @param node
     */
    public CopyListener(LocalCellModel selectedCell, DefaultMutableTreeNode node) {
        // Leaves the controller null; actionPerformed then passes no model to the copy
        // service and shows no error dialog.
        this(null, selectedCell, node);
    }

    /**
     * Constructor for the Copy action without a controller.
     * @param selectedCell
     * @param displayedTime
     */
    public CopyListener(LocalCellModel selectedCell, Date displayedTime) {
        this(null, selectedCell, displayedTime);
    }

    /**
     * Processes the copy action event based on the selection and data.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        boolean status = false;
        // Get the copy service to set the data and copy contents
        PMCopy pmCopy = PMCopy.getPMCopy();
        // Read on every click rather than captured at construction, so each copy uses the model
        // the controller holds at that moment.
        PMModel pmModel = myController != null ? myController.getPMModel() : null;
        // Determine selection and copy appropriate data to clipboard
        switch (mySelection) {
        case 3:
            // Copy the data of the displayed time
            status = pmCopy.setPMDataTime(mySelectedCell, myDisplayedTime, pmModel);
            break;
        case 1:
            // Copy the data of the selected tree node
            status = pmCopy.setPMData(mySelectedCell, mySelectedNode, pmModel);
            break;
        }
        // The clipboard is filled only after the service accepted the data, so a failed read never
        // overwrites what the clipboard held.
        if (status) {
            pmCopy.copyContents();
        }
        // A false status covers both a rejected read and a selection value matching no case.
        if (!status && myController != null) {
            myController.showCannotReadPMDataErrorDialog();
        }
    }
}
