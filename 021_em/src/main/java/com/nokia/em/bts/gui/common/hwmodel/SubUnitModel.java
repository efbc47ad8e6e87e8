/*
 * Thin wrapper that pairs a SubUnit with its parent UnitModel and forwards every getter and
 * setName straight to the SubUnit, so nothing is cached.
 */
package com.nokia.em.bts.gui.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.SubUnit;

public class SubUnitModel {
    protected UnitModel myParent;
    protected SubUnit mySubUnit;

    public SubUnitModel(UnitModel parent, SubUnit subUnit){
        myParent = parent;
        mySubUnit = subUnit;
    }

    public UnitModel getParent(){
        return myParent;
    }

    public int getId(){
        return mySubUnit.getId();
    }

    public String getName(){
        return mySubUnit.getName();
    }

    public final void setName(String b) {
        mySubUnit.setName(b);
    }
    public final int getNumber(){
        return mySubUnit.getNumber();
    }
    public int getState(){
        return mySubUnit.getState();
    }

    public int getOperationalState() {
        return mySubUnit.getOperationalState();
    }

    @Override
    public String toString() {
        // There is no separator between the parent's text and the name; for example, parent "U1",
        // name "A" and id 3 give "U1A 3".
        return myParent + getName() + " " + getId();
    }

    @Override
    public int hashCode() {
        // The hash depends only on getId, so id 4 gives 33.
        int hash = 29;
        hash += getId();
        return hash;
    }
}
