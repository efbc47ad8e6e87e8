/*
 * Validates a save chooser's selection, cleaning invalid characters out of the chooser's default
 * file name on the first check only. That first validateSelection call never reaches the inherited
 * validator. It returns true if the name is already clean. Otherwise it stores the cleaned name,
 * fills two messages and returns false. Every later call defers to the inherited validator. The
 * message and bundle keys come from a four-entry table built by the static block.
 */
package com.nokia.em.sitemgr.services.commission;

import java.io.File;

import com.nokia.em.poseidon.gui.savechooser.SaveChooserDefaultValidator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileUtils;

/**
 * File filter that normalizes the chosen file name on its first check.
 */
public class NormalizingFileFilter
		extends
		SaveChooserDefaultValidator
{

	private SaveChooserModel chooser;
	/**
	 * Set in the constructor and cleared on the first validateSelection call, so the name cleaning
	 * runs at most once per filter instance.
	 */
	private boolean firstCheck;
	private static final String[] lookupStrings;
	// Decodes the lookup strings.
	static
	{
		final String[] strings = new String[4];
		String s = "", k = "";
		int l = -1;
		String[] ss = strings;
		int m = 0;
		for (;;)
		{
			char[] charArray = s.toCharArray();
			int n = l;
			for (int i1 = 0, n2 = charArray.length; n2 > i1; n2 = charArray.length)
			{
				char c = charArray[i1];
				switch (i1 % 5)
				{
					case 0:
						n = 6;
						break;
					case 1:
						n = 82;
						break;
					case 2:
						n = 92;
						break;
					case 3:
						n = 67;
						break;
					default:
						n = 54;
						break;
				}
				charArray[i1] = (char) (c ^ n);
				++i1;
			}
			k = new String(charArray);
			k = k.intern();
			// The state l steps through -1, 0, 1 and 2, filling slots 0 to 3 in order. State 2
			// breaks out after the last slot.
			switch (l)
			{
				case 0:
					ss[m] = k;
					ss = strings;
					s = "";
					m = 2;
					l = 1;
					continue;
				case 1:
					ss[m] = k;
					ss = strings;
					s = "";
					m = 3;
					l = 2;
					continue;
				case 2:
					ss[m] = k;
					break;
				default:
					ss[m] = k;
					ss = strings;
					s = "";
					m = 1;
					l = 0;
					continue;
			}
			break;
		}
		lookupStrings = strings;
	}

	/**
	 * Constructs file filter based on FileSaveChooser component.
	 * 
	 * @param basicFileChooser FileSaveChooser component reference
	 */
	public NormalizingFileFilter(final SaveChooserModel basicFileChooser)
	{
		chooser = basicFileChooser;
		firstCheck = true;
	}

	/* (non-Javadoc)
	 * @see
	 * com.nokia.em.poseidon.gui.savechooser.FileSaveFilter#accept(java.io.File)
	 */
	@Override
	public boolean validateSelection(final File file)
	{
		if (firstCheck)
		{
			firstCheck = false;
			final String extension = PFileUtils.removeInvalidCharacters(chooser.getDefaultFileName());
			// A changed name is put back to the chooser and the file is rejected once.
			if (!extension.equals(chooser.getDefaultFileName()))
			{
				chooser.setDefaultFileName(extension);
				myMessageMap.put(lookupStrings[2], myResourceBundle.getString(lookupStrings[0]));
				myMessageMap.put(lookupStrings[3], myResourceBundle.getString(lookupStrings[1]));
				return false;
			}

			return true;
		}

		// For example, if cleaning changes the name, call one returns false and call two lands
		// here.
		return super.validateSelection(file);
	}
}
