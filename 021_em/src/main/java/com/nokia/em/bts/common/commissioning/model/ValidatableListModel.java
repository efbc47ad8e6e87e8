/*
 * Wraps a List as a Swing list model whose subclasses decide through validate(int) whether the
 * contents are acceptable; the mutators change the list directly without firing list-data events.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * Implements simple runtime Object list model which can be validated
 * by contents.
 */
public abstract class ValidatableListModel extends AbstractListModel 
{
    private List myElements;

    public ValidatableListModel() 
    {
        myElements = new ArrayList();
    }

    /**
     * Stores the caller's list by reference, so outside changes to it show up here; a null list
     * gives size 0 and null elements.
     */
    public ValidatableListModel(List aElements) 
    {
        myElements = aElements;
    }

    public void setElements(List aElements) 
    {
        myElements = aElements;
    }
    
    public void addElement(Object aElement) 
    {
        myElements.add(aElement);
    }
    
    public void removeElement(Object aElement) 
    {
        myElements.remove(aElement);
    }
    
    public void removeElement(int aIndex) 
    {
        myElements.remove(aIndex);
    }
    
    public void clear() 
    {
        myElements.clear();
    }

    public int getSize() 
    {
        return myElements != null ? myElements.size() : 0;
    }

    public Object getElementAt(int aIndex) 
    {
        // Out-of-range indexes return null rather than throwing: with three elements, index 3 or
        // -1 yields null.
        return (myElements != null && myElements.size() > aIndex && aIndex > -1) ?
               myElements.get(aIndex) : null;
    }    

    abstract public ModelValidationResult validate(int aLevel);
}
