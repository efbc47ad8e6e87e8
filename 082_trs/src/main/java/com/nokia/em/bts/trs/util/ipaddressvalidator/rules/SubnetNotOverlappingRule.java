/*
 * Detects when the subnet of a model object shares addresses with a subnet held by an object of
 * another profile, or of the same profile. validateImpl reads the object's address and mask
 * through its profile's binder, then walks every object of the other profile. It masks both
 * addresses with the wider of the two masks, and the first match becomes a ValidationResultImpl on
 * the ADDRESS field. The text methods read the conflicting object through profile2's binder to
 * name it.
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

public final class SubnetNotOverlappingRule extends ValidationRule
{
	public SubnetNotOverlappingRule(final IpAddressValidationContext.SubnetProfile profile1,
			final IpAddressValidationContext.SubnetProfile profile2)
	{
		super(profile1, profile2);
	}

	@Override
	protected String getErrorHeader(final ModelRoot model, final ValidationProfile profile1, final Object modelObject,
			final ValidationProfile profile2, final Object that, final Object... arguments)
	{
		return "IP address conflict";
	}

	@Override
	public String getBalloonText(final ModelRoot model, final ValidationProfile profile1, final Object modelObject,
			final ValidationProfile profile2, final Object that, final ValidationResult.ErrorField field,
			final Object[] arguments)
	{
		return getChangeTheBalloonText(profile1, modelObject, field, true);
	}

	@Override
	protected String getErrorText(final ModelRoot model, final ValidationProfile profile1, final Object modelObject,
			final ValidationProfile profile2, final Object that, final Object... arguments)
	{
		return MessageFormat.format("Subnet is overlapping with {0} {1}/{2}.",
				profile2.getBinder().localize(profile2.getType(), that, ModelBinder.LocalizationType.SUBNET, model),
				profile2.getBinder().extractAddress(profile2.getType(), that),
				profile2.getBinder().extractNetmask(profile2.getType(), that).getBits());
	}

	@Override
	protected ValidationResultImpl validateImpl(final ValidationProfile profile, final Object modelObject,
			final ModelExtractor extractor, final ModelRoot model)
	{
		final IpAddress address1 = profile.getBinder().extractAddress(profile.getType(), modelObject);
		final SubnetMask mask1 = profile.getBinder().extractNetmask(profile.getType(), modelObject);

		final ValidationProfile otherProfile = getOther(profile);
		final Iterator<?> iterator = otherProfile.getModelObjects(extractor, model).iterator();
		while (iterator.hasNext()) {
			final Object that = iterator.next();
			// When both profiles are the same object, the loop walks the object's own list, so the
			// object itself is skipped; otherwise every subnet would overlap with itself.
			if (profile == otherProfile && that.equals(modelObject)) {
				continue;
			}

			final IpAddress address2 = otherProfile.getBinder().extractAddress(otherProfile.getType(), that);
			final SubnetMask mask2 = otherProfile.getBinder().extractNetmask(otherProfile.getType(), that);
			// Incomplete entries on the other side are ignored rather than reported.
			if (address2.isEmpty() || mask2.isEmpty()) {
				continue;
			}

			// compare both subnets using the wider of the two masks
			final SubnetMask mask = (mask2.getBits() < mask1.getBits() ?	mask2 : mask1);
			final IpAddress a1 = address1.applyNetmask(mask);
			final IpAddress a2 = address2.applyNetmask(mask);
			if (a1.equals(a2)) {
				return new ValidationResultImpl(model, profile, modelObject, this,
						otherProfile, that, ValidationResult.ErrorField.ADDRESS);
			}
		}
		// Null means no object of the other profile overlaps.
		return null;
	}
}
