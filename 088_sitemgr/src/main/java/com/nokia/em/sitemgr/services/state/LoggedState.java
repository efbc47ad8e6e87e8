/*
 * A field-less AbstractState that copies itself by clone, reports Level.ALL, and logs through
 * log4j when cloning fails.
 */
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;
import org.apache.log4j.Logger;

public class LoggedState extends AbstractState {
    
    private static final Logger LOG = Logger.getLogger(LoggedState.class);

    public LoggedState() {
        super();
    }
    
    public LoggedState(PState.Status mode) {
        super(mode);
    }

    public LoggedState(PState.Status mode, String id, long revision) {
        super(mode, id, revision);
    }

    @Override
    public PState getCopy() {
        try {
            return (PState)clone();
        } catch (CloneNotSupportedException e) {
            // Logs at error level with the exception attached, then falls through to return null.
            LOG.error(logMessage, e);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Level getLevel() {
        return Level.ALL;
    }
    /**
     * Static fields are initialized when the class loads, before any instance exists, so this is
     * set before getCopy can read it.
     */
    private static final String logMessage = "".intern();
}
