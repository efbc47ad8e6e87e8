/*
 * A ProgressStep for the given step definition that also keeps the StepOwner passed at
 * construction.
 */
package com.nokia.em.poseidon.frameworks.progress.step;

public class StepProgress extends ProgressStep {

	private StepOwner owner;
	
	public StepProgress(StepDefinition step, StepOwner owner) {
		super(step);
		
		this.owner = owner;
	}
	
	public StepOwner getOwner() {
		return owner;
	}
}
