package com.nokia.em.elm.model.ts;

/**
 * Marks operation as initial model content retriever for TS model group.
 * 
 *
 */
public interface TsRefreshModelOperation {
    // nothing to implement here as interface is used as marker only.

}
