/*
 * Lazily created singleton that reads boolean settings from the SCF receiver's copy of the RAML
 * tree. It reads them only once an SCF has been received, no transfer is ongoing and the copy
 * exists; otherwise each query answers false. The receiver service is fetched when the instance is
 * constructed and kept in a static field.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;

import java.util.List;
import java.util.Optional;

public final class ScfReceiverState {

	private static ScfReceiverState instance;
    private static SCFReceiver receiver;

    private ScfReceiverState() {
        receiver = PoseidonRuntime.getInstance().getService(SCFReceiver.class);
    }

    public static ScfReceiverState getInstance() {
        if (!Optional.ofNullable(instance).isPresent())
        	instance = new ScfReceiverState();
        return instance;
    }

    public boolean isFlagSet(String key) {
        boolean isFlagSet = false;
        RamlContext context = receiver.getCopyRAMLEntry();
        if (isReceiverReady(context)) {
            // Children named keyNames[1] are tried first, falling back to keyNames[0]. Only the
            // first match is read, and a missing property leaves the result false.
            List<RamlDocument> parentKeys = context.getRoot().findChildren(keyNames[1]);
            if (parentKeys.isEmpty())
            	parentKeys = context.getRoot().findChildren(keyNames[0]);

            if (!parentKeys.isEmpty() && parentKeys.get(0).getProperty(key) != null)
                isFlagSet = Boolean.parseBoolean(parentKeys.get(0).getProperty(key).getValue());
        }
        return isFlagSet;
    }

    public boolean isFlagEnabled() {
        // Reads property keyNames[2] on the root itself. A receiver that is not ready, a missing
        // property or a null value all end in false through orElse.
        return Optional.ofNullable(receiver.getCopyRAMLEntry())
                .filter(this::isReceiverReady)
                .map(RamlContext::getRoot)
                .map(outerDocument ->  outerDocument.getProperty(keyNames[2]))
                .map(Property::getValue)
                .map(Boolean::parseBoolean)
                .orElse(false);
    }

    private boolean isReceiverReady(RamlContext context) {
        return receiver.isSCFReceived()
                && !receiver.isSCFTransfeOngoging() && context != null;
    }

    public static void setInstance(ScfReceiverState scfReceiverState) {
    	ScfReceiverState.instance = scfReceiverState;
    }
    
    
    private static final     String keyNames[] = { "", "", "" };

}
