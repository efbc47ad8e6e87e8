package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements CellGroup interface
 */
public class CellGroupImpl extends AbstractBTSConfigObject implements CellGroup
{
    //-----------------------------------------------------------------------------------------

    /**
     * XML node name
     */
    protected static final String NODENAME = "CellGroup";

    /**
     * Cell Group name node name
     */
    protected static final String CELL_GROUP_NAME_NODENAME = "CellGroupName";
    
    //-----------------------------------------------------------------------------------------

    /**
     * Set of unit ids
     */
    private Set<Integer> myUnitIds;

    /**
     * Set of cell ids
     */
    private Set<Integer> myCellIds;

    /**
     * List of units
     */
    private List<Unit> myUnits;

    /**
     * List of cells
     */
    private List<Cell> myCells;

    /**
     * Logger
     */
    private Logger myLogger;

    /**
     * Constructor
     * 
     * @param cellGroupId Cell group id
     */
    public CellGroupImpl(int cellGroupId)
    { 
        // The group id is stored apart from the object id, which is passed as -1. This instance is
        // not editable, and only the id sets are created, not the unit and cell lists.
        super(null, -1, OBJECT_TYPE_CELLGROUP);
        
        doSetCellGroupId(cellGroupId);
        myUnitIds = new TreeSet<Integer>();
        myCellIds = new TreeSet<Integer>();
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * This constructor prepares an editable copy of a cellgroup
     * 
     * @param cellGroup
     */
    private CellGroupImpl(CellGroup cellGroup)
    {
        // The copy keeps the group id, name and object type only. Cells and units start empty.
        // The id sets are not created here.
        super(null, -1, cellGroup.getObjectType());
        doSetCellGroupId(cellGroup.getCellGroupId());
        doSetName(cellGroup.getName());
        setEditable(true);
        myLogger = Logger.getLogger(getClass());
        myCells = new ArrayList<Cell>();
        myUnits = new ArrayList<Unit>();
    }

    /**
     * Constructor
     * 
     * @param cellGroupId Cell group id
     * @param cellGroupName Name
     */
    public CellGroupImpl(int cellGroupId, String cellGroupName)
    {
        // Editable group with empty lists. The id sets are not created in this constructor.
        super(null, -1, OBJECT_TYPE_CELLGROUP);
        doSetCellGroupId(cellGroupId);
        doSetName(cellGroupName);
        setEditable(true);
        myLogger = Logger.getLogger(getClass());
        myCells = new ArrayList<Cell>();
        myUnits = new ArrayList<Unit>();
    }

    /**
     * This is the cell group id, separate from getId(), which identifies the config object.
     */
    public int getCellGroupId()
    {
        return myLCGId;
    }
    
    /**
     * Compare based on ID
     * 
     * @param obj Object to be compared
     * @return true, if equals and false otherwise
     */
    public boolean equals(Object obj)
    {
        // Equality uses getId(), not the cell group id, and hashCode uses the same value so the
        // two agree.
        if (obj instanceof CellGroupImpl)
        {
            if (((CellGroupImpl) obj).getId() == getId())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Generate hash code based on id
     * 
     * @return hash code
     */
    public int hashCode()
    {
        return getId();
    }

    /**
     * Remove cell id
     * 
     * @param cellId Cell id
     */
    protected boolean doRemoveCell(Integer cellId)
    {
        // Returns false when the id was not present.
        return myCellIds.remove(cellId);
    }

    /**
     * Remove unit
     * 
     * @param unitId
     */
    protected boolean doRemoveUnit(Integer unitId)
    {
        return myUnitIds.remove(unitId);
    }

    /**
     * Add cell id
     * 
     * @param cellId Cell id
     */
    protected void doAddCell(Integer cellId)
    {
        myCellIds.add(cellId);
    }

    /**
     * Add unit
     * 
     * @param unitId
     */
    protected void doAddUnit(Integer unitId)
    {
        myUnitIds.add(unitId);
    }

    /**
     * Cell group is not updated
     * 
     * @param btsConfigObject
     */
    protected final void update(BTSConfigObject btsConfigObject)
    {
    }

    /**
     * Get root node
     * 
     * @param doc Document
     * @return Node 
     */
    protected final Node getRoot(Document doc)
    {
        Element root = doc.createElement(NODENAME);
        // The _id element holds the cell group id, not getId().
        root.appendChild(createElement(doc, "_id", getCellGroupId()));
        root.appendChild(createElement(doc, CELL_GROUP_NAME_NODENAME, getName()));
        return root;
    }

    // ----------------------------------------------------------------------------------------
    //       public interface methods
    //-----------------------------------------------------------------------------------------
    
    /**
     * Get an editable copy of the cell group
     * 
     * @return CellGroup
     */
    public CellGroup getEditableCopy()
    {
        if (isEditable())
        {
            throw new UnsupportedOperationException("This cell group is already editable");
        }
        return new CellGroupImpl(this);
    }

    /**
     * Set Cell group name
     * 
     * @param strName Name
     */
    protected final void doSetName(String strName)
    {
        myName = strName;
    }

    /**
     * Set cell group id
     * 
     * @param id Cell group id
     */
    protected final void doSetCellGroupId(int id)
    {
        myLCGId = id;
    }
    
    /**
     * Field initializers run after the super call and before the constructor body, so the name and
     * id set by the constructors are not overwritten.
     */
    private String myName = "Coreasset_Unknown";
    
    private int myLCGId = -1;

    /**
     * Get Name
     * 
     * @return Name
     */
    public final String getName()
    {
        return myName;
    }

    /**
     * Get cell group contents - cell ids
     * 
     * @return set of cell ids
     */
    public Set<Integer> getCellIds()
    {
        // Returns the live set. Changes made by the caller change this group.
        return myCellIds;
    }

    /**
     * Get unit ids that belongs to cell group
     * 
     * @return Set
     */
    public Set<Integer> getUnitIds()
    {
        return myUnitIds;
    }

    /**
     * Add unit
     * 
     * @param unit
     */
    public void addUnit(Unit unit)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // There is no null or duplicate check. A null unit is added and then fails at getId().
        myUnits.add(unit);       
        sendChildAdded(unit.getId(),OBJECT_TYPE_UNIT);
    }

    /**
     * Remove unit
     * 
     * @param unit
     */
    public void removeUnit(Unit unit)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if (unit != null)
        {
            myUnits.remove(unit);
            // Sends a general changed event, not a child-removed one, even when the unit was not
            // in the list.
            sendObjectChanged();
        }
    }

    /**
     * Remove unit
     * 
     * @param id
     */
    public void removeUnit(int id)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        removeUnit(getUnit(id));
    }
    
