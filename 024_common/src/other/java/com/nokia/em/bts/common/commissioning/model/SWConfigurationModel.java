package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.swversion.SwVersionSnapshotTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Data model responsible to create tree nodes for SW Configuration part of
 * commissioning report.
 * 
 */
public final class SWConfigurationModel extends CommissioningModelBase
{
	/** Text keys, stored encoded and decoded at class load */
	private static final String[] TEXTS;

	static
	{
		String[] texts = new String[2];
		texts[0] = decode("");
		texts[1] = decode("");
		TEXTS = texts;
	}

	/** Constructor */
	public SWConfigurationModel(AbstractCommissioningModel aParent)
	{
		super(aParent, null, null);
	}

	/**
	 * Returns a list with the SW version node for commissioning report data;
	 * for any other context the list holds null.
	 */
	@Override
	public List<TreeNode> buildNodes(CommissionContext aCommissionContext)
	{
		TreeNode2 swNode = null;
		if (aCommissionContext == CommissionContext.COMMISSIONING_REPORT_DATA)
		{
			MessageBundle bundle = MessageBundleFactory.getInstance().getBundle(getClass());

			/* fetch the SW versions */
			SWFileReceiver swFileReceiver = (SWFileReceiver) PoseidonRuntime.getInstance().getService(SWFileReceiver.class);
			SwVersionSnapshotTask sw = swFileReceiver.getSWVersions();

			/*
			 * add SW node with the version as child row
			 */
			swNode = new TreeNode2(bundle.getText(TEXTS[1]), false, 1, null);
			TreeOptions options = new TreeOptions(false, false);
			swNode.setOptions(options);
			Vector<String> childInfo_NODE = new Vector<String>();
			childInfo_NODE.add(bundle.getText(TEXTS[0]));
			childInfo_NODE.add(sw.getVersion());
			options.addRow(childInfo_NODE);
		}

		List<TreeNode> nodes = new ArrayList<TreeNode>();
		nodes.add(swNode);
		return nodes;
	}

	/** Reverses the XOR encoding of a text key. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 113;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 9;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
