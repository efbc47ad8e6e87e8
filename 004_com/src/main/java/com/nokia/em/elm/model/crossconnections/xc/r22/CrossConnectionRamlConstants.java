/*
 * String keys and default values for reading and writing cross-connections as RAML. The
 * attribute-name constants cover a connection's id, label, granularity, multiplier, type,
 * priority, its first and second end points, its condition and protecting end points, and its bit
 * mask. The list-name constants name the current, create, delete and update lists and the
 * active-bank item. NE3SReadCrossConnectionsOperation implements this interface so that it can use
 * these names unqualified.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

public interface CrossConnectionRamlConstants
{
    /*
     * Related to RAML.
     */
    public final static String CC_ID = "ccId";
    
    public final static String LABEL = "ccLabel";
    public final static String LABEL_VALUE = "";
    
    public final static String GRANULARITY = "ccGranularity";
    
    /**
     * Same text as CONNECTION_TYPE_2M in CrossConnectionValueConstants, but the two are separate
     * constants, so changing one does not change the other.
     */
    public final static String GRANULARITY_2M = "2M";
    
    public final static String MULTIPLIER = "ccMultiplier";
    public final static String MULTIPLIER_VALUE = "1";
    
    public final static String TYPE = "ccType";
    public final static String TYPE_VALUE = "";
    
    public final static String PRIORITY = "priority";
    public final static String PRIORITY_VALUE = "";
    
    public final static String FIRST_SDN = "firstSDN";
    public final static String FIRST_SDN_VALUE = "";
    
    public final static String SECOND_SDN = "secondSDN";
    public final static String SECOND_SDN_VALUE = "";
    
    /**
     * Each end point has a matching SDN, TS and Bit key, and the first and second keys pair up the
     * same way.
     */
    public final static String FIRST_TS = "first_TS";
    public final static String FIRST_TS_VALUE = "";
    
    public final static String SECOND_TS = "second_TS";
    public final static String SECOND_TS_VALUE = "";
    
    public final static String FIRST_BIT = "first_Bit";
    public final static String SECOND_BIT = "second_Bit";
    //2302 version, first_BIT, not first_Bit
    public final static String FIRST_BIT_2302 = "first_BIT";
    /**
     * These keys differ from first_Bit and second_Bit only in letter case, so a lookup that
     * compares strings exactly treats them as different keys.
     */
    public final static String SECOND_BIT_2302 = "second_BIT";
    public final static String FIRST_BIT_VALUE = "";
    public final static String SECOND_BIT_VALUE = "";
    
    /*
     * A group of values here may be tied to their naming in RAML file.
     * Please note that not all values have been searched out from the RAML file,
     * but are instead set to empty values.
     */
    public final static String SECOND_CONDITION_SDN = "second_ConditionSDN";
    /**
     * The second-condition keys follow the same SDN, Bit and TS pattern as the
     * protecting-condition keys below.
     */
    public final static String SECOND_CONDITION_BIT = "second_ConditionBit";
    public final static String SECOND_CONDITION_TS = "second_ConditionTS";
    
    public final static String CONDITION_TYPE = "conditionType";
    public final static String CONDITION_TYPE_VALUE = "";
    
    public final static String PROTECTING_SDN = "protectingSDN";
    public final static String PROTECTING_SDN_VALUE = "";
    
    public final static String PROTECTING_TS = "protecting_TS";
    public final static String PROTECTING_TS_VALUE = "";
    
    public final static String PROTECTING_BIT = "protecting_Bit";
    public final static String PROTECTING_BIT_VALUE = "";
    
    /**
     * The protecting end point has both its own SDN, TS and Bit keys and a separate condition
     * triple.
     */
    public final static String PROTECTING_CONDITION_SDN = "protecting_ConditionSDN";
    public final static String PROTECTING_CONDITION_BIT = "protecting_ConditionBit";
    public final static String PROTECTING_CONDITION_TS = "protecting_ConditionTS";
    
    public final static String CONDITION_DEFAULT_VALUE = "";
    
    public final static String BIT_MASK = "bitMask";
    public final static String BIT_MASK_VALUE = "";
    
    /*
     * Related to RAML.
     */
    public final static String LISTNAME_CURRENT = "crossconnections";
    /**
     * The delete and create list names add a suffix to LISTNAME_CURRENT, while LISTNAME_MODIFY
     * uses the suffix "Update", not "Modify".
     */
    public final static String LISTNAME_DELETE = "crossconnectionsDelete";
    public final static String LISTNAME_CREATE = "crossconnectionsCreate";
    public final static String LISTNAME_MODIFY = "crossconnectionsUpdate";
    public final static String ACTIVE_BANK = "activeBank";
}
