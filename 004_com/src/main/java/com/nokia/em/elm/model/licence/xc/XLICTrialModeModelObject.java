/*
 * Holds the XLIC trial mode state: an on/off flag, a trial time and an MO version, all under the
 * fixed object id "XLICTrialMode". getCopy and compare cover all three fields. isModified looks
 * only at the flag, which is the single TrialMode value written into the update RAML.
 */
package com.nokia.em.elm.model.licence.xc;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

/**
 * Defines Trial Mode model object.
 */
public class XLICTrialModeModelObject extends ModelObjectImpl
{
    private String moVersion;
    private boolean isTrialMode;
    private int trialTime;

    public XLICTrialModeModelObject()
    {
        super();
    }

    public XLICTrialModeModelObject(ModelGroupImpl modelGroupImpl, String moVersion,
            boolean isTrialMode, int trialTime)
    {
        // Every instance gets the same object id.
        super("XLICTrialMode", modelGroupImpl);
        this.moVersion = moVersion;
        this.isTrialMode = isTrialMode;
        this.trialTime = trialTime;
    }

    public boolean isTrialMode()
    {
        return isTrialMode;
    }

    public void setTrialMode(boolean isTrialMode)
    {
        this.isTrialMode = isTrialMode;
    }

    public int getTrialTime()
    {
        return trialTime;
    }

    public void setTrialTime(int trialTime)
    {
        this.trialTime = trialTime;
    }

    public void setMoVersion(String moVersion)
    {
        this.moVersion = moVersion;
    }

    public String getMoVersion()
    {
        return moVersion;
    }

    @Override
    public ModelObject getCopy()
    {
        XLICTrialModeModelObject copy = (XLICTrialModeModelObject) super.getCopy();
        copy.isTrialMode = this.isTrialMode;
        copy.moVersion = this.moVersion;
        copy.trialTime = this.trialTime;
        return copy;
    }

    public boolean compare(ModelObject modelObject)
    {
        XLICTrialModeModelObject copy = (XLICTrialModeModelObject) modelObject;
        // All three fields must match, with the version compared null-safely.
        return copy.isTrialMode == this.isTrialMode
                && copy.trialTime == this.trialTime
                && stringsEqual(copy.moVersion, this.moVersion);
    }

    public boolean isModified(ModelObject modelObject)
    {
        XLICTrialModeModelObject copy = (XLICTrialModeModelObject) modelObject;
        // Only the flag counts, so changing the trial time or version alone is not a modification.
        return copy.isTrialMode != this.isTrialMode;
    }

    /**
     * Same rules as in XLICModelObject: two nulls are equal, and a single null is unequal.
     */
    private boolean stringsEqual(String str1, String str2)
    {
        // One is NULL?
        if(str1 == null)
        {
            // Both are NULL?
            return str2 == null;
        }
        else if(str2 == null)
        {
            return false;
        }

        // Not NULLs..
        return str1.equals(str2);
    }
}
