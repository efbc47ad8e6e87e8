/*
 * Builds the common commissioning parameters view as a single table row: a translated title cell
 * and, when it has text, a second cell with the factory mode. buildTreeNodes returns a one-element
 * list holding that table node directly, with no parent tree node, and a fresh node is built on
 * each call. Subclasses can change the second cell by overriding getFactoryText. The title key is
 * produced once by the static block when the class loads.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.Initializer;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TableNode;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CommonParametersModel extends BaseSettingsModel {

    /**
     * Taken from the runtime class, so a subclass gets its own translations.
     */
    private Translator localizer;

    public static final int NONE = -1;

    private static final String titleKey;

    // XOR-decoded when the class is loaded
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by character position, for example position 6
            // uses the key for 6 % 5 = 1.
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        titleKey = new String(chars).intern();
    }

    
    public CommonParametersModel(CommissioningModel2 model,ScfProcessor processor,Initializer mdInitializer) {
        super(model, processor,mdInitializer);
        localizer = TranslatorFactory.getInstance().getTranslator(getClass());
    }

    @Override
    public List<TreeItem> buildTreeNodes(CommissionContext context) {
        TableNode tableNode = new TableNode(false, false);
        Vector<String> v = new Vector<String>();
        v.add(localizer
                .translate(titleKey));
        
        String factoryText = getFactoryText();
        // When the factory text is null or empty, the row has only the title cell.
        if (factoryText != null && !factoryText.isEmpty()) {
        	v.add(factoryText);
		}
		
        tableNode.addRow(v);

        List<TreeItem> nodes = new ArrayList<TreeItem>();
        nodes.add(tableNode);
        return nodes;
    }

	protected String getFactoryText() {
		// String.valueOf turns the current factory mode into its text form.
		return String.valueOf(FactoryFlags.getMode());
	}
}
