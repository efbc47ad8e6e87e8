/*
 * Hosts a RAML editor in a commissioning panel whose model is the CommissionController, which
 * supplies the RAML model, the selected node and the vendor-parameter flag. refresh() creates the
 * editor and seeds the controller's data-valid flag from it; load() then subscribes to the
 * editor's action events, which switch that flag. save() pushes the controller's selected node
 * into the editor before applying edits. The other methods forward to the editor, several of them
 * skipping the call while no editor exists yet.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.AbstractCommissionController;
import com.nokia.em.bts.common.commissioning.controller.CommissionController;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditModel;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A Generic RAML Editor Panel
 **/
public class RamlEditorPanel extends CommissioningBalloonPanel implements ActionListener, ModelListener {

	protected RamlEditor ramlEditor; 

	private static final String[] STRINGS = decodeStrings(new String[] { "", "", "", "" });

	/** Reverses the XOR masking applied to the embedded strings */
	private static String[] decodeStrings(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ maskFor(pos));
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}

	private static int maskFor(int pos) {
		switch (pos % 5) {
		case 0:
			return 83;
		case 1:
			return 52;
		case 2:
			return 63;
		case 3:
			return 106;
		default:
			return 63;
		}
	}

    public RamlEditor getRamlEditor() {
		return ramlEditor;
	}

	public RamlEditorPanel(MvcContext c, SettingsModel d) {
		super(c, d);

        // Reads resourceBundle in the constructor, so it depends on the superclass constructor
        // having set it.
        setTitle(resourceBundle.getString(STRINGS[3]));
        setPreferredSize(new Dimension(200, 60));
    }

    @Override
	public void save() {
    	// Setting the node first makes applyEdits act on the controller's current selection.
    	ramlEditor.setSelectedNode(getController().getSelectedNode());
    	ramlEditor.applyEdits();
    }

	public void onClose() {
	}

	@Override
    public void refresh() {
		// The controller is also passed as the edit model, so it must implement RamlEditModel.
		ramlEditor = new RamlEditView(getController().getRamlModel(), true, (RamlEditModel) getController());
		ramlEditor.setShowVendorSpecificParams(getController().isShowVendorSpecificParams());
		add(ramlEditor);
		AbstractCommissionController ctrl = (AbstractCommissionController) getMvcController();
		// Gives the initial validity, because action events only reach this panel after load()
		// registers the listener.
		ctrl.setDataValid(ramlEditor.hasValidData());
    }

    @Override
    public void load() {
        // Must run after refresh(); before that ramlEditor is null.
        ramlEditor.addActionListener(this);
    }

    @Override
    public BalloonMessage getSettings() {
    	return BalloonMessage.empty();
    }

    public CommissionController getController() {
    	return (CommissionController)super.getModel();
    }

	public void applyData(EditNode node, RamlError error) {
		ramlEditor.applyData(node, error);
	}

	public void commitEdit() {
		ramlEditor.commitEdit();
	}

	public void refreshEditor() {
		ramlEditor.refreshEditor();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
	    final AbstractCommissionController ctrl = (AbstractCommissionController) getMvcController();
		if (ctrl == null) {
			return;
		}
	    // Either of these two commands marks the data invalid, and the return keeps the valid
	    // check below from running.
	    if (e.getID() == 2 && (e.getActionCommand().equals(STRINGS[1]) || e.getActionCommand().equals(STRINGS[2]))) {
	        ctrl.setDataValid(false);
	        return;
	    }
	    // && binds tighter than ||: data turns valid for ID 2 with the first command, or for any
	    // event with ID 3 whatever its command.
	    if (e.getID() == 2 && e.getActionCommand().equals(STRINGS[0]) || e.getID() == 3) {
	        ctrl.setDataValid(true);
	    }
	}

	@Override
	public void disposeEditor() {
		if (ramlEditor != null) {
			ramlEditor.disposeEditor();
		}
	}

	@Override
	public void modelChanged(Object value) {
	}

	@Override
	public void messageChanged(BalloonMessage message) {
	}

	public void reloadEditor() {
		if (ramlEditor != null) {
			ramlEditor.reloadEditor();
		}
	}

	public void updateVendorParams() {
		// Only a RamlEditView has refreshResults; any other editor is left as it is.
		if (ramlEditor instanceof RamlEditView) {
			RamlEditView editView = (RamlEditView) ramlEditor;
			editView.refreshResults();
		}
	}
	
	@Override
	public SettingsModel getModel() {
		return getController();
	}
}
