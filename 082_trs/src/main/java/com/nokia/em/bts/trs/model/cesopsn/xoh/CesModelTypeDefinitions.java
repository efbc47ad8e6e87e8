/*
 * Holds shared integer constants for the CES model: a minimum UDP port, initial pseudowire and
 * tunnel IDs, and default jitter buffer, DSCP and frame-count values.
 */
package com.nokia.em.bts.trs.model.cesopsn.xoh;

public interface CesModelTypeDefinitions {
	public static final int MINIMUM_UDP_PORT    = 53248;
    public static final int INIT_CESPW_ID	    = 1;
    public static final int INIT_CESPWTUNNEL_ID = 1;
    public static final int JITTERBUFFERSIZE_DEFAULT_VALUE 	   = 8000;
    public static final int DSCP_DEFAULT_VALUE 	   		   = 46;
    public static final int FRAMESNUMBER_DEFAULT_VALUE 	   = 8;
}
