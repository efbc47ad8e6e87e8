/*
 * Rejects equal frequencies on the two radio hops while the protection method value is "2". Both
 * frequencies are registered and responsible items.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

public class FreqDiversityConflictDependency extends Dependency
{
    private CfgItem frequencyA;
    private CfgItem frequencyB;
    private CfgItem protMethod;

    public FreqDiversityConflictDependency(CfgItem protectionMethod, CfgItem freqA, CfgItem freqB)
    {
        // The protection method item is not passed to the base class, so this dependency is not
        // registered with it.
        super(new CfgItem[] { freqA, freqB }, new CfgItem[] { freqA, freqB });

        frequencyA = freqA;
        frequencyB = freqB;
        protMethod = protectionMethod;
    }

    /**
     * If protection method is "Frequency Diversity" ("2") equal frequencies on both radio hops are not allowed.
     */
    @Override
    protected ValidationResult doValidate()
    {
	    String freqAValueString = frequencyA.getValueAsString();
		String freqBValueString = frequencyB.getValueAsString();

		String protValueString = protMethod.getValueAsString();

		// The values are compared as strings, so "12" and "012" count as different frequencies.
		if (protValueString.equals("2") && freqAValueString.compareTo(freqBValueString) == 0)
		{
			return new ValidationResult(false, "Frequency cannot be the same" +
					" for both radio hops when current protection method is Frequency Diversity");
		}
		return ValidationResult.OK;
    }
}
