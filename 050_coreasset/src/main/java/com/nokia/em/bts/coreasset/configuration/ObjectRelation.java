/*
 * Exposes a directed relation between two configuration objects: each end's id and type, plus the
 * relation's own type code.
 */
package com.nokia.em.bts.coreasset.configuration;

public interface ObjectRelation extends BTSConfigObject {
    
    public static final int RELATION_TYPE_CONTAINS = 0x09;
    
    public int getFromId();
    
    public int getFromType();
    
    public int getToId();
    
    public int getToType();
    
    public int getType();
}
