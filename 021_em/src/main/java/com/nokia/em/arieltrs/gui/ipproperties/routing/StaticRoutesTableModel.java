/*
 * Backs a Swing table of static IP routes. Each row wraps either a loaded IndirectIpRoute, edited
 * on a copy, or a route being typed in as text, and one extra last row lets the user start a new
 * route by typing a destination. setUsedModel fills the rows, and getValueAt and setValueAt pass
 * each cell through the row's StaticRouteData. The validation and cell-state methods feed the
 * editor's modified, deleted, missing and editable markers, and after edits the owning
 * IpRoutingsView is told whether anything is pending. On apply, getModifiedStaticRoutes,
 * getOriginalStaticRouts and getStaticRoutes turn the rows back into IndirectIpRoute objects, and
 * destroy releases row data and references.
 */
package com.nokia.em.arieltrs.gui.ipproperties.routing;

import com.nokia.em.arieltrs.gui.widgets.IntegerCellEditor;
import com.nokia.em.arieltrs.gui.widgets.IpAddressCellEditor;
import com.nokia.em.bts.trs.gui.widgets.EditableTableModel;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This class provides the data model for the Static routes table.
 * 
 */
public class StaticRoutesTableModel extends EditableTableModel implements PValidatableTableModel {

	/**
	 * Model column indices. myColumns holds the columns in this same order, so an array position
	 * equals its model index.
	 */
	public static final int DESTINATION_COLUMN_INDEX = 1;
    public static final int NETMASK_COLUMN_INDEX = 2;
    public static final int GATEWAY_COLUMN_INDEX = 4;
    
    private static final int ICON_COLUMN_INDEX = 0;
    private static final int NETMASK_BIT_COLUMN_INDEX = 3;
    private static final int DELETE_COLUMN_INDEX = 5;

    /**
     * Text shown for an address that is not set. New rows start with it in all three address
     * fields.
     */
    static final String IP_NOT_DEFINED_TEXT = "";
    
    /**
     * Static, so every instance shares it, and each instance's init assigns it again.
     */
    protected static Icon theWarningIcon;
    
    /**
     * Set by init. In the commissioning wizard both fields hold the same icon, so modified rows
     * look unmodified there.
     */
    protected Icon theModifiedIcon;
    protected Icon theUnModifiedIcon;
    
	/**
	 * Owning view. It is asked about OSPF use, route limits, new route objects and the gateway
	 * icon check, and it is notified after edits.
	 */
	protected IpRoutingsView myRoutingView;
	/** Object holding all the original static routes.*/
    private ArrayList<StaticRouteData> myStaticRoutes = new ArrayList<StaticRouteData>();
    /**
     * Built by initTableColumns; its length is the column count.
     */
    private TableColumn[] myColumns;
	/** Data of the special row for creating new routes.*/
	private NewRouteItem myNewRouteItem;
    

	/** 
	 * Constructor.
	 * 
	 * @param aRoutingView	The view, which contains the table. 
	 */
	public StaticRoutesTableModel(IpRoutingsView aRoutingView) {
		
	    // The view must be stored first, because init reads isInCommissioningWizard from it.
	    myRoutingView = aRoutingView;
	    
	    initTableColumns();
	    
	    // Loads the icons and creates the placeholder row data after the columns exist.
	    init();
	}
	
    private void initTableColumns() {
        // All header texts, widths and icons come from this class's bundle. Each width text goes
        // through Integer.parseInt, so non-numeric text throws NumberFormatException from the
        // constructor.
        ResourceBundle theBundle = I18n.getI18n().getBundle(getClass());
        
        // Icon 
        TableColumn tmpIconColumn = new TableColumn(ICON_COLUMN_INDEX);

        // The icon column header shows an icon instead of text, drawn by PIconHeaderRenderer.
        PTextIconValue tmpIconValue = new PTextIconValue(theBundle.getImageIcon("UserRoute_Icon"));
        tmpIconColumn.setHeaderValue(tmpIconValue);
        tmpIconColumn.setHeaderRenderer(new PIconHeaderRenderer());
        tmpIconColumn.setCellRenderer(new IconCellRenderer());
        // Minimum, preferred and maximum width all use the same bundle value, which fixes the
        // column width.
        tmpIconColumn.setMinWidth(Integer.parseInt(theBundle.getString("IpRoutingView.IconColumnWidth_Text")));
        tmpIconColumn.setPreferredWidth(Integer.parseInt(theBundle.getString("IpRoutingView.IconColumnWidth_Text")));
        //Reduce possibilities to resize this column, because the icon can only have the fixed size.
        tmpIconColumn.setMaxWidth(Integer.parseInt(theBundle.getString("IpRoutingView.IconColumnWidth_Text")));

        // Destination
        TableColumn tmpDestinationColumn = new TableColumn(DESTINATION_COLUMN_INDEX);
        tmpDestinationColumn.setHeaderValue(theBundle.getString("IpRoutingView.DestinationColumn_Text"));
        tmpDestinationColumn.setMinWidth(Integer.parseInt(theBundle.getString("IpRoutingView.DestinationColumnWidth_Text")));
        tmpDestinationColumn.setPreferredWidth(Integer.parseInt(theBundle.getString("IpRoutingView.DestinationColumnWidth_Text")));
        // Destination, netmask and gateway cells are typed through IpAddressCellEditor.
        tmpDestinationColumn.setCellEditor(new IpAddressCellEditor());

        // Netmask
        TableColumn tmpNetmaskColumn = new TableColumn(NETMASK_COLUMN_INDEX);
        tmpNetmaskColumn.setHeaderValue(theBundle.getString("IpRoutingView.NetmaskColumn_Text"));
        tmpNetmaskColumn.setMinWidth(Integer.parseInt(theBundle.getString("IpRoutingView.NetmaskColumnWidth_Text")));
        tmpNetmaskColumn.setPreferredWidth(Integer.parseInt(theBundle.getString("IpRoutingView.NetmaskColumnWidth_Text")));
        tmpNetmaskColumn.setCellEditor(new IpAddressCellEditor());
        
        // Netmask bit
        TableColumn tmpNetmaskBitColumn = new TableColumn(NETMASK_BIT_COLUMN_INDEX);
        tmpNetmaskBitColumn.setHeaderValue(theBundle.getString("IpRoutingView.NetmaskBitColumn_Text"));
        // Bit column width is fixed the same way as the icon column, with minimum, maximum and
        // preferred all read from one value.
        tmpNetmaskBitColumn.setMinWidth(Integer.parseInt(theBundle.getString("IpRoutingView.NetmaskBitColumnWidth_Text")));
        //Reduce possibilities to resize this column.
        tmpNetmaskBitColumn.setMaxWidth(Integer.parseInt(theBundle.getString("IpRoutingView.NetmaskBitColumnWidth_Text")));
        tmpNetmaskBitColumn.setPreferredWidth(Integer.parseInt(theBundle.getString("IpRoutingView.NetmaskBitColumnWidth_Text")));
        // set editor
        tmpNetmaskBitColumn.setCellEditor(new IntegerCellEditor(0l, 32l));
        
        // Gateway
        TableColumn tmpGatewayColoumn = new TableColumn(GATEWAY_COLUMN_INDEX);
        tmpGatewayColoumn.setHeaderValue(theBundle.getString("IpRoutingView.GatewayColumn_Text"));
        tmpGatewayColoumn.setMinWidth(Integer.parseInt(theBundle.getString("IpRoutingView.GatewayColumnWidth_Text")));
        tmpGatewayColoumn.setPreferredWidth(Integer.parseInt(theBundle.getString("IpRoutingView.GatewayColumnWidth_Text")));
        tmpGatewayColoumn.setCellEditor(new IpAddressCellEditor());

        // Delete Checkbox 
        TableColumn tmpDeleteColumn = new TableColumn(DELETE_COLUMN_INDEX);

        // No cell editor is set for the delete column; getColumnClass reports Boolean for it.
        PTextIconValue tmpIconValue1 = new PTextIconValue(theBundle.getImageIcon("DeleteColumnHeader_Icon"));
        tmpDeleteColumn.setHeaderValue(tmpIconValue1);
        tmpDeleteColumn.setHeaderRenderer(new PIconHeaderRenderer());
        tmpDeleteColumn.setMinWidth(Integer.parseInt(theBundle.getString("IpRoutingView.DeleteColumnWidth_Text")));
        //Reduce possibilities to resize this column, because the icon can only have the fixed size.
        tmpDeleteColumn.setMaxWidth(Integer.parseInt(theBundle.getString("IpRoutingView.DeleteColumnWidth_Text")));
        tmpDeleteColumn.setPreferredWidth(Integer.parseInt(theBundle.getString("IpRoutingView.DeleteColumnWidth_Text")));
        
        // The order must follow the index constants, because getColumnName indexes this array by
        // model column and getColumnCount returns its length.
        myColumns = new TableColumn[] {
                tmpIconColumn,
                tmpDestinationColumn,
                tmpNetmaskColumn,
                tmpNetmaskBitColumn,
                tmpGatewayColoumn,
                tmpDeleteColumn
        };
    }
    /** Perform any necessary intializations. */
    private void init() {
        ResourceBundle theBundle = I18n.getI18n().getBundle(getClass());
    	// Holds the fixed values of the trailing empty row used to start a new route.
    	myNewRouteItem = new NewRouteItem();
    	
    	theUnModifiedIcon = theBundle.getImageIcon("EditedPlaceholder_Icon");
    	// Inside the commissioning wizard, edited rows keep the placeholder icon instead of the
    	// pen icon.
    	if (myRoutingView.isInCommissioningWizard()) {
    	    theModifiedIcon = theUnModifiedIcon;
    	} else {
    	    theModifiedIcon = theBundle.getImageIcon("ModifiedPen_Icon");
    	}
        // Overwrites the shared static icon for all instances.
        theWarningIcon = theBundle.getImageIcon("Warning_Icon");
    }
    
    
    /**
     * clear runs first because it walks myStaticRoutes, which is nulled right after. getRowCount
     * checks for the null list and then reports zero rows.
     */
    public void destroy() {
        clear();
        myRoutingView = null;
        myStaticRoutes = null;
        myNewRouteItem = null;
        myColumns = null;
    }
    
