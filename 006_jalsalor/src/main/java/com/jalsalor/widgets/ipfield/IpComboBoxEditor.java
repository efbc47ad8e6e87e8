/*
 * Replaces the text component of the Metal combo box editor with an IpAddressField subclass in
 * MODE_ANY, so combo box edits go through the address document and validator. The inner field
 * takes its border from UIManager and uses fixed margins.
 */
package com.jalsalor.widgets.ipfield;

import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxEditor;

/**
 * ComboBox editor for IP address combo boxes
 */
public class IpComboBoxEditor extends MetalComboBoxEditor {
	
	public IpComboBoxEditor() {
		super();
		
		editor = new EditorField();
	}

	private static class EditorField extends IpAddressField {
		private static final Insets editorMargin;
		private static final String borderKey;
		static{
			borderKey = decode("");
			// 3 pixels on the left and 6 on the right, with none above or below.
			editorMargin = new Insets(0, 3, 0, 6);
		}

		/**
		 * Decodes a constant string stored in masked form.
		 */
		private static String decode(String masked) {
			char[] chars = masked.toCharArray();
			for(int i = 0; i < chars.length; i++) {
				int mask;
				switch(i % 5) {
				case 0: mask = 81; break;
				case 1: mask = 21; break;
				case 2: mask = 17; break;
				case 3: mask = 109; break;
				default: mask = 66; break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}
	
		public EditorField() {
			super("");//$NON-NLS-1$

			setBorder(UIManager.getBorder(borderKey));
			setMargin(editorMargin);
		}
		
		@Override
		public void setText(String newValue) {
			String curValue = getText();
			// Setting text identical to the current text is skipped, so repeated sets from the
			// combo box leave the document alone. A null newValue is not equal to the current
			// text, so it is passed on.
			if(!curValue.equals(newValue))
				super.setText(newValue);
		}			
	}
}

//class IpComboBoxEditor
