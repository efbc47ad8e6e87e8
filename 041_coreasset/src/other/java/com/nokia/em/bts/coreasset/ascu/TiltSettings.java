/*
 * Holds six text values for one tilt settings record: name, type, description, address, state and
 * message. The protected constructor fills them from a map, using keys from the private strings
 * table. The public constructor leaves each field as an empty string until the setters change it.
 * The getters return each field as stored.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * Class for tilt settings transfer.
 */

public class TiltSettings {

    /**
     * A key missing from the map sets its field to null, not to the empty default. A value that is
     * not a String throws ClassCastException, and a null map throws NullPointerException.
     */
    protected TiltSettings(Hashtable hash) {
	name = (String) hash.get(strings[4]);
	type = (String) hash.get(strings[0]);
	description = (String) hash.get(strings[2]);
	address = (String) hash.get(strings[5]);
	state = (String) hash.get(strings[3]);
	message = (String) hash.get(strings[1]);
	return;
    }

    public TiltSettings() {
    }

    public String getName() {
	return name;
    }
    
    public String getType() {
	return type;
    }

    public String getDescription() {
	return description;
    }

    public String getAddress() {
	return address;
    }

    public String getState() {
	return state;
    }

    public String getMessage() {
	return message;
    }

    /**
     * Each setter stores its argument as given, null included, with no check.
     */
    public void setName(String nm) {
	name = nm;
    }
    
    public void setType(String t) {
	type = t;
    }

    public void setDescription(String desc) {
	description = desc;
    }

    public void setAddress(String addr) {
	address = addr;
    }

    public void setState(String st) {
	state = st;
    }

    public void setMessage(String msg) {
	message = msg;
    }

    /**
     * Name.
     */
    private String name = "";
    
    /**
     * Type.
     */
    private String type = "";
    
    /**
     * Description.
     */
    private String description = "";
    
    /**
     * Address.
     */
    private String address = "";
    
    /**
     * State.
     */
    private String state = "";
    
    /**
     * Message.
     */
    private String message = "";

    /**
     * String constants.
     */
    private static final String[] strings = {new String("".toCharArray(), 0, "".length()).intern(),
                             new String("".toCharArray(), 0, "".length()).intern(),
                             new String("".toCharArray(), 0, "".length()).intern(),
                             new String("".toCharArray(), 0, "".length()).intern(),
                             new String("".toCharArray(), 0, "".length()).intern(),
                             new String("".toCharArray(), 0, "".length()).intern()};
}
