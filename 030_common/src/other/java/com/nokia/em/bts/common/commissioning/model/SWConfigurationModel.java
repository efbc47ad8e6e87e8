/*
 * Builds the software-version section of the commissioning report as a tree for the tree view. For
 * the report-data context it gets the software-file receiver service from the runtime and reads
 * its version text. It returns one branch holding one leaf with a single label/value row. The
 * branch title and row label come from the class's message bundle, using keys decoded once when
 * the class loads.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.swversion.SWVersions;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeLeaf;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class SWConfigurationModel extends AbstractCommissioningModel {
	
	public SWConfigurationModel(CommissioningModel2 model) {
		// No observer or initializer is passed; the class keeps no settings of its own and only
		// produces report data.
		super(model, null, null);
	}
	
	@Override
	public List<TreeNode2> buildTree(CommissionContext context) {
		TreeBranch root = null;
		
		// Any other context skips this whole block, so the returned list then holds one null entry
		// rather than being empty.
		if (context == CommissionContext.COMMISSIONING_REPORT_DATA) {
			MessageBundle bundle = MessageBundleFactory.getInstance().getBundle(this.getClass());
			SWFileReceiver swFileReceiver = (SWFileReceiver) PoseidonRuntime.getInstance().getService(SWFileReceiver.class);
			SWVersions versions = swFileReceiver.getSWVersions();
			
			root = new TreeBranch(bundle.getString(strings[1]), 
					false, 1, null);
			TreeLeaf config = new TreeLeaf(false, false);
			root.addChild(config);
			
			Vector<String> row = new Vector<String>();
			row.add(bundle.getString(strings[0]));
			row.add(versions.getVersion());
			config.addRow(row);
		}

		List<TreeNode2> result = new ArrayList<TreeNode2>();
		result.add(root);
		return result;
	}
	
	/**
	 * Filled once at class load; entry 0 is the row label key and entry 1 is the branch title key.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
	}
	
	// Strings are stored XOR-encoded with a five-character key; the loop always handles the first character.
	private static String decode(String encoded) {
		// The key repeats every five characters, so characters 0 and 5 share one key and character
		// 7 uses the case-2 key; applying XOR with the same key again restores the text.
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 14;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < length);
		return new String(chars).intern();
	}
}
