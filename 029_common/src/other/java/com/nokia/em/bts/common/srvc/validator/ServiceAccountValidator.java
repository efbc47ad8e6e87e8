/*
 * Builds a ValidationResult for a service account from four codes. The name goes through the list
 * validator supplied by the ValidatorProvider, and the cumulative and direct values each go
 * through a NumericCodeMapper. The name paired with the key in an AccountKey goes through a
 * ValueCodeMapper.
 */
package com.nokia.em.bts.common.srvc.validator;

import com.nokia.em.bts.common.srvc.controller.ValidatorProvider;
import com.nokia.em.bts.common.srvc.validator.object.ValidationResult;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccount;

import java.util.List;

public class ServiceAccountValidator implements Validator<ServiceAccount, ValidationResult> {

    private final static int oneFlag = 1; 
    private final static int zeroFlag = 0;
    private NumericCodeMapper nameMapper = new NumericCodeMapper();
    private ValueCodeMapper codeMapper = new ValueCodeMapper();

    private Validator<String, List<Integer>> listValidator;

    public ServiceAccountValidator(ValidatorProvider validatorProvider) {
        listValidator = validatorProvider.getListValidator();
    }

    @Override
    public ValidationResult validate(ServiceAccount account) {
        int nameValue = resolveCode(account.getName());
        int cumulative = nameMapper.validate(account.getCumulative());
        int direct = nameMapper.validate(account.getDirect());
        AccountKey keys = new AccountKey(account.getName(),account.getKey());
        int codes = codeMapper.validate(keys);
        // The constructor takes the codes in the order direct, cumulative, name, key, which
        // differs from the order they are computed in.
        return new ValidationResult(direct, cumulative, nameValue, codes);
    }

    private int resolveCode(String value) {
        List<Integer> codes = listValidator.validate(value);
        // More than one code collapses to 3; otherwise the first entry is returned, so an empty
        // list throws IndexOutOfBoundsException. Example: [5, 7] gives 3, and [6] gives 6.
        return codes.size() > oneFlag
                ? 3 
                : codes.get(zeroFlag);
    }
}
