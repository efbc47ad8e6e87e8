/*
 * Reports a subnet that exactly repeats another one, meaning the same mask and the same network
 * address after masking. validateImpl masks the object's own address once with its own mask. It
 * then masks each object of the other profile with that object's mask and compares both mask and
 * network; the first exact match is returned as an ADDRESS error. The balloon and error texts
 * change wording depending on whether the two profiles are the same object.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator.rules;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidationContext;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelBinder;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ModelExtractor;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationProfile;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResultImpl;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationRule;

import java.text.MessageFormat;
import java.util.Iterator;

public final class SubnetNotSameRule extends ValidationRule
{
	public SubnetNotSameRule(final IpAddressValidationContext.SubnetProfile profile1,
			final IpAddressValidationContext.SubnetProfile profile2)
	{
		super(profile1, profile2);
	}

	@Override
	protected String getErrorHeader(final ModelRoot model, final ValidationProfile profile1, final Object modelObject,
			final ValidationProfile profile2, final Object that, final Object... arguments)
	{
		return "Incorrect IP address";
	}

	@Override
	public String getBalloonText(final ModelRoot model, final ValidationProfile profile1, final Object modelObject,
			final ValidationProfile profile2, final Object that, final ValidationResult.ErrorField field,
			final Object[] arguments)
	{
		if (profile1 == profile2) {
			// The {0} placeholder is left in the returned text; this method does not format it.
			return "{0}\n\nDefine unique subnets.";
		} else {
			return getChangeTheBalloonText(profile1, modelObject, field, true);
		}
	}

	@Override
	protected String getErrorText(final ModelRoot model, final ValidationProfile profile1, final Object modelObject,
			final ValidationProfile profile2, final Object that, final Object... arguments)
	{
		if (profile1 == profile2) {
			// Same profile: the plural SUBNETS wording, e.g. "The <names> must be unique."; for
			// different profiles, the singular SUBNET name of the other object is used.
			return MessageFormat.format("The {0} must be unique.",
					profile2.getBinder().localize(profile2.getType(), that, ModelBinder.LocalizationType.SUBNETS, model));
		} else {
			return MessageFormat.format("The subnet is already used as {0}.",
					profile2.getBinder().localize(profile2.getType(), that, ModelBinder.LocalizationType.SUBNET, model));
		}
	}

	@Override
	protected ValidationResultImpl validateImpl(final ValidationProfile profile, final Object modelObject,
			final ModelExtractor extractor, final ModelRoot model)
	{
		final ValidationProfile otherProfile = getOther(profile);

		final SubnetMask mask = profile.getBinder().extractNetmask(profile.getType(), modelObject);
		final IpAddress address1 = profile.getBinder().extractAddress(profile.getType(), modelObject).applyNetmask(mask);

		final Iterator<?> iterator = otherProfile.getModelObjects(extractor, model).iterator();
		while (iterator.hasNext()) {
			final Object that = iterator.next();
			// Same-profile case: the object is skipped so it is not matched against itself.
			if (profile == otherProfile && that.equals(modelObject)) {
				continue;
			}

			final IpAddress address2 = otherProfile.getBinder().extractAddress(otherProfile.getType(), that);
			final SubnetMask mask2 = otherProfile.getBinder().extractNetmask(otherProfile.getType(), that);
			if (address2.isEmpty() || mask2.isEmpty()) {
				continue;
			}

			final IpAddress a2 = address2.applyNetmask(mask2);
			if (mask.equals(mask2) && address1.equals(a2)) {
				return new ValidationResultImpl(model, profile, modelObject, this,
						otherProfile, that, ValidationResult.ErrorField.ADDRESS);
			}
		}
		// Null when no exact duplicate exists.
		return null;
	}
}
