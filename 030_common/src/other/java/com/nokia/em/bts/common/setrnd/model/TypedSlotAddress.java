/*
 * Extends ExtendedSlotAddress with an ActionSlots type that is stored as given; getTypeString
 * calls toString on it, so a null type throws NullPointerException there.
 */
package com.nokia.em.bts.common.setrnd.model;

@SuppressWarnings("serial")
public class TypedSlotAddress extends ExtendedSlotAddress
{
    protected ActionSlots  type;

    public TypedSlotAddress( int slot, int index, long value, ActionSlots type) throws IllegalArgumentException{
        super(slot, index, value);

        this.type = type;
    }

    public ActionSlots getType(){
        return this.type;
    }

    public String getTypeString(){
        return this.type.toString();
    }
}
