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
 * Group of cells and units, kept in two ways: id sets filled by the do* methods, and object lists
 * used only in editable mode.
 */
public class CellGroupImpl extends AbstractBTSConfigObject implements CellGroup
{

  
  // Local cell group node name.
  protected static final String NODENAME="CellGroup";

  // Name of the cell group.
  protected static final String CELL_GROUP_NAME_NODENAME = "CellGroupName";

  private String myName = "Unknown";
  
  private int myLCGId = -1;
  
  // Set of unit identifiers.
  private Set<Integer> myUnitIds;

  // Set of cell identifiers.
  private Set<Integer> myCellIds;  
  
  // List of units.
  private List<Unit> myUnits;
  
  // List of cells.
  private List<Cell> myCells;
  
  private Logger myLogger;
  
  /**
   * Initializes a new cell group object
   */
  public CellGroupImpl(int cellGroupId)
  {
    // The base id is -1 for every group; the group number is kept in myLCGId, which equals() and
    // hashCode() use.
    super(null,-1,78);    
    doSetCellGroupId(cellGroupId);
    myUnitIds = new TreeSet<Integer>();
    myCellIds = new TreeSet<Integer>();
    // This constructor leaves myUnits and myCells null, so the list methods work only on the other
    // constructors; they are also guarded by the editable check.
    myLogger  = Logger.getLogger(getClass());
  }
  
  private CellGroupImpl(CellGroup template)
  {
    // The copy takes the template's name and id sets; its object lists start empty.
    super(null,-1,template.getObjectType());
    doSetCellGroupId(template.getCellGroupId());
    doSetName(template.getName());
    myUnitIds = new TreeSet<Integer>(template.getUnitIds());
    myCellIds = new TreeSet<Integer>(template.getCellIds());
    setEditable(true);
    myLogger = Logger.getLogger(getClass());
    myCells  = new ArrayList<Cell>();
    myUnits  = new ArrayList<Unit>();    
  }
  
  public CellGroupImpl(int cellGroupId,String name)
  {
    super(null,-1,78);    
    doSetCellGroupId(cellGroupId);
    doSetName(name);
    setEditable(true);
    myLogger = Logger.getLogger(getClass());
    myCells  = new ArrayList<Cell>();
    myUnits  = new ArrayList<Unit>();
  }
  
  public int getCellGroupId()
  {
    return myLCGId;
  }
  
  public boolean equals(Object object)
  {
    if (object instanceof CellGroupImpl && ((CellGroupImpl)object).getCellGroupId() == getCellGroupId())
    {
      return true;
    }
    return false;
  }

  public int hashCode()
  {
    return getCellGroupId();
  }
  
  /**
   * Removes cell identifier from the internal data structure.
   * 
   * @param cellId cell identifier.
   * @return true if cell was found and it was removed from the internal data
   * structure.
   */
  protected boolean doRemoveCell(Integer cellId)
  {
    return myCellIds.remove(cellId);
  }
  
  /**
   * Removes unit identifier from the internal data structure.
   * 
   * @param unitId unit identifier.
   * @return true if unit was found and it was removed from the internal data
   * structure.
   */
  protected boolean doRemoveUnit(Integer unitId)
  {
    return myUnitIds.remove(unitId);
  }
  
  /**
   * Adds cell identifier to the internal data structure.
   * 
   * @param cellId cell identifier.
   */
  protected void doAddCell(Integer cellId)
  {
    myCellIds.add(cellId);
  }
  
  /**
   *Adds unit identifier to the internal data structure.
   * 
   * @param unitId unit identifier.
   * 
   */
  protected void doAddUnit(Integer unitId)
  {
    myUnitIds.add(unitId);
  }
  
  protected final void update(BTSConfigObject configurationObject)
  {
    // Not supported for this object
  }

  protected final Node getRoot(Document doc)
  {
      // Create the root node
      Element cellGroup = doc.createElement(NODENAME);        

      // Create root node's subnodes
      cellGroup.appendChild(createElement(doc,"_id",                          new Integer(getCellGroupId())));
      cellGroup.appendChild(createElement(doc,CELL_GROUP_NAME_NODENAME,             getName()));
      
      return (Node)cellGroup;
  }
  
  // ********** Public Methods ************

