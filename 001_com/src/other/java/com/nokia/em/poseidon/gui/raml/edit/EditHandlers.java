/*
 * Returns the edit callback registered with the runtime, or the framework's default edit handler
 * when no callback is registered.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.DefaultEditHandler;

public class EditHandlers
{
    public static EditCallback getEditHandler()
    {
        EditCallback callback = PoseidonRuntime.getInstance().getObject(EditCallback.class);
        if (callback == null) {
            return DefaultEditHandler.getDefaultInstance();
        }
        return callback;
    }
}
