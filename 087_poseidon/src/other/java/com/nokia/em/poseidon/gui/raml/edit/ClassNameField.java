/*
 * A text field that stores a class name but shows a localized display name, looked up in this
 * class's resources, as its value.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.widgets.TextFieldBase;

public class ClassNameField extends TextFieldBase
{
	
	private String className = "";
	/**
	 * The static key is ready here because class initialization finishes before any instance field
	 * is set.
	 */
	private String displayName = I18nManager.getInstance().getResources(ClassNameField.class).getString(lookupKeys);
	
	private static final String lookupKeys;
	
	static
	{
		// Decodes the XOR-masked resource key
		char[] chars = "".toCharArray();
		int pos = 0;
		do
		{
			int mask;
			switch(pos % 5)
			{
				case 0: mask = 53; break;
				case 1: mask = 22; break;
				case 2: mask = 96; break;
				case 3: mask = 57; break;
				default: mask = 94; break;
			}
			chars[pos] = (char)(chars[pos] ^ mask);
			pos++;
		}
		while(pos < chars.length);
		lookupKeys = new String(chars).intern();
	}
	
	public String getClassName() {return className;}
	public void setClassName(String argClassName) {className = argClassName;}
	
	public String getDisplayName() {return displayName;}
	
	/**
	 * The field shows the display name, not the stored class name.
	 */
	@Override
	public Object getDisplayValue() {return getDisplayName();}

}
