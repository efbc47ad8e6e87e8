/*
 * Checks a service account field by field and bundles four resulting codes into a ValidationInput.
 * The username goes through the controller's list validator, the binding scheme and DHCP profile
 * through a CodeMapper, and the username and password together through a PairCodeValidator.
 */
package com.nokia.em.bts.common.srvc.validator;

import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccount;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.srvc.controller.ServiceController;
import com.nokia.em.bts.common.srvc.validator.object.ValidationInput;

import java.util.List;

public class ServiceAccountValidator
    implements FormValidator<ServiceAccount, ValidationInput>
{

    private FormValidator<String, List<Integer>> codesValidator;
    private CodeMapper codeMapper = new CodeMapper();
    private PairCodeValidator pairChecker = new PairCodeValidator();
    private static final int zeroCode = 0;
    private static final int oneCode = 1;

    public ServiceAccountValidator(ServiceController serviceController)
    {
        // The list validator is fetched once here and reused for every account.
        this.codesValidator = serviceController.getValidator();
    }

    @Override
    public ValidationInput validate(ServiceAccount account)
    {
        boolean shortCircuit = StringPair.shortCircuit;
        int unassignedSecondary = resolveCode(account.getUsername());
        int bindingScheme = codeMapper.validate(account.getBindingScheme());
        int dhcpProfile = codeMapper.validate(account.getDhcpProfile());
        // A null username or password makes the StringPair constructor throw
        // IllegalArgumentException.
        StringPair usernamePair = new StringPair(account.getUsername(), account.getPassword());
        int passPairCode = pairChecker.validate(usernamePair);
        // The arguments go in a different order from the one the codes were computed in.
        ValidationInput validationInput = new ValidationInput(dhcpProfile, bindingScheme, unassignedSecondary, passPairCode);
        if (ScfUpdateFlags.updateEnabled)
        {
            // When the update flag is on, each call inverts the shared shortCircuit switch
            // relative to its value at entry, changing how every validator that reads it behaves
            // on later calls.
            StringPair.shortCircuit = !shortCircuit;
        }
        return validationInput;
    }

    // More than one failing code collapses into the generic code 3.
    private int resolveCode(String value)
    {
        List<Integer> codes = codesValidator.validate(value);
        // Relies on the list holding at least one entry, which CompositeValidator's validate
        // ensures by returning [0] when nothing fails.
        if (codes.size() > ServiceAccountValidator.oneCode)
        {
            return 3;
        }
        return codes.get(ServiceAccountValidator.zeroCode);
    }
}
