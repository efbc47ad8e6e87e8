/*
 * Declares one callback per monitor event, each taking the MonitorContext. The shown states answer
 * an accepted event by calling context actions and then switching state with setState, and they
 * answer any other event by throwing IllegalStateException.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorContext;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Link;

import java.io.Serializable;
import java.util.List;

public interface MonitorState extends Serializable {

    void onInit(MonitorContext context);

    void onConnect(MonitorContext context);

    void onFail(MonitorContext context);

    void onRequest(MonitorContext context, int action);

    void onStop(MonitorContext context);

    void onAck(MonitorContext context, int operation);

    void onData(MonitorContext context, List<Link> links);

    void onActivate(MonitorContext context);

    void onReset(MonitorContext context);

    /**
     * Redeclared so that each state supplies its own label.
     */
    String toString();
}
