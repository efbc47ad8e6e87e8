/*
 * Hosts a RamlEditor, a CommissioningTreeView, for editing parameters of the controller's RAML
 * model and reports content validity to the view controller. clearContent creates the editor from
 * the CommissioningController, adds it, and sets the LoopFlags content-valid flag from the editor.
 * loadContent pushes the controller's selected node into the editor and refreshes it.
 * actionPerformed turns editor action events into valid or invalid flags. The model passed in
 * doubles as the controller: getController and getModel both return it cast to
 * CommissioningController.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.controller.LoopFlags;
import com.nokia.em.bts.common.commissioning.model.CommissioningListener;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.gui.raml.edit.EditorItem;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditor;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditorContext;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ParameterEditPanel extends ValidatingBalloonPanel
  implements ActionListener, CommissioningListener
{
    /**
     * Null until clearContent runs. loadContent, commitContent, handleChange, resetEditor and
     * clearEditor use it without a null check, while commitEdits and disposeEditor check for null.
     */
    protected RamlEditor editor;
    private static final String[] lookupStrings;

    public RamlEditor getEditor()
    {
        return this.editor;
    }

    public ParameterEditPanel(MvcContext paramMvcContext, CommissioningModel5 paramCommissioningModel5)
    {
        super(paramMvcContext, paramCommissioningModel5);
        // The message text comes from translation key lookupStrings[3]; the preferred size is
        // fixed at 200 by 60 pixels before any scaling.
        setMessage(this.localizer.getText(lookupStrings[3]));
        Dimension localDimension = new Dimension(200, 60);
        setPreferredSize(localDimension);
    }

    @Override
    public void loadContent()
    {
        // Requires clearContent to have created the editor; the node comes from the controller, so
        // editor and controller stay on the same selection.
        this.editor.setSelectedNode(getController().getSelectedNode());
        this.editor.refreshView();
    }

    public void onHidden()
    {
    }

    @Override
    public void clearContent()
    {
        // The controller is also cast to RamlEditorContext, so it must implement that interface as
        // well as CommissioningController.
        this.editor = new CommissioningTreeView(getController().getRamlModel(), true, (RamlEditorContext)getController());
        // Carries the controller's vendor-specific-parameter setting over to the new editor.
        this.editor.setShowVendorSpecificParams(getController().isShowVendorSpecificParams());
        add(this.editor);
        ((LoopFlags)getViewController()).setContentValid(this.editor.isContentValid());
    }

    @Override
    public void commitContent()
    {
        // Registers this panel with the editor; how the editor uses its listeners is not visible
        // here.
        this.editor.addListener(this);
    }

    @Override
    public EventSink2 getTipInfo()
    {
        return EventSink2.getDefault();
    }

    public CommissioningController getController()
    {
        // Throws ClassCastException if the model given to the constructor is not a
        // CommissioningController.
        return (CommissioningController)super.getModel();
    }

    public void handleChange(EditorItem item, RamlElement element)
    {
        // Passes the change straight to the editor.
        this.editor.handleChange(item, element);
    }

    public void resetEditor()
    {
        this.editor.resetValues();
    }

    public void clearEditor()
    {
        this.editor.clearValues();
    }

    @Override
    public void actionPerformed(ActionEvent paramActionEvent)
    {
        // Without a view controller there is nowhere to record validity, so the event is ignored.
        LoopFlags localLoopFlags = (LoopFlags)getViewController();
        if (localLoopFlags == null)
            return;
        // Event ID 2 with command lookupStrings[1] or lookupStrings[2] marks the content invalid.
        // When ValidatingBalloonPanel.singleFlag is zero the method returns before the validity
        // test below.
        if ((paramActionEvent.getID() == 2) && (paramActionEvent.getActionCommand().equals(lookupStrings[1]) || paramActionEvent.getActionCommand().equals(lookupStrings[2])))
        {
            localLoopFlags.setContentValid(false);
            if (ValidatingBalloonPanel.singleFlag == 0)
                return;
        }
        // Event ID 2 with command lookupStrings[0], or event ID 3 whatever its command, marks the
        // content valid.
        if (((paramActionEvent.getID() == 2) && (paramActionEvent.getActionCommand().equals(lookupStrings[0]))) || (paramActionEvent.getID() == 3))
            localLoopFlags.setContentValid(true);
    }

    @Override
    public void disposeEditor()
    {
        // Safe to call before clearContent has created an editor.
        if (this.editor != null)
            this.editor.disposeResources();
    }

    @Override
    public void onEvent(Object paramObject)
    {
    }

    @Override
    public void onNotify(EventSink2 paramEventSink2)
    {
    }

    public void commitEdits()
    {
        // Does nothing until clearContent has created an editor.
        if (this.editor != null)
            this.editor.commitValues();
    }

    public void applyDefaults()
    {
        // clearContent always creates a CommissioningTreeView, so this check fails only while the
        // editor is still null.
        if ((this.editor instanceof CommissioningTreeView))
            ((CommissioningTreeView)this.editor).refreshSearch();
    }

    @Override
    public CommissioningModel5 getModel()
    {
        // Callers of getModel get the same controller object that getController returns.
        return getController();
    }

    // Decodes the XOR-masked string table.
    static
    {
        // Four slots, one per string stored by the switch below.
        String[] strings = new String[4];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        // Step -1 picks the default branch, which stores index 0. Cases 0 and 1 store indexes 1
        // and 2, and case 2 stores index 3 and publishes the array.
        int step = -1;
        decode: while (true)
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1)
                state = 0;
            else
                state = 1;
            while (true)
            {
                if (state == 0)
                {
                    buffer = chars;
                    int at = pos;
                    while (true)
                    {
                        char ch = buffer[at];
                        int key;
                        // The XOR key cycles through five values according to the character
                        // position modulo 5.
                        switch (pos % 5)
                        {
                        case 0:
                            key = 115;
                            break;
                        case 1:
                            key = 52;
                            break;
                        case 2:
                            key = 68;
                            break;
                        case 3:
                            key = 111;
                            break;
                        default:
                            key = 95;
                            break;
                        }
                        buffer[at] = ((char)(ch ^ key));
                        pos++;
                        limit = limit;
                        if (limit != 0)
                            break;
                        buffer = chars;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos)
                {
                    // Interning makes equal decoded strings share one instance.
                    String decoded = new String(chars).intern();
                    int lastLimit = limit;
                    switch (step)
                    {
                    case 0:
                        target[index] = decoded;
                        target = strings;
                        index = 2;
                        encoded = "";
                        step = 1;
                        continue decode;
                    case 1:
                        target[index] = decoded;
                        target = strings;
                        index = 3;
                        encoded = "";
                        step = 2;
                        continue decode;
                    case 2:
                        target[index] = decoded;
                        // lookupStrings is set only after all four slots are filled.
                        lookupStrings = strings;
                        break decode;
                    default:
                        target[index] = decoded;
                        target = strings;
                        index = 1;
                        encoded = "";
                        step = 0;
                        continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
