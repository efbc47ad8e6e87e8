/*
 * Prints a tree of TreeNode objects: each print call builds a TreeViewPrinter over the given root
 * using the current date format, lets it lay out its content, and opens the print dialog. The
 * dialog title comes from a localized pattern filled with the given title.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.gui.print.PrintDialogLauncher;
import com.nokia.widgets.text.TextFormats;

public class TreePrinter implements TreeNodeExporter {
	/**
	 * Used by every later print call until setDateFormat replaces it.
	 */
	private DateFormat dateFormat = TextFormats.createDateFormat();
	protected LocalizedNode bundle;

	@Override
	public void print(TreeNode rootNode, String title) {
		TreeViewPrinter printer = new TreeViewPrinter(rootNode, title, this.dateFormat);
		// The bundle is looked up by the runtime class on each call, so a subclass reads its own
		// bundle; it must be loaded before the getString call below.
		this.bundle = I18nManager.getInstance().getBundle(getClass());
		printer.printContent();
		Map<String, Object> map = new HashMap<>();
		map.put(strings[2], strings[7]);
		map.put(strings[4], Double.valueOf(0.5D));
		map.put(strings[3], Double.valueOf(0.5D));
		map.put(strings[1], Double.valueOf(0.5D));
		map.put(strings[6], Double.valueOf(0.5D));
		// MessageFormat fills the pattern's first placeholder with the title passed in.
		PrintDialogLauncher.show(printer,
				MessageFormat.format(this.bundle.getString(strings[0]), new Object[] { title }),
				strings[5]);
	}

	@Override
	public void setDateFormat(DateFormat dateFormat)
	{
		// The printer gets the format when it is built, so this only affects print calls made
		// after it.
		this.dateFormat = dateFormat;
	}

	/**
	 * Filled once when the class loads; print uses the entries as bundle keys and as arguments.
	 */
	private static final String[] strings;

	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// Undoes the XOR scrambling of the string constants
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 8;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
