/*
 * Supplies the tree content for the common-parameters view: a single node labelled with a
 * translated title and, when available, the component version. Labels are looked up in the class's
 * message bundle, and the title key is built once in a static block.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CommonParametersModel  extends BaseSettingsModel {
	
	public static final int NO_INDEX = -1;
	
	private MessageBundle labels = TranslatorFactory.getInstance().getBundle(getClass());
	
	private final static String titleKey;
	static
	{
		// Each character is XORed with one of five keys picked by its position modulo 5, and the
		// result is interned as the bundle key.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 30;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 105;
				break;
			}
			chars[i] ^= key;
		}
		titleKey = new String(chars).intern();
	}
	
	protected String getVersionText() {
		return String.valueOf(ComponentFactory.getVersion());
	}
	
	public CommonParametersModel(CommissioningModel4 commissioningModel, ModelFactory modelFactory, ModelInitializer modelInitializer) {
		super(commissioningModel, modelFactory, modelInitializer);
	}
	
	@Override
	public List<TreeElement> buildTreeNodes(CommissionContext commissionContext) {		
	
		TreeNode2 node = new TreeNode2(false, false);				
		Vector<String> names = new Vector<String>();	
		
		names.add(labels.getString(titleKey));
		
		// add version number
		String version = getVersionText();
		// The version is added as a second label only when it is non-null and non-empty, so the
		// node ends up with one or two labels.
		if(version!=null && !version.isEmpty()) {
			names.add(version);
		}
		
		node.setLabels(names);
	
		List<TreeElement> result = new ArrayList<TreeElement>();	
		result.add(node);
		
		return result;
	}
}
