/*
 * Runnable that holds one notification object and, when run, passes it to the owning
 * ModelRootImpl's processNotification.
 */
package com.nokia.em.bts.trs.model;

class ModelRootImpl$1 implements Runnable {
    final Object notification;
    final ModelRootImpl owner;

    ModelRootImpl$1(ModelRootImpl owner, Object notification) {
        this.owner = owner;
        this.notification = notification;
    }

    public void run() {
        this.owner.processNotification(this.notification);
    }
}