    /**
     * Calls destroy on every row before emptying the list. For loaded routes this destroys both
     * the original and its working copy. No table event is fired here.
     */
    public void clear() {
        // destroy all data.
        for (StaticRouteData staticRouteData : myStaticRoutes) {
            // set null and 0
            staticRouteData.destroy();
        }
        // delete list
        myStaticRoutes.clear();
    }
    
    
	/** Define the static routes, which will be showed in the first table. */
	public void setUsedModel(Collection<IndirectIpRoute> aUsedStaticRoutes) {
	
	    // build up the list with static routes
	    
        Iterator<IndirectIpRoute> iterator = aUsedStaticRoutes.iterator();
        IndirectIpRoute tmpStaticRoute;
        StaticRouteData tmpStaticRouteData;
        
        // Rows are appended after any already present, so replacing the set needs clear first.
        // Each route is wrapped in ModifiableStaticRouteData, which edits a copy from getCopy and
        // keeps the passed route for comparison.
        while (iterator.hasNext()) {
            tmpStaticRoute = iterator.next();
            
            // create for every available route the wrapper to the displayed route
            tmpStaticRouteData = new ModifiableStaticRouteData(tmpStaticRoute);
            
            myStaticRoutes.add(tmpStaticRouteData);
        }
        // One data-changed event after the whole batch.
        fireTableDataChanged();
	}
	 

	/**
     * Return a list with modified objects, which should be saved in the database.
     * Routes marked for deletion are deleted and included in the list.
     * 
     * @return The list with modified objects, which have to be saved.
     */
    public List<IndirectIpRoute> getModifiedStaticRoutes() {

        IndirectIpRoute tmpStaticRoute = null;
        List<IndirectIpRoute> tmpModifiedRoutesList = new ArrayList<IndirectIpRoute>();
        
        // look for modified and marked for deletion static routes and add them into the list.
        for (StaticRouteData staticRouteData : myStaticRoutes) {
            // New rows are always reported. Each one is converted through createNewIndirectRoute,
            // which asks the view for a route object and fills it from the typed text.
            if (staticRouteData.isNewRoute()) {
                // add to list for modified routes
                tmpModifiedRoutesList.add(createNewIndirectRoute((NewStaticRouteData) staticRouteData));
            } else {
                ModifiableStaticRouteData tmpRouteData = (ModifiableStaticRouteData) staticRouteData;
                // isModified is true for rows marked for deletion, so they always land here.
                // delete() is called on the working copy, not on the original, before the copy is
                // added.
                if (tmpRouteData.isModified()) {
                    // get the corresponding static route
                    tmpStaticRoute = tmpRouteData.getModifiedIpRoute();
                    if (tmpRouteData.getDeleteValue()) {
                        // only deleted items
                        tmpStaticRoute.delete();
                    }
                    // add to list for modified routes
                    tmpModifiedRoutesList.add(tmpStaticRoute);
                }
            }
        }
        
        return tmpModifiedRoutesList;
    }
    
    /**
     * Return a list with list for objects were not modified.
     * 
     * @return The list with original objects, which were not modified.
     */
    public List<IndirectIpRoute> getOriginalStaticRouts() {

        List<IndirectIpRoute> tmpOriginalRoutesList = new ArrayList<IndirectIpRoute>();
        
        // look for original static routes and add them into the list.
        for (StaticRouteData staticRouteData : myStaticRoutes) {
            // A row counts as original only if it is neither new nor modified. The list holds the
            // row's working copy, which for such rows reports no change against the original.
            if (!(staticRouteData.isNewRoute() || staticRouteData.isModified())) {
                // add to list for original routes
                tmpOriginalRoutesList.add(((ModifiableStaticRouteData) staticRouteData).getModifiedIpRoute());
            }
        }
        
        return tmpOriginalRoutesList;
    }

