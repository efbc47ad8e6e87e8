/*
 * Checks software update rows before use. A null list fails and an empty list passes. Each entry
 * needs a non-blank vendor id of at most 2 characters. Its product number, hardware version and
 * requested software version must be non-blank and at most 64 characters each. No field may hold
 * more than one '*', and the software file's source must exist on disk. The first failing entry
 * ends the check with false.
 */
package com.nokia.em.bts.common.antenna.swupdate.model.validator;

import com.nokia.em.bts.common.antenna.swupdate.model.HwResource;

import java.util.List;

public class HwResourceParameterValidator implements TargetBdExdValidator
{
    @Override
    public boolean isValid(List<HwResource> hwResources)
    {
        if (hwResources == null)
        {
            return false;
        }

        for (HwResource hwResource : hwResources)
        {
            // Blank checks use the trimmed value but the length limits count the raw string, so a
            // vendor id of space plus "1" is 2 characters and passes.
            if (hwResource.getVendorId().trim().isEmpty() ||
                hwResource.getVendorId().length() > 2 ||
                hwResource.getProductNumber().trim().isEmpty() ||
                hwResource.getProductNumber().length() > 64 ||
                hwResource.getHwVersion().trim().isEmpty() ||
                hwResource.getHwVersion().length() > 64 ||
                hwResource.getRequestedSWVersion().trim().isEmpty() ||
                hwResource.getRequestedSWVersion().length() > 64)
            {
                return false;
            }
            else
            {
                if (!validateWilaward(hwResource.getVendorId()) ||
                    !validateWilaward(hwResource.getProductNumber()) ||
                    !validateWilaward(hwResource.getHwVersion()) ||
                    !validateWilaward(hwResource.getRequestedSWVersion()))
                {
                    return false;
                }
            }
            if (!hwResource.getSoftwareFile().getSourceFile().exists())
            {
                return false;
            }
        }
        return true;
    }

    private boolean validateWilaward(String value)
    {
        // The first and last positions of '*' differ only when two or more appear. For "A*B*" they
        // are 1 and 3, so it fails; with no star both are -1, so it passes.
        if (value.indexOf("*") != value.lastIndexOf("*"))
        {
            return false;
        }

        return true;
    }
}