  /*
   * (non extended javadoc)
   * @see com.nokia.em.bts.coreasset.configuration.CellGroup#getEditableCopy()
   */
  public CellGroup getEditableCopy()
  {
    if(isEditable())
    {
      throw new UnsupportedOperationException("This cell group is already editable");
    }
    
    return new CellGroupImpl(this);
  }
  
  protected final void doSetName(String name)
  {
    myName = name;
  }
  
  protected final void doSetCellGroupId(int cellGroupId)
  {
    myLCGId = cellGroupId;
  }

  /*
   * (non extended javadoc)
   * @see com.nokia.em.bts.coreasset.configuration.CellGroup#getName()
   */
  public final String getName()
  {
    return myName;
  }

  public Set<Integer> getCellIds()
  {
    // The live set is returned, so callers' changes affect this group.
    return myCellIds;
  }
  
  public Set<Integer> getUnitIds()
  {
    return myUnitIds;
  }
  
  /*
   * (non extended javadoc)
   * @see com.nokia.em.bts.coreasset.configuration.CellGroup#addUnit(com.nokia.em.bts.coreasset.configuration.Unit)
   */
  public void addUnit(Unit unit)
  {
    if(!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

    // A null unit is added to the list and then causes a NullPointerException on getId().
    myUnits.add(unit);
    sendChildAdded(unit.getId(),10);
  }

  public void removeUnit(Unit unit)
  {
    if(!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

    if(unit != null)
    {
      myUnits.remove(unit);
      sendObjectChanged();
    }
  }

  public void removeUnit(int unitId)
  {
    if(!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

    removeUnit(getUnit(unitId));
  }

  public Unit getUnit(int unitId)
  {
    if(!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    
    Unit unit;
    for (int i = 0; i < myUnits.size(); i++)
    {
      if( myUnits.get(i).getId() == unitId)
      {
      unit = myUnits.get(i);
      return unit;
      }
    }
    
    return null;
  }
  
  public Unit getUnit(String name)
  {
    if(!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    
    for (int i = 0; i < myUnits.size(); i++)
    {
      // The match ignores case and surrounding whitespace; a null name causes a
      // NullPointerException.
      if(myUnits.get(i).getName().trim().equalsIgnoreCase(name.trim()))
      {
        return myUnits.get(i);
      }
    }
    
    return null;
  }


  public List<Unit> getUnits()
  {
    if(!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    
    // Returns the internal list itself, not a copy.
    return myUnits;
  }
  
  /*
   * (non extended javadoc)
   * @see com.nokia.em.bts.coreasset.configuration.CellGroup#addCell(com.nokia.em.bts.coreasset.configuration.Cell)
   */
  public void addCell(Cell cell)
  {
    if(!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

    if(cell != null)
    {
      myCells.add(cell);
      sendChildAdded(cell.getId(),5);
    }
    else
    {
      myLogger.error("Cannot add null cell");
    }
  }

  public void removeCell(Cell cell)  
  {
    if(!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

    if(cell != null)
    {
      myCells.remove(cell);
      sendObjectChanged();
    }
    else
    {
      myLogger.error("Cannot remove null cell");
    }
  }

  public void removeCell(int cellId)
  {
    if(!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

    removeCell(getCell(cellId));
  }

  public Cell getCell(int cellId)
  {
    if(!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    
    Cell cell;
    for (int i = 0; i < myCells.size(); i++)
    {
      if( myCells.get(i).getId() == cellId)
      {
        cell = myCells.get(i);
        return cell;
      }
    }
    
    return null;
  }

  /*
   * (non extended javadoc)
   * @see com.nokia.em.bts.coreasset.configuration.CellGroup#getCellByCellId(int)
   */
  public Cell getCellByCellId(int cellId)
  {
    // Matches on getId(), exactly like getCell(int).
    if(!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    
    Cell cell;
    for (int i = 0; i < myCells.size(); i++)
    {
      if( myCells.get(i).getId() == cellId)
      {
        cell = myCells.get(i);
        return cell;
      }
    }
    
    return null;
  }

  public List<Cell> getCells()
  {
    if(!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

    return myCells;
  }
  
  /*
   * (non extended javadoc)
   * @see com.nokia.em.bts.coreasset.configuration.CellGroup#destroy()
   */
  public void destroy()
  {
    if(!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    
    // Only the object lists are cleared; the id sets keep their contents.
    myUnits.clear();
    myCells.clear();
  }
  
  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    return "CellGroup " + getId() + " (" + myName + ")";
  }
}