    /**
     * Get unit
     * 
     * @param id
     * @return Unit
     */
    public Unit getUnit(int id)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        for (int i = 0; i < myUnits.size(); i++)
        {
            if (myUnits.get(i).getId() == id)
            {
                return myUnits.get(i);
            }
        }
        return null;
    }
    /**
     * Get unit 
     * @param name
     * @return Unit or null if none found
     */
    public Unit getUnit(String name)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        for (int i = 0; i < myUnits.size(); i++)
        {
            // Names are trimmed and compared ignoring case. A null name, given or stored, throws.
            if (myUnits.get(i).getName().trim().equalsIgnoreCase(name.trim()))
            {
                return myUnits.get(i);
            }
        }
        return null;
    }

    /**
     * Get units
     * 
     * @return List of Unit instances
     */
    public List<Unit> getUnits()
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // Returns the live list, not a copy.
        return myUnits;
    }
    /**
     * Add cell 
     * 
     * @param cell
     */
    public void addCell(Cell cell)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if (cell != null)
        {
            myCells.add(cell);
            sendChildAdded(cell.getId(),OBJECT_TYPE_CELL);
        }
        else
        {
            myLogger.error("Cannot add null cell");
        }
    }

    /**
     * Remove cell from cell group
     * @param cell
     */
    public void removeCell(Cell cell)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if (cell != null)
        {
            myCells.remove(cell);
            sendObjectChanged();
        }
        else
        {
            myLogger.error("Cannot remove null cell");
        }
    }

    /**
     * Remove cell instance
     * 
     * @param id
     */
    public void removeCell(int id)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        removeCell(getCell(id));
    }

    /**
     * Get cell from cell group
     * 
     * @param id
     * @return cellInstance
     */
    public Cell getCell(int id)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        for (int i = 0; i < myCells.size(); i++)
        {
            if (myCells.get(i).getId() == id)
            {
                return myCells.get(i);
            }
        }
        return null;
    }

    /**
     * Get cell based on cell id
     * 
     * @param id
     * @return Cell or null if none found
     */
    public Cell getCellByCellId(int id)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        for (int i = 0; i < myCells.size(); i++)
        {
            if (myCells.get(i).getCellId() == id)
            {
                return myCells.get(i);
            }
        }
        return null;
    }

    /**
     * Get cellgroup contents - cells in the cell group
     * 
     * @return list or null
     */
    public List<Cell> getCells()
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        return myCells;
    }
    
    /**
     * Destroy cell group contents
     */
    public void destroy()
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // Only the unit and cell lists are emptied. The id sets stay, and units and cells are not
        // destroyed.
        myUnits.clear();
        myCells.clear();
    }
    
    public String toString()
    {
        // Shows the object id and the name, not the cell group id.
        return "CellGroup " + getId() + " (" + myName + ")"; 
    }
}
