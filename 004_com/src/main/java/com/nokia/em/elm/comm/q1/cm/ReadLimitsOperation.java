package com.nokia.em.elm.comm.q1.cm;

/**
 * Interface for all operations handling limits.
 */
public interface ReadLimitsOperation {

}
