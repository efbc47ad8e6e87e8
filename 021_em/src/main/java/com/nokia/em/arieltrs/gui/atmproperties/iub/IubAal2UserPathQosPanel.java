package com.nokia.em.arieltrs.gui.atmproperties.iub;

import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.widgets.PPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.table.TableColumn;

/**
 * AAL2 user path table view.
 */
public class IubAal2UserPathQosPanel
    extends PPanel
    implements ActionListener
{
/*------------------------------------------------------------------------------
    Public methods
------------------------------------------------------------------------------*/

    /**
     * Constructor.
     * 
     * @param anEditListener the table data edit listener
     * @param anIsTerminationTypeAal is for termination type AAL2
     */
    public IubAal2UserPathQosPanel(DataEditListener anEditListener, boolean anIsTerminationTypeAal)
    {
        // GridBagLayout is required because buildUI places the header, table and button with
        // GridBagConstraints.
        super(new GridBagLayout());

        // Components must exist before buildUI adds them to the layout.
        initComponents(anEditListener, anIsTerminationTypeAal);
        buildUI();
    }

    /**
     * Are there changes to apply
     * 
     * @return true if applying is allowed
     */
    public boolean isApplyAllowed()
    {
        return myAal2QosTableModel.isApplyAllowed();
    }

    /**
     * Cancel editing.
     */
    public void cancelTableCellEditing()
    {
        if (myEditTable.isEditing())
        {
            // Any open editor is discarded, not committed, so a half-typed value never reaches the
            // model.
            myEditTable.getCellEditor().cancelCellEditing();
        }
    }

    /**
     * Destroy model, controller and view.
     */
    public void destroy()
    {
        // The null check makes destroy safe to call twice; other methods will fail after destroy
        // because the table is null.
        if (myAal2QosTableModel != null)
        {
            myAal2QosTableModel.destroy();
            myAal2QosTableModel = null;
        }
        myEditTable = null;
    }

    /**
     * Clear data because of new termination
     */
    public void clear()
    {
        // Resets the model to defaults and new-termination mode; the table is not notified here.
        myAal2QosTableModel.clear();
    }

    /**
     * @param anOriginalQosQueueList the original QoS queue parameter list
     * @param isCreatingNew is a new termination being created
     */
    public void setUsedModel(List<Integer> anOriginalQosQueueList, boolean isCreatingNew)
    {
        myAal2QosTableModel.setUsedModel(anOriginalQosQueueList, isCreatingNew);
        // Loading a new model while a cell editor is open would let that editor write a stale
        // value into the new data, so the edit is discarded.
        if (myEditTable.isEditing())
        {
            // cancel editing
            myEditTable.getCellEditor().cancelCellEditing();
        }
    }

    /**
     * @return the queue weight AAL2 user list
     */
    public List<Integer> getModifiedQosQueueList()
    {
        return myAal2QosTableModel.getModifiedQosQueueList();
    }

    /**
     * @return focusable components
     */
    public List<Component> getFocusableComponents()
    {
        // The order is table first, then the reset button, which gives the focus traversal order.
        List<Component> retval = new ArrayList<Component>(2);

        // add the table and the "Default" values button
        retval.add(myEditTable);
        retval.add(myResetButton);

        return retval;
    }

    /**
     * @return the table 
     */
    public PEditTable getTableComponent()
    {
        return myEditTable;
    }

/*------------------------------------------------------------------------------
    Private methods
------------------------------------------------------------------------------*/

    /**
     * Enables or disables the panel and its components.
     */
    @Override
    public void setEnabled(boolean isEnabled)
    {
        super.setEnabled(isEnabled);

        // propagate the state to the components
        myEditTable.setEnabled(isEnabled);
        // The model reads the table's enabled state in isCellDisabled, so disabling the table also
        // greys its cells.
        myResetButton.setEnabled(isEnabled);
    }

    /**
     * Initialise Swing components.
     *  
     * @param anEditListener the table data edit listener
     * @param anIsTerminationTypeAal is for termination type AAL2
     */
    private void initComponents(DataEditListener anEditListener,
                                boolean anIsTerminationTypeAal)
    {
        myEditTable = new PEditTable();
        // The model keeps a reference to the table to read its enabled state.
        myAal2QosTableModel = new IubAal2UserPathQosTableModel(anEditListener, myEditTable);
        // Columns come only from the model's TableColumn list, which carries widths and the weight
        // editor; auto-creation would replace them.
        myEditTable.setAutoCreateColumnsFromModel(false);
        myEditTable.setModel(myAal2QosTableModel);
        myEditTable.getTableHeader().setReorderingAllowed(false);
        
        String modifiedIconName =
            anIsTerminationTypeAal ? "WideModifiedPen_Icon" : "ModifiedPlaceholder_Icon";
        ResourceBundle resourceBundle =
            I18n.getI18n().getBundle(getClass());
        ImageIcon modifiedIcon =
            resourceBundle.getImageIcon(modifiedIconName);
        
        // Renders the queue column's PTextIconValue cells with the icon on the west side and a gap
        // of 4.
        myEditTable.setDefaultRenderer(PTextIconValue.class,
                                       new PTextIconTableCellRenderer(modifiedIcon,
                                                                      "West",
                                                                      4));
        for (TableColumn tc : myAal2QosTableModel.getTableColumns())
        {
            myEditTable.addColumn(tc);
        }

        // set button to restore default values
        myResetButton = new JButton();
        myResetButton.setName("Aal2UserPathQosView.RestoreDefaultsButton");
        myResetButton.addActionListener(this);
    }

    /**
     * Build up UI
     */
    private void buildUI()
    {
        // add the table header
        add(myEditTable.getTableHeader(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                                                                 GridBagConstraints.WEST, 
                                                                 GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // add the actual table
        add(myEditTable, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
                                                GridBagConstraints.WEST, 
                                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // add the "Default" values button
        add(myResetButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, 
                                                  GridBagConstraints.WEST, 
                                                  GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
    }

    /**
     * Restores the default queue weights.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent anEvent)
    {
        // The open editor is cancelled first so its pending value cannot overwrite the restored
        // defaults afterwards.
        if (myEditTable.isEditing())
        {
            myEditTable.getCellEditor().cancelCellEditing();
        }
        myAal2QosTableModel.restoreDefaults();
    }

/*------------------------------------------------------------------------------
    Private data
------------------------------------------------------------------------------*/

    private IubAal2UserPathQosTableModel myAal2QosTableModel;
    private PEditTable myEditTable;
    private JButton myResetButton;
}
