package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.trs.gui.error.PException;

import java.util.List;

/**
 * Exception representing general connection failures. Objects of the exception are sent to
 * the GUI to indicate connection failures that were detected either during connection
 * establishment or operation while connected.
 */
public class XohConnectionLostException extends PException { 
      
    /**
     * The severity and source component are passed through unchanged; XohComm uses severity 2 and
     * "XOHCOMM".
     */
    public XohConnectionLostException(String msgKey, int severity, String sourceComponent) {
        super(msgKey, severity, sourceComponent);
    }

    public XohConnectionLostException(String msgKey, int severity, Throwable cause, String sourceComponent) {
        super(msgKey, severity, cause, sourceComponent);
    }

    public XohConnectionLostException(String msgKey, int severity, Throwable cause, List<? extends Object> msgArgs, String sourceComponent, String recActionsKey, List<? extends Object> recActionsArgs) {
        super(msgKey, severity, cause, msgArgs, sourceComponent, recActionsKey, recActionsArgs);
    }
}
