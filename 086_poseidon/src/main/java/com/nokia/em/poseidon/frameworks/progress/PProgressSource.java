/*
 * Lets a progress consumer ask whether an operation can be cancelled and request its cancellation.
 */
package com.nokia.em.poseidon.frameworks.progress;

public interface PProgressSource {

    boolean isCancellable();

    boolean cancel();
}
