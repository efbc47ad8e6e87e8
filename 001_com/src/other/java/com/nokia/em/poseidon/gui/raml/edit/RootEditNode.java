/*
 * Root placeholder that RamlTreeModel.resetRoot creates. It keeps all NullEditNode behaviour but
 * shows a translated name. Its path is that same text, because getPath delegates to getName. It
 * also holds the model that created it.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

class RootEditNode extends NullEditNode {

	/**
	 * Set once by the constructor to the model that built this root.
	 */
	final RamlTreeModel owner;
	private static final String i18nKey = decode("");
	
	RootEditNode(RamlTreeModel owner) {
		this.owner = owner;
	}
	
    @Override
    public String getName() {
        // The translator is keyed by RootEditNode's class and looked up on each call.
        return TranslatorFactory.getInstance().getTranslator(getClass()).translate(i18nKey); //$NON-NLS-1$
    }

    // Reverses the XOR masking of the stored literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
