/*
 * Lets work report whether cancelling is possible and request cancellation.
 */
package com.nokia.em.poseidon.frameworks.progress;

public interface Cancellable
{
    public boolean isCancellable();
    
    public boolean cancel();
}
