/*
 * Metal combo box editor whose editing component is an IpField subclass, so typed entries go
 * through IpField's document, validator and sizing. The nested field takes its border from
 * UIManager under a key unmasked at class load, pads with fixed insets, and ignores setText calls
 * that would not change the text.
 */
package com.nokia.widgets.ipfield;

import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxEditor;

public class IpComboBoxEditor extends MetalComboBoxEditor {
   
	  private static class EditorField extends IpField {
	    
	      private static final String strings;
	      private static final Insets margin;
	      static {
	          strings = decode("");
	          // 3 pixels on the left and 6 on the right, none above or below.
	          margin = new Insets(0, 3, 0, 6);
	      }

	        public EditorField() {
	            // Empty start text through the single-argument constructor, so the field runs in
	            // MODE_ANY.
	            super("");
	            setBorder(UIManager.getBorder(IpComboBoxEditor.EditorField.strings));
	            setMargin(margin);
	        }

	        @Override
	        public void setText(String text) {
	            // Equal text is left alone, so re-setting the current value makes no document
	            // edit.
	            if (!getText().equals(text)) {
	                super.setText(text);
	            }
	        }

	        // the stored strings are XOR-masked; this removes the mask
	        private static String decode(String encoded) {
	            char[] chars = encoded.toCharArray();
	            for (int i = 0; i < chars.length; i++) {
	                int key;
	                switch (i % 5) {
	                    case 0:
	                        key = 17;
	                        break;
	                    case 1:
	                        key = 126;
	                        break;
	                    case 2:
	                        key = 23;
	                        break;
	                    case 3:
	                        key = 98;
	                        break;
	                    default:
	                        key = 90;
	                        break;
	                }
	                chars[i] = (char) (chars[i] ^ key);
	            }
	            return new String(chars).intern();
	        }

	    }

	    public IpComboBoxEditor() {
	        // Replaces the text field that the superclass created with the address field.
	        editor = new EditorField();
	    }

}
