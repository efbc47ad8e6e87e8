package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;

/**
 * A step (group of pages) of the commissioning wizard. The steps are kept in the order of their
 * types.
 */
public class CommissionStep extends PWizardGroup {

    /**
     * Kinds of steps, in the order they follow each other in the wizard.
     */
    public enum StepType {
        /**
         * Enum compareTo and ordinal follow this declaration order, so putting a constant in the
         * middle moves every later one.
         */
        INTRODUCTION, SETTINGS, CONFIGURATION, DETAILED
    }

    private StepType type;

    private String pageClassName;

    /**
     * This leaves the type and page class name null until their setters are called.
     */
    public CommissionStep() {
        super();
    }

    public CommissionStep(String name, StepType type) {
        super(name);
        this.type = type;
    }

    public StepType getType() {
        return type;
    }

    public void setType(StepType type) {
        this.type = type;
    }

    /**
     * @return name of the class of the page that shows the step
     */
    public String getPageClassName() {
        return pageClassName;
    }

    /**
     * This is a class name as text and is not checked here.
     */
    public void setPageClassName(String pageClassName) {
        this.pageClassName = pageClassName;
    }
}
