package com.nokia.em.poseidon.util.concurrency;

/**
 * An operation that {@link IterativeOperationExecutor} runs on the event queue in small pieces,
 * one iteration at a time, until it reports that it is complete.
 */
public interface IterativeOperation {

    /** The result of one iteration. */
    enum Status {
        /** The operation is done; it is not run again. */
        COMPLETE,
        /** More iterations are needed. */
        INCOMPLETE
    }

    /**
     * Does one small piece of the work.
     *
     * @return INCOMPLETE while more iterations are needed, COMPLETE when done
     */
    Status doIteration();
}
