/*
 * Reports that a tech-log process stopped or finished, or that it delivered a Long-to-Long
 * mapping; ProcessListener raises these calls.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import java.util.Map;

public interface ProcessCallback {
    public void onStopped();
    public void onFinished();
    public void onMapping(Map<Long, Long> mapping);
}
