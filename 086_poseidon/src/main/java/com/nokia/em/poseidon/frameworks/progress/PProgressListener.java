/*
 * Callback interface through which progress events are delivered, with separate calls for an
 * update and for completion.
 */
package com.nokia.em.poseidon.frameworks.progress;

import java.util.EventListener;

public interface PProgressListener extends EventListener {

    void operationUpdated(PProgressEvent theEvent);

    void operationCompleted(PProgressEvent theEvent);
}
