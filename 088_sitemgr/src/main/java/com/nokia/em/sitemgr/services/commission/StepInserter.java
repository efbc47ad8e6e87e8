package com.nokia.em.sitemgr.services.commission;

import java.util.List;
import java.util.ListIterator;

import com.nokia.em.poseidon.frameworks.wizard.WizardStep;
import com.nokia.em.poseidon.frameworks.wizard.WizardStepManager;

/**
 * Step inserter keeps the steps ordered by their step type.
 * 
 * 
 */
public class StepInserter
		extends
		WizardStepManager
{
	public static boolean enabled = false;

	/**
	 * Inserts the new step after the last step whose type does not come after
	 * the type of the new step.
	 * 
	 * @param newStep New step to be inserted.
	 */
	public void insertStep(final CommissionStep newStep)
	{
		boolean loop = true;
		CommissionStep.StepType newStepType = newStep.getStepType();
		int position = 0;
		final List<WizardStep> wizardlist = getSteps();
		final ListIterator<WizardStep> iterator = wizardlist.listIterator(wizardlist.size());

		while (iterator.hasPrevious() && loop)
		{
			final WizardStep compareStep = iterator.previous();
			if (compareStep instanceof CommissionStep)
			{
				if (((CommissionStep) compareStep).getStepType().ordinal() <= newStepType.ordinal())
				{
					loop = false;
					position = wizardlist.indexOf(compareStep) + 1;
				}
			}
		}

		addStep(newStep, position);
	}
}
