/*
 * Event passed to snapshot GUI listeners. It carries an outcome Type and an optional info object,
 * and both can be replaced after construction. The two-argument constructor leaves info null.
 */
package com.nokia.em.poseidon.services.snapshot;

import java.util.EventObject;

public class PSnapshotGuiListenerEvent extends EventObject{


	private Type myType;
	private Object myInfo;
	
	public PSnapshotGuiListenerEvent(Object source, Type type){
		super(source);
		this.myType = type;
	}
	
	/**
	 * The info object has no fixed type, so listeners cast it according to the event's Type.
	 */
	public PSnapshotGuiListenerEvent(Object source, Type type, Object info){
		super(source);
		this.myType = type;
		this.myInfo = info;
	}
	
	public Type getType(){
		return myType;
	}
	
	public void setType(Type type){
		this.myType = type;
	}
	
	public Object getInfo(){
		return myInfo;
	}
	
	public void setInfo(Object info){
		this.myInfo = info;
	}
	
	public static enum Type{
		SUCCESS, 
		MEDIATORS_FAILED_SAVING,
		SNAPSHOT_SAVING_FAILED,
		SCF_SAVING_FAILED};
	
}
