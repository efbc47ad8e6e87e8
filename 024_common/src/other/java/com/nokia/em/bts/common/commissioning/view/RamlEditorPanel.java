/*
 * Hosts a RAML tree editor in the commissioning view and enables or disables the dialog's actions
 * as the editor reports events. The settings object is used as an EditorController, which supplies
 * the RAML root, the edit handler, the vendor-parameter flag and the selected node. load must run
 * before reset, save, applyRamlNode and reset2, because these use the editor field without a null
 * check; dismiss and apply check it first. Actions are switched through the MVC controller, cast
 * to ControlFlags.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningDialog;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.controller.ControlFlags;
import com.nokia.em.bts.common.commissioning.controller.EditorController;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditHandler;
import com.nokia.em.poseidon.gui.raml.edit.RamlTreeEditor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RamlEditorPanel extends BalloonValidationView implements ActionListener, CommissioningDialog {


	/**
	 * Returns null until load has created the editor.
	 */
	public RamlTreeEditor getEditor() {
        return editor;
    }

    private RamlTreeEditor editor;

    private static final String[] strings9;

    // The strings are stored encoded and decoded once when the class loads.
    static {
        String[] encoded = { "", "", "", "" };
        strings9 = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings9[index] = decode(encoded[index]);
        }
    }

    /**
     * The same position-mod-5 XOR scheme as the other panels, with its own keys.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

	public RamlEditorPanel(MvcModel mvcModel, CommissioningModel settings) {
		super(mvcModel, settings);
		// The message text is read from the bundle while constructing, so the bundle must already
		// be set by the superclass.
		this.setMessage(resourceBundle.getString(strings9[3]));
		this.setPreferredSize(new Dimension(200, 60));
	}

	@Override
	public void reset() {
		((BTSCommissioningEQInfoProvider)PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class)).hideEQ(true);
	    this.editor.setSelectedNode(getController().getSelectedNode());
		this.editor.refresh();
	}

	public void onShow() {}

	@Override
	public void load() {
		// The controller acts both as the source of the tree root and as the edit handler.
		this.editor = new CommissioningTreePanel(getController().getRamlRoot(), true, (RamlEditHandler)getController());
		this.editor.setShowVendorSpecificParams(getController().isShowVendorSpecificParams());
		add(this.editor);
        ((ControlFlags)getMvcController()).setActionsEnabled(editor.isInputValid());
	}

	@Override
	public void save() {
		editor.register(this);
	}

	@Override
	public ViewState createRequest() {
	    return ViewState.getDefault();
	}

    public EditorController getController() {
        // Throws ClassCastException if the settings passed to the constructor are not an
        // EditorController.
        return (EditorController)super.getSettings();
    }

    public void applyRamlNode(EditNode node, RamlNode ramlNode) {
        this.editor.applyNode(node, ramlNode);
    }

    /**
     * Resets the editor's values without reselecting the node or refreshing, unlike reset.
     */
    public void reset2(){
        editor.resetValues();
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		// With ID 2, the first two commands disable actions and the third enables them; any event
		// with ID 3 enables them. An ID 2 event with another command, or any other ID, changes
		// nothing.
		if (e.getID() == 2 && (e.getActionCommand().equals(strings9[0]) || e.getActionCommand().equals(strings9[1]))) {
            ((ControlFlags)getMvcController()).setActionsEnabled(false);
            return;
	    }
		if (e.getID() == 2 && e.getActionCommand().equals(strings9[2])) {
            ((ControlFlags)getMvcController()).setActionsEnabled(true);
            return;
		}
		if (e.getID() == 3) {
		    ((ControlFlags)getMvcController()).setActionsEnabled(true);
		}
	}

	@Override
	public void dismiss() {
		// The null check lets the dialog be dismissed before load has run.
		if(this.editor != null) {
			this.editor.close();
		}

	}

	@Override
	public void dismissWith(Object result) {
	}

	@Override
	public void showMessage(ViewState state) {
	}

	/**
	 * Commits the editor's changes only once it exists; before load this does nothing.
	 */
	public void apply() {
		if(this.editor != null) {
			this.editor.commit();
		}
		
	}

	@Override
	public CommissioningModel getSettings() {		
		// Hands back the same object as the superclass settings, typed through getController.
		return this.getController();
	}
}
