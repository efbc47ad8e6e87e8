/*
 * Holds one change entry read from the conversion configuration: a numeric id plus the names of a
 * managed object class, a structure and a parameter, whose emptiness tells the converters what
 * kind of entity it is.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

public class ChangedEntity {

    private int myID;
    /**
     * The three names start as null, and ConvertTools and the converters call isEmpty on them, so
     * a setter must have filled each one first.
     */
    private String myMOName = null;
    private String myStructureName = null;
    private String myParameterName = null;

    public int getID() {
        return myID;
    }

    public void setID(final int id) {
        this.myID = id;
    }

    public String getMOName() {
        return myMOName;
    }

    public void setMOName(final String moName) {
        this.myMOName = moName;
    }

    public String getStructureName() {
        return myStructureName;
    }

    public void setStructureName(final String structureName) {
        this.myStructureName = structureName;
    }

    public String getParameterName() {
        return myParameterName;
    }

    public void setParameterName(final String parameterName) {
        this.myParameterName = parameterName;
    }

}