    /**
     * Checks whether the edited value differs from the current value and stores the result as modify flag.
     * 
     * @param aValue		New value of the cell.
     * @param aRowIndex		Index of the row.
     * @param aColumnIndex	Index of the column.
     * @return <code>true</code> if the value is modified.
     */
    public boolean isValueModifield(Object aValue, int aRowIndex, int aColumnIndex) {
        // The placeholder row has no data, so any value there counts as modified and no flag is
        // stored.
        StaticRouteData tmpStaticRouteData = getStaticRouteByIndex(aRowIndex);
        if (tmpStaticRouteData == null) {
            // no route in this row yet
            return true;
        }
        String tmpValue = aValue.toString();
        boolean tmpModified;
        switch (aColumnIndex) {
            case DESTINATION_COLUMN_INDEX:
                tmpModified = tmpStaticRouteData.isDestinationModified(tmpValue);
                break;
            case NETMASK_COLUMN_INDEX:
                tmpModified = tmpStaticRouteData.isNetmaskModified(tmpValue);
                break;
            case NETMASK_BIT_COLUMN_INDEX:
                // Empty bit text counts as modified. Otherwise the text is parsed with
                // Integer.valueOf, so non-numeric text throws NumberFormatException. The bit count
                // is turned into netmask text by Helper.getNetmaskFromBits and compared as a
                // netmask.
                if (tmpValue.length() > 0) {
                    tmpModified = tmpStaticRouteData.isNetmaskModified(Helper.getNetmaskFromBits(Integer.valueOf(tmpValue)));
                } else {
                    tmpModified = true;
                }
                break;
            case GATEWAY_COLUMN_INDEX:
                tmpModified = tmpStaticRouteData.isGatewayModified(tmpValue);
                break;
            // Icon and delete columns never count as a modification here.
            default:
                tmpModified = false;
                break;
        }
        // The result overwrites the row's flag, so for a loaded route it reflects only this one
        // comparison. A later edit that matches the current value resets it to false, while
        // isModified still compares the copy with the original. For new routes the call does
        // nothing.
        tmpStaticRouteData.setModifyValue(tmpModified);
        return tmpModified;
    }

    /**
     * Checks whether the edited value is valid.
     * 
     * @param aValue		New value of the cell.
     * @param aRowIndex		Index of the row.
     * @param aColumnIndex	Index of the column.
     * @return <code>true</code> if the value is valid.
     */
    public boolean isValueValid(Object aValue, int aRowIndex, int aColumnIndex) {
        // Only the four data columns, model indices 1 to 4, can be valid; the icon and delete
        // columns always give false.
        if (aColumnIndex > ICON_COLUMN_INDEX && aColumnIndex < DELETE_COLUMN_INDEX) {
            if (aColumnIndex == NETMASK_BIT_COLUMN_INDEX) {
                // For the bit column any non-empty text passes, whatever the row.
                return aValue.toString().length() > 0;
            }
            // Address columns need text accepted by Helper.isIpAddressValid and a real route in
            // the row, so address input on the placeholder row is reported invalid here.
            return Helper.isIpAddressValid(aValue.toString()) && getStaticRouteByIndex(aRowIndex) != null;
        }
        return false;
    }

	/**
     * This method is fired by the Editor for every change he case.
     * 
     * @param aContent		New value of the cell.
     * @param aRowIndex		Index of the row, which was changed.
     * @param aColumnIndex	Index of the column, which was changed.
     * @param aCanceled 	Flag, which shows, that the edit case was canceled.
     */
    public void fireEditorDataChanged(Object aContent, int aRowIndex, int aColumnIndex, boolean aCanceled) {
    	// A canceled edit always reports the view as edited; otherwise the report follows
    	// hasModifiedObjects.
    	myRoutingView.viewEditedNotify(aCanceled || hasModifiedObjects());
    }    
    
	/**
	 * One row per list entry plus the trailing new-route row. For example, three routes give four
	 * rows: rows 0 to 2 are routes and row 3 is the placeholder.
	 */
	public int getRowCount() {
		
		if (myStaticRoutes == null) {
			return 0;
		} else {
			// return static routes + 1 (i.e. the "new row")
			return myStaticRoutes.size() + 1;
		}
	}

	public int getColumnCount() {
		
		return myColumns.length;
	}

	public Class<?> getColumnClass(int aColumnIndex) {
		
		Class tmpClass = null;
		
	    // Addresses are String, the bit count is Integer, the delete flag is Boolean and the icon
	    // is PTextIconValue; any other index gets Object.
	    switch (aColumnIndex) {
		    case DESTINATION_COLUMN_INDEX:
		    case NETMASK_COLUMN_INDEX:
		    case GATEWAY_COLUMN_INDEX:
		    	tmpClass = String.class;
		    	break;
            case NETMASK_BIT_COLUMN_INDEX:
                tmpClass = Integer.class;
                break;
		    case DELETE_COLUMN_INDEX:
		    	tmpClass = Boolean.class;
		    	break;
		    case ICON_COLUMN_INDEX:
		    	tmpClass = PTextIconValue.class;
		        break;
		    default:
		    	tmpClass = Object.class;
		    	break;
		
	    }
	    
	    return tmpClass;
	}

	/**
	 * The placeholder row yields a null route here, and each column helper then falls back to
	 * NewRouteItem.
	 */
	public Object getValueAt(int aRowIndex, int aColumnIndex) {
		
		// get static route
		StaticRouteData tmpStaticRoute = getStaticRouteByIndex(aRowIndex);
		
		//return corresponding value
		switch (aColumnIndex) {
		    case DESTINATION_COLUMN_INDEX:
		    	return getDestinationColumnValue(tmpStaticRoute);
		    case NETMASK_COLUMN_INDEX:
		    	return getNetmaskColumnValue(tmpStaticRoute);
		    case NETMASK_BIT_COLUMN_INDEX:
		    	return getNetmaskBitColumnValue(tmpStaticRoute);
		    case GATEWAY_COLUMN_INDEX:
		    	return getGatewayColumnValue(tmpStaticRoute);
		    case DELETE_COLUMN_INDEX:
		    	return getDeleteColumnValue(tmpStaticRoute);
		    case ICON_COLUMN_INDEX:
		    	return getIconColumnValue(tmpStaticRoute);
		    default:
		    	return IP_NOT_DEFINED_TEXT;
		}
	}

