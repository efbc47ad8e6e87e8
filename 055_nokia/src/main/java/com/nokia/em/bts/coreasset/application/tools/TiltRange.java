/*
 * Holds an identified antenna tilt as either a single angle or a minimum-maximum range, depending
 * on the constructor used; the fields the chosen constructor leaves unset keep the value 0.
 */
package com.nokia.em.bts.coreasset.application.tools;

public class TiltRange {
	
	private int myId;
	private float myMinAngle;
    private float myMaxAngle;
    private float myAngle;
    
	public TiltRange(int id, float angle) {
		myId = id;
        myAngle = angle;
	}
    
    public TiltRange(int id, float minAngle, float maxAngle) {
		myId = id;
        myMinAngle = minAngle;
        myMaxAngle = maxAngle;
	}
    
    public int getId() {
        return myId;
    }
    
    public float getMinAngle() {
        return myMinAngle;
    }
    
    public float getMaxAngle() {
        return myMaxAngle;
    }
    
    public float getAngle() {
        return myAngle;
    }
}
