/*
 * Defines read and write access to four integer SCTP settings on a model object: maximum inbound
 * streams, minimum port, path retransmissions and heartbeat interval.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;

public interface SctpProtocol extends ModelObject {

    int getMaxInboundStreams();

    int getMinSctpPort();

    int getPathMaxRetrans();

    int getSctpHeartbeatInterval();

    void setMaxInboundStreams(int maxInboundStreams);

    void setMinSctpPort(int minSctpPort);

    void setPathMaxRetrans(int pathMaxRetrans);

    void setSctpHeartbeatInterval(int sctpHeartbeatInterval);

}
