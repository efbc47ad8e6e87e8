/*
 * Hosts a RAML tree-table editor in a validating panel and copies the editor's validation state
 * into the connection-aware MVC controller. refreshContent builds a CommissioningTreeTableView
 * from the commissioning controller's table model, adds it, and sets the controller's validated
 * flag from the editor. The model object is cast to CommissioningController, and refreshContent
 * also casts it to RamlEditorContext, so it must implement both. Most public methods forward to
 * the editor and need refreshContent to have run; only dispose, applyChanges and refreshAdvanced
 * allow a missing editor.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.controller.ConnectionAwareController;
import com.nokia.em.bts.common.commissioning.model.ModuleDialogListener;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditor;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditorContext;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditorNode;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit RAML file panel.
 */
public class RamlEditorPanel extends ValidatingPanel implements ActionListener, ModuleDialogListener
{
    /** Raml editor */
    protected RamlEditor editor;

    /** UI strings, stored XOR-encoded and decoded once at class load */
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    /**
     * Uses the same position-cycled XOR scheme as ModuleSettingsView, but with its own masks 63,
     * 86, 30, 40 and 119.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 30;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Returns null until refreshContent has created the editor.
     */
    public RamlEditor getEditor() {
		return editor;
	}

	public RamlEditorPanel(MvcController controller, ModuleView model) {
		super(controller, model);
    	// resources must be non-null once the superclass constructor returns, or this line throws
    	// NullPointerException.
    	setText2(resources.getText(STRINGS[3]));
		setPreferredSize(new Dimension(200, 60));
	}

	/**
	 * Resets components content
	 */
	@Override
	public void resetContent() {
		// Needs the editor from refreshContent; before that call, this method throws
		// NullPointerException.
		editor.setSelectedNode(getController().getSelectedNode());
		editor.refreshTree();
    }


    public void onRefresh() {
    }

	@Override
	public void refreshContent()
	{
        // Each call creates a new editor and assigns it to the field; a panel added by an earlier
        // call is not removed here.
        editor    = new CommissioningTreeTableView(getController().getTableModel(), true, (RamlEditorContext) getController());
        
        editor.setShowVendorSpecificParams(getController().isShowVendorSpecificParams());
        
        add(editor);

        // The flag starts from the editor's own state, and actionPerformed changes it afterwards.
        // Unlike actionPerformed, this code does not check the controller for null.
        ConnectionAwareController controller = ((ConnectionAwareController) getMvcController());
        controller.setValidated(editor.isValidated());
	}

	@Override
	public void saveContent()
	{
		editor.saveChanges(this);
	}

    @Override
    public MeasurementProcess createHelpInfo()
    {
        return MeasurementProcess.getDefault();
    }

    public CommissioningController getController()
    {
        // getModel returns this same cast, so a model that is not a CommissioningController fails
        // with ClassCastException on first use.
        return (CommissioningController) super.getModel();
    }

    public void applyNode(RamlEditorNode node, RamlMessage selectedMessage) {
        editor.applyNode(node, selectedMessage);
    }
    
    public void resetEditor() {
        editor.reset();
    }
    
    public void clearEditor() {
        editor.clear();
    }

    @Override
    public void actionPerformed(ActionEvent event) 
    {
	    ConnectionAwareController controller = ((ConnectionAwareController) getMvcController());
        
        if(controller == null) return;

        // An event with id 2 and either of the first two commands clears validation and returns
        // early, so the id 2 check below never sees those commands.
        if(event.getID() == 2 && (event.getActionCommand().equals(STRINGS[1]) || event.getActionCommand().equals(STRINGS[0])))
        {
            controller.setValidated(false);
            return;
        }
        
        // An event with id 2 and the third command, or any event with id 3 whatever its command,
        // marks the content validated. Any other event, for example one with id 1, leaves the flag
        // unchanged.
        if (event.getID() == 2 
            && event.getActionCommand().equals(STRINGS[2]))
        {
            controller.setValidated(true);
        }
        else if(event.getID() == 3)
        {
            controller.setValidated(true);
        }
    }

    @Override
    public void dispose() {
        // Allows dispose on a panel whose refreshContent never ran.
        if(editor != null) editor.disposeEditor();
    }
    
    //
    // ModuleDialogListener
    //
    
    /**
     * For ModuleDialogListener interface
     */
    @Override
    public void onModelChanged(Object obj) {}
    /**
     * For ModuleDialogListener interface
     */
    @Override
    public void onDialogResult(MeasurementProcess p) {}

    //
    // end of ModuleDialogListener
    //

    public void applyChanges() {
        if(editor!=null)
            editor.applyChanges();
    }
    
    public void refreshAdvanced() {
        // instanceof is false for null, so this does nothing before refreshContent or when the
        // editor is of another type.
        if(editor instanceof CommissioningTreeTableView)
        {
            ((CommissioningTreeTableView) editor).resetSearch();
        }
    }

    @Override
    public ModuleView getModel() {
        // getModel and getController return the same object.
        return getController();
    }
}
