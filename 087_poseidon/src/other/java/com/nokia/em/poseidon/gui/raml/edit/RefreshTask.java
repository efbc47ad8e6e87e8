/*
 * Runnable wrapper that reloads the NodeUtils tree when run, so the reload can be handed to code
 * that takes a Runnable.
 */
package com.nokia.em.poseidon.gui.raml.edit;

class RefreshTask implements Runnable {
    final NodeUtils nodeUtils;
    
    RefreshTask(final NodeUtils nodeUtils) {
        this.nodeUtils = nodeUtils;
    }
    
    @Override
    public void run() {
        this.nodeUtils.reloadTree();
    }
}