	public void setValueAt(Object aValue, int aRowIndex, int aColumnIndex) {
	 
		// get static route
		StaticRouteData tmpStaticRoute = getStaticRouteByIndex(aRowIndex);

		//set value on corresponding column
		switch (aColumnIndex) {
            // Icon cells are read-only. Like an unknown column, they return without notifying the
            // view.
            case ICON_COLUMN_INDEX:
                return; // do nothing
		    case DESTINATION_COLUMN_INDEX:
		        // On the placeholder row the route is null, and setDestinationColumnValue starts a
		        // new route instead.
		        setDestinationColumnValue(tmpStaticRoute, aValue);
		        break;
		    case NETMASK_COLUMN_INDEX:
                // The netmask, bit and gateway setters dereference the route. isCellEditable opens
                // only the destination cell on the placeholder row, which keeps a null route away
                // from them.
                setNetmaskColumnValue(tmpStaticRoute, aValue);
		        break;
            case NETMASK_BIT_COLUMN_INDEX:
                // routeToChange has to be changed
                if (aValue instanceof Integer) {
                    // Only Integer values are applied. The bit count becomes netmask text and is
                    // stored as the netmask, and the bit column is read back from that netmask.
                    // Other values are ignored, but the view is still notified.
                    setNetmaskColumnValue(tmpStaticRoute, Helper.getNetmaskFromBits((Integer) aValue));
                }
                break;
		    case GATEWAY_COLUMN_INDEX:
                setGatewayColumnValue(tmpStaticRoute, aValue);
		        break;
		    case DELETE_COLUMN_INDEX:
		        if (tmpStaticRoute != null) {
		            // A new route is removed from the table outright when its delete cell is set,
		            // whatever the value. A loaded route only gets its flag set and stays in the
		            // list until apply.
		            if (tmpStaticRoute.isNewRoute()) {
		                deleteNewIndirectRoute(tmpStaticRoute);
		            } else {
		                // set delete flag
		                tmpStaticRoute.setDeleteValue(((Boolean) aValue).booleanValue());
		            }
		        }
		        break;
		    default:
		        // do nothing
		        return;
		}	
		
		// notify the current view
		myRoutingView.viewEditedNotify(hasModifiedObjects());
	}

	public String getColumnName(int aColumnIndex) {
		
		// Indices past the last column give an empty name. Others use the header value's text,
		// which for the icon headers is the PTextIconValue's toString.
		if (aColumnIndex > getColumnCount() - 1) {
			return "";
		} else {
		    // get the name of the column
			return myColumns[aColumnIndex].getHeaderValue().toString();
		}
	}

	public boolean isCellEditable(int aRowIndex, int aColumnIndex) {

	    // Rules, checked in order. The icon column is locked, and so is every cell while the view
	    // reports OSPF in use. On the placeholder row only the destination cell is open, and only
	    // while the route limit is not reached. On a row marked for deletion only the delete cell
	    // stays open, so the mark can be undone.
	    boolean tmpCellEditable = true;

	    // first column never editable
	    if (ICON_COLUMN_INDEX == aColumnIndex  || myRoutingView.isOspfInUse()) {
		    tmpCellEditable =  false;
		} else {
		    StaticRouteData tmpStaticRouteData = getStaticRouteByIndex(aRowIndex);
		    if (tmpStaticRouteData == null) {
		        // create new route only editable
		        if ((aColumnIndex != DESTINATION_COLUMN_INDEX) || (hasMaxStaticRoutes())) {
		            // columns without destination and a full table are not editable
		        	tmpCellEditable =  false;
		        }
		    } else {
		        if (tmpStaticRouteData.getDeleteValue() && aColumnIndex != DELETE_COLUMN_INDEX) {
			        // only delete column is editable if row is deleted 
			        tmpCellEditable =  false;
			    }
			}
		}

		return tmpCellEditable;
	}

	public Class<?> getCellClass(int aRowIndex, int aColumnIndex) {
		
		StaticRouteData tmpStaticRouteData = getStaticRouteByIndex(aRowIndex);
		// The placeholder row's delete and bit cells hold empty strings from NewRouteItem, so
		// String is reported for them instead of Boolean or Integer. Every other cell gets null.
		if (tmpStaticRouteData == null && (aColumnIndex == DELETE_COLUMN_INDEX || aColumnIndex == NETMASK_BIT_COLUMN_INDEX) ) {
			// return an instance of string in empty specific columns
		    return String.class;
		} else {
			// return null for columns which has a cell editor
			return null;
		}
	}

	public String getCellToolTipText(int aRowIndex, int aColumnIndex) {
		
		String tmpToolTipText = null;

		// check Spacial cases
		if (aColumnIndex == DESTINATION_COLUMN_INDEX && getStaticRouteByIndex(aRowIndex) == null && !hasMaxStaticRoutes()) {
		    ResourceBundle theBundle = I18n.getI18n().getBundle(getClass());
		    
			if(myRoutingView.getStaticRounteTable().isEnabled()) {
	            tmpToolTipText = theBundle.getString("StaticTableModel.NewRouteEnable_Text");
            } else {
                tmpToolTipText = theBundle.getString("StaticTableModel.NewRouteDisable_Text");
            }            
		}
		
		return tmpToolTipText;
	}
    
    /**
     * Data cells of a row marked for deletion report deleted. Icon and delete columns, and the
     * placeholder row, never do.
     */
    public boolean isCellDeleted(int aRowIndex, int aColumnIndex) {
        // only the delete column is colored if cell is deleted
        if (aColumnIndex == DELETE_COLUMN_INDEX || aColumnIndex == ICON_COLUMN_INDEX) {
            return false;
        } else {
            // get static route
            StaticRouteData tmpStaticRoute = getStaticRouteByIndex(aRowIndex);
            
            if (tmpStaticRoute != null) {
                return tmpStaticRoute.getDeleteValue();
            } else {
                return false;
            }
        }
    }
    
    public boolean isCellDisabled(int aRowIndex, int aColumnIndex) {
        // no disabled cells anymore.
        return false;
    }

    /**
     * Modification is tracked per row, so every cell of a modified row reports modified, the
     * column being ignored. New rows always do, because NewStaticRouteData.isModified returns
     * true.
     */
    public boolean isCellModified(int aRowIndex, int aColumnIndex) {
        // get static route
        StaticRouteData tmpStaticRoute = getStaticRouteByIndex(aRowIndex);

        if (tmpStaticRoute != null) {
            return tmpStaticRoute.isModified();
        } else {
            return false;
        }
    }

