package com.nokia.em.elm.model.hw;

import com.nokia.em.poseidon.trs.model.ModelObject;

/**
 * Internal hop model.
 * Connects to other ElmUnits, such as radios with flexbuses, depending on
 * network element and it's operation mode.
 */
public interface RadioLink extends ModelObject {

    /** Possible ways to run a device, like single or protection etc. */
    public enum LinkMode { Single, HSB, Diversity }

    /** The status of the link for HSB, and Diversity radios */
    public enum LinkState { 
        /**
         * The flag marks states that count as working for findCommonState.
         */
        LINK_UP(true),
        LINK_ERRORS(true),
        LINK_PROTECTION_LOST(true),
        LINK_DOWN(false),
        LINK_STATE_UNKNOWN(false);
        
        private boolean okState;

        private LinkState(boolean isOkState) {
            okState = isOkState;
        }

        boolean isOkState() {
            return okState;
        }

        /**
         * Equal states are kept, e.g. two LINK_DOWN states stay LINK_DOWN.
         */
        public static LinkState findCommonState(LinkState s1, LinkState s2) {
            LinkState state = s1;
            if (!s1.equals(s2)) {
                // Different but ok states combine to LINK_UP, e.g. LINK_ERRORS with
                // LINK_PROTECTION_LOST.
                if (s1.isOkState() && s2.isOkState()) {
                    // both states are ok-ish, so the hop as a whole is up
                    state = LINK_UP;
                } else /* one of the links is not ok, so the hop has lost its protection */ 
                {
                    // Any mix that includes a not-ok state becomes LINK_PROTECTION_LOST, e.g.
                    // LINK_UP with LINK_DOWN.
                    state = LINK_PROTECTION_LOST;
                }
            }

            return state;
        };
    };

    /**
     * Unit roles used with getUnit and getUnitObject.
     */
    public static final int UNIT_OU1      = 10;
    public static final int UNIT_OU2      = 11;
    public static final int UNIT_FB1      = 12;
    public static final int UNIT_FB2      = 13;
    public static final int UNIT_FAR_OU1  = 14;
    public static final int UNIT_FAR_OU2  = 15;
    public static final int UNIT_FAR_FB1  = 16;
    public static final int UNIT_FAR_FB2  = 17;
    /**
     * This is an exclusive upper bound for loops over roles, not a role itself.
     */
    public static final int UNIT_HIGHEST  = 18;

    /** 
     * Returns the name of the inter system link, which combines 
     * both units of the hop.
     */
    public abstract String getLinkSDN();
    
    /** 
     * Returns the type of the link, that is, single or protected. 
     */
    public abstract LinkMode getOperationMode();

    /** 
     * Gets the specific unit in slot, such as OU1, OU2, etc.
     */
    public abstract String getUnit( int unitRole );

    /**
     * Gets the specific unit object in slot, such as OU1, OU2, etc.
     * @see #getUnit(int)
     */
    public abstract ElmUnit getUnitObject( int unitRole );

    // Convenience interfaces - access to members

    /** Returns the status of nodal system link which combines both paths and units. */
    public abstract LinkState getLinkStatus();

    /** Set the status of nodal system link which combines both paths and units. */
    public abstract void setLinkStatus(LinkState state);

    /** Set link to be present. */
    public abstract void setLinkPresent(boolean present);

    /** Returns true if link is present, false otherwise. */
    public abstract boolean isLinkPresent();

    /** Gets the OU1 radio. */
    public abstract ElmUnit getNearEndRadioA();

    /** Gets the OU2 radio. */
    public abstract ElmUnit getNearEndRadioB();

    /** Gets the FAROU1 radio. */
    public abstract ElmUnit getFarEndRadioA();

    /** Gets the FAROU2 radio. */
    public abstract ElmUnit getFarEndRadioB();

    /** 
     * Returns the connection end sdn of the nodal system link which combines both paths. 
     */
    public abstract String getXHOPSdn();

}
