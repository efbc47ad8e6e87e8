/*
 * Hosts a RAML parameter editor as a commissioning wizard page and links the editor's actions to
 * the wizard's guard state. The page's model is also its controller (a RamlEditController); it
 * supplies the edit model, the selected node and the vendor-parameter flag. refreshView creates
 * and adds the editor, applyChanges makes this panel the editor's listener, and the remaining
 * methods forward to the editor.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.RamlEditController;
import com.nokia.em.bts.common.commissioning.controller.CommissioningWizardController;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialogView;
import com.nokia.em.bts.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.gui.raml.edit.EditableItem;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditable;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RamlEditorPanel extends ValidatingPanel implements ActionListener, CommissioningDialogView {
	protected RamlEditor ramlEditor;

	// encoded texts, decoded once at class load
	private static final String[] TEXTS = decode(new String[] {
			"", "", "", ""
	});

	/**
	 * Uses the same XOR scheme as the other panels, but with its own five-step mask cycle.
	 */
	private static String[] decode(String[] encoded)
	{
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				int mask;
				switch (pos % 5)
				{
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 54;
					break;
				case 3:
					mask = 54;
					break;
				default:
					mask = 9;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	public RamlEditor getEditor() {
		return ramlEditor;
	}
	
	public RamlEditorPanel(Controller controller, CommissioningPageModel model) {
		super(controller, model);
		setCurrentText(translator.getString(TEXTS[3]));
		setPreferredSize(new Dimension(200,60));
	}

	public void resetView() {
		// Depends on refreshView having created ramlEditor first.
		ramlEditor.setSelectedNode(getController().getScfModel());
		ramlEditor.refresh();
	}
	
	public void reset() {
	}

	public void refreshView() {
		// A new editor is built and added on every call, and the wizard guard is set from its
		// selected node.
		ramlEditor = new CommissioningRamlEditor(getController().getEditModel(), true, (RamlEditable) getController());
		ramlEditor.setShowVendorSpecificParams(getController().isValid());
		add(ramlEditor);
		((CommissioningWizardController)getWizardController()).setGuarded(ramlEditor.getSelectedNode());
	}

	public void applyChanges() {
		// After this, the editor's action events reach actionPerformed, which updates the wizard
		// guard.
		ramlEditor.setListener(this);
	}

	public BalloonRequest createPolicy() {
       return BalloonRequest.getDefault();
	}

	public RamlEditController getController() {
		return (RamlEditController)super.getModel();
	}
	
	public void applyNode(EditableItem node, ValidationMessage m)
	{
		ramlEditor.applyNode(node, m);
	}
	
	public void reload() {
		ramlEditor.reload();
	}	
	
	public void apply() {
		ramlEditor.apply();
	}
		
	public void actionPerformed(ActionEvent e) {
	
		// An event with ID 2 and the command TEXTS[2] or TEXTS[0] clears the guard. ID 2 with
		// TEXTS[1] sets it, and so does any ID 3 event. All other events are ignored.
		if ( (e.getID() == 2) && 
			 (e.getActionCommand().equals(TEXTS[2]) ||
			  e.getActionCommand().equals(TEXTS[0])) ) {
			((CommissioningWizardController)getWizardController()).setGuarded(false);
			return;
		} else if ( e.getID() == 2 && e.getActionCommand().equals(TEXTS[1])) {
			((CommissioningWizardController)getWizardController()).setGuarded(true);
			return;
		} else if ( e.getID() == 3 ) {
			((CommissioningWizardController)getWizardController()).setGuarded(true);
			return;
		}
	}

	@Override
	public void notifyChanged() {
		// ramlEditor exists only after refreshView, so change notices that arrive earlier are
		// dropped.
		if (ramlEditor != null)
			ramlEditor.notifyChanged();
		
	}

	@Override
	public void handleEvent(Object event) {
		
	}

	@Override
	public void showMessage(BalloonRequest bm) {
				
	}
		
	public void commitChanges() {
		if(ramlEditor != null) {
			ramlEditor.commitChanges();
		}
	}
	
	@Override
	public CommissioningPageModel getModel() {
		return getController();
	}

}
