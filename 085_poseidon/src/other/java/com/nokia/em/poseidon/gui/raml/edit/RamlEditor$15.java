package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.poseidon.gui.raml.edit.comparemo.ComparePresenter;

/**
 * Opens a ComparePresenter for the editor's root node against a fixed sibling node, then re-sorts
 * and refreshes the editor after the constructor returns; the presenter object is not kept.
 */
class RamlEditor$15 implements ActionListener {
	final RamlEditor this$0;
	private final RamlNode sibling;

	RamlEditor$15(final RamlEditor this$0, final RamlNode sibling) {
		this.this$0 = this$0;
		this.sibling = sibling;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		new ComparePresenter(this.this$0.rootNode, this.sibling, this.this$0.treeModel);
		this.this$0.refreshSort();
		this.this$0.refreshEditor();
	}
}
