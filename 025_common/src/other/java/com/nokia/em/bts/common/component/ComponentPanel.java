/*
 * Grid-bag panel that hosts components and relays view events between them and one parent
 * listener. Components added through addWithConstraints become children: they are recorded, and
 * the panel registers itself as their GUI listener. handleEvent passes each event to the parent
 * listener and then to the recorded children. dispose sends a final event to the children before
 * it empties the panel and forgets the parent.
 */
package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

@SuppressWarnings({"unchecked","rawtypes"})
public class ComponentPanel extends LayoutPanel implements GuiListener {
    // A Vector, so each add and clear is synchronized; it holds both placed child components and
    // extra listeners.
    private List components = new Vector();
    protected GuiListener listener = null;

    public ComponentPanel() {
        this.setPanelType(LabelType.PLAIN);
        this.setLayout(new GridBagLayout());
    }

    // Each component goes into cell 0,0 with equal weights and northwest anchoring, so components
    // added this way share one cell.
    public void addComponent(Component comp) {
        boolean tempValue = BaseComponent.counterFlag;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 2);
        addWithConstraints(comp, gridBagConstraints);
        
        // When updateCount is non-zero, this flips BaseComponent.counterFlag, which changes how
        // indexOfName and fireEvent behave.
        if (ScfUpdateState.updateCount != 0) {
            BaseComponent.counterFlag = !tempValue;
        }
    }

    @SuppressWarnings("unchecked")
    public void addWithConstraints(Component comp, GridBagConstraints gbc) {
        this.add(comp, gbc);
        if (comp instanceof GuiListener) {
            this.components.add(comp);
            ((GuiListener)comp).setGUIListener(this);
        }
    }

    public void dispose() {
        // The children are notified while they are still recorded, since the list is cleared right
        // after.
        new ViewEvent(this, null, 1, 7).dispatch(this, this.components);
        removeAll();
        this.components.clear();
        this.listener = null;
    }

    // Records a listener for relayed events without adding it to the layout; null is ignored.
    @SuppressWarnings("unchecked")
    public void addListener(GuiListener listener) {
        if (listener != null) {
            this.components.add(listener);
        }
    }

    // The parent listener is handed the event before the children are.
    @Override
    public void handleEvent(Object source, ViewEvent event) {
        event.dispatch(this, source, this.listener);
        event.dispatch(this, this.components);
    }

    @Override
    public void setGUIListener(GuiListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearGUIListener() {
        this.listener = null;
    }
}
