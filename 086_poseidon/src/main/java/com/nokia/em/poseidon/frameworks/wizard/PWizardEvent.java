package com.nokia.em.poseidon.frameworks.wizard;

import java.util.EventObject;

/**
 * This class is used for passing data to PWizardListener objects.
 */
public class PWizardEvent extends EventObject {

    /**
     * Creates a new instance of PWizardEvent.
     */
    public PWizardEvent(PWizardPage currentPage) {
        super(currentPage);
    }

    /**
     * Returns the page this event was created for.
     * 
     * @return PWizardPage
     */
    public PWizardPage getCurrentPage() {
        return ((PWizardPage) this.getSource());
    }
}
