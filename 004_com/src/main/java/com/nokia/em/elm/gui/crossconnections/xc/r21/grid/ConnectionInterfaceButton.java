package com.nokia.em.elm.gui.crossconnections.xc.r21.grid;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.GUIResourceCache;
import com.nokia.em.elm.gui.crossconnections.xc.ToolTipBuilder;
import com.nokia.em.elm.gui.widgets.MultiLineLabel;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JToggleButton;

/**
 * A Button which is linked to a Connection Interface. 
 * Can be placed on each side of the Connection Interface panel.
 */
public class ConnectionInterfaceButton extends JToggleButton {

    private static final String BUTTON_LABEL_BACKGROUND_COLOR_NAME = 
        "ConnectionInterfaceButton.labelBackground";

    private static final long serialVersionUID = 270276L;


    private final GUIResourceCache cache = GUIResourceCache.getInstance();

    private InterfacePosition position;

    private ConnectionInterfacePanel connectionInterfacePanel;

    /**
     * Constructor which is creating ConnectionInterfaceButton.
     * ConnectionInterfaceButton is linked to the ConnectionInterface object,
     * and it is displaying its name.
     * 
     * @param connectionInterfacePanel - assigned connection interface panel
     * @param position - position of button in the panel
     */
    public ConnectionInterfaceButton(ConnectionInterfacePanel connectionInterfacePanel,
            InterfacePosition position) {
        this.position = position;
        this.connectionInterfacePanel = connectionInterfacePanel;

        setBorder(BorderFactory.createEmptyBorder());
        setContentAreaFilled(false);
        setRolloverEnabled(true);

        String name = this.connectionInterfacePanel.getConnectionInterfaceName();

        // The name label wraps within a width of 80.
        MultiLineLabel nameLabel = new MultiLineLabel(name, 80, -1);
        nameLabel.setOpaque(true);
        nameLabel.setBorder(BorderFactory.createEtchedBorder());

        Color labelBackground = cache.getColor(BUTTON_LABEL_BACKGROUND_COLOR_NAME);
        nameLabel.setBackground(labelBackground);

        // A 5-pixel margin on each side of the label leaves room for the painted outline and
        // texture around it.
        this.setLayout(new FormLayout("5px, pref, 5px", "5px, pref, 5px"));
        CellConstraints cc = new CellConstraints();
        this.add(nameLabel, cc.xy(2, 2));

        // The button starts disabled, so the UI paints it with the disabled texture until it is
        // enabled elsewhere.
        setEnabled(false);

        setToolTipText(ToolTipBuilder.getTipText(
                this.connectionInterfacePanel.getConnectionInterface()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSelected(boolean b) {
        // Any call, even with false, keeps the button selected, so a button group or click can
        // never deselect it.
        super.setSelected(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUIClassID() {
        return "ConnectionInterfaceButtonUI";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUI() {
        // The UI instance is shared by all buttons, so it must keep no state for a single button.
        setUI(ConnectionInterfaceButtonUI.createUI(this));
    }

    /**
     * @return the position of this Button.
     */
    public InterfacePosition getPosition() {
        return position;
    }

    /**
     * @param position - the new position to be set.
     */
    public void setPlacement(InterfacePosition position) {
        this.position = position;
    }

    /**
     * @return the ConnectionInterface's panel this button is placed in.
     */
    public ConnectionInterfacePanel getConnectionInterfacePanel() {
        return connectionInterfacePanel;
    }
}
