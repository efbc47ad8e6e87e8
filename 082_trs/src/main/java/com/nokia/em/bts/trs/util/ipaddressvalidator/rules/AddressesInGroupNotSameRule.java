/*
 * Validation rule over a group of address profiles that share one binder, checking that a single
 * tag does not give the same address under two profiles of the group. The constructor enforces the
 * group's shape. validateImpl finds the validated profile's place in the group and compares it
 * only with profiles listed before it, so each pair of types is checked from one side only. The
 * error text says whether the clash is between addresses of the same kind or of different kinds.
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
import java.util.HashSet;
import java.util.Set;

/**
 * Rule to check that addresses in a group don't have the same address defined to them.
 *
 */
public final class AddressesInGroupNotSameRule extends ValidationRule {

    /**
     * Constructor.
     *
     * @param theAddressProfiles     Profiles to validate.
     */
    public AddressesInGroupNotSameRule(final IpAddressValidationContext.AddressProfile... theAddressProfiles) {
        super(theAddressProfiles);

        // A single profile is refused, since the rule compares a profile with the others in its
        // group.
        if (theAddressProfiles.length == 1) {
            throw new IllegalArgumentException("need to have more than 1 profile for this rule");
        }

        // Set of profiles seen so far. A profile passed twice, as decided by its equals and
        // hashCode, is rejected with its type in the message.
        final Set<IpAddressValidationContext.AddressProfile> visitedProfiles =
                new HashSet<IpAddressValidationContext.AddressProfile>(theAddressProfiles.length);

        ModelBinder previousBinder = null;

        for (IpAddressValidationContext.AddressProfile addrProfile : theAddressProfiles) {
            if (visitedProfiles.contains(addrProfile)) {
                throw new IllegalArgumentException("cannot validate against itself: "
                        + addrProfile.getType());
            }

            visitedProfiles.add(addrProfile);

            // Binders are compared by reference. validateImpl reads one tag under several
            // profiles, which only makes sense when they share one binder, so a second binder
            // instance fails here.
            if (previousBinder != null && previousBinder != addrProfile.getBinder()) {
                throw new IllegalArgumentException(
                        "the grouped profiles need to use the same binder");
            }

            previousBinder = addrProfile.getBinder();
        }
    }

    @Override
    public String getBalloonText(final ModelRoot theModel,
            final ValidationProfile theValidationProfile,
            final Object theAddressTag,
            final ValidationProfile theOtherValidationProfile,
            final Object theOtherAddressTag,
            final ValidationResult.ErrorField theErrorField, final Object[] theExtras) {

        // Returns a literal {0} placeholder followed by a fixed hint, instead of building the text
        // from the arguments.
        return "{0}" + "\n\n" + "Define unique addresses.";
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

        // Both profiles are localized in plural form; equal strings mean the two types share one
        // label, so a "must be unique" message fits better than naming the other use.
        String thisStr = theValidationProfile.getBinder()
                .localize(theValidationProfile.getType(), theAddressTag,
                        ModelBinder.LocalizationType.ADDRESSES, theModel);
        String otherStr = theOtherValidationProfile.getBinder()
                .localize(theOtherValidationProfile.getType(), theOtherAddressTag,
                        ModelBinder.LocalizationType.ADDRESSES, theModel);

        // For example, two types that both localize as the same plural label get "The <label> must
        // be unique."; types with different labels get the "already used as" text built from the
        // other profile's singular label.
        if (thisStr.equals(otherStr)) {
            return MessageFormat.format("The {0} must be unique.", thisStr);
        } else {
            final ModelBinder binderOther = theOtherValidationProfile.getBinder();
            return MessageFormat.format("The address is already used as {0}.",
                    binderOther.localize(theOtherValidationProfile.getType(), theOtherAddressTag,
                            ModelBinder.LocalizationType.ADDRESS, theModel));
        }
    }

    @Override
    protected ValidationResultImpl validateImpl(final ValidationProfile theValidationProfile,
            final Object theTag, final ModelExtractor theExtractor, final ModelRoot theModel) {

        final int profileCount = getProfileCount();

        // Counts down from the last profile until it reaches the one being validated. Only
        // profiles with a lower index are compared, so profile 2 is checked against 0 and 1,
        // profile 1 against 0, and profile 0 against none.
        for (int i = profileCount; --i >= 0;) {
            ValidationProfile profile = getProfile(i);

            if (theValidationProfile != profile) {
                continue;
            }

            for (int j = 0; j < i; ++j) {
                ValidationProfile otherProfile = getProfile(j);
                // The same tag is passed for both sides, because grouped profiles share a binder
                // and read different addresses from one tag.
                if (addressEquals(theValidationProfile, theTag, otherProfile, theTag)) {
                    return new ValidationResultImpl(theModel, theValidationProfile, theTag, this,
                            otherProfile, theTag, ValidationResult.ErrorField.ADDRESS);
                }
            }

            // Once the validated profile has been found and compared, no other index can match it,
            // so the search stops.
            break;
        }

        // Also reached when the validated profile is not in the group, or when it is the first
        // one.
        return null;
    }
}
