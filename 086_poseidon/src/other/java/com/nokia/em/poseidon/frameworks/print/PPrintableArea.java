package com.nokia.em.poseidon.frameworks.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* This class is a base class for area which is able to contain various infos.
*/
public class PPrintableArea extends PPrintableObject {

    /** contains all succeeding print objects. */
    protected List myPrintableObjects = new ArrayList();
    /** used for reference if this is not main canvas. */
    private PPrintableArea parent;
    /** font.*/
    private Font font;
    /** name of the font used when there is no parent, stored encoded. */
    private static final String DEFAULT_FONT_NAME = decode("");

    /**
    * Decodes an encoded string constant.
    * @param aEncoded encoded string.
    * @return decoded string.
    */
    private static String decode(final String aEncoded) {
        final int[] key = {84, 97, 117, 89, 113};
        char[] chars = aEncoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
        }
        return new String(chars).intern();
    }

    /**
    * Default Constructor. Creates a PPrintableArea object.
    */
    PPrintableArea() {
        setArea(new Rectangle(0, 0));
        setStartPoint(0, 0);
    }

    /** Creates a PPrintableArea object.
    * @param aParent parent area.
    */
    public PPrintableArea(final PPrintableArea aParent) {
        this();
        parent = aParent;
    }

    /**
    * Adds a object to end of the list.
    * @param aPrintableObject Object which added.
    */
    public void add(final PPrintableObject aPrintableObject) {
        myPrintableObjects.add(aPrintableObject);
    }

    /**
    * Remove a object from the list.
    * @param aPrinObj Object which wants to be removed.
    */
    public void remove(final PPrintableObject aPrinObj) {
        myPrintableObjects.remove(aPrinObj);
    }

    /**
    * Insert object before some element.
    * @param aPOBj Object which should be inserted.
    * @param aNextObj Object which is after this object after insert operation.
    */
    public void insert(final PPrintableObject aPOBj, final PPrintableObject aNextObj) {
        myPrintableObjects.add(myPrintableObjects.indexOf(aNextObj), aPOBj);
    }

    /**
    * Gets print object's certain index.
    * @param aIndex Certain index of a print object.
    * @return PPrintableObject Printable object.
    */
    public PPrintableObject getPrintableObject(final int aIndex) {
        if (aIndex >= myPrintableObjects.size()) {
            return null;
        }
        if (aIndex > -1) {
            return (PPrintableObject) myPrintableObjects.get(aIndex);
        }
        
        return null;
    }

    /**
    * Gets iterator of objects.
    * @return Iterator Iterator of objects.
    */
    public Iterator getIterator() {
        return myPrintableObjects.iterator();
    }
    
    /**
    * Gets amount of objects.
    * @return int amount of objects.
    */
    protected int getObjectCount() {
        return myPrintableObjects.size();
    }

    /** {@inheritDoc} */
    public void clear() {
        for (Iterator i = myPrintableObjects.iterator(); i.hasNext(); ) {
            ((PPrintableObject) i.next()).clear();
        }
        super.clear();
    }

    /** {@inheritDoc} */
    protected void draw(final Graphics aGraphics) {
        for (Iterator i = myPrintableObjects.iterator(); i.hasNext(); ) {
            ((PPrintableObject) i.next()).draw(aGraphics);
        }
    }

    /** {@inheritDoc} */
    public boolean calculatePrintableArea(final PPrintableArea aAreaInfo) {
        return true;
    }

    /** {@inheritDoc} */
    protected PPrintableObject getExceedingPart() {
        //not in use
        return null;
    }

    /** {@inheritDoc} */
    protected void showHeaderPageNumber(final boolean aShowPageNumber) {
        //no implementation
    }

   /** {@inheritDoc} */
   protected void setHeaderPageNumber(final int aPageNumber) {
        //no implementation
    }

    /** {@inheritDoc} */
    protected PPrintableArea getParent() {
        return parent;
    }
    
    /** {@inheritDoc} */
    protected Font getFont() {
        if (font == null) {
            if (getParent() == null) {
                font = new Font(DEFAULT_FONT_NAME, Font.PLAIN, 10);
            } else {
                font = getParent().getFont();
            }
        }
        return font;
    }
    
    /** {@inheritDoc} */
    protected PPrintableObject getObjectCopy() {
        PPrintableArea clone = new PPrintableArea();
        for (Iterator i = getIterator(); i.hasNext(); ) {
            PPrintableObject obj = ((PPrintableObject) i.next()).getObjectCopy();
            clone.add(obj);
            obj.setParent(clone);
        }
        return clone;
    }
    
    /** {@inheritDoc} */
    protected void setParent(final PPrintableArea aParent) {
        parent = aParent;
    }
}