    public boolean isMandatory(int aRowIndex, int aColumnIndex) {
        // Destination, netmask and gateway are mandatory on real rows; nothing is mandatory on the
        // placeholder row.
        if (getStaticRouteByIndex(aRowIndex) != null) {
            switch (aColumnIndex) {
                case DESTINATION_COLUMN_INDEX:
                case NETMASK_COLUMN_INDEX:
                case GATEWAY_COLUMN_INDEX:
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    public boolean isValid(int aRowIndex, int aColumnIndex) {
        return true;
    }
    
    public boolean isMissing(int aRowIndex, int aColumnIndex) {
        // A mandatory cell is missing when its current text fails Helper.isIpAddressValid. On new
        // rows that text is what the user typed; on loaded rows it is the working copy's value as
        // text.
        StaticRouteData tmpStaticRouteData = getStaticRouteByIndex(aRowIndex);
        if (tmpStaticRouteData != null) {
            switch (aColumnIndex) {
                case DESTINATION_COLUMN_INDEX:
                    return !Helper.isIpAddressValid(tmpStaticRouteData.getDestinationValue());
                case NETMASK_COLUMN_INDEX:
                    return !Helper.isIpAddressValid(tmpStaticRouteData.getNetmaskValue());
                case GATEWAY_COLUMN_INDEX:
                    return !Helper.isIpAddressValid(tmpStaticRouteData.getGatewayValue());
                default:
                    return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Return all table columns.
     * 
     * @return all table columns
     */
    protected TableColumn[] getTableColumns() {
        // Returns the array itself, not a copy.
        return myColumns;
    }
    
    
    /**
     * Pending editor input counts first, through hasChangesInEditor from the superclass. Only when
     * there is none are the rows scanned, stopping at the first modified or new one.
     */
    protected boolean hasModifiedObjects() {
    	// check values in the editor for not validated input
    	boolean tmpHasModifiedObjects = hasChangesInEditor();
    	
    	// check the table entries
    	if (!tmpHasModifiedObjects) {
	    	for (StaticRouteData staticRouteData : myStaticRoutes) {
	    		if (staticRouteData.isModified() || staticRouteData.isNewRoute()) {
	    			tmpHasModifiedObjects = true;
	    			
	    			break; // for
	    		}
	    	}
    	}
    	
    	return tmpHasModifiedObjects;
    }

    /**
     * Apply needs valid editor input and every row passing isValidForApply. Rows marked for
     * deletion are checked too, because the loop does not skip them. After the first failure the
     * loop goes on, but the result stays false.
     */
    protected boolean isApplyAllowed() {
        //check if values where made valid
        boolean tmpApplyAllowed = hasValidDataInEditor();
        
        if (tmpApplyAllowed) {
            for (StaticRouteData staticRouteData : myStaticRoutes) {
                if (!staticRouteData.isValidForApply()) {
                    tmpApplyAllowed = false;
                }
            }
        }
        
    	return tmpApplyAllowed;
    }

    /**
     * Get the row index in the gui list.
     * 
     * @param origIpRoute The data object as received during initial view construction.
     * @return The row index or -1 if not found.
     */
    public int getRouteRowIndex(IndirectIpRoute origIpRoute) {
        // Matches by destination, netmask and gateway through isEqual, against each row's current
        // values (working copy or typed text) rather than by identity. The list position equals
        // the table row, because the placeholder row comes after all routes.
        int tmpCount = 0;
        for (StaticRouteData staticRouteData : myStaticRoutes) {
            if (staticRouteData.isEqual(origIpRoute)) {
                return tmpCount;
            }
            tmpCount++;
        }
        
        return -1;
    }
    
    /**
     * Only rows still being created are reset, and only the canceled field goes back to empty
     * text. A canceled bit edit clears the netmask, since the bits are read from it. Loaded routes
     * and the placeholder row are left unchanged.
     */
    protected void cancelEdit(int aRowIndex, int aColumnIndex) {
        StaticRouteData tmpStaticRouteData = getStaticRouteByIndex(aRowIndex);
        if (tmpStaticRouteData instanceof NewStaticRouteData) {
            switch (aColumnIndex) {
                case DESTINATION_COLUMN_INDEX:
                    tmpStaticRouteData.setDestinationValue("");
                    break;
                case NETMASK_COLUMN_INDEX:
                case NETMASK_BIT_COLUMN_INDEX:
                    tmpStaticRouteData.setNetmaskValue("");
                    break;
                case GATEWAY_COLUMN_INDEX:
                    tmpStaticRouteData.setGatewayValue("");
                    break;
                default:
                    // nothing to do
            }
        }
    }
    
    /**
     * The view decides from the current list size, which includes new rows and rows marked for
     * deletion.
     */
    protected boolean hasMaxStaticRoutes() {
        return myRoutingView.hasMaxStaticRoutes(myStaticRoutes.size());
    }

    
    /**
     * A null route means the placeholder row, and the typed text starts a new route. New routes
     * store the text after Helper.validateAddress. Loaded routes get the value through getAddress,
     * which turns empty text into null before it reaches the copy.
     */
    private void setDestinationColumnValue(StaticRouteData aStaticRouteData, Object aValue) {
        if (aStaticRouteData == null) {
            // create a new indirect route
            createNewIndirectRoute(aValue.toString());
        } else {
            if (aStaticRouteData.isNewRoute()) {
                aStaticRouteData.setDestinationValue(Helper.validateAddress(aValue.toString()));
            } else {
                aStaticRouteData.setDestinationValue(getAddress(aValue));
            }
        }
    }

    /**
     * New routes take the text through Helper.validateAddress and loaded ones through getAddress.
     * For new routes the value is cast to String, so a bit value must already be converted to
     * netmask text, as setValueAt does.
     */
    private void setNetmaskColumnValue(StaticRouteData aStaticRouteData, Object aValue) {
        if (aStaticRouteData.isNewRoute()) {
            aStaticRouteData.setNetmaskValue(Helper.validateAddress((String) aValue));
        } else {
            aStaticRouteData.setNetmaskValue(getAddress(aValue));
        }
    }

    /**
     * Same split as the other address setters: new routes take Helper.validateAddress text, and
     * loaded routes go through getAddress.
     */
    private void setGatewayColumnValue(StaticRouteData aStaticRouteData, Object aValue) {
        if (aStaticRouteData.isNewRoute()) {
            aStaticRouteData.setGatewayValue(Helper.validateAddress(aValue.toString()));
        } else {
            aStaticRouteData.setGatewayValue(getAddress(aValue));
        }
    }

    /**
     * Create;s a new indirect route and adds it to the route list.
     * 
     * @param aDestIp Destination IP.
     */
    private void createNewIndirectRoute(String aDestIp) {
        // A new row is appended only when no existing new row fails isValidForApply; otherwise the
        // typed destination is dropped. The row starts with only the destination set, and its
        // netmask and gateway are empty.
        if (!hasInvalideNewRoute()) {
            // append a new row.
            NewStaticRouteData tmpNewRoute = new NewStaticRouteData();
            tmpNewRoute.setDestinationValue(Helper.validateAddress(aDestIp));
            myStaticRoutes.add(tmpNewRoute);
            fireTableDataChanged();
        }
    }

    private boolean hasInvalideNewRoute() {
        boolean tmpHasInvalideNewRoute = false;
        // Stops at the first new row that is not ready to apply; an empty list gives false.
        if (myStaticRoutes.size() > 0) {
            for (StaticRouteData tmpStaticRoute : myStaticRoutes) {
                if (tmpStaticRoute.isNewRoute() && !tmpStaticRoute.isValidForApply()) {
                    tmpHasInvalideNewRoute = true;
                    break;
                }
            }
        }
        return tmpHasInvalideNewRoute;
    }

    private IndirectIpRoute createNewIndirectRoute(NewStaticRouteData aNewStaticRoute) {
        // The route object comes from the view and is filled from the row's text. The netmask text
        // is looked up with SubnetMask.getByString.
        IndirectIpRoute tmpNewRoute = myRoutingView.createNewIndirectRouteRequest();
        
        tmpNewRoute.setDestIpAddr(new IpAddress(aNewStaticRoute.getDestinationValue()));
        tmpNewRoute.setNetMask(SubnetMask.getByString(aNewStaticRoute.getNetmaskValue()));
        tmpNewRoute.setGateway(new IpAddress(aNewStaticRoute.getGatewayValue()));

        return tmpNewRoute;
    }


    /**
     * Searches for static route in myStaticRoutes.
     * 
     * @param aRowIndex		Index of the row.
     * @return Static route object.
     */
    StaticRouteData getStaticRouteByIndex(int aRowIndex) {
    	
    	StaticRouteData tmpStaticRoute = null;
    	
    	// Any index outside the list gives null through the caught IndexOutOfBoundsException. This
    	// includes the placeholder row, whose index equals the list size, and callers treat null
    	// as that row.
    	try {
    		tmpStaticRoute = myStaticRoutes.get(aRowIndex);
    	} catch (IndexOutOfBoundsException ex) {
    		tmpStaticRoute = null;
    	}
    	
    	return tmpStaticRoute;
    }

    /**
     * Each column getter returns the row's value, or the NewRouteItem value for the placeholder
     * row.
     */
    private Object getIconColumnValue(StaticRouteData aStaticRouteData) {
    	if (aStaticRouteData != null) {
			return aStaticRouteData.getIconValue();
		} else {
            return myNewRouteItem.getIconColumnValue();
		}
    }

    private String getDestinationColumnValue(StaticRouteData aStaticRouteData) {
    	
    	if (aStaticRouteData != null) {
			return aStaticRouteData.getDestinationValue();
		} else {
		    return myNewRouteItem.getDestinationColumnValue();
		}
    }
    private String getNetmaskColumnValue(StaticRouteData aStaticRouteData) {
    	
    	if (aStaticRouteData != null) {
			return aStaticRouteData.getNetmaskValue();
		} else {
            return myNewRouteItem.getNetmaskColumnValue();
		}
    }
    
    private Object getNetmaskBitColumnValue(StaticRouteData aStaticRouteData) {
    	if (aStaticRouteData != null) {
			// Existing rows give 0 when no mask is set, new rows give null, and the placeholder
			// row gives an empty String.
			return aStaticRouteData.getNetmaskBitsValue();
		} else {
            return myNewRouteItem.getNetmaskBitColumnValue();
		}
    }
    
    private Object getGatewayColumnValue(StaticRouteData aStaticRouteData) {
    	if (aStaticRouteData != null) {
			return aStaticRouteData.getGatewayValue();
		} else {
            return myNewRouteItem.getGatewayColumnValue();
		}     	
    }
    
    private Object getDeleteColumnValue(StaticRouteData aStaticRouteData) {
    	if (aStaticRouteData != null) {
			// Route rows give a Boolean and the placeholder row gives an empty String, which
			// getCellClass reports as String.
			return aStaticRouteData.getDeleteValue();
		} else {
            return myNewRouteItem.getDeleteColumnValue();
		}  	
    }

    /**
     * The row is removed, then its data destroyed, then the event fired; the row's data is
     * unusable after this.
     */
    private void deleteNewIndirectRoute(StaticRouteData aStaticRouteData) {
        myStaticRoutes.remove(aStaticRouteData);
        aStaticRouteData.destroy();
        fireTableDataChanged();
    }

    private Object getAddress(Object aObject) {
        // Empty text becomes null; anything else passes through unchanged as the original object.
        if (aObject.toString().length() > 0) {
            return aObject;
        }
        return null;
    }

    /**
     * Return all static routes of the table, except the ones marked for deletion.
     * 
     * @return The list with the static routes.
     */
    public List<IndirectIpRoute> getStaticRoutes() {
        // Unlike getModifiedStaticRoutes, this includes unchanged routes and skips rows marked for
        // deletion without calling delete() on them. New rows are converted through
        // createNewIndirectRoute on every call.
        List<IndirectIpRoute> tmpRoutesList = new ArrayList<IndirectIpRoute>(myStaticRoutes.size());
        for (StaticRouteData staticRouteData : myStaticRoutes) {
            if (staticRouteData.isNewRoute()) {
                tmpRoutesList.add(createNewIndirectRoute((NewStaticRouteData) staticRouteData));
            } else {
                ModifiableStaticRouteData tmpRouteData = (ModifiableStaticRouteData) staticRouteData;
                if (!tmpRouteData.getDeleteValue()) {
                    tmpRoutesList.add(tmpRouteData.getModifiedIpRoute());
                }
            }
        }
        return tmpRoutesList;
    }


    /**
     * Fixed contents of the placeholder row. Only its destination cell varies, showing a limit
     * message once the view reports the maximum reached.
     */
    private final class NewRouteItem {

        private PTextIconValue myIconValue = new PTextIconValue(theUnModifiedIcon);
        
        private String myDestination = "";
        /**
         * The bundle is looked up by the class of this inner object, because getClass here runs on
         * NewRouteItem.
         */
        private String myMaxRoutes = 
            I18n.getI18n().getBundle(getClass()).getString("IpRoutingView.MaxRoutesCreated_Text");
        
        
        public NewRouteItem() {
        }
        
        public PTextIconValue getIconColumnValue() {
            return myIconValue;
        }

        public String getDestinationColumnValue() {
            if (hasMaxStaticRoutes()) {
                // MessageFormat puts the view's maximum route count into the bundle pattern's
                // first argument.
                return MessageFormat.format(myMaxRoutes, myRoutingView.getMaxStaticRoutes());
            } else {
                // myDestination is never reassigned, so below the limit the cell shows empty text.
                return myDestination;
            }
        }

        public String getNetmaskColumnValue() {
            return "";
        }

        public String getNetmaskBitColumnValue() {
            return "";
        }

        public String getGatewayColumnValue() {
            return "";
        }

        public String getDeleteColumnValue() {
            return "";
        }

    }

    /**
     * Centers the cell and displays the icon carried by a PTextIconValue; no text is set.
     */
    private class IconCellRenderer extends DefaultTableCellRenderer {

        public IconCellRenderer() {
            super();
            setHorizontalAlignment(SwingConstants.CENTER);
            setBorder(UIManager.getBorder(new EmptyBorder(1, 4, 1, 4)));
        }
        
        public Component getTableCellRendererComponent(
                JTable aTable,
                Object aValue,
                boolean aIsSelected,
                boolean aHasFocus,
                int aRow,
                int aColumn) {

            // Only PTextIconValue values change the icon.
            if (aValue instanceof PTextIconValue) {
                setIcon(((PTextIconValue) aValue).getIcon());
            }
            return this;
        }
    }
    
    /**
     * A route being typed in, held as three text fields until it is converted to an
     * IndirectIpRoute. It always counts as new and modified and cannot be flagged for deletion.
     * Its comparison methods store non-empty input as they answer.
     */
    private final class NewStaticRouteData extends StaticRouteData {
        
        private String myDestination = StaticRoutesTableModel.IP_NOT_DEFINED_TEXT;
        private String myNetmask = StaticRoutesTableModel.IP_NOT_DEFINED_TEXT;
        private String myGateway = StaticRoutesTableModel.IP_NOT_DEFINED_TEXT;

        public NewStaticRouteData() {
            super();
            // The superclass set the unmodified icon, and here it is swapped for the modified one,
            // which in the commissioning wizard is the same icon.
            myIconValue.setIcon(theModifiedIcon);
        }
        
        /**
         * Clears the text fields, so later getters return null.
         */
        public void destroy() {
            myDestination = null;
            myNetmask = null;
            myGateway = null;
            
            super.destroy();
        }

        public boolean isEqual(IndirectIpRoute anOtherRoute) {
            // Parses the stored text into IpAddress and SubnetMask values to compare with the
            // other route's fields.
            return anOtherRoute.getDestIpAddr().equals(new IpAddress(myDestination))
                    && anOtherRoute.getNetMask().equals(SubnetMask.getByString(myNetmask))
                    && anOtherRoute.getGateway().equals(new IpAddress(myGateway));
        }

        public PTextIconValue getIconValue() {
            return myIconValue;
        }

        public String getDestinationValue() {
            return myDestination;
        }

        public void setDestinationValue(Object aNewValue) {
            // Null input is stored as empty text, so before destroy the fields never hold null.
            if (aNewValue != null) {
                myDestination = aNewValue.toString();
            } else {
                myDestination = "";
            }
        }

        public String getNetmaskValue() {
            return myNetmask;
        }

        public void setNetmaskValue(Object aNewValue) {
            if (aNewValue != null) {
                myNetmask = aNewValue.toString();
            } else {
                myNetmask = "";
            }
        }
        
        public Integer getNetmaskBitsValue() {
            // An empty or null netmask gives null, shown as an empty bit cell; otherwise
            // Helper.getNetmaskBits derives the count from the text.
            if (myNetmask != null && !myNetmask.equals("")) {
                return Helper.getNetmaskBits(myNetmask);
            } else {
                return null;
            }
        }

        public String getGatewayValue() {
            return myGateway;
        }

        public void setGatewayValue(Object aNewValue) {
            if (aNewValue != null) {
                myGateway = aNewValue.toString();
            } else {
                myGateway = "";
            }
        }

        /**
         * New rows are never flagged; setValueAt removes them from the list instead.
         */
        public Boolean getDeleteValue() {
            return false;
        }

        public void setDeleteValue(boolean aNewValue) {
            // do nothing
        }

        public void setModifyValue(boolean aNewValue) {
            // do nothing
            // new objects are always changed.
        }
        
        public boolean isValidForApply() {
            // A new route can be applied only when all three texts pass Helper.isIpAddressValid.
            return Helper.isIpAddressValid(myDestination)
                    && Helper.isIpAddressValid(myNetmask)
                    && Helper.isIpAddressValid(myGateway);
        }
        
        public boolean isNewRoute() {
            return true;
        }

        public boolean isModified() {
            return true;
        }

        public boolean isDestinationModified(String myNewDestinationValue) {
            // Non-empty input is stored as a side effect, and a change is always reported. Empty
            // input keeps the old value.
            if (myNewDestinationValue.length() > 0) {
                myDestination = myNewDestinationValue;                
            }
            return true;
        }

        public boolean isNetmaskModified(String myNewNetmaskValue) {
            // Same as the destination case: non-empty text replaces the netmask, and the result is
            // always true.
            if (myNewNetmaskValue.length() > 0) {
                myNetmask = myNewNetmaskValue;                
            }
            return true;
        }

        public boolean isGatewayModified(String myNewGatewayValue) {
            // Same as the destination case for the gateway.
            if (myNewGatewayValue.length() > 0) {
                myGateway = myNewGatewayValue;                
            }
            return true;
        }
    }

    /**
     * Wraps a loaded route. Edits go to a copy from getCopy, the original stays for comparison,
     * and a separate flag marks the row for deletion until apply.
     */
    private class ModifiableStaticRouteData extends StaticRouteData {

        /** Orignial object. */
        private IndirectIpRoute myIndirectRoute;
        /** Modifiable object. */
        private IndirectIpRoute myModifiableIndirectRoute;
        /** Flag for deleted rows.*/
        private boolean myIsDeleted;
        /** Is modified indicator. */
        private boolean myIsModified;
        
        /**
         * Constructor.
         */
        public ModifiableStaticRouteData(IndirectIpRoute anIndirectRoute) {
            super();
            myIndirectRoute = anIndirectRoute;
            // The copy receives every edit, and getModifiedIpRoute hands it out.
            myModifiableIndirectRoute = (IndirectIpRoute) myIndirectRoute.getCopy();
            myIconValue = new PTextIconValue(theUnModifiedIcon);
        }
        
        /**
         * Destroys both route objects, original and copy, and then the icon holder.
         */
        public void destroy() {
            myIndirectRoute.destroy();
            myIndirectRoute = null;
            myModifiableIndirectRoute.destroy();
            myModifiableIndirectRoute = null;
            
            super.destroy();
        }

        public boolean isEqual(IndirectIpRoute anOtherRoute) {
            // Compares the other route with the working copy, so getRouteRowIndex matches against
            // current, possibly edited values.
            return anOtherRoute.getDestIpAddr().equals(myModifiableIndirectRoute.getDestIpAddr())
                    && anOtherRoute.getNetMask().equals(myModifiableIndirectRoute.getNetMask())
                    && anOtherRoute.getGateway().equals(myModifiableIndirectRoute.getGateway());
        }
        
        /** Return the modifible ip route variant. */
        public IndirectIpRoute getModifiedIpRoute() {
            return myModifiableIndirectRoute;
        }
        
        /**
         * Return Value of icon column.
         * 
         * @return icon column.
         */
        public PTextIconValue getIconValue() {
            // Order matters. A modified row always shows the modified icon, even where it would
            // warn. Otherwise a gateway that the view reports through isGatewaySameAsMwrIp shows
            // no icon, a missing gateway or a route failing isIndirectIpRouteValid shows the
            // warning, and anything else shows none.
            if (isModified()) {
                myIconValue.setIcon(theModifiedIcon);
            } else if (myModifiableIndirectRoute.getGateway() != null
                    && myRoutingView.isGatewaySameAsMwrIp(myModifiableIndirectRoute.getGateway().toString())) {
                myIconValue.setIcon(null);
            } else if (myModifiableIndirectRoute.getGateway() == null
                    || !myModifiableIndirectRoute.isIndirectIpRouteValid()) {
                // warning may only be shown if the route is not modified
                myIconValue.setIcon(theWarningIcon);
            } else {
                myIconValue.setIcon(null);
            }
            return myIconValue;
        }
        
        /**
         * Return Value of destination column.
         * 
         * @return destination column.
         */
        public String getDestinationValue() {
            // An unset value shows as IP_NOT_DEFINED_TEXT.
            if (myModifiableIndirectRoute.getDestIpAddr() != null) {
                return myModifiableIndirectRoute.getDestIpAddr().toString();
            } else {
                return IP_NOT_DEFINED_TEXT;
            }
        }
        
        public void setDestinationValue(Object aValue) {
            // The value is cast to String; setDestinationColumnValue passes null here for empty
            // text.
            myModifiableIndirectRoute.setDestIpAddr(new IpAddress((String) aValue));
        }
        
        /**
         * Return Value of netmask column.
         * 
         * @return netmask column.
         */
        public String getNetmaskValue() {
            if (myModifiableIndirectRoute.getNetMask() != null) {
                return myModifiableIndirectRoute.getNetMask().toString();
            } else {
                return IP_NOT_DEFINED_TEXT;
            }
        }
        
        /**
         * Set Value of netmask column.
         * 
         * @param aValue netmask column value.
         */
        public void setNetmaskValue(Object aValue) {
            // The netmask text is resolved with SubnetMask.getByString before it is stored on the
            // copy.
            myModifiableIndirectRoute.setNetMask(SubnetMask.getByString((String) aValue));
        }
        
        /***
         * Returns the Value of netmask bit column. 
         * 
         * @return net mask bits
         */
        public Integer getNetmaskBitsValue() {
            // A missing mask gives 0, whereas a new route without a mask gives null.
            if (myModifiableIndirectRoute.getNetMask() != null) {
                return new Integer(myModifiableIndirectRoute.getNetMask().getBits());
            } else {
                return 0;
            }
        }
        
        /**
         * Return Value of gateway column.
         * 
         * @return gateway column.
         */
        public String getGatewayValue() {
            if (myModifiableIndirectRoute.getGateway() != null) {
                return myModifiableIndirectRoute.getGateway().toString();
            } else {
                return IP_NOT_DEFINED_TEXT;
            }
        }
        
        public void setGatewayValue(Object aValue) {
            // The value is cast to String and wrapped in a new IpAddress on the copy.
            myModifiableIndirectRoute.setGateway(new IpAddress((String) aValue));
        }
        
        /**
         * Return Value of delete column.
         * 
         * @return delete column.
         */
        public Boolean getDeleteValue() {
            return myIsDeleted;
        }
        
        /**
         * Set value of delete column.
         * 
         * @param aDeletedFlag If <code>true</code> the row is deleted.
         */
        public void setDeleteValue(boolean aDeletedFlag) {
            myIsDeleted = aDeletedFlag;
        }

        /**
         * Set the modified indicator.
         * 
         * @param aModifiedFlag <code>true</code> for modified objects.
         */
        public void setModifyValue(boolean aModifiedFlag) {
            myIsModified = aModifiedFlag;
        }
        
        /**
         * Return true if the row is modified.
         * 
         * @return <code>true</code> for all modification.
         */
        public boolean isModified() {
            // True when the row is marked for deletion, when the last isValueModifield comparison
            // found a difference, or when the copy's own isModified reports a difference from the
            // original.
            return myIsDeleted || myIsModified 
                || myModifiableIndirectRoute.isModified(myIndirectRoute);
        }

        public boolean isValidForApply() {
            // All three fields must be set and each must report isValid; any unset field fails.
            if (!(myModifiableIndirectRoute.getDestIpAddr() == null
                    || myModifiableIndirectRoute.getNetMask() == null
                    || myModifiableIndirectRoute.getGateway() == null)) {
                return myModifiableIndirectRoute.getDestIpAddr().isValid()
                        && myModifiableIndirectRoute.getNetMask().isValid()
                        && myModifiableIndirectRoute.getGateway().isValid();
            }
            return false;
        }
        
        public boolean isNewRoute() {
            return false;
        }
        
        public boolean isDestinationModified(String myNewDestinationValue) {
            // Compares the input, parsed as an IpAddress, with the copy's current value. An unset
            // field counts as modified for any input.
            if (myModifiableIndirectRoute.getDestIpAddr() != null) {
                IpAddress tmpIpAddr = new IpAddress(myNewDestinationValue);
                return !myModifiableIndirectRoute.getDestIpAddr().equals(tmpIpAddr);
            } else {
                return true;
            }
        }

        public boolean isNetmaskModified(String myNewNetmaskValue) {
            // The input is resolved through SubnetMask.getByString and compared with the copy's
            // mask; an unset mask always counts as modified.
            if (myModifiableIndirectRoute.getNetMask() != null) {
                SubnetMask tmpSubnetMask = SubnetMask.getByString(myNewNetmaskValue);
                return !myModifiableIndirectRoute.getNetMask().equals(tmpSubnetMask);              
            } else {
                return true;
            }
        }

        public boolean isGatewayModified(String myNewGatewayValue) {
            // Same comparison as for the destination, applied to the copy's gateway.
            if (myModifiableIndirectRoute.getGateway() != null) {
                IpAddress tmpIpAddr = new IpAddress(myNewGatewayValue);
                return !myModifiableIndirectRoute.getGateway().equals(tmpIpAddr);
            } else {
                return true;
            }
        }
    }

    /**
     * Common contract for table rows, so the model reads, writes and checks each cell without
     * knowing whether the row is new or loaded.
     */
    private abstract class StaticRouteData {
        /** Icon to be shown.*/
        protected PTextIconValue myIconValue = new PTextIconValue(theUnModifiedIcon);
        
        public StaticRouteData() {
            super();
        }

        /**
         * Drops the icon holder. Subclasses clear their own data and then call this.
         */
        public void destroy() {
            myIconValue = null;
        }

        abstract public boolean isEqual(IndirectIpRoute anOtherRoute);
        abstract public PTextIconValue getIconValue();
        
        abstract public String getDestinationValue();
        abstract public void setDestinationValue(Object aDestinationValue);
        abstract public boolean isDestinationModified(String myNewDestinationValue);

        abstract public String getNetmaskValue();
        abstract public void setNetmaskValue(Object aNetMaskValue);
        abstract public boolean isNetmaskModified(String myNewNetmaskValue);
        abstract public Integer getNetmaskBitsValue();

        abstract public String getGatewayValue();
        abstract public void setGatewayValue(Object aGatewayValue);
        abstract public boolean isGatewayModified(String myNewNetmaskValue);

        abstract public Boolean getDeleteValue();
        abstract public void setDeleteValue(boolean aDeleteValue);
        
        abstract public void setModifyValue(boolean aModifyValue);
        
        abstract public boolean isValidForApply();
        abstract public boolean isNewRoute();
        abstract public boolean isModified();    
    }
}
