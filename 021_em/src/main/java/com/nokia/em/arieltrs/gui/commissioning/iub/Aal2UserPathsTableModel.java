package com.nokia.em.arieltrs.gui.commissioning.iub;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Table model of the AAL2 user paths of one virtual path.
 */
public class Aal2UserPathsTableModel extends AbstractTableModel implements PEditTableModel, PValidatableTableModel
 {
    /** Minimum possible AAL2UP id */
    private static final int MIN_PATH_ID = 1;
    /** Maximum possible AAL2UP id */
    private static final int MAX_PATH_ID = 99999999;
    
    /** Column index of VCI number column */
    protected static final int VCI_COLUMN_INDEX = 0;
    /** Column index of TRDE column */
    protected static final int TRDE_COLUMN_INDEX = 1;
    /** Column index of PID column */
    protected static final int PID_COLUMN_INDEX = 2;
    /** Column index of UBS share column */
    protected static final int SHARE_COLUMN_INDEX = 3;
    /** Index of delete column */
    private static final int DELETE_COLUMN_INDEX = 4;
        
    /** Maximum number of rows in the table */
    private static final int MAX_USERPATH_COUNT = 16;
    
    
    /** Control item to create easily new user paths */
    private CreateNewUserPathItem myNewUserPathItem;
    
    
    /** List of AAL2UP data which is shown in table (the create new userpath row is not included) */
    private List<Aal2UserPathData> myAal2UserPathDatas = new ArrayList<Aal2UserPathData>();
        
    /** Reference to view */
    protected IubTerminationsOneVpView myView;
    
    /** Table columns */
    private TableColumn[] myColumns;
    
    /** List of TRDEs */
    private List<TrdeDisplay> myTrdeValues = new ArrayList<TrdeDisplay>();
    
    /** Current TRDE value */
    private PComboValue myTrdeValue;
    
    /** Resource bundle to pick up images and strings from properties */
    protected ResourceBundle myResourceBundle;
    
    
    /** 
     * Constructor
     * @param myView The instance of parent view
     */
    public Aal2UserPathsTableModel(IubTerminationsOneVpView myView)
    {
        this.myView = myView;
        
        myNewUserPathItem = new CreateNewUserPathItem();
        
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        
        // columns
        initTableColumns();
    }
    
    /**
     * Creates table columns to table model
     */
    private void initTableColumns()
    {
        
        TableColumn vciColumn = new TableColumn(VCI_COLUMN_INDEX);
        vciColumn.setHeaderValue(myResourceBundle.getString("IubTerminationsOneVpPageView.VciColumn_Text"));
        vciColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("IubTerminationsOneVpPageView.Column.vciWidth_Text")));
        vciColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("IubTerminationsOneVpPageView.Column.vciWidth_Text")));
        vciColumn.setCellEditor(new VciCellEditor());

        TableColumn trdeColumn = new TableColumn(TRDE_COLUMN_INDEX);
        trdeColumn.setHeaderValue(myResourceBundle.getString("IubTerminationsOneVpPageView.PcrColumn_Text"));
        trdeColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("IubTerminationsOneVpPageView.Column.pcrWidth_Text")));
        trdeColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("IubTerminationsOneVpPageView.Column.pcrWidth_Text")));
        
        TableColumn pidColumn = new TableColumn(PID_COLUMN_INDEX);
        pidColumn.setHeaderValue(myResourceBundle.getString("IubTerminationsOneVpPageView.PidColumn_Text"));
        pidColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("IubTerminationsOneVpPageView.Column.pidWidth_Text")));
        pidColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("IubTerminationsOneVpPageView.Column.pidWidth_Text")));
        pidColumn.setCellEditor(new PathIdCellEditor());
        
        TableColumn ubrShareColumn = new TableColumn(SHARE_COLUMN_INDEX);
        ubrShareColumn.setHeaderValue(myResourceBundle.getString("IubTerminationsOneVpPageView.ShareColumn_Text"));
        ubrShareColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("IubTerminationsOneVpPageView.Column.ShareWidth_Text")));
        ubrShareColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("IubTerminationsOneVpPageView.Column.ShareWidth_Text")));
        ubrShareColumn.setCellRenderer(new UbsShareCellRenderer());
        
        TableColumn deleteColumn = new TableColumn(DELETE_COLUMN_INDEX);
        deleteColumn.setHeaderValue(new PTextIconValue(myResourceBundle.getImageIcon("DeleteColumnHeader_Icon")));
        deleteColumn.setHeaderRenderer(new PIconHeaderRenderer());
        deleteColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("IubTerminationsOneVpPageView.Column.deleteWidth_Text")));
        deleteColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("IubTerminationsOneVpPageView.Column.deleteWidth_Text")));
        // The delete column may grow by at most 5 pixels past its preferred width.
        deleteColumn.setMaxWidth(Integer.parseInt(myResourceBundle.getString("IubTerminationsOneVpPageView.Column.deleteWidth_Text"))+5);

        // The order of this array must match the column index constants, because getColumnCount
        // uses its length.
        myColumns = new TableColumn[] {vciColumn, trdeColumn, pidColumn, ubrShareColumn, deleteColumn};
    }
    
    
    /**
     * Frees the data and references held by this model
     */
    public void destroy()
    {
        clear();
        myAal2UserPathDatas = null;
        myColumns = null;
        myView = null;
        myTrdeValues = null;
    }
    
    /**
     * Destroys and removes all user path data
     */
    public void clear()
    {
        for (Aal2UserPathData data : myAal2UserPathDatas)
        {
            data.destroy();
        }
        myAal2UserPathDatas.clear();
    }
    
    
    
    /**
     * Builds AAL2UP data from already created AAL2UPs
     * 
     * @param paths List of AAL2UPs
     */
    public void setUsedModel(List<Aal2UserPath> paths)
    {
        // clone and add data elements
        for (Aal2UserPath path : paths)
        {
            // Each row works on a copy, so edits in the table do not reach the model paths until
            // createAal2UserPathObjects builds new objects.
            Aal2UserPath copiedPath = (Aal2UserPath)path.getCopy();
            Aal2UserPathData data = new Aal2UserPathData(copiedPath);
            myAal2UserPathDatas.add(data);
        }
        // notify view
        fireTableDataChanged();
    }
    
    /**
     * Sets list of TRDEs
     * 
     * @param tdes List of traffic descriptors
     */
    public void setVCTrafficDescriptors(List<TrafficDescriptor> tdes)
    {
        myTrdeValues.clear();
        for (TrafficDescriptor trafficDescriptor : tdes)
        {   
            // Only service categories 1 and 16 are offered. Category 16 is the one whose UBR share
            // is summed and shown in the share column.
            if (trafficDescriptor.getServiceCategory() != 1 &&
                    trafficDescriptor.getServiceCategory() != 16)
            {
                // other service categories are not needed in IubTerminations
                continue;
            }
            myTrdeValues.add(new TrdeDisplay(trafficDescriptor));
        }      
    }
    
    /**
     * Gets a sum of UBS shares in this table
     * 
     * @return total sum of shares
     */
    public float getTotalShare()
    {
        float sum = 0;
        for (Aal2UserPathData data : myAal2UserPathDatas)
        {
            // Rows without a TRDE, or with a TRDE of another category, add nothing to the sum.
            if (data.getTrafficDescriptor() != null 
                    && data.getTrafficDescriptor().getServiceCategory() == 16)
            {
                sum += data.getTrafficDescriptor().getUbrShare();
            }
        }
        return sum;
    }
    
    /**
     * Updates AAL2[UP|UBR+] states
     * 
     * @param totalShare The UBS share sum
     */
    public void updateAal2UpUbrPlusState(float totalShare)
    {
        for (Aal2UserPathData data : myAal2UserPathDatas)
        {
            if (data.getTrafficDescriptor() != null 
                    && data.getTrafficDescriptor().getServiceCategory() == 16)
            {
                // The share shown is each row's UBR share relative to the total, as computed by
                // GuiModelHelper. Rows of other categories show an empty share cell.
                data.setUbrShare(GuiModelHelper.computeRelativeShare(data.getTrafficDescriptor().getUbrShare(), totalShare));
            }
            else
            {
                data.setUbrShare(null);
            }
        }
        fireTableDataChanged();
    }
    
    /**
     * Asks first free VCI number which could be given to AAL2UP
     * 
     * @return First unused VCI above the lowest used one, or 32 if no VCIs are in use
     */
    public Integer getFreeVciForUserPath()
    {
        boolean found = false;
        // The list returned by the view gets this table's VCIs added to it, so the view's own list
        // is also changed if the view does not hand out a copy.
        List<Integer> used = myView.getCurrentlyUsedVcIdentifiers();
        for (Aal2UserPathData data : myAal2UserPathDatas)
        {
            // Rows marked for deletion still count as used, so their VCIs are not offered again
            // until they are actually removed.
            used.add(data.getVci());        
        }
        
        if (used.size() > 0)
        {
            Collections.sort(used);
            
            // The search starts one above the lowest VCI in use and not at 32, so gaps below that
            // VCI are never offered. For example, used VCIs 40, 41 and 43 return 42.
            int expectedVci = used.get(0) + 1;
            
            while (found == false)
            {
                if (used.contains(expectedVci))
                {
                    // increase the vci and test if it is available
                    expectedVci++;
                }
                else
                {
                    found = true;
                }
            }
            return expectedVci;
        }
        else
        {
            // no VCIs in use
            return 32;
        }
    }
    
    /**
     * Returns a list of user path data objects
     * 
     * @return List of user path data objects
     */
    public List<Aal2UserPathData> getUserPathDataObjects()
    {
        // external classes should access contained data obejects and their values only to read it
        // NOT altering them and NOT using their setters (all other classes than the table itself!)
        return myAal2UserPathDatas;
    }

    
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        switch (columnIndex)
        {
            case VCI_COLUMN_INDEX:
                return Integer.class;
            case TRDE_COLUMN_INDEX:
                return PComboValue.class;
            case PID_COLUMN_INDEX:
                return Integer.class;
            case SHARE_COLUMN_INDEX:
                return Double.class;
            case DELETE_COLUMN_INDEX:
                return Boolean.class;
            default:
                return Object.class;
        }
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount()
    {
        return myColumns.length;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount()
    {
        // The creation row is shown only while the data rows plus that row stay below 16. At 15
        // data rows the table has 15 rows and no creation row, so the table never grows past 15
        // user paths.
        if ((myAal2UserPathDatas.size() + 1) < MAX_USERPATH_COUNT)
        {
            // one extra row for new userpath
            return myAal2UserPathDatas.size() + 1;
        }
        else
        {
            // do not allow more rows -> no "new path" might remain
            return MAX_USERPATH_COUNT;
        }
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Aal2UserPathData data = null;
        // Any row index at or past the list size is the creation row, which shows the values of
        // myNewUserPathItem.
        if ((myAal2UserPathDatas.size()-1) >= rowIndex)
        {
            data = myAal2UserPathDatas.get(rowIndex);
        }
        
        switch (columnIndex)
        {
            case VCI_COLUMN_INDEX:
                return getVciColumnValue(data);
            case TRDE_COLUMN_INDEX:
                return getTrdeColumnValue(data);
            case PID_COLUMN_INDEX:
                return getPidColumnValue(data);
            case SHARE_COLUMN_INDEX:
                return getShareColumnValue(data);
            case DELETE_COLUMN_INDEX:
                return getDeleteColumnValue(data);
            default:
                return null;
        }
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // A null value is ignored here, so the view is not notified of an edit.
        if (null == aValue)
        {
            return;
        }
 
        Aal2UserPathData data = null;
        if ((myAal2UserPathDatas.size()-1) >= rowIndex)
        {
            data = myAal2UserPathDatas.get(rowIndex);
        }
        
        switch (columnIndex)
        {
            case VCI_COLUMN_INDEX:
                if (aValue instanceof Integer)
                {
                    // new entry
                    if (data == null)
                    {
                        createNewUserPathData((Integer)aValue, rowIndex);
                    }
                    // already existing entry changes
                    else
                    {
                        setVciColumnValue(aValue, data);
                    }
                }
                break;
            case TRDE_COLUMN_INDEX:
                if (aValue instanceof PComboValue)
                {
                    setTrdeColumnValue((PComboValue)aValue, data);
                }
                break;
            case PID_COLUMN_INDEX:
                if (aValue instanceof Integer)
                {
                    setPidColumnValue((Integer)aValue, data);
                }
                break;
            case DELETE_COLUMN_INDEX:
                if (data != null)
                {
                    // A row that is not yet in the model is removed at once, while an existing one
                    // is only flagged and struck through until the changes are applied.
                    if (data.myIsNew)
                    {
                        deleteAal2UserPath(data);
                    }
                    else
                    {
                        // The delete value is cast without an instanceof check, so the delete
                        // column must always deliver a Boolean.
                        data.setDeleted((Boolean)aValue);
                    }
                }
                break;
            default:
                return;
        }
        // notify view about edited 
        myView.viewEditedNotify();
    }
    
    
    
    /* (non-Javadoc)
     * @see com.jalsalor.widgets.table.PValidatableTableModel#isMandatory(int, int)
     */
    public boolean isMandatory(int rowIndex, int columnIndex)
    {
        // When the table is empty, every cell of the creation row is reported as mandatory and
        // missing, so at least one user path is required.
        if (rowIndex == 0 && myAal2UserPathDatas.size() == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /* (non-Javadoc)
     * @see com.jalsalor.widgets.table.PValidatableTableModel#isValid(int, int)
     */
    public boolean isValid(int rowIndex, int columnIndex)
    {
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.jalsalor.widgets.table.PValidatableTableModel#isMissing(int, int)
     */
    public boolean isMissing(int rowIndex, int columnIndex)
    {
        if (rowIndex == 0 && myAal2UserPathDatas.size() == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
   
    
    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.gui.common.edittable.PEditTableModel#isCellDeleted(int, int)
     */
    @Override
    public boolean isCellDeleted(final int row, final int column)
    {
        // make sure that Delete column is not struck through
        if (column == DELETE_COLUMN_INDEX)
        {
            return false;
        }
        
        // Rows flagged for deletion are shown struck through in every column except the delete
        // checkbox.
        if ((myAal2UserPathDatas.size()-1) >= row)
        {
            return myAal2UserPathDatas.get(row).isToBeDeleted();
        }
        else
        {
            return false;
        }
        
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.gui.common.edittable.PEditTableModel#isCellDisabled(int, int)
     */
    @Override
    public boolean isCellDisabled(final int row, final int column)
    {
        Aal2UserPathData data = null;
        if ((myAal2UserPathDatas.size()-1) >= row)
        {
            data = myAal2UserPathDatas.get(row);
        }
        
        if (data == null && column == DELETE_COLUMN_INDEX)
        {
            // Disable Delete checkbox from creation row. 
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.gui.common.edittable.PEditTableModel#isCellModified(int, int)
     */
    public boolean isCellModified(final int row, final int column)
    {
        // not needed in this table
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.gui.common.edittable.PEditTableModel#getCellClass(int, int)
     */
    public Class<?> getCellClass(final int row, final int column)
    {
        // not needed in this table
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.gui.common.edittable.PEditTableModel#getCellToolTipText(int, int)
     */
    public String getCellToolTipText(final int row, final int column)
    {
        // not needed in this table
        return null;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // The share is computed from the TRDEs in updateAal2UpUbrPlusState and is never typed in.
        if (columnIndex == SHARE_COLUMN_INDEX)
        {
        	// ubs share is not editable
            return false;
        }
        
        if ((myAal2UserPathDatas.size()-1) >= rowIndex)
        {
            // all other columns are editable in existing rows
            return true;
        }
        else
        {
            // there is only Vci column editable in create new userpath
            if (VCI_COLUMN_INDEX == columnIndex)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }
    
    
    /**
     * Gets table columns.
     * 
     * @return TableColumn[] Table columns of this table.
     */
    protected TableColumn[] getTableColumns()
    {
        return myColumns;
    }
    
    /**
     * Goes through the list of user paths asking if data is valid
     * 
     * @return TRUE if next is allowed
     */
    protected boolean isNextAllowed() 
    {
        for(Aal2UserPathData data : myAal2UserPathDatas)
        {
            // check if data is valid for next button
            if(data.isDataValidForNext()==false)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Searches for the existence of a duplicate VCI numbers 
     * and returns the row index of item which collides
     * 
     * @param vcis list of found VCIs
     * @return The index of row where duplicate was found or minus 1 if no collisions happened
     */
    protected int getDuplicateVcIdentifierRowIndex(List<Integer> vcis)
    {
    	int rowIndex = 0;
        for(Aal2UserPathData data : myAal2UserPathDatas)
        {
        	// if already found, return colliding row index
            if(vcis.contains(data.getVci()))
            {
                return rowIndex;
            }
            else
            {
            	// put to list to be checked against others
                vcis.add(data.getVci());
            }
            rowIndex += 1;
        }
        return -1;
    }

    /**
     * Checks for duplicate path identifier 
     * and returns the row index of item which collides
     * 
     * @return The index of row where duplicate was found or minus 1 if no collisions happened
     */
    protected int getDuplicatePathIdentifierRowIndex()
    {
        List<Integer> found = new ArrayList<Integer>(myAal2UserPathDatas.size());
        int rowIndex = 0;
        for(Aal2UserPathData data : myAal2UserPathDatas)
        {
            // if duplicate found, return the row index
            if(found.contains(data.getPid()))
            {
                return rowIndex;
            }
            else
            {
                found.add(data.getPid());
            }
            rowIndex += 1;
        }
        return -1;
    }

    /**
     * Checks if all TRDEs are UBRplus
     * 
     * @return Row index of TRDE if it is not UBRplus, -1 if it is all
     */
    protected int getInvalidTrdeRowIndex()
    {
        int rowIndex = 0;
        for (Aal2UserPathData data : myAal2UserPathDatas)
        {
            // if trde is not ubr, return current row index because it was invalid
            if (data.getTrafficDescriptor().getServiceCategory() != 16)
            {
                    return rowIndex;
            }
            rowIndex += 1;
        }
        return -1;
    }
    
    /**
     * Return the number of UBRplus trdes used
     * 
     * @return Number of trdes used
     */
    protected int getUbrTrdeCountUsageCount()
    {
        int trdeUsageCount = 0;
        for (Aal2UserPathData data : myAal2UserPathDatas)
        {
            // rows flagged for deletion are not created and use no UBR connection
            if(data.isToBeDeleted() == false && data.getTrafficDescriptor().getServiceCategory() == 16)
            {    
                trdeUsageCount++;
            }
        } 
        return trdeUsageCount;
    }

    /**
     * Return the index of AAL2UP list component which has TRDEs which has overrun the maximum allowed capacity
     * 
     * @param aal2upReserved Currently reserved capacity by other AAL2UPs at this VP
     * @param maxCapacity Maximum possible capacity
     * 
     * @return Index of TRDE or -1 if there are none among components
     */
    protected int getInsufficientTrdeCapacityIndex(int aal2upReserved, int maxCapacity)
    {
        int soFarPcrSum = aal2upReserved;
        int rowIndex = 0;
        for (Aal2UserPathData auData : myAal2UserPathDatas)
        {
            // aal2up or ubrPlus, rows flagged for deletion are not created and need no capacity
            if (auData.isToBeDeleted() == false)
            {
                soFarPcrSum += ModelHelper.getRequiredCapacityForTrde(auData.getTrafficDescriptor(), myView.isUbrPlusEnabled());
            }

            // if overlimit
            if(soFarPcrSum > maxCapacity)
                return rowIndex;
            rowIndex++;
        }
        return -1; 
    }

    /**
     * Return the index of AAL2UP list component whose TRDE peak cell rate exceeds the maximum allowed capacity
     * 
     * @param maxCapacity Maximum possible capacity
     * 
     * @return Index of TRDE or -1 if there are none among components
     */
    protected int getInsufficientPcrTrdeCapacityIndex(int maxCapacity)
    {
        int rowIndex = 0;
        for (Aal2UserPathData auData : myAal2UserPathDatas)
        {
            // if overlimit
            if(auData.getTrafficDescriptor().getPeekCellRate() > maxCapacity)
                return rowIndex;
            rowIndex++;
        }
        return -1; 
    }
    
    /**
     * Creates new instances of VirtualPath object tree to temporary hierarchy under AAL2SIG channel.
     * 
     * @param aal2SigVc        The AAL2 signalling the user paths are created for
     * @param existingPwCopies The model group where the changed PW copy is added
     * @return A VirtualPath which has all the user paths defined under specified VC added
     */
    protected VirtualPath createAal2UserPathObjects(Aal2Sig aal2SigVc, PseudowireModelGroup existingPwCopies)
    {       
        Pseudowire pseudowire = null;
        
        // get copy of current virtual path
        VirtualPath vp = (VirtualPath)aal2SigVc.getVirtualChannel().getVirtualPath().getDeepCopy();
        
        // if virtual path is PW, create copy of PW and add new VCs to it
        if (vp.getAtminterface().isPwTunnel())
        {     
            Pseudowire pw = myView.getCurrentPseudowire();
            if(pw != null)
            {
                pseudowire = (Pseudowire)pw.getCopy();
            }
        }

        for (Aal2UserPathData data : myAal2UserPathDatas)
        {
            // only non-deleted AAL2UPs to be added
            if (data.isToBeDeleted() == false)
            {
                // added under copied VP
                VirtualChannel vc = vp.createVirtualChannel(data.getVci());
                // add TD
                vc.setTrafficDescriptor(data.getTrafficDescriptor());
                // add AAL2UP
                Aal2UserPath auPath = vc.createAal2UserPath(aal2SigVc);
                auPath.setPathId(data.getPid());
                auPath.setQoSConfigurationQueue(data.getQosConfQueue());
                
                // Without a PW tunnel, or when the view has no current PW, the VCs are added only
                // to the VP copy.
                if(pseudowire!=null)
                {
                    pseudowire.addVirtualChannel(vc);
                }
            }
        }
        if(pseudowire!=null)
        {
            // The PW copy is handed over only after all VCs are added, so the group receives it
            // complete.
            existingPwCopies.addChanges(pseudowire);
        }
        return vp;
    }
    
    /**
     * According to given data object returns the TRDE column value
     * 
     * @param data The data object an user is moving to (can be null)
     * @return The TRDE column value (Traffic descriptor)
     */
    private PComboValue getTrdeColumnValue(Aal2UserPathData data)
    {
        // A new combo value is built on each call and kept in myTrdeValue, so the editor always
        // sees the current list of TRDEs.
        myTrdeValue = new PComboValue("", myTrdeValues);
                
        TrafficDescriptor trde = null;
        if(data != null)
        {
            trde = data.getTrafficDescriptor();
        }
        else
        {        
            trde = myNewUserPathItem.getTrdeColumnValue();
        }
        if(trde!=null)
        {
            // A TRDE that is not in the filtered list leaves the combo with no current value.
            for(TrdeDisplay displayObj : myTrdeValues)
            {
                // check if the list has the given trde
                if(displayObj != null && displayObj.getTrde().getId() == trde.getId())
                {
                    // this TRDE is in use
                    myTrdeValue.setCurrentValue(displayObj);
                    break;
                }
            }
        }
        return myTrdeValue;
    }
    
    /**
     * According to given data object returns the VCI column value
     * 
     * @param data The data object an user is moving to (can be null)
     * @return The VCI column value
     */
    private Object getVciColumnValue(Aal2UserPathData data)
    {            
        if (data != null)
        {
            return data.getVci();
        }
        else
        {
            // if new path row asked
            return myNewUserPathItem.getVciColumnValue();
        }
        
    }
    
    /**
     * According to given data object returns the PID column value
     * 
     * @param data The data object an user is moving to (can be null)
     * @return The PID column value 
     */
    private Object getPidColumnValue(Aal2UserPathData data)
    {
        if(data != null)
        {
            return data.getPid();
        }
        else
        {
            return myNewUserPathItem.getPidColumnValue();
        }
    }
    
    /**
     * According to given data object returns the UBS share column value
     * 
     * @param data The data object an user is moving to (can be null)
     * @return The Share column value 
     */
    private Object getShareColumnValue(Aal2UserPathData data)
    {
        
        if(data != null)
        {
            return data.getShare();
        }
        else
        {
            return myNewUserPathItem.getShareColumnValue();
        }
    }
    
    /**
     * According to given data object returns the Delete column value
     * 
     * @param data The data object an user is moving to (can be null)
     * @return The Delete column value, boolean
     */
    private Object getDeleteColumnValue(Aal2UserPathData data)
    {
        if(data != null)
        {
            return data.isToBeDeleted();
        }
        else
        {
            return Boolean.FALSE;
        }
    }

    /**
     * According to given data object sets the TRDE column value
     * 
     * @param newValue The new value (Traffic descriptor)
     * @param data The data object an user has moved away from
     */
    private void setTrdeColumnValue(PComboValue newValue, Aal2UserPathData data)
    {
        if (data != null)
        {
            // new value for traffic descriptor
            data.setTrafficDescriptor(((TrdeDisplay)(newValue.getCurrentValue())).getTrde());
        } 
    }
    
    /**
     * According to given data object sets the VCI column value
     * 
     * @param newValue The new value for Vci column
     * @param data The data object an user has moved away from
     */
    private void setVciColumnValue(Object newValue, Aal2UserPathData data)
    {
        if(data != null)
        {
            data.setVci(newValue);
        }
    }
    
    /**
     * According to given data object sets the PID column value
     * 
     * @param newValue The new value for Pid column
     * @param data The data object an user has moved away from
     */
    private void setPidColumnValue(Integer newValue, Aal2UserPathData data)
    {
        if(data != null)
        {
            data.setPid(newValue);
        }
    }
    
    
    /**
     * Removes the row of the given AAL2UP from the table.
     * An AAL2UP which already existed in the model is also requested to be deleted from the view.
     * 
     * @param data Instance of data containing the AAL2UP in question
     */
    private void deleteAal2UserPath(Aal2UserPathData data)
    {
        // The row is removed from the list before the view is told, so the share update that
        // follows no longer includes it.
        myAal2UserPathDatas.remove(data);
        if (data.isNewPath())
        {
            // it is not previously added user path so it can be total freed from memory
            data.destroy();
        }
        else
        {
            // AAL2UP was added to view and will be deleted
            myView.deleteAal2UserPathRequest(data.getAal2UserPath());
            data.destroy();
        }
        
        // update states
        myView.updateUbrPlusShareStates();
        
        // notify the table about data model change
        fireTableDataChanged();
    }
    
    /**
     * Creates new AAL2UPs when user edits newUserPath row
     * 
     * @param vci new VCI setting
     * @param rowIndex index of row
     */
    private void createNewUserPathData(int vci, int rowIndex)
    {
        TrafficDescriptor trde = null;
        int pid = 0;
        if (myAal2UserPathDatas.isEmpty())
        {
            // first TRDE suggested for the first AAL2UP
            trde = myTrdeValues.get(0).getTrde();
            // suggested path id
            pid = createAal2UPId(myView.getWbtsIdentifier());
        }
        else
        {
            // TRDE of previous row suggested, path id is the highest one incremented
            trde = myAal2UserPathDatas.get(rowIndex-1).getTrafficDescriptor();
            // Adds one to the highest PID already in the table, so a row whose PID is already
            // taken can never be proposed. For example, existing PIDs 288001 and 288005 make the
            // new row 288006.
            pid = getNextFreePathId()+1;
        }
        // create new user path data object.
        Aal2UserPathData newAal2UserPath = new Aal2UserPathData(vci, trde, pid);
        // The share states are updated after the row is added, so a new UBR+ row is counted in the
        // shares.
        myAal2UserPathDatas.add(newAal2UserPath);
        // update ubr plus share states -> new UBR could alter the share of previous one
        myView.updateUbrPlusShareStates();
        // notify the table about data model change
        fireTableDataChanged();
        
    }
    
    /**
     * Creates a default value for AAL2UP identifier from WBTS id.
     * 
     * @param wbtsId The WBTS id string (eg "00000228")
     * @return int The default AAL2UP identifier
     */
    private int createAal2UPId(String wbtsId)
    {
        int id = 0;
        String copy = wbtsId;
        if (copy != null)
        {
            // Leading zeros are stripped before parsing. An all-zero id then leaves an empty
            // string, which makes Integer.valueOf throw, and the id falls back to 0.
            while (copy.startsWith("0"))
            {
                copy = copy.substring(1);
            }
            try
            {
                id = Integer.valueOf(copy);
            }
            catch(NumberFormatException e)
            {
                // string contained non-numeric characters or it was not in integer range
                id = 0;
            }
        }   
        // path id value is WBTS ID, multiplied by 1000 and + 001; e.g. wbts = 288 -> default new PathID = 288001
        return id * 1000 + 1;
    }
    
    /**
     * Gets the highest path identifier currently in use
     * @return highest used pathid, 0 if there are none
     */
    private int getNextFreePathId()
    {
        int currentHighest = 0;
        // data object has been added to data objects list so count all of them
        for (Aal2UserPathData auData : myAal2UserPathDatas)
        {
            if(auData.getPid() > currentHighest)
            {
                currentHighest = auData.getPid();
            }
        }
        return currentHighest;
    }
    
    /**
     * Class representing one row of this table
     */
    protected class Aal2UserPathData
    {
        /** VCI */
        private int myVci;
        /** Trde */
        private TrafficDescriptor myTrde;
        /** Path identifier */
        private int myPid;
        /** UBR+ share */
        private Double myShare;
        /** Block size also known as qos queue */
        private List<Integer> myQosConfQueue;
        /** TRUE if to be deleted */
        private boolean myIsDeleted;
        /** Is it a new path */
        private boolean myIsNew;
        /** Reference to AAL2UP in model */
        private Aal2UserPath myAal2UserPath;
                
        /**
         * Constructs a user path data from Modelil level AAL2UP object
         * 
         * @param aal2UserPath The instance of AAL2UP
         */
        protected Aal2UserPathData( Aal2UserPath aal2UserPath)
        {
            myAal2UserPath = aal2UserPath;
            myVci = aal2UserPath.getVirtualChannel().getVci();
            myPid = aal2UserPath.getPathId();
            myQosConfQueue = aal2UserPath.getQoSConfigurationQueue();
            myIsNew = false;
            // The TRDE is set last because setTrafficDescriptor notifies the view, and the other
            // fields should already be filled by then.
            setTrafficDescriptor(aal2UserPath.getVirtualChannel().getTrafficDescriptor());
        }
        
        /**
         * Constructs a user path data for a new AAL2UP
         * 
         * @param vci The VCI
         * @param trde The traffic descriptor
         * @param pid The path identifier
         */
        protected Aal2UserPathData(int vci, TrafficDescriptor trde, int pid)
        {
            myVci = vci;
            myPid = pid;
            // default block size configuration
            myQosConfQueue = new ArrayList<Integer>();
            // The default QoS queue for a new path holds four entries in this order: 0, 1000, 500
            // and 1.
            myQosConfQueue.add(0); myQosConfQueue.add(1000); myQosConfQueue.add(500); myQosConfQueue.add(1);
            myIsNew = true;
            setTrafficDescriptor(trde);
        }
        
        /**
         * Flags that AAL2UP related to this data will be deleted
         * 
         * @param deleteFlag TRUE if will be removed 
         */
        protected void setDeleted(boolean deleteFlag)
        {
            // The view is notified only when the flag actually changes, so setting the same value
            // twice does no extra work.
            if(myIsDeleted != deleteFlag)
            {
                myIsDeleted = deleteFlag;
                // deletion state changed -> ubrShare states needs to be updated
                myView.updateUbrPlusShareStates();
            }
        }

        /**
         * @return TRUE if this user path will be removed in next operation
         */
        protected boolean isToBeDeleted()
        {
            return myIsDeleted;
        }
        
        /**
         * Frees references and memory from unused data
         */
        protected void destroy()
        {
            myTrde = null;
            myAal2UserPath = null;
        }
                
        /**
         * Is this a new add request or has the component already existed in the model.
         */
        protected boolean isNewPath()
        {
            return myIsNew;
        }
        
        /**
         * @return The AAL2UP instance of user path data
         */
        protected Aal2UserPath getAal2UserPath()
        {
            return myAal2UserPath;
        }
        
        /**
         * Checks that the TRDE is set and VCI and PID are within their valid ranges
         * 
         * @return TRUE if next button is allowed
         */
        protected boolean isDataValidForNext()
        {
            // A valid row has a TRDE, a VCI from 32 to 4095 and a PID from MIN_PATH_ID to
            // MAX_PATH_ID.
            if(myTrde != null && myVci >= 32 && myVci <= 4095 && myPid >= MIN_PATH_ID && myPid <= MAX_PATH_ID)
                return true;
            
            return false;
        }

        /**
         * @return the vci
         */
        protected Integer getVci()
        {
            return new Integer(myVci);
        }
        
        /**
         * @param newValue the vci to set
         */
        protected void setVci(Object newValue)
        {
            try
            {
                // A value that is not an Integer fails the cast, and the VCI is left unchanged.
                myVci = (Integer)newValue;
            }
            catch(Exception e)
            {
                // invalid value is ignored
            }
        }
        

        /**
         * @return the trafficDescriptor
         */
        protected TrafficDescriptor getTrafficDescriptor()
        {
            return myTrde;
        }
        
        /**
         * @param trde the trafficDescriptor to set
         */
        protected void setTrafficDescriptor(TrafficDescriptor trde)
        {
            myTrde = trde;
            // trafficDescriptor alteration results the state change in UBS share column
            myView.updateUbrPlusShareStates();
        }
        
        /**
         * @return the pid
         */
        protected int getPid()
        {
            return myPid;
        }

        /**
         * @param pathId the pid to set
         */
        protected void setPid(Integer pathId)
        {
            // A null pathId throws NullPointerException on unboxing. The table passes only Integer
            // values that are not null.
            myPid = pathId;
        }
        
        /**
         * @return the myShare
         */
        protected Object getShare()
        {
            return myShare;
        }

        /**
         * @param share the myShare to set
         */
        protected void setUbrShare(Double share)
        {
            myShare = share;
        }
        
        /**
         * @return myQosConfQueue block size
         */
        protected List<Integer> getQosConfQueue()
        {
            return myQosConfQueue;
        }

        /**
         * @param qosConfQueue the myQosConfQueue to set
         */
        protected void setQosConfQueue(List<Integer> qosConfQueue)
        {
            myQosConfQueue = qosConfQueue;
        }
    }
    
    /**
     * Class representing control item for creating new user path easily.
     */
    protected class CreateNewUserPathItem
    {
        private TrafficDescriptor myTrde = null;
        public String getVciColumnValue()
        {
            return "";
        }
        public TrafficDescriptor getTrdeColumnValue()
        {
            return myTrde;
        }
        public Object getPidColumnValue()
        {
            return "";
        }
        public Object getShareColumnValue()
        {
            return null;
        }
        public boolean getDeleteColumnValue()
        {
            return false;
        }
    }
    
    
    /**
     * Class representing traffic descriptor as displayable component
     */
    private class TrdeDisplay
    {
        /** Traffic descriptor */
        private TrafficDescriptor myTrde;
        
        /**
         * Constructor
         * @param trde Instance of traffic descriptor
         */
        public TrdeDisplay(TrafficDescriptor trde)
        {
            myTrde = trde;
        }
        
        /**
         * @return The traffic descriptor
         */
        public TrafficDescriptor getTrde()
        {
            return myTrde;
        }

        /**
         * @return Component text presense
         */
        @Override
        public String toString()
        {
            // The label depends on the view's UBR+ setting, so the text can change without the
            // list being rebuilt.
            return GuiModelHelper.getTrafficDescriptorText(myTrde, myResourceBundle, myView.isUbrPlusEnabled());
        }
        
    }
    
    /**
     * UBS cell renderer
     * Renders shares in UBRplus trdes
     */
    private class UbsShareCellRenderer extends PDefaultTableCellRenderer
    {
        private NumberFormat myFormatter = new DecimalFormat("0.0");
        
        /**
         * Constructor, sets the value as right adjusted. Shares are always numeric values
         */
        public UbsShareCellRenderer()
        {
            super(SwingConstants.RIGHT);
        }       

        /**
         * Normal setValue
         * @see javax.swing.table.DefaultTableCellRenderer#setValue(java.lang.Object) 
         */
        @Override
        public void setValue(Object value)
        {
            // Rows with a null share, such as rows that are not UBR+ and the creation row, show an
            // empty cell. Other rows show one decimal, for example 33.333 shows as "33.3".
            setText ((value == null) ? "" : myFormatter.format(value));
        }
        
    }
}
