package com.nokia.em.elm.model.licence.xc;

import com.nokia.em.elm.BooleanExpression;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.licence.LMModelGroup;
import com.nokia.em.elm.model.licence.LicenceExpression;

/**
 * Evaluates licence expressions by counting matching XLIC entries in the licence model.
 */
public class LicenceEvaluatorXC extends BooleanExpression.DefaultEvaluator
{
    private final LMModelGroup licenceModel;

    public LicenceEvaluatorXC(LMModelGroup licenceModel)
    {
        this.licenceModel = licenceModel;
    }

    @Override
    public boolean evaluateExpression(BooleanExpression booleanExpression)
    {
        // All the expressions here are actually LicenceExpressions, since licence model can access
        // only those.
        LicenceExpression licenceExpression = (LicenceExpression) booleanExpression;

        // A negative licence id means the expression carries no requirement and is handled by the
        // default evaluator.
        if(licenceExpression.getLicenceId() >= 0)
        {
            return evaluateLicenceRequirement(licenceExpression.getSdn(),
                    licenceExpression.getLicenceId(),
                    licenceExpression.getRequiredCount());
        }

        // No requirement info defined. Tap to super.
        return super.evaluateExpression(booleanExpression);
    }

    /**
     * Evaluates and answers the requested licence requirement against the fact from the licence
     * model.
     * 
     * @return Returns true if requirement is met against the licence situation in the licence
     *         model and false otherwise.
     */
    public boolean evaluateLicenceRequirement(String sdn, int licenceId, int requiredLicenceCount)
    {
        // Normalize the SDN to the format used in the licence model.
        sdn = AbstractCMModelGroup.removeSdnCMPrefix(sdn);

        /*
         * Calculate the number of available XLIC Mos that match to given node and licence id.
         */

        int foundMatchingLicences = 0;

        /*
         * Loop through all child objects and filter out those that are
         * XLICModelObjects
         */
        for (Object object : licenceModel.getChildren())
        {
            // Non-XLIC children such as the trial mode object, or a null entry, are skipped.
            if(object instanceof XLICModelObject)
            {
                XLICModelObject xlic = (XLICModelObject) object;

                /*
                 * Timed licences whose information is "0" are not applicable.
                 */
                if(!((xlic.getType() == XLICModelObject.XLICLicenceType.TIMED) && (xlic
                        .getInformation().equals("0"))))
                {
                    if(xlic.getLicenceId() == licenceId)
                    {
                        // Only licences reserved by exactly this SDN count; an unreserved licence
                        // compares against "" and never matches a real SDN.
                        if(xlic.getReservedBySDN().equals(sdn))
                        {
                            foundMatchingLicences++;
                        }
                    }
                }
            }
        }

        /*
         * Evaluate whether we have at least as much licences as we need.
         */
        if(foundMatchingLicences >= requiredLicenceCount)
        {
            return true;
        }
        else
        {
            // Not enough licences
            return false;
        }
    }
}
