/*
 * Groups printable objects into an ordered list and treats them as one unit: drawing, clearing,
 * measuring and copying each pass over the children in list order. The font is inherited up the
 * parent chain and cached. An area never splits over pages: calculatePrintableArea always reports
 * true and getExceedingPart returns null, while the page-number hooks do nothing.
 */
package com.nokia.em.poseidon.frameworks.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PPrintableArea extends PPrintableObject
{
    protected List myPrintableObjects = new ArrayList();
    private PPrintableArea myParent;
    private Font myFont;

    /**
     * Starts with a zero-size area at the origin and no parent; getObjectCopy uses this form, so
     * copies have no parent until setParent is called.
     */
    PPrintableArea()
    {
        setArea(new Rectangle(0,0));
        setStartPoint(0,0);
    }

    public PPrintableArea(PPrintableArea parent)
    {
        this();
        myParent = parent;
    }

    /**
     * Adds a printable object to area
     */
    public void add(PPrintableObject object)
    {
        myPrintableObjects.add(object);
    }

    public void remove(PPrintableObject object)
    {
        myPrintableObjects.remove(object);
    }

    public void insert(PPrintableObject object, PPrintableObject objectToReplace)
    {
        // Places the object at the index of objectToReplace and pushes that one back a place; if
        // objectToReplace is absent, indexOf gives -1 and add throws IndexOutOfBoundsException.
        int i = myPrintableObjects.indexOf(objectToReplace);
        myPrintableObjects.add(i, object);
    }

    /**
     * Returns a printable object from given position. If index exceeds area object limits
     * returns null.
     */
    public PPrintableObject getPrintableObject(int index)
    {
        // Both a negative index and an index past the end give null instead of an exception.
        if (index < myPrintableObjects.size() && index > -1)
        {
            return (PPrintableObject) myPrintableObjects.get(index);
        }
        return null;
    }

    public Iterator getIterator()
    {
        return myPrintableObjects.iterator();
    }

    protected int getObjectCount()
    {
        return myPrintableObjects.size();
    }

    /**
     * Clears all printable objects in area and the area itself
     */
    public void clear()
    {
        // Resets each child's layout state and then this area's own area and start point; the
        // children stay in the list.
        for (Iterator iter = myPrintableObjects.iterator(); iter.hasNext(); )
        {
            PPrintableObject object = (PPrintableObject) iter.next();
            object.clear();
        }
        super.clear();
    }

    protected void draw(Graphics gc)
    {
        for (Iterator iter = myPrintableObjects.iterator(); iter.hasNext(); )
        {
            PPrintableObject object = (PPrintableObject) iter.next();
            object.draw(gc);
        }
    }

    public boolean calculatePrintableArea(PPrintableArea parent)
    {
        return true;
    }

    protected PPrintableObject getExceedingPart() 
    {
        return null;
    }
        
    protected void showHeaderPageNumber(boolean visible)
    {
    	
    }
    
    protected void setHeaderPageNumber(int value)
    {
    
    }
    
    protected PPrintableArea getParent()
    {
        return myParent;
    }

    protected Font getFont()
    {
        // Resolved once: a root area with no parent gets the document's default family at
        // FONT_SIZE, and any other area takes its parent's font.
        if (myFont == null)
        {
            if (getParent() == null)
            {
                myFont = new Font(PPrintableDoc.FONT_NAME, Font.PLAIN,PPrintableDoc.FONT_SIZE);
            }
            else
            {
                myFont = getParent().getFont();
            }
        }
        return myFont;
    }
   
    /**
     * Copies each child and reparents the copy, so the copied tree shares no children with this
     * one.
     */
    protected PPrintableObject getObjectCopy() {
        final PPrintableArea copy = new PPrintableArea();
        Iterator objects = getIterator();
        while (objects.hasNext())
        {
            final PPrintableObject object = ((PPrintableObject)objects.next()).getObjectCopy();
            copy.add(object);
            object.setParent(copy);
        }
        return copy;
    }
    
    protected void setParent(PPrintableArea parent)
    {
        this.myParent = parent;
    }
    
    /**
     * Returns 0 for an empty area, or else the largest value any child reports.
     */
    public double getWidestPointLength()
    {
        double maxLength = 0;
        Iterator objects = getIterator();
        while (objects.hasNext())
        {
            double length = ((PPrintableObject)objects.next()).getWidestPointLength();
            if (length > maxLength)
            {
                maxLength = length;
            }
        }
        return maxLength;
    }
}
