/*
 * Reacts to an action by asking the shared PMDataLoader to read PM data for a list item, keyed by
 * a tree node or by a date chosen at construction, then shows the loaded data; if a read fails and
 * a controller was given, the controller shows an error dialog.
 */
package com.nokia.em.bts.common.pm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.tree.DefaultMutableTreeNode;

public class PMDataActionListener implements ActionListener
{
    private PMMainController mc;
    private ListItem item;
    // 1 = read data for a tree node, 3 = read data for a date
    private int mode = 1;
    private Date date;
    private DefaultMutableTreeNode treeNode;
    
    public PMDataActionListener(PMMainController ml, ListItem item,
                        DefaultMutableTreeNode tn) {
         mc = ml;
         this.item = item;
         this.treeNode = tn; 
         this.mode = 1;
      }
    
    public PMDataActionListener(PMMainController ml, ListItem item,
                        Date date) {
         mc = ml;
         this.item = item;
         this.date = date; 
         this.mode = 3;
      }

    /**
     * With no controller, a failed read shows no error dialog.
     */
    public PMDataActionListener(ListItem item, DefaultMutableTreeNode tn) {
        this(null , item , tn);
     }

    public PMDataActionListener(ListItem item, Date date) {
        this(null,item,date);
     }

	@Override
	public void actionPerformed(ActionEvent e) {
		// The value of loopGuard is read once here, and both checks against zero below use this
		// copy.
		int i=PMMainController.loopGuard;
		PMDataLoader chi = PMDataLoader.getInstance();
		boolean res = false;
		switch(mode) {
		case 1:
			res = chi.readData(item, treeNode);
			if(0 == i)
				break;
		case 3:				
			res = chi.readData(item, date);
			break;
		default:
			break;
		}
		if(res) {
			chi.showData();
			if(0 == i)
				return;
		}
		if(mc != null) mc.showCannotReadPMDataErrorDialog();
	}

}
