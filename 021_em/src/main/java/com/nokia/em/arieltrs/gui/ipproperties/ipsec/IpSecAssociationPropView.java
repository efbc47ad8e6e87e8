/*
 * Read-only subview showing a sortable table of IKE security associations, an IP security
 * association database table and an overall IKE SA status line. buildContentArea creates the
 * tables, their models and the labels, and places the database table only when FlagManager reports
 * SA DB support. setUsedModel fills the models from the copies handed over by
 * IpSecAssociationPropControl, with action processing switched off while it does so. Every visible
 * text is read from the resource bundle by key, and the overall status shows an N/A text when the
 * collection carries no state.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociationCollection;
import com.nokia.em.bts.trs.model.security.IpSaTableModel;
import com.nokia.em.bts.trs.model.security.IpSecurityAssociation;
import com.nokia.em.bts.trs.model.security.SecurityAssociationTableModel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class IpSecAssociationPropView extends ViewBase{

	private static final long serialVersionUID = 1L;

    protected IpSecAssociationPropControl myControl;

    private PTable mySecAssociationTable;
    private SecurityAssociationTableModel mySecAssociationTableModel;
    private PLabel myOveralStatus;
    private PTableModelSorter mySecAssociationTableSorter;
    
    private PTable myIpSaTable;
    private IpSaTableModel myIpSaTableModel;
        
    public IpSecAssociationPropView(IpSecAssociationPropControl control) {
        super(control);
        myControl = control;
        buildUI();
    }
    
    @Override
    public void dispose()
    {
        // Only the control and the association table references are dropped here; the models, the
        // sorter and the status label stay referenced until the view itself is released.
        myControl = null;
        mySecAssociationTable = null;
        super.dispose();
    }

    /**
     * Clears all information including model specific information.
     */
    @Override
    public void clear()
    {
        // Only the IKE association table is emptied; the IP SA table and the overall status text
        // keep their last content.
        mySecAssociationTableModel.clear();        
    }
    
    /**
     * Sets model to be used.
     * @param securityAssociationsCollection IKE security associations collection.
     * @param ipSecurityAssociation IP security association.
     */
    public void setUsedModel(IkeSecurityAssociationCollection securityAssociationsCollection, IpSecurityAssociation ipSecurityAssociation)
    {
        // Action processing is paused so that filling the tables and label is not handled as user
        // input; it is switched back on at the end.
        setProcessActions(false);        
        
        if (securityAssociationsCollection != null)
        {
            // A null operational state shows the N/A text; otherwise the state is mapped by
            // getOverallAssociationStatusText, for example disabled gives the disabled text.
            myOveralStatus.setText(securityAssociationsCollection.getOverallIkeSasOperationalState() == null ? myResourceBundle.getString("IpSecAssociationView.NA_Text") : getOverallAssociationStatusText(securityAssociationsCollection.getOverallIkeSasOperationalState()));
            mySecAssociationTableModel.setUsedModel(securityAssociationsCollection.getIkeSecurityAssociations());
            // After new rows are loaded, the table is re-sorted on its first column, so the row
            // order does not depend on the order of the incoming list.
            mySecAssociationTableSorter.sort(false, 0 );
        }
        
        // With a null IP security association, the database table keeps the rows it had before.
        if (ipSecurityAssociation != null)
        {
        	myIpSaTableModel.setUsedModel(ipSecurityAssociation);      	
        }
        
        setProcessActions(true);
    }	

    /**
     * Creates content area of the subview.
     * @return Content area of the subview.
     */
    protected JPanel buildContentArea()
    {
        // Zero insets and two columns with 12 pixel gaps; the titles and tables span both columns,
        // and the status label and value share the last row.
        PPanel contentArea = new PPanel(new MigLayout("ins 0 0", "12[]12[]" , ""));     
        
        // Security Associations table
        PLabel securityAssociationTitle = new PLabel();
        securityAssociationTitle.setLabelType(ClientProperties.LABEL_TITLE);
        securityAssociationTitle.setName("IpSecAssociationView.SecurityAssociationTitle");
        
        mySecAssociationTableModel = new SecurityAssociationTableModel();
        mySecAssociationTableSorter = new PTableModelSorter(mySecAssociationTableModel);
        // The table reads rows through the sorter but takes its columns from the underlying
        // model's column model.
        mySecAssociationTable = new PTable(mySecAssociationTableSorter, mySecAssociationTableModel.getTableColumnModel());
        mySecAssociationTable.setEmptyText(myResourceBundle.getString("IpSecAssociationView.EmptySecurityAssociationsTable_Text"));
        // Column reordering is disabled so the columns stay in the order the column model defines.
        mySecAssociationTable.getTableHeader().setReorderingAllowed(false);
        mySecAssociationTable.setRowSelectionAllowed(true);
     
        // Ip Security Associations Database table
        PLabel ipSecurityAssociationTitle = new PLabel();
        ipSecurityAssociationTitle.setLabelType(ClientProperties.LABEL_TITLE);
        ipSecurityAssociationTitle.setName("IpSecAssociationView.IPSecAssociationTitle");
        
        myIpSaTableModel = new IpSaTableModel();
        // The database table uses its model directly with no sorter, so its rows appear in model
        // order and cannot be selected.
        myIpSaTable = new PTable(myIpSaTableModel);
        myIpSaTable.setRowSelectionAllowed(false);
        
        // Ip Sec Association Status            
        PLabel overallStatusLabel = new PLabel();
        overallStatusLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        overallStatusLabel.setName("IpSecAssociationView.OverallStatusLabel");
        
        myOveralStatus = new PLabel();
        myOveralStatus.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myOveralStatus.setName("IpSecAssociationView.OverallStatusText");
        // Stays blank until setUsedModel receives a collection.
        myOveralStatus.setText("");
        
        contentArea.add(securityAssociationTitle, "span 2, wrap");
        // The header is added as its own component, placed above the table in the same column
        // span.
        contentArea.add(mySecAssociationTable.getTableHeader(), "span 2,wrap 0");
        contentArea.add(mySecAssociationTable,"span 2,wrap");
        
        // The database title and table are always created and filled by setUsedModel, but they
        // only appear on screen when SA DB support is reported.
        if (FlagManager.isSaDbSupported())
        {
        	contentArea.add(ipSecurityAssociationTitle, "span 2, wrap");
        	contentArea.add(myIpSaTable, "span 2, wrap, growx");
        }
        
        contentArea.add(overallStatusLabel);
        contentArea.add(myOveralStatus);
        return contentArea;
    }
    
    /**
     * Sets enabled state of not read only elements on view.
     * @param enabled state to set. 
     */
    public void setEditingEnabled(boolean enabled)
    {
    	// Nothing on this view is editable.
    }
    
    /**
     * Updates GUI in the case of operation status change.
     */
    public void updateGuiState()
    {
    }
    
    /**
     * Returns status text for ip security association collection object.
     * @param status Status to be transformed to text.
     * @return Text representing collection status.
     */
    private String getOverallAssociationStatusText(IkeSecurityAssociationCollection.IkeSasOperationalState status)
    {
        // Only the disabled state maps to the disabled text; every other state, including any
        // state added later, shows the enabled text.
        if (status == IkeSecurityAssociationCollection.IkeSasOperationalState.disabled)
        {
            return myResourceBundle.getString("IpSecAssociationView.OverallStatusDisabled_Text");
        }
        return myResourceBundle.getString("IpSecAssociationView.OverallStatusEnabled_Text");
    }

}
