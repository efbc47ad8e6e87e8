package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;
import com.nokia.em.poseidon.util.concurrency.ExecutorComponent;

class RamlEditor$13 extends ExecutorComponent {
	final RamlEditor this$0;
	private static final String[] strings;

	// Decodes the class's string table once at load time.
	static {
		final String[] result = new String[3];
		String[] target = result;
		int slot = 0;
		String encoded = "";
		int next = -1;
	outer:
		while (true) {
			final int current = next;
			final char[] chars = encoded.toCharArray();
			final int length = chars.length;
			int offset = 0;
			final int limit = length;
			final char[] charArray = chars;
			boolean decoded = length > 1;
			while (true) {
				if (!decoded) {
					char[] work = charArray;
					int cursor = offset;
					while (true) {
						final char c = work[cursor];
						char key;
						switch (offset % 5) {
						case 0:
							key = '9';
							break;
						case 1:
							key = '+';
							break;
						case 2:
							key = 'm';
							break;
						case 3:
							key = 'Z';
							break;
						default:
							key = '\u0001';
							break;
						}
						work[cursor] = (char) (c ^ key);
						offset++;
						if (limit != 0) {
							break;
						}
						work = charArray;
						cursor = limit;
					}
					decoded = true;
					continue;
				}
				if (limit <= offset) {
					final String value = new String(charArray).intern();
					switch (current) {
					case 0:
						target[slot] = value;
						target = result;
						slot = 2;
						encoded = "";
						next = 1;
						continue outer;
					case 1:
						target[slot] = value;
						strings = result;
						break outer;
					default:
						target[slot] = value;
						target = result;
						slot = 1;
						encoded = "";
						next = 0;
						continue outer;
					}
				}
				decoded = false;
			}
		}
	}

	
	RamlEditor$13(final RamlEditor this$0) {
		super();
		this.this$0 = this$0;
	}

	protected Object doInBackground() throws Exception {
		final RamlDocument2 rd = this.this$0.loadDocument();
		final Map<RamlNode, Boolean> temp = (Map<RamlNode, Boolean>) new HashMap();
		final Set<String> existingSet = RamlEditor.access$2(this.this$0, rd);
		this.visitNode((RamlNode) this.this$0.treeModel.getRoot(), (Map) temp, (Set) existingSet);
		return new Object[] { rd, temp };
	}

	private void visitNode(final RamlNode node, final Map<RamlNode, Boolean> nodeMap, final Set<String> existingSet) {

		if (!this.this$0.isVisible(node, existingSet)) {
			this.markSubtree(nodeMap, node, true);
		} else {
			nodeMap.put(node, false);
			for (final RamlNode child : node.getChildNodes()) {
				this.visitNode(child, nodeMap, existingSet);
			}
		}
	}

	private void markSubtree(final Map<RamlNode, Boolean> nodeMap, final RamlNode node, final boolean invalid) {
		nodeMap.put(node, invalid);
		for (final RamlNode child : node.getChildNodes()) {
			this.markSubtree(nodeMap, child, invalid);
		}
	}

	protected void done() {
		final RamlDocument2 rd;
		try {
			final Object[] result = (Object[]) this.get();
			rd = (RamlDocument2) result[0];
			this.this$0.nodeValidity = (Map) result[1];
			this.this$0.treeView.repaint();
		} catch (Exception e) {
			this.this$0.log.debug(RamlEditor$13.strings[2], e);
			return;
		}
		if (this.this$0.validationPanel != null) {
			this.this$0.validationPanel.setShowValidationProgress(false);
		}
		this.this$0.progressTimer.stop();
		if (this.this$0.documentListener != null) {
			this.this$0.documentListener.setDocument(rd);
		}
		this.this$0.refreshHeader();
		this.this$0.refreshDetails();
		this.this$0.refreshStatus();
		this.this$0.refreshValidation();
		this.this$0.refreshButtons();
		this.this$0.fireEvent(new ActionEvent(this, 2,
				this.this$0.hasEntries(rd.getEntries()) ? RamlEditor$13.strings[1] : RamlEditor$13.strings[0]));
	}
}
