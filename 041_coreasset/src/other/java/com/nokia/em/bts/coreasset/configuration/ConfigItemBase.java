package com.nokia.em.bts.coreasset.configuration;

/**
 * Extends Node2 with a name, a type code and two index values; ITEM_TYPE_7 and ITEM_TYPE_8 are
 * type codes.
 */
public interface ConfigItemBase extends Node2 {
    public final static int ITEM_TYPE_7 = 7;
    public final static int ITEM_TYPE_8 = 8;

   public  String getName();

   public  int getIndex2();

   public  int getType();
   public  int getSubIndex(); 

}
