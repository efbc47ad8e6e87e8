package com.nokia.em.bts.trs.model.xoh;

/**
 * Values of the RAML request attributes and responses used by the TRS operations: the function
 * scope and level scope of a refresh ("funcScope", "levelScope") and the error types of a RAML
 * response. The value of each constant is its name.
 */
public final class RamlDefinitions {

    /** Function scope of a RAML refresh: the functional area of the TRS whose objects are read. */
    public enum FuncScope {
        AAM,
        ATM_CC,
        ATM_IMA,
        ATM_OVER_ETHERNET,
        ATM_TP,
        CERT,
        CES,
        ETHERNET,
        FRACTIONAL,
        HW,
        IP,
        IP_SEC,
        LOCAL_SEC,
        PDH_TP,
        PMTNL,
        PPP,
        SDH_TP,
        SYNC;

        /**
         * Returns name(), so renaming or respelling a constant changes the string put into the
         * request.
         */
        public String Value() {
            return name();
        }
    }

    /** Level scope of a RAML refresh: how deep below the given object the objects are read. */
    public enum LevelScope {
        WHOLE_SUBTREE;

        public String Value() {
            return name();
        }
    }

    /** Error types of a RAML response. */
    public enum Error {
        RAML_CONFIG_ERROR;

        public String Value() {
            return name();
        }
    }

    /**
     * Holds only the nested enums; the private constructor keeps the class from being
     * instantiated.
     */
    private RamlDefinitions() {
    }
}
