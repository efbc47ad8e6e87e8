/*
 * Swing view that holds a site's cabinet component and keeps a single GuiListener reference. The
 * constructor makes the model this panel's listener when the model implements GuiListener. It then
 * adds the site's cabinet, if there is one, and makes this panel the cabinet's listener. accept
 * passes an AlarmHolder visitor the listener first and then the child components. dispose and
 * releaseListener both clear the listener.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.component.ComponentPanel;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;

import java.awt.BorderLayout;
import java.awt.Component;

public class CabinetPanel extends SwingView implements GuiListener {

    private GuiListener guiListener = null;
    private ModuleCabinet cabinet;

    public CabinetPanel(MvcModel model, ModuleSite site) {

        super(model);
        if (model instanceof GuiListener) {
            setGUIListener((GuiListener)model);
        }
        setLayout(new BorderLayout());
        // A null site leaves the panel empty with its BorderLayout set, and getCabinet then
        // returns null; a site without a cabinet instance gives the same result.
        if (site == null) {
            return;
        }
        cabinet = site.getCabinetInstance();
        if (cabinet != null) {
            add(cabinet);
            cabinet.setGUIListener(this);
        }
    }

    public ModuleCabinet getCabinet() {

        return cabinet;
    }

    @Override
    public void dispose() {
        boolean debugFlag = BaseView.debugFlag;
        // Clears the controller and resets ComponentPanel children before the listener is dropped.
        setController(null);

        Component[] components = this.getComponents();

        for (Component component : components) {
            if (component instanceof ComponentPanel) {
                ((ComponentPanel)component).reset();
            }
            if (debugFlag) {
                break;
            }
        }
        guiListener = null;

    }

    @Override
    public void accept(Object args, AlarmHolder visitor) {
        // The visitor is called twice: once with the listener, which is null after dispose or
        // releaseListener, and then with the current child array.
        visitor.visit(this, args, guiListener);
        visitor.visit(this, args, getComponents());
    }

    @Override
    public void setGUIListener(GuiListener listener) {

        guiListener = listener;
    }

    @Override
    public void releaseListener() {

        guiListener = null;
    }
}
