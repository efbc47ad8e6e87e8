/*
 * Step progress that also carries the StepHandler given at construction, exposed read-only.
 */
package com.nokia.em.poseidon.frameworks.progress.step;

public class ProgressStepWithHandler extends ProgressStep
{
    private StepHandler handler; 
    public StepHandler getHandler() { return this.handler; }
    public ProgressStepWithHandler(Step model, StepHandler handler) {
    	super(model);
    	this.handler = handler;
    }
}
