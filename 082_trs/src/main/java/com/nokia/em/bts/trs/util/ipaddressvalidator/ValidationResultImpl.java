package com.nokia.em.bts.trs.util.ipaddressvalidator;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for validation result functionality to provide the user-visible details of
 * element/composite value(s) verification as well as validated value(s) themselves.
 */
public final class ValidationResultImpl implements ValidationResult
{
	// Field where the "error" is stored.
	private final ErrorField myField;

	private final Object myModelObject;
	private final ValidationProfile myOther;
	private final Object myOtherModelObject;
	/**
	 * Not final and not set by the constructor; appendPrefix writes "null" into every key until
	 * setProductPrefix is called.
	 */
	private String myProductPrefix;
	private final ModelRoot myRoot;
	private final ValidationRule myRule;
	private final ValidationProfile myValidated;
	private final Object[] myValidationParams;

	/**
	 * Constructs value object to collect validation details.
	 */
	public ValidationResultImpl(
			ModelRoot root,
			ValidationProfile validated,
			Object modelObj,
			ValidationRule rule,
			ValidationProfile other,
			Object otherObj,
			final ErrorField field,
			Object... validationParams)
	{
		this.myRoot = root;
		this.myValidated = validated;
		this.myModelObject = modelObj;
		this.myRule = rule;
		this.myOther = other;
		this.myOtherModelObject = otherObj;
		this.myField = field;
		this.myValidationParams = validationParams;
	}

	/** {@inheritDoc} */
	@Override
	public ErrorField getField()
	{
		return this.myField;
	}

	/** {@inheritDoc} */
	@Override
	public String getErrorText()
	{
		// A text from the bundle under an override key wins over the text the rule builds.
		String txt = findOverride("-MessageText");
		if (txt == null)
			txt =
					this.myRule.getErrorText(
							this.myRoot, this.myValidated, this.myModelObject,
							this.myOther, this.myOtherModelObject, this.myValidationParams);

		return txt;
	}

	/** {@inheritDoc} */
	@Override
	public String getBalloonHeader()
	{
		String txt = findOverride("-HeaderText");
		if (txt == null)
			txt =
					this.myRule.getErrorHeader(this.myRoot, this.myValidated, this.myModelObject,
							this.myOther, this.myOtherModelObject, this.myValidationParams);
		return txt;
	}

	/** {@inheritDoc} */
	@Override
	public String getBalloonText()
	{
		String txt = findOverride("-BalloonText");
		if (txt == null)
			txt =
					this.myRule.getBalloonText(this.myRoot, this.myValidated, this.myModelObject,
							this.myOther, this.myOtherModelObject, this.myField, this.myValidationParams);
		// The template's {0} is replaced by the error text, so a template built by
		// getChangeTheBalloonText keeps its {0} until this call.
		return MessageFormat.format(txt, getErrorText());
	}

	/** {@inheritDoc} */
	@Override
	public boolean isSuccessful()
	{
		// Instances only describe failures, so this always reports false.
		return false;
	}

	public void setProductPrefix(String prefix)
	{
		this.myProductPrefix = prefix;
	}

	/*
	 * Generates and appends message override keys in order of relevance
	 */
	private void addKeys(List<String> keys, StringBuilder tmp, String appendix)
	{
		// Keys go in from most to least specific: validated plus other tag, validated plus "-*",
		// validated alone, then the appendix directly after the text already in tmp.
		int beforePostfixLen = tmp.length();
		appendValidated(tmp);
		// The other-side keys are skipped when there is no other profile or when it is the same
		// profile as the validated one.
		if (this.myOther != null && this.myValidated != this.myOther)
		{
			int anyLen = tmp.length();
			appendOther(tmp);
			tmp.append(appendix);
			keys.add(tmp.toString());

			// -IP-*-ErrorText
			tmp.setLength(anyLen);
			appendAny(tmp);
		}
		tmp.append(appendix);
		keys.add(tmp.toString());

		// -IP-ErrorText
		tmp.setLength(beforePostfixLen);
		tmp.append(appendix);
		// -ErrorText
		keys.add(tmp.toString());
	}

	/**
	 * Appends "any" wildcard suffix into the given string buffer.
	 * 
	 * @param b builder to write suffix to.
	 */
	private void appendAny(StringBuilder b)
	{
		b.append("-*");
	}

	/*
	 * Appends the override tag of the other model object
	 */
	private void appendOther(StringBuilder b)
	{
		b.append('-');
		b.append(this.myOther.getBinder().getOverrideTag(this.myOther.getType(), this.myOtherModelObject));
	}

	/*
	 * Appends i18n message key prefix
	 */
	private void appendPrefix(StringBuilder b)
	{
		b.append(this.myProductPrefix);
		b.append("IpAddressValidator.");
		b.append(this.myRule.getClass().getSimpleName());
	}

	/*
	 * Appends the override tag of the validated model object
	 */
	private void appendValidated(StringBuilder b)
	{
		b.append('-');
		b.append(this.myValidated.getBinder().getOverrideTag(this.myValidated.getType(), this.myModelObject));
	}

	/*
	 * If validation rule is given with context, include that context as override key.
	 */
	private boolean appendValidationParam(StringBuilder b)
	{
		// Only an enum in the first parameter takes part in the keys; other parameter types add
		// nothing.
		if (this.myValidationParams != null
				&& this.myValidationParams.length > 0
				&& this.myValidationParams[0] instanceof Enum)
		{
			b.append('-');
			b.append(this.myValidationParams[0]);
			return true;
		}

		return false;
	}

	private String findOverride(String appendix)
	{
		// Keys are looked up in the bundle of this class, not of the rule.
		ResourceBundle bundle = I18n.getI18n().getBundle(getClass());

		StringBuilder tmp = new StringBuilder(100);
		// For each potential override key...
		for (String key : getOverrideKeys(appendix))
		{
			// Builds a trace of every key tried; the text is never returned or printed.
			tmp.append("\nlooking for ").append(key);

			String txt = bundle.getString(key);

			// If the resource is not the key, then a related text was found.
			if (!key.equals(txt))
			{
				tmp.append(" >> found it!");
				return txt;
			}
		}

		// No override found; callers then fall back to the rule's own text.
		return null;
	}

	/*
	 * Builds all override keys, most specific first. Each key starts with the product prefix,
	 * "IpAddressValidator." and the rule name, optionally followed by the enum validation param,
	 * then the validated tag with the other tag or "*", and ends with the appendix.
	 */
	private List<String> getOverrideKeys(String appendix)
	{
		// With an enum parameter the keys are built twice, first with the parameter and then
		// without it, giving at most six keys.
		ArrayList<String> keys = new ArrayList<String>(6);

		StringBuilder tmp = new StringBuilder(50);
		appendPrefix(tmp);
		int beforeValidationParam = tmp.length();
		if (appendValidationParam(tmp))
		{
			addKeys(keys, tmp, appendix);
			// Removes the parameter so the second set of keys holds only the prefix and rule name.
			tmp.setLength(beforeValidationParam);
		}
		addKeys(keys, tmp, appendix);

		return keys;
	}
}
