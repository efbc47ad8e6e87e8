/*
 * Holds the description of one antenna as plain values: identity strings, versions, tilt limits,
 * current tilt angle, a status Vector and a list of registered listeners. Values come in through
 * the six-argument constructor or the protected setters. They go out through the public getters,
 * or as a Hashtable built by getHashtablePresentation. equals and hashCode look only at the seven
 * string fields, so two objects with different tilts or status still compare equal.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class AntennaImpl implements Antenna {

    /**
     * String fields start as empty strings rather than null, so equals and hashCode only meet null
     * when the constructor or a setter is given one.
     */
    private String myAntennaId = "";
    private String myAntennaType = "";
    private String myAntennaName = "";
    private String mySerialNumber = "";
    private float myAntennaMinTilt = 0;
    private float myAntennaMaxTilt = 0;	    
    private float myAntennaTiltAngle = 0;
    
    //vector of strings including the possible status alarms of the antenna.
    private Vector myAntennaStatus = new Vector();

    private String myHwVersion = "";
    private String mySwVersion = "";
    private String myLCRId = "";
   

    /**
     * Listeners are kept in registration order; adding the same one twice stores it twice, and
     * removeAntennaListener drops only the first match.
     */
    private Vector myAntennaListeners = new Vector();	

    public AntennaImpl(){ }	

    /**
     * Name, hardware and software versions stay empty and the tilt angle stays 0 until set
     * separately.
     */
    public AntennaImpl(String id, String type, String sNumber, float min, float max, String LCRid){
		
	myAntennaId = id;
	myAntennaType = type;
	mySerialNumber = sNumber;
	myAntennaMinTilt = min;
	myAntennaMaxTilt = max;
	myLCRId = LCRid;
    }


    protected Hashtable getHashtablePresentation() {

	Hashtable details = new Hashtable();
	details.put("AntennaId", myAntennaId); 					//string
	details.put("AntennaType", myAntennaType); 				//string
	details.put("AntennaSerialNumber", mySerialNumber); 			//string
	// Tilt limits go out as whole tenths of a degree; the cast truncates toward zero, so a min
	// tilt of 2.57 becomes 25 and a max of 10 becomes 100. Tilt angle, name, versions and status
	// are not included.
	details.put("AntennaMinTilt", (int)(myAntennaMinTilt * 10));		//tenths of a degree
	details.put("AntennaMaxTilt", (int)(myAntennaMaxTilt * 10)); 		//tenths of a degree
	details.put("LCRId", myLCRId); 		
		
	return details;
    }

    protected void setAntennaTiltAngle(float v){
       myAntennaTiltAngle = v; 	
    }

    protected void setAntennaId(String v){
       myAntennaId = v;
    }

    protected void setAntennaType(String v){
       myAntennaType = v;
    }

    protected void setAntennaName(String v){
       myAntennaName = v;
    }

    protected void setSerialNumber(String v){
       mySerialNumber = v;
    }

    protected void setHwVersion(String v){
       myHwVersion = v;
    }

    /**
     * Takes whole numbers only; a value of 3 is stored as 3.0 and later presented as 30.
     */
    protected void setAntennaMinTilt(int v){
       myAntennaMinTilt = v;
    }

    protected void setAntennaMaxTilt(int v){
       myAntennaMaxTilt = v;
    }

    protected void setLCRId(String v){
       myLCRId = v;
    }

    /**
     * Stores the caller's Vector itself, so later changes the caller makes show through
     * getAntennaStatus, which returns that same object.
     */
    protected void setStatus(Vector v){	   
       myAntennaStatus = v;
    }

    public void removeAntennaListener(AntennaListener listener) {
		
       myAntennaListeners.remove(listener);
    }	    

    public void addAntennaListener(AntennaListener listener) {
		
	myAntennaListeners.add(listener);
    }	

    public Vector getAntennaStatus() {

	return myAntennaStatus;
    }

    public String getAntennaName() {
		
	return myAntennaName;
    }

    public String getSwVersion() {
		
	return mySwVersion;
    }

    public String getHwVersion() {
		
	return myHwVersion;
    }

    public String getAntennaId() {
		
	return myAntennaId;
    }

    public String getAntennaType() {
		
	return myAntennaType;
    }

    public String getSerialNumber() {
		
	return mySerialNumber;
    }

    public float getAntennaMinTilt() {
		
	return myAntennaMinTilt;
    }

    public float getAntennaMaxTilt() {
		
	return myAntennaMaxTilt;
    }

    public String getLCRId() {
		
	return myLCRId;
    }

    public float getAntennaTiltAngle() {
		
	return myAntennaTiltAngle;
    }	    

    public boolean equals(Object o)
    {
	if (this == o) return true;
	// Subclass instances pass this test too, so an AntennaImpl can equal a subclass instance
	// holding the same strings.
	if (!(o instanceof AntennaImpl)) return false;

	final AntennaImpl endeffector = (AntennaImpl) o;

	if (myAntennaId != null ? !myAntennaId.equals(endeffector.myAntennaId) : endeffector.myAntennaId != null) return false;
	if (myAntennaName != null ? !myAntennaName.equals(endeffector.myAntennaName) : endeffector.myAntennaName != null) return false;
	if (myAntennaType != null ? !myAntennaType.equals(endeffector.myAntennaType) : endeffector.myAntennaType != null) return false;
	if (myHwVersion != null ? !myHwVersion.equals(endeffector.myHwVersion) : endeffector.myHwVersion != null) return false;
	if (myLCRId != null ? !myLCRId.equals(endeffector.myLCRId) : endeffector.myLCRId != null) return false;
	if (mySerialNumber != null ? !mySerialNumber.equals(endeffector.mySerialNumber) : endeffector.mySerialNumber != null) return false;
	if (mySwVersion != null ? !mySwVersion.equals(endeffector.mySwVersion) : endeffector.mySwVersion != null) return false;

	return true;
    }

    /**
     * Folds the same seven strings that equals compares, each null counted as 0, as result = 29 *
     * result + next, so equal objects give equal hashes.
     */
    public int hashCode()
    {
	int result;
	result = (myAntennaId != null ? myAntennaId.hashCode() : 0);
	result = 29 * result + (myAntennaType != null ? myAntennaType.hashCode() : 0);
	result = 29 * result + (myAntennaName != null ? myAntennaName.hashCode() : 0);
	result = 29 * result + (mySerialNumber != null ? mySerialNumber.hashCode() : 0);
	result = 29 * result + (myHwVersion != null ? myHwVersion.hashCode() : 0);
	result = 29 * result + (mySwVersion != null ? mySwVersion.hashCode() : 0);
	result = 29 * result + (myLCRId != null ? myLCRId.hashCode() : 0);
	return result;
    }
}
