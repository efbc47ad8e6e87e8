/*
 * Prints a tree of node data by building a page painter for the tree and name, preparing it and
 * handing it to the print launcher under a localized title. The date format is held per instance
 * and passed to each new painter, and the translator is looked up again on every print call.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.print.PrintLauncher;
import com.nokia.widgets.text.DateFormatFactory;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class TreePrinter implements ExportWriter {
	
	/** Date format used when printing */
	private DateFormat dateFormat = DateFormatFactory.createDateFormat();
	
	/** Translator used for localized texts */
	protected ResourceNode translator;
	
	private static final String[] strings;
	static {
		String[] variables = new String[8];
		variables[0] = decode("");
		variables[1] = decode("");
		variables[2] = decode("");
		variables[3] = decode("");
		variables[4] = decode("");
		variables[5] = decode("");
		variables[6] = decode("");
		variables[7] = decode("");
		strings = variables;
	}
	
    @Override
    public void print(TreeNodeData tree, String name) {
    	// Create page painter, setup and show print dialog for user interaction.
    	TreeViewPrinter printer = new TreeViewPrinter(tree, name, dateFormat);
    	// Looked up by the runtime class, so a subclass resolves its own resource node.
    	this.translator = TranslatorFactory.getInstance().getResourceNode(this.getClass());
    	printer.prepare();
    	Map<String,Object> props = new HashMap<String, Object>();
    	props.put( strings[5], strings[2]);
    	props.put( strings[7], 0.5);
    	props.put( strings[6], 0.5);
    	props.put( strings[0], 0.5);
    	props.put( strings[4], 0.5);
		// The localized pattern gets the tree name substituted at its {0} marker to form the job
		// title.
		PrintLauncher.launch(printer, MessageFormat.format(translator.getString(strings[1]), name), strings[3] );
    }

	@Override
	public void setDateFormat(DateFormat dateFormat) {
		// Takes effect only for painters created by later print calls, since each painter receives
		// the format at construction.
		this.dateFormat = dateFormat;
	}

	/** Reverses the XOR masking of the string constants. */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so index 7 uses 7 % 5 = 2, key 87. XOR with
			// the same key twice restores the input.
			switch (i % 5) {
				case 0:
					key = 79;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 6;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}
