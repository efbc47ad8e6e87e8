package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Helpers for the functions that the Client Launcher declares for this manager.
 */
public final class CLAdapterUtils {

    /** Function name under which the Client Launcher offers the read-only connection. */
    private static final String READ_ONLY_FUNCTION = "readOnly";

    private CLAdapterUtils() {
    }

    /**
     * Tells whether the manager's Client Launcher configuration supports read-only access.
     *
     * @return true if the "readOnly" function is declared, false if not or if no CL adapter runs
     */
    public static boolean isReadOnlySupported() {
        CLAdapter cladapter = PoseidonRuntime.getRuntime().getService(CLAdapter.class);
        // getCLXMLInfo stays null until the launcher's start message gives a readable URL; until
        // then the answer is false.
        if (cladapter != null && cladapter.getCLXMLInfo() != null) {
            return cladapter.getCLXMLInfo().getManagerInfo().getSupportedFunctions()
                    .getFunctionByName(READ_ONLY_FUNCTION) != null;
        }
        return false;
    }
}
