/*
 * Represents a rectangular area of a cabinet as a label whose ID, size and position come from an
 * XMLUnitArea. It paints itself in the unit-area colour and has no layout manager, so its children
 * keep the bounds they are given. scale sets its bounds from the XML values passed through
 * ScaleUtils, then scales each Scalable child; areas are ordered by ID.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.common.component.xml.XMLUnitArea;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JLabel;

/**
 * JLabel representing an area within  cabinet.
 */
public class UnitArea extends JLabel implements Comparable, Scalable {
	private static final long serialVersionUID = 1L;

	private String myID = null;
    private Container myParent = null; 

    private XMLUnitArea myXML = null;


    public void setXML(XMLUnitArea xml) {
    	myXML = xml;
        // The ID changes only for non-null XML, so setting null keeps the previous ID, while the
        // size and location fall back to zero.
        if (xml != null){
            myID = xml.getID();
        }
    }

    public XMLUnitArea getXML(){
    	return myXML;
    }

    public void setParentObject(Container parent) {
        myParent = parent;
    }

    public Container getParentObject() {
        return myParent;
    }

    public UnitArea(XMLUnitArea xml) {
        setXML(xml);
        setLayout(null); // no layout
        setBorder(null); // no border
    }

    public void objectDestructed() {
        this.removeAll();
    }

    /**
     * Covers our area with a colour.
     * 
     * @param graphics - The Graphics which to paint with.
     */
    @Override
    public void paintComponent(Graphics graphics) {
        // cover area
        graphics.setColor(ColorUtils.C_B_UNITAREA);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
    }
    
    public String getID(){
        return myID;
    }

    /**
     * Compares unit areas by their IDs.
     */
    public int compareTo(Object object){

        // Equal IDs give 0. A null argument or a null ID on either side throws
        // NullPointerException, and a non-UnitArea argument throws ClassCastException.
        if(this == object) return 0;

        if (object == null) throw new NullPointerException();

        if (!(object instanceof UnitArea )) throw new ClassCastException();

        String id = ((UnitArea)object).getID();
        if (myID != null && id != null)
            return myID.compareTo(id);
        else
            throw new NullPointerException();
    }

    public void scale() {
    	setSize(getPreferredSize());
    	setMaximumSize(getPreferredSize());
        setMinimumSize(getPreferredSize());
        setLocation(getPreferredLocation());
        
        // Only children that implement Scalable are scaled; all other children keep their current
        // bounds.
        for (Component component : getComponents()) {
        	if (component instanceof Scalable) {
        		((Scalable)component).scale();
        	}		
		}
    }

    public Dimension getPreferredSize() {
		XMLUnitArea xML = getXML();
		if (xML != null) {
			// Without XML the size is 0 by 0 and the location is 0,0.
			return ScaleUtils.newScaled(xML.getSize());
		} else {
			return new Dimension();
		}
    }

    public Point getPreferredLocation() {
		XMLUnitArea xML = getXML();
		if (xML != null) {
			return ScaleUtils.newScaled(xML.getPosition());
		} else {
			return new Point();
		}
    }


}
