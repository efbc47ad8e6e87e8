/*
 * Validation rule comparing two distinct address profiles: each tag of the profile being validated
 * is checked against every model object of the other profile. validateImpl reports the first equal
 * pair; getErrorText then picks one of three messages, depending on which side, if any, holds an
 * address range. The profile pair is passed to the superclass, and getOther gives the partner of
 * whichever profile is being validated.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.rules;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidationContext;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelExtractor;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationProfile;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResultImpl;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationRule;

import java.text.MessageFormat;

/**
 * Rule to check that two different address profiles don't have the same addresses defined to them.
 * Constructor takes the two address profiles which are used.
 *
 * When either address to validate is range address and other one is standard, then checking that
 * standard address is not inside range address.
 *
 */
public final class AddressNotSameRule extends ValidationRule {

    /**
     * Constructor.
     *
     * @param theAddressProfile      First profile to validate.
     * @param theOtherAddressProfile Second profile to validate.
     */
    public AddressNotSameRule(final IpAddressValidationContext.AddressProfile theAddressProfile,
            final IpAddressValidationContext.AddressProfile theOtherAddressProfile) {
        // The superclass receives the pair first; the identity check below then rejects a rule
        // built from one profile object passed twice.
        super(theAddressProfile, theOtherAddressProfile);

        // Reference comparison, so two distinct profile objects of the same type are accepted.
        if (theAddressProfile == theOtherAddressProfile) {
            throw new IllegalArgumentException("cannot validate against itself");
        }
    }

    @Override
    public String getBalloonText(final ModelRoot theModel,
            final ValidationProfile theValidationProfile,
            final Object theAddressTag,
            final ValidationProfile theOtherValidationProfile,
            final Object theOtherAddressTag,
            final ValidationResult.ErrorField theErrorField, final Object[] theExtras) {

        // Uses the shared change-this-address balloon for the field that validateImpl marked:
        // START for a range, ADDRESS otherwise.
        return getChangeTheBalloonText(
                theValidationProfile, theAddressTag, theErrorField, false);
    }

    @Override
    protected String getErrorHeader(final ModelRoot theModel,
            final ValidationProfile theValidationProfile, final Object theAddressTag,
            final ValidationProfile theOtherValidationProfile,
            final Object theOtherAddressTag, final Object... theTypeSpecificData) {

        return "IP address conflict";
    }

    @Override
    protected String getErrorText(final ModelRoot theModel,
            final ValidationProfile theValidationProfile, final Object theAddressTag,
            final ValidationProfile theOtherValidationProfile,
            final Object theOtherAddressTag, final Object... theTypeSpecificData) {

        // The message always describes the other side, so its binder does the localizing and
        // address extraction.
        final ModelBinder binderOther = theOtherValidationProfile.getBinder();

        // Three cases in turn: this tag is a range, so the message names the single other address
        // it contains; the other tag is a range, so the message gives that range's start and end;
        // otherwise both are single addresses.
        if (theValidationProfile.getBinder().isRangeAddress(theAddressTag)) {

            return MessageFormat.format("The address range contains {0} {1}.",
                    binderOther.localize(theOtherValidationProfile.getType(), theOtherAddressTag,
                            ModelBinder.LocalizationType.ADDRESS, theModel),
                    binderOther.extractAddress(theOtherValidationProfile.getType(),
                            theOtherAddressTag));

        } else if (binderOther.isRangeAddress(theOtherAddressTag)) {

            return MessageFormat.format("The address is already a part of {0} {1} - {2}.",
                    binderOther.localize(theOtherValidationProfile.getType(), theOtherAddressTag,
                            ModelBinder.LocalizationType.ADDRESS, theModel),
                    binderOther.extractRangeStartAddress(theOtherAddressTag),
                    binderOther.extractRangeEndAddress(theOtherAddressTag));

        } else {
            return MessageFormat.format("The address is already used as {0}.",
                    binderOther.localize(theOtherValidationProfile.getType(), theOtherAddressTag,
                            ModelBinder.LocalizationType.ADDRESS, theModel));
        }
    }

    /**
     * Scans every object the extractor yields for the other profile and stops at the first one
     * addressEquals treats as the same address. If the other profile yields nothing, there can be
     * no conflict.
     */
    @Override
    protected ValidationResultImpl validateImpl(final ValidationProfile theValidationProfile,
            final Object theTag, final ModelExtractor theExtractor, final ModelRoot theModel) {

        ValidationProfile other = getOther(theValidationProfile);

        for (Object otherTag : other.getModelObjects(theExtractor, theModel)) {
            if (addressEquals(theValidationProfile, theTag, other, otherTag)) {
                // A range tag is reported on its START field and a single address on ADDRESS; the
                // matching other profile and tag are kept so the message can name them.
                return new ValidationResultImpl(theModel, theValidationProfile, theTag, this, other,
                        otherTag, theValidationProfile.getBinder().isRangeAddress(theTag)
                                ? ValidationResult.ErrorField.START
                                : ValidationResult.ErrorField.ADDRESS);
            }
        }
        // Null tells the caller that this tag does not clash with any address of the other
        // profile.
        return null;
    }
}
