package com.nokia.laf;


import com.nokia.widgets.util.ComponentProperties;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.tree.TreeCellRenderer;

import com.jalsalor.laf.borders.BackgroundBorder;
import com.nokia.laf.borders.PanelBorder;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.util.ClientProperties;

public class NokiaPanelUI extends BasicPanelUI implements PropertyChangeListener {
    private static NokiaPanelUI sharedInstance;
    private Color inactiveColor;
    private Color activeColor;
    private Color disabledColor;

    protected NokiaPanelUI() {}

    public static ComponentUI createUI(JComponent paramJComponent) {
        return sharedInstance;
    }

    public void installUI(JComponent paramJComponent) {
        super.installUI(paramJComponent);

        paramJComponent.addPropertyChangeListener(this);

        applyBackground(paramJComponent);
    }

    public void uninstallUI(JComponent paramJComponent) {
        super.uninstallUI(paramJComponent);

        paramJComponent.removePropertyChangeListener(this);
    }

    public void installDefaults(JPanel paramJPanel) {
        super.installDefaults(paramJPanel);

        inactiveColor = UIManager.getColor(strings[4]);

        activeColor = UIManager.getColor(strings[3]);

        disabledColor = UIManager.getColor(strings[2]);

        if ((paramJPanel instanceof TreeCellRenderer))
            paramJPanel.setOpaque(true);
        if ((paramJPanel.getBorder() instanceof BackgroundBorder))
            paramJPanel.setOpaque(false);
    }

    public void uninstallDefaults(JPanel paramJPanel) {
        super.uninstallDefaults(paramJPanel);

        inactiveColor = null;
        activeColor = null;
        disabledColor = null;
    }

    public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent) {
        String str = paramPropertyChangeEvent.getPropertyName();

        if ((str.equals(strings[8])) || (str.equals(strings[10]))) {
            applyBackground((JComponent) paramPropertyChangeEvent.getSource());
        }

        if ((strings[7]
                .equals(paramPropertyChangeEvent.getPropertyName()))
                && (paramPropertyChangeEvent.getNewValue() != null)) {
            JComponent localJComponent = (JComponent) paramPropertyChangeEvent
                    .getSource();
            if ((localJComponent.getBorder() instanceof BackgroundBorder)) {
                localJComponent.setOpaque(false);
            }
            return;
        }

        if (strings[9].equals(paramPropertyChangeEvent.getPropertyName())) {
            ((JComponent) paramPropertyChangeEvent.getSource())
                    .setBorder(new PanelBorder());
        }
    }

    public void update(Graphics paramGraphics, JComponent paramJComponent) {
        if (paramJComponent.isOpaque()) {
            int localInteger = ComponentProperties.getIntegerProperty(
                    paramJComponent,
                    strings[1]);

            if (ClientProperties.getBooleanProperty(paramJComponent, strings[0])) {
                GradientUtil.paintBackground(paramJComponent, paramGraphics, 1);

                GradientUtil.paintBackground(
                        paramJComponent,
                        paramGraphics,
                        GraphicsUtil.createRegion(
                                (Component) paramJComponent,
                                2,
                                1,
                                paramJComponent.getWidth() - 4,
                                paramJComponent.getHeight() - 4));
            } else if ((!(paramJComponent.getBackground() instanceof UIResource))
                    || ((paramJComponent.getParent() instanceof CellRendererPane))
                    || (localInteger == LabelConstants.HIGHLIGHT.intValue())) {
                paramGraphics.setColor(paramJComponent.getBackground());
                paramGraphics.fillRect(
                        0,
                        0,
                        paramJComponent.getWidth(),
                        paramJComponent.getHeight());
            } else {
                GradientUtil.paintBackground(paramJComponent, paramGraphics);
            }
        }

        if ((paramJComponent.getBorder() instanceof BackgroundBorder)) {
            ((BackgroundBorder) paramJComponent.getBorder()).paintBackground(
                    paramGraphics,
                    paramJComponent);
        }

        GraphicsUtil.paintOverlay(paramGraphics, paramJComponent);

        paint(paramGraphics, paramJComponent);
    }

    public void paint(Graphics paramGraphics, JComponent paramJComponent) {
        NokiaLookAndFeel.applyRenderingHints(paramGraphics);
        super.paint(paramGraphics, paramJComponent);
    }

    private void applyBackground(JComponent paramJComponent) {

        Integer localInteger = ComponentProperties.getIntegerProperty(
                paramJComponent,
                strings[6]);

        Color localColor = paramJComponent.getBackground();

        if ((localColor == null) || ((localColor instanceof UIResource))) {
            if (localInteger.equals(LabelConstants.DISABLED)) {
                localColor = disabledColor;

            } else if (localInteger.equals(LabelConstants.NORMAL)) {
                localColor = activeColor;

            } else if (localInteger.equals(LabelConstants.HIGHLIGHT)) {
                localColor = inactiveColor;

            } else if (localInteger.equals(LabelConstants.TOGGLE)) {
                Object localObject = paramJComponent
                        .getClientProperty(strings[5]);
                if ((localObject == null)
                        || (!(localObject instanceof Boolean))) {
                    localColor = activeColor;
                } else {
                    localColor = !((Boolean) localObject).booleanValue() ? disabledColor
                            : activeColor;
                }
            }

            paramJComponent.setBackground(localColor);
        }
    }

    private static final String[] strings;
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] a = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            a[i] = decode(encoded[i]);
        }
        strings = a;
        sharedInstance = new NokiaPanelUI();
    }

    // Reverses the XOR encoding of the property keys.
    private static String decode(String value) {
        char[] c = value.toCharArray();
        for (int j = 0; j < c.length; j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 32;
                    break;
            }
            c[j] = (char) (c[j] ^ key);
        }
        return new String(c).intern();
    }

}
