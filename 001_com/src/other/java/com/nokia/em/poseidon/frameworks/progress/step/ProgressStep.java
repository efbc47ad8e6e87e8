/*
 * Progress state tied to a Step, starting with the step's title, which setTitle marks as changed.
 */
package com.nokia.em.poseidon.frameworks.progress.step;

import com.nokia.em.poseidon.frameworks.progress.ProgressModel;

public class ProgressStep extends ProgressModel
{
    private Step model;
    public Step getModel() { return this.model; }
    public ProgressStep(Step model) { 
    	super.setTitle(model.getTitle());
    	this.model = model;
    }
}
