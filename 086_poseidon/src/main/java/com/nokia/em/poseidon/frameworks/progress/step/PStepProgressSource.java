/*
 * Step-progress counterpart of the progress source that adds an isCloseable query beside
 * cancellability and cancel.
 */
package com.nokia.em.poseidon.frameworks.progress.step;

public interface PStepProgressSource {

    boolean isCancellable();

    boolean isCloseable();

    boolean cancel();
}
