/*
 * Hosts a RAML table editor in a commissioning panel and keeps the wizard page's navigation in
 * step with the editor's state. refreshContent creates the editor from the controller's edit
 * model, adds it and sets navigation from its valid state. build registers this panel as the
 * editor's action listener, and populate points the editor at the controller's SCF model.
 * populate, build, setNodeValue, resetEditor and clearEditor use the editor without a null check,
 * so refreshContent must run before any of them. The panel's model is its controller:
 * getController casts the model passed in, and getModel returns it.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissionableController;
import com.nokia.em.bts.common.commissioning.controller.CommissioningWizardPage;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditHandler;
import com.nokia.em.poseidon.gui.raml.edit.RamlTableEditor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * RAML editing panel built around a RAML table editor.
 */
@SuppressWarnings("serial")
public class RamlEditPanel extends CommissioningPanel implements ActionListener, ModelListener {

    protected RamlTableEditor ramlEditor;




    /**
     * Returns null until refreshContent has run.
     */
    public RamlTableEditor getRamlEditor() {
        return ramlEditor;
    }

    /**
     * Creates a new instance of RamlEditPanel.
     *
     * @param controller controller of this panel.
     * @param model model which this panel displays.
     */
    public RamlEditPanel(Controller controller, CommissioningModel3 model) {
        super(controller, model);
        // resourceBundle must already be set when the superclass constructor returns, because the
        // caption text is read from it here.
        setCaption(resourceBundle.getText(lookupStrings[0]));
        setPreferredSize(new Dimension(200,60));
    }

    @Override
    public void populate() {
        ramlEditor.setSelectedNode(getController().getScfModel());
        ramlEditor.refresh();
    }

    public void onLoad() {
    }

    /**
     * Initialize the UI componenets.
     */
    @Override
    public void refreshContent() {
        // The editor built here is a CommissioningController, which is what updateVendorParams
        // checks for.
        ramlEditor = new CommissioningController(getController().getEditModel(), true, (RamlEditHandler) getController());
        // Vendor-specific parameters are shown only while the controller is enabled.
        ramlEditor.setShowVendorSpecificParams(getController().isEnabled());
        add(ramlEditor);
        ((CommissioningWizardPage)getWizardPage()).setNavigationEnabled(ramlEditor.isValidState());
    }

    @Override
    public void build() {
        // From here on the editor's action events reach actionPerformed, which turns navigation on
        // and off.
        ramlEditor.addListener(this);
    }

    @Override
    public ConfirmationRequest getSettings() {
        return ConfirmationRequest.create();
    }

    public CommissionableController getController() {
        return (CommissionableController)super.getModel();
    }

    public void setNodeValue(EditNode node, ValidationMessage violation) {
        ramlEditor.setNodeValue(node, violation);
    }

    public void resetEditor() {
        ramlEditor.reset();
    }

    public void clearEditor() {
        ramlEditor.clear();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CommissioningWizardPage ppage = (CommissioningWizardPage)getWizardPage();
        // Without a wizard page there is no navigation to change, so the event is ignored.
        if (ppage == null)
            return;

        // An event with ID 2 and either of these two commands turns navigation off. The early
        // return keeps it from being checked against the enabling case below.
        if (e.getID() == 2 && (e.getActionCommand().equals(lookupStrings[1]) ||
                               e.getActionCommand().equals(lookupStrings[3]))) {
            ppage.setNavigationEnabled(false);
            return;
        }
        // An event with ID 2 and this command, or any event with ID 3, turns navigation back on.
        // All other events leave it unchanged.
        if ((e.getID() == 2 && e.getActionCommand().equals(lookupStrings[2])) ||
            e.getID() == 3) {
            ppage.setNavigationEnabled(true);
        }
    }

    @Override
    public void onDispose() {
        // dispose may come before refreshContent has created the editor, hence the null check.
        if (ramlEditor != null) {
            ramlEditor.dispose();
        }
    }

    /**
     * This panel does not react to model events or update notifications; both callbacks are left
     * empty.
     */
    @Override
    public void onEvent(Object event) {
    }

    @Override
    public void onUpdate(ConfirmationRequest settings) {
    }

    /**
     * Asks the editor to stop any edit in progress. Before the editor exists this does nothing.
     */
    public void finishEditing() {
        if (ramlEditor != null) {
            this.ramlEditor.stopEditing();
        }
    }

    /**
     * Updates the vendor specific parameters of the editor.
     */
    public void updateVendorParams() {
        // The check is false when the editor is null or is of another type, and then nothing is
        // updated.
        if (ramlEditor instanceof CommissioningController) {
            ((CommissioningController)ramlEditor).updateVendorParams();
        }
    }

    // static initializer
  private static final String[] lookupStrings;
  static {
      // Filled once when the class loads. The entries are the caption key and the three action
      // commands that actionPerformed checks.
      String[] lookup = new String[] {
""
,""
,""
,""
 };
      for (int i = 0; i < lookup.length; i++) {
          lookup[i] = decode(lookup[i]);
      }
      lookupStrings = lookup;
  }

  /**
   * Decodes an obfuscated string constant.
   */
  private static String decode(String encoded) {
      // Each character is XORed with one of five keys, chosen by its position modulo 5, and the
      // result is interned.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
          int key;
          switch (i % 5) {
              case 0:
                  key = 125;
                  break;
              case 1:
                  key = 67;
                  break;
              case 2:
                  key = 33;
                  break;
              case 3:
                  key = 19;
                  break;
              default:
                  key = 72;
                  break;
          }
          chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
  }



	@Override
	public CommissioningModel3 getModel() {
		// The model seen from outside is the controller that getController returns.
		return getController();
	}

}
