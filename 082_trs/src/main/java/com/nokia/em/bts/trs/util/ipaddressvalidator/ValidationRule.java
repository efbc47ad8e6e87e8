package com.nokia.em.bts.trs.util.ipaddressvalidator;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Represents an IP Address validation rule with distinct sets of validation profiles.
 */
public abstract class ValidationRule implements IpAddressValidationContext.ConditionInjector
{
	private ValidationCondition myCondition;
	private final ValidationProfile[] myProfiles;

	public ValidationRule(ValidationProfile... profiles)
	{
		// A rule needs at least one profile and no null profile; getOther further needs exactly
		// two.
		if (profiles == null || profiles.length == 0)
		{
			throw new IllegalArgumentException(
					"must give profiles for validation rules");
		}

		int i = profiles.length;
		while (--i >= 0)
		{
			if (profiles[i] == null)
			{
				throw new NullPointerException("profiles[" + i + "]");
			}
		}

		this.myProfiles = profiles;
	}

	/**
	 * Returns <code>true</code> if any given profile of this rule collection matches the given
	 * reference, or <code>false</code> otherwise.
	 * 
	 * @param profile IP Address profile to check a match.
	 * @return <code>true</code> if any of this rule collection's profiles matches the given
	 *         reference.
	 */
	public final boolean contains(ValidationProfile profile)
	{
		for (ValidationProfile p : this.myProfiles)
		{
			// Uses identity, not equals, to match profiles.
			if (p == profile)
			{
				return true;
			}
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public final boolean equals(Object obj)
	{
		boolean result = false;

		if (obj == this)
		{
			result = true;
		}
		else if (obj == null || obj.getClass() != getClass())
		{
			result = false;
		}
		else
		{
			ValidationRule rule = (ValidationRule) obj;

			// Two rules are equal when they are of the same class and hold the same profiles as a
			// multiset, in any order; removing items pair by pair counts duplicates.
			if (this.myProfiles.length != rule.myProfiles.length)
			{
				result = false;
			}
			else
			{
				result = true;

				// Make sure, profile collection of one contains all profiles of the other, and
				// otherwise.
				List<ValidationProfile> both = new ArrayList<ValidationProfile>(this.myProfiles.length);
				for (ValidationProfile p : this.myProfiles)
				{
					both.add(p);
				}

				List<ValidationProfile> diffCheck = new ArrayList<ValidationProfile>(this.myProfiles.length);

				// Process profiles of input rule.
				for (ValidationProfile p : rule.myProfiles)
				{
					// Remove matching pairs.
					if (both.remove(p))
					{
						diffCheck.add(p);
					}
					else
					{
						// Different profile so these are different rules.
						result = false;
						break;
					}
				}

				// Make sure other is fully contained.
				if (result)
				{
					for (ValidationProfile p : this.myProfiles)
					{
						if (!diffCheck.remove(p))
						{
							result = false;
							break;
						}
					}
				}

				// At this stage, all profiles have been removed in pairs, if there were pairs.
				if (result)
				{
					result = both.isEmpty() && diffCheck.isEmpty();
				}
			}
		}

		return result;
	}

	/**
	 * Implemented by descendant classes to provide the balloon text template.
	 * 
	 * @return text for the requested balloon.
	 */
	public abstract String getBalloonText(
			ModelRoot root,
			ValidationProfile validatedSide,
			Object validated,
			ValidationProfile otherSide,
			Object other,
			final ValidationResult.ErrorField context,
			Object[] objects);

	/**
	 * See {@link #getProfile(int)}.
	 * 
	 * @return the number of profiles this rule is constructed with.
	 */
	public final int getProfileCount()
	{
		return this.myProfiles.length;
	}

	/** {@inheritDoc} */
	@Override
	public final int hashCode()
	{
		// The sum of the profile hashes does not depend on order, which matches the order-free
		// equals.
		int result = getClass().getName().hashCode();
		for (ValidationProfile profile : this.myProfiles)
		{
			result += profile.hashCode();
		}
		return result;
	}

	@Override
	public final void onlyIf(ValidationCondition condition)
	{
		this.myCondition = condition;
	}

	/** {@inheritDoc} */
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder(30);
		b.append(getClass().getSimpleName());
		b.append(' ');
		b.append(Arrays.toString(this.myProfiles));
		return b.toString();
	}

	/*
	 * Simple equality check of addresses. Since this is range enabled, take that into account as
	 * well. Supported cases: IP == IP, RANGE vs IP and IP vs RANGE; RANGE vs RANGE throws.
	 */
	protected final boolean addressEquals(ValidationProfile p1, Object o1, ValidationProfile p2, Object o2)
	{
		// Any IP address of empty list is NOT within any range.
		boolean result = false;

		// When the second object is null there is nothing to match, so the result is false.
		if (o2 == null)
		{
			result = false;
		}
		else if (p1.getBinder().isRangeAddress(o1))
		{
			// Extract longs from a range.
			long s1 = p1.getBinder().extractRangeStartAddress(o1).getAddressLong();
			long e1 = p1.getBinder().extractRangeEndAddress(o1).getAddressLong();

			if (p2.getBinder().isRangeAddress(o2))
			{
				// Range against range is not supported.
				throw new IllegalArgumentException("so sorry, but range against range check has not been implemented yet");
			}
			else
			{
				IpAddress a2 = p2.getBinder().extractAddress(p2.getType(), o2);
				// Bounds are inclusive: for a range with start 10 and end 20 as longs, an address
				// of 10 or 20 lies inside it and 21 does not.
				result = a2 != null && !a2.isEmpty() && s1 <= a2.getAddressLong() && a2.getAddressLong() <= e1;
			}
		}
		else
		{
			IpAddress a1 = p1.getBinder().extractAddress(p1.getType(), o1);

			if (p2.getBinder().isRangeAddress(o2))
			{
				// The first address is checked for null here, like the second side.
				long l = a1 == null ? 0L : a1.getAddressLong();

				IpAddress s2 = p2.getBinder().extractRangeStartAddress(o2);
				IpAddress e2 = p2.getBinder().extractRangeEndAddress(o2);

				result =
						a1 != null && s2 != null && e2 != null && !s2.isEmpty() && !e2.isEmpty() && s2.getAddressLong() <= l
								&& l <= e2.getAddressLong();
			}
			else
			{
				IpAddress a2 = p2.getBinder().extractAddress(p2.getType(), o2);
				result = a2 != null && !a2.isEmpty() && a2.equals(a1);
			}
		}

		return result;
	}

	/*
	 * Provide a common ending string for a wide array of validation problems, telling the user
	 * which field to change.
	 */
	protected final String getChangeTheBalloonText(
			ValidationProfile profile,
			Object modelObject,
			ValidationResult.ErrorField errorField,
			boolean isValidatedError)
	{
		StringBuilder key = new StringBuilder(30);
		// The key is made from the override tag and either SUBNET or the field name, e.g.
		// "IpAddressValidator.ChangeThe-<tag>-START-Text".
		key.append("IpAddressValidator.ChangeThe-");
		key.append(profile.getBinder().getOverrideTag(profile.getType(), modelObject));
		key.append('-');

		if (isValidatedError)
		{
			key.append("SUBNET");
		}
		else
		{
			key.append(errorField);
		}

		key.append("-Text");
		// "{0}" is passed in as the first argument so that the result still holds a literal {0}
		// for getBalloonText to fill in later.
		return MessageFormat.format("{0}\n\nChange the {1}.", "{0}",
				I18n.getI18n().getBundle(getClass()).getString(key.toString()));
	}

	/**
	 * Implemented by rule descendant classes to provide the error header.
	 */
	protected abstract String getErrorHeader(
			ModelRoot root,
			ValidationProfile validatedSide,
			Object validated,
			ValidationProfile otherSide,
			Object other, Object... objects);

	/**
	 * Implemented by rule descendant classes to provide information to properly formulate the
	 * error text, i.e. the text needed to be replaced in the balloon template.
	 */
	protected abstract String getErrorText(
			ModelRoot root,
			ValidationProfile validatedSide,
			Object validated,
			ValidationProfile otherSide,
			Object other, Object... objects);

	/**
	 * Returns the other profile of this rule collection that is not the given profile. If no
	 * profile differs from the given one, the given profile is returned.
	 */
	protected final ValidationProfile getOther(ValidationProfile profile)
	{
		// Only valid for rules with exactly two profiles; when both entries are the same profile,
		// the given one is returned.
		if (this.myProfiles.length != 2)
		{
			throw new IllegalArgumentException(
					"The rule \"" + getClass().getSimpleName()
							+
							"\" has only 1 profile: Either it is constructed wrong or the method ValidationRule.getOther() should not be called!");
		}

		for (ValidationProfile p : this.myProfiles)
		{
			if (profile != p)
			{
				return p;
			}
		}
		return profile;
	}

	/**
	 * Get a validation profile object in question by index from rule object being processed.
	 */
	protected final ValidationProfile getProfile(int index)
	{
		return this.myProfiles[index];
	}

	/*
	 * Validates the given model object, unless the rule condition says the rule should be skipped.
	 */
	protected final ValidationResultImpl validate(
			ValidationProfile profile,
			Object modelObj,
			ModelExtractor adaptor,
			ModelRoot root)
	{
		// With no condition set the rule is always run; null means the rule was skipped, not that
		// it passed.
		if (this.myCondition == null || this.myCondition.shouldValidateRule(root))
		{
			return validateImpl(profile, modelObj, adaptor, root);
		}
		else
		{
			// Not validating.
			return null;
		}
	}

	/**
	 * Implemented by descendant classes to perform actual validation of IP addresses, ranges and
	 * the like.
	 */
	protected abstract ValidationResultImpl validateImpl(
			ValidationProfile thisSide, Object thisModelObject,
			ModelExtractor adaptor, ModelRoot root);
}
