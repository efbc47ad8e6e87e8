/*
 * Models a cell group, which carries its own group id and name separately from the inherited
 * object id that every constructor here leaves at -1. Two kinds of content are kept. Sorted sets
 * of cell and unit ids are maintained through the protected do* methods and created only by the
 * int constructor. Lists of Cell and Unit objects are created by the editable constructors and
 * served by the public methods, which all throw unless the group is editable. getRoot writes the
 * group id and name into a DOM element.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CellGroupImpl extends AbstractBTSConfigObject implements CellGroup {

    /**
     * Names of the root element and of the name child that getRoot writes.
     */
    protected static final String NODENAME = "CellGroup";

    protected static final String CELL_GROUP_NAME_NODENAME = "CellGroupName";


    /**
     * TreeSets, so getCellIds and getUnitIds iterate in ascending order and an id added twice is
     * stored once.
     */
    private Set<Integer> myUnitIds, myCellIds;

    /**
     * Created only by the editable constructors and used by the public add, get and remove
     * methods.
     */
    private List<Unit> myUnits;
    private List<Cell> myCells;
    
    private Logger myLogger;

    public CellGroupImpl(int cellGroupId) {
        // Object type 78 is passed to the superclass. Only the id sets are created, so this form
        // is used through getCellIds, getUnitIds and the do* methods.
        super(null, -1, 78);
        this.doSetCellGroupId(cellGroupId);
        myUnitIds = new TreeSet<Integer>();
        myCellIds = new TreeSet<Integer>();
        myLogger = Logger.getLogger(this.getClass());
    }

    private CellGroupImpl(CellGroup cellGroup) {
        // The copy keeps the group id, name and object type but not the ids or contents.
        super(null, -1, cellGroup.getObjectType() );
        this.doSetCellGroupId( cellGroup.getCellGroupId());
        this.doSetName(cellGroup.getName());
        this.setEditable(true);

        myLogger = Logger.getLogger(this.getClass());
        myCells = new ArrayList<Cell>();
        myUnits = new ArrayList<Unit>();
    }
    
    
    /**
     * Builds an editable group directly, with empty cell and unit lists.
     */
    public CellGroupImpl (int cellGroupId, String cellGroupName) {
        super(null, -1, 78);
        this.doSetCellGroupId(cellGroupId);
        this.doSetName(cellGroupName);
        this.setEditable(true);
        myLogger = Logger.getLogger(this.getClass());
        myCells = new ArrayList<Cell>();
        myUnits = new ArrayList<Unit>();
    }

    /**
     * Group id, distinct from the inherited getId that equals, hashCode and toString use.
     */
    public int getCellGroupId() { return myLCGId; }


    public boolean equals(Object obj) {
        // Compares the inherited id, not the group id, so groups with different group ids but the
        // same inherited id are equal; hashCode returns that same id, so the two agree.
        if (obj instanceof CellGroupImpl && ((CellGroupImpl)obj).getId() == getId()) {
            return true;
        }
        else {
            return false;
        }
    }

    public int hashCode() {
        return getId();
    }

    protected boolean doRemoveCell(Integer cellId) {
        // True only if the id was present; the set compares Integers by value.
        return myCellIds.remove(cellId);
    }

    protected boolean doRemoveUnit(Integer unitId) {
        return myUnitIds.remove(unitId);
    }

    protected void doAddCell(Integer cellId) {
        myCellIds.add(cellId);
    }

    protected void doAddUnit(Integer unitId) {
        myUnitIds.add(unitId);
    }



    /**
     * Intentionally empty, so a group keeps its own values when the model refreshes it from
     * another object.
     */
    protected final void update(BTSConfigObject btsConfigObject) { ; }

    protected final Node getRoot(Document doc) {

        Element root = doc.createElement(NODENAME);
        // Writes the group id under "_id", where CabinetImpl writes the inherited id.
        root.appendChild(createElement(doc, "_id", getCellGroupId()));
        root.appendChild(createElement(doc, CELL_GROUP_NAME_NODENAME, getName()));
        return root;
    }


    public CellGroup getEditableCopy() {
        // Only online groups can be copied.
        if (this.isEditable()) {
            throw new UnsupportedOperationException("This cell group is already editable");
        }
        return new CellGroupImpl(this);
    }

    protected final void doSetName(String strName) { myName = strName; }
    
    protected final void doSetCellGroupId(int id) {myLCGId = id; }

    /**
     * Field initializers run after the super call but before the constructor body, so the name and
     * id set in constructors are not overwritten; without them these defaults remain.
     */
    private String myName = "Coreasset_Unknown";
    private int myLCGId = -1;

    public final String getName() { return myName; }

    /**
     * Returns the live set, so changes made by callers alter the group's contents.
     */
    public Set<Integer> getCellIds() { return myCellIds; }

    public Set<Integer> getUnitIds() { return myUnitIds; }

    public void addUnit(Unit unit) {
        if (! this.isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        // No null or duplicate check: a null unit fails at getId, and adding the same unit twice
        // stores it twice.
        myUnits.add(unit);
        sendChildAdded(unit.getId(), 10);
    }

    public void removeUnit(Unit unit) {
        if (! this.isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // A null unit is ignored silently. Removal fires sendObjectChanged rather than a
        // child-removed event.
        if (unit != null){
            myUnits.remove(unit);
            sendObjectChanged();
        }
    }

    public void removeUnit(int id) {
        if (! this.isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        removeUnit( getUnit(id) );
    }

    public Unit getUnit(int id) {
        // Even lookups require an editable group.
        if (! this.isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        for (int i = 0; i < myUnits.size(); i++) {
            if (  ((Unit)myUnits.get(i)).getId() == id ) {
                return (Unit)myUnits.get(i);
            }
        }
        return null;
    }

    public Unit getUnit(String name) {
        if (! this.isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        for (int i = 0; i < myUnits.size(); i++) {
            // Names are trimmed and compared ignoring case, so " ru1 " matches "RU1"; a null
            // argument throws.
            if (myUnits.get(i).getName().trim().equalsIgnoreCase(name.trim())) {
                return myUnits.get(i);
            }
        }
        return null;
    }

    public java.util.List<Unit> getUnits() {
        if (! this.isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        return myUnits;
    }


    public void addCell(Cell cell) {
        if (! this.isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if (cell != null) {
            myCells.add(cell);
            // Reports the cell with event code 5, where units use 10.
            sendChildAdded(cell.getId(), 5);
        }
        else {
            myLogger.error("Cannot add null cell");
        }
    }


    public void removeCell(Cell cell) {
        if (! this.isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if (cell != null){
            myCells.remove(cell);
            sendObjectChanged();
        }
        else {
            myLogger.error("Cannot remove null cell");
        }
    }

    public void removeCell(int id) {
        if (! this.isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // An unknown id gives null, which removeCell(Cell) only logs.
        removeCell( getCell(id) );
    }

    public Cell getCell(int id) {
        if (! this.isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        for (int i = 0; i < myCells.size(); i++) {
            if (  ((Cell)myCells.get(i)).getId() == id ) {
                return (Cell)myCells.get(i);
            }
        }
        return null;
    }
    
    //Returns Cell under the cellGroup having cellId
    public Cell getCellByCellId(int id) {
        if (! this.isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        for (int i = 0; i < myCells.size(); i++) {
            // Matches on getCellId, the cell's own number, unlike getCell, which matches the
            // inherited object id.
            if (  ((Cell)myCells.get(i)).getCellId() == id ) {
                return (Cell)myCells.get(i);
            }
        }
        return null;
    }
    

    public java.util.List<Cell> getCells() {
        if (! this.isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // Returns the live list, not a copy.
        return myCells;
    }

    public void destroy() {
        if (! this.isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // Only empties the lists; unlike CabinetImpl.destroy, the contained objects are not
        // destroyed.
        myUnits.clear();
        myCells.clear();
    }

    public String toString(){
        return "CellGroup " + getId() + " (" + myName + ")";
    }

}
