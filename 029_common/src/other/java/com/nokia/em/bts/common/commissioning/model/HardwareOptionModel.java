/*
 * Wraps an HwOptionFlags pair of primary and secondary flags and maps it to and from translated
 * labels. An instance is built either from a builder or by matching display text against three
 * translated labels. If no label matches, both flags are false. toString maps the flags back to a
 * label.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwOptionFlags;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class HardwareOptionModel
{
	private HwOptionFlags option;
	private Translator labels;
	private static final String[] strings;

	static {
		String[] table = new String[6];
		String[] encoded = { "", "", "", "", "", "" };
		for (int slot = 0; slot < encoded.length; slot++)
		{
			char[] chars = encoded[slot].toCharArray();
			int pos = 0;
			// XOR with a five-value rolling key; the first character is always processed
			do
			{
				int key;
				switch (pos % 5)
				{
					case 0:
						key = 85;
						break;
					case 1:
						key = 96;
						break;
					case 2:
						key = 127;
						break;
					case 3:
						key = 38;
						break;
					default:
						key = 41;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			while (pos < chars.length);
			table[slot] = new String(chars).intern();
		}
		strings = table;
	}

	public HardwareOptionModel(HwOptionFlags.HwOptionBuilder builder)
	{
		// The translator is looked up for the runtime class, the same way as in the string
		// constructor.
		labels = TranslatorFactory.getInstance().getTranslator(getClass());
		option = HwOptionFlags.create(HwOptionFlags.convert(builder));
	}

	public HardwareOptionModel(String option)
	{
		labels = TranslatorFactory.getInstance().getTranslator(getClass());
		// Matching uses the current translator, so the text must equal a label exactly as
		// translated. A null option throws a NullPointerException.
		if (option.equals(labels.getString(strings[5])))
		{
			this.option = HwOptionFlags.of(true, true);
			return;
		}
		if (option.equals(labels.getString(strings[3])))
		{
			this.option = HwOptionFlags.of(true, false);
			return;
		}
		if (option.equals(labels.getString(strings[4])))
		{
			this.option = HwOptionFlags.of(false, true);
			return;
		}
		
		// This point is reached only when no label matched, so option is still null and becomes
		// both flags false.
		if(this.option == null) {
			this.option = HwOptionFlags.of(false, false);
		}
	}

	@Override
	public String toString()
	{
		// The both-set case is tested first so that a full pair is not reported as primary-only.
		if (option.isPrimarySet() && option.isSecondarySet())
		{
			return labels.getString(strings[1]);
		}
		if (option.isPrimarySet())
		{
			return labels.getString(strings[2]);
		}
		if (option.isSecondarySet())
		{
			return labels.getString(strings[0]);
		}
		// With neither flag set, the result is a single space, not a translated label.
		return " "; //$NON-NLS-1$
	}

	public HwOptionFlags getOption()
	{
		return option;
	}

	public void setOption(HwOptionFlags option)
	{
		this.option = option;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((labels == null) ? 0 : labels.hashCode());
		result = prime * result + ((option == null) ? 0 : option.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HardwareOptionModel other = (HardwareOptionModel) obj;
		// Equality compares only the option keys; the translator plays no part. A null option
		// equals only another null option.
		if (option == null) 
		{
			if (other.option != null)
				return false;
		}
		else if (!(option.getKey().equals(other.option.getKey())))
		{
			return false;
		}		
		return true;
	}

}
