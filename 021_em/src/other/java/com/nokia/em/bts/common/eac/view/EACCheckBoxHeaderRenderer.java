package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

/**
 * Custom overridden EAC header renderer extending class CheckBoxHeaderRenderer
 * 
 */
public class EACCheckBoxHeaderRenderer extends CheckBoxHeaderRenderer
{
    /** Resource bundle. */
    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    
    /**
     * Constructs a new EACCheckBoxHeaderRenderer.
     * 
     * @param table the associated table with the header
     */
    public EACCheckBoxHeaderRenderer(JTable table)
    {
    	super(table);
    }
    
    /**
     * Blocks the header checkbox while a snapshot is opening, showing an error instead of toggling
     * the column, so selections cannot change during that time.
     */
    @Override
    public void actionPerformed(ActionEvent ae) 
    {
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
       {
           StaticDialogs.showSnapshotModeError(myRB.getString("eacStatesMain_Title"));
       }
       else 
       {
           // Only reached when no snapshot is opening; the base class performs the normal header
           // checkbox toggle.
           super.actionPerformed(ae);
       }
   }

}
