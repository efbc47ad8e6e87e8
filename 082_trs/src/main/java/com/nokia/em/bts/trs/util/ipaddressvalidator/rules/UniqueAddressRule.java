/*
 * Flags a model object whose address equals that of another object in the same profile; the rule
 * is built from a single profile. validateImpl walks that profile's objects, skips the object
 * itself and tests each remaining one with addressEquals. The first hit becomes a result pointing
 * at both objects. The error text names the profile's addresses in the plural, and the balloon
 * asks for unique addresses.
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
import java.util.Iterator;

public final class UniqueAddressRule extends ValidationRule
{
	public UniqueAddressRule(final IpAddressValidationContext.AddressProfile profile)
	{
		super(profile);
		// Construction fails with IllegalArgumentException when the profile's multiplicity is
		// exactly 1; any other value is accepted.
		if (profile.getMultiplicity() == 1) {
			throw new IllegalArgumentException("multiplicity == 1");
		}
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
		// The {0} placeholder is returned unformatted.
		return "{0}\n\nDefine unique addresses.";
	}

	@Override
	protected String getErrorText(final ModelRoot model, final ValidationProfile profile1, final Object modelObject,
			final ValidationProfile profile2, final Object that, final Object... arguments)
	{
		// The name comes from profile1 and the checked object, not from the conflicting one.
		return MessageFormat.format("The {0} must be unique.",
				profile1.getBinder().localize(profile1.getType(), modelObject, ModelBinder.LocalizationType.ADDRESSES, model));
	}

	@Override
	protected ValidationResultImpl validateImpl(final ValidationProfile profile, final Object modelObject, final ModelExtractor extractor, final ModelRoot model)
	{
		final Iterator<?> iterator = profile.getModelObjects(extractor, model).iterator();
		while (iterator.hasNext()) {
			final Object that = iterator.next();
			if (modelObject.equals(that)) {
				continue;
			}
			if (addressEquals(profile, modelObject, profile, that)) {
				// For a range address the error is placed on the START field, otherwise on
				// ADDRESS.
				return new ValidationResultImpl(model, profile, modelObject, this,
						profile, that, (profile.getBinder().isRangeAddress(modelObject) ?
								ValidationResult.ErrorField.START : ValidationResult.ErrorField.ADDRESS));
			}
		}
		// Null means no other object shares the address.
		return null;
	}
}
