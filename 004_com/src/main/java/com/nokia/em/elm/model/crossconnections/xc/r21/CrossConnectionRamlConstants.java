package com.nokia.em.elm.model.crossconnections.xc.r21;

/**
 * Cross Connection Raml Interface
 */
public interface CrossConnectionRamlConstants {

    /**
     * Cross Connection Id
     */
    public static final String CC_ID = "ccId";

    /**
     * Cross Connection Label
     */
    public static final String LABEL = "ccLabel";

    /**
     * Cross Connection Granularity
     */
    public static final String GRANULARITY = "ccGranularity";

    /**
     * Cross Connection Granularity Value
     */
    public static final String GRANULARITY_2M = "2M";

    /**
     * Cross Connection Multiplier
     */
    public static final String MULTIPLIER = "ccMultiplier";

    /**
     * Cross Connection Multiplier Value
     */
    public static final String MULTIPLIER_VALUE = "1";

    /**
     * Cross Connection Type
     */
    public static final String TYPE = "ccType";

    /**
     * Cross Connection Type Value
     */
    public static final String TYPE_VALUE = "B2";

    /**
     * Cross Connection Priority
     */
    public static final String PRIORITY = "Priority";

    /**
     * Cross Connection Priority Value
     */
    public static final String PRIORITY_VALUE = "";

    /**
     * Cross Connection FirstSDN
     */
    public static final String FIRST_SDN = "firstSDN";

    /**
     * Cross Connection SecondSDN
     */
    public static final String SECOND_SDN = "secondSDN";

    /**
     * Cross Connection FirstTS
     */
    public static final String FIRST_TS = "first_TS";

    /**
     * Cross Connection FirstTS Value
     */
    public static final String FIRST_TS_VALUE = "";

    /**
     * Cross Connection SecondTS
     */
    public static final String SECOND_TS = "second_TS";

    /**
     * Cross Connection SecondTS Value
     */
    public static final String SECOND_TS_VALUE = "";

    /**
     * Cross Connection FirstBit
     */
    public static final String FIRST_BIT = "first_BIT";

    /**
     * Cross Connection FirstBit Value
     */
    public static final String FIRST_BIT_VALUE = "";

    /**
     * Cross Connection SecondBit
     */
    public static final String SECOND_BIT = "second_BIT";

    /**
     * Cross Connection SecondBit Value
     */
    public static final String SECOND_BIT_VALUE = "";

    /**
     * Cross Connection Current ListName
     */
    public static final String LISTNAME_CURRENT = "crossconnections";

    /**
     * Cross Connection Delete ListName
     */
    public static final String LISTNAME_DELETE = "crossconnectionsDelete";

    /**
     * Cross Connection Create ListName
     */
    public static final String LISTNAME_CREATE = "crossconnectionsCreate";

    /**
     * Cross Connection Modify ListName
     */
    public static final String LISTNAME_MODIFY = "crossconnectionsUpdate";
    
    /**
     * activeBank
     */
    public static final String ACTIVE_BANK = "activeBank";

}
