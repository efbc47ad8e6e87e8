/*
 * Paints a ConnectionInterfaceButton as a polygon with one corner cut diagonally. The border
 * outline spans the full area, and a textured fill is drawn inside it with a small inset. The
 * corner that is cut depends on the button's placement: LEFT cuts bottom-left, TOP cuts top-right,
 * and RIGHT and BOTTOM both cut bottom-right. The texture is chosen by button state: disabled
 * first, then rollover, then normal. A single instance serves every button, because createUI
 * ignores its argument and the class keeps no per-button state.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r21.grid;

import com.nokia.em.elm.gui.GUIResourceCache;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.TexturePaint;
import java.awt.geom.GeneralPath;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * This class is implementing the Pluggable Look and Feel for the ConnectionInterfaceButton.
 * Implemented as Singleton.
 *
 */
public class ConnectionInterfaceButtonUI extends BasicToggleButtonUI {

    private static final ConnectionInterfaceButtonUI THE_INSTANCE = 
        new ConnectionInterfaceButtonUI();

    /**
     * Gap in pixels between the border outline and the fill on every side, which keeps the drawn
     * outline visible around the texture.
     */
    private static final int FILL_PADDING = 3;

    /**
     * Length of each leg of the diagonal cut, so the cut removes a right triangle with 15 px legs.
     */
    private static final int EDGE_SIZE = 15;

    private static final String TEXTURE_NAME = "ConnectionInterfaceButton_Texture";

    private static final String ROLL_OVER_TEXTURE_NAME = 
        "ConnectionInterfaceButtonRollOver_Texture";

    private static final String DISABLED_TEXTURE_NAME = 
        "ConnectionInterfaceButtonDisabled_Texture";

    private final GUIResourceCache cache = GUIResourceCache.getInstance();

    /**
     * Creates an instance of this class.
     * @param c - the component.
     * @return the instance of this class.
     */
    public static ConnectionInterfaceButtonUI createUI(ConnectionInterfaceButton c) {
        // Returns the shared instance whatever component is passed.
        return THE_INSTANCE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void installUI(JComponent c) {
        // Adds nothing beyond the superclass installation.
        super.installUI(c);
    }

    /**
     * Repaints the Connection Interface Button.
     * In case of rolling over then texture is updated on the button. 
     * The outline for border is different then the one which is used for filling. 
     * Size of the border is the same as size of the button.
     * 
     * @param g - Graphics
     * @param c - the component.
     */
    @Override
    public void paint(Graphics g, JComponent c) {

        // Works on a copy of the graphics context so the stroke and paint changes below do not
        // affect the caller; the copy is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();

        ConnectionInterfaceButton button = (ConnectionInterfaceButton) c;
        ButtonModel model = button.getModel();

        g2d.setStroke(new BasicStroke(1.0f));
        // The border colour comes from the I18n base bundle rather than from GUIResourceCache.
        g2d.setPaint(I18n.getI18n().getBaseBundle().getColor(
        "ConnectionInterfaceButton.border"));

        Insets insets = c.getInsets();
        int width = c.getWidth() - insets.left - insets.right;
        // For a 100x60 button with zero insets, the outline spans x 0..99 and y 0..59, and the
        // fill spans x 3..96 and y 3..56.
        int height = c.getHeight() - insets.top - insets.bottom;

        GeneralPath outline = getOutline(button.getPosition(), width, height);
        GeneralPath fillOutline = getFillOutline(button.getPosition(), width, height);

        TexturePaint texture = null;

        // ConnectionInterfaceButton disables itself in its constructor, so the disabled texture is
        // used unless it is enabled again later.
        if (!button.isEnabled()) {
            texture = cache.getTexture(DISABLED_TEXTURE_NAME, button);
        } else if (button.isRolloverEnabled() && model.isRollover()) {
            texture = cache.getTexture(ROLL_OVER_TEXTURE_NAME, button);
        } else {
            texture = cache.getTexture(TEXTURE_NAME, button);
        }

        // The outline is drawn first in the border colour, then the paint is switched to the
        // texture for the fill; because the fill is inset, it does not cover the outline.
        g2d.draw(outline);
        g2d.setPaint(texture);
        g2d.fill(fillOutline);

        g2d.dispose();
    }

    // Returns filled outline according to the size and position of the button
    private GeneralPath getFillOutline(InterfacePosition position, int width, 
            int height) {
        GeneralPath gp = new GeneralPath();

        int x1 = FILL_PADDING;  
        int y1 = FILL_PADDING;  
        // The minus one makes x2 and y2 the last pixel column and row inside the padding, matching
        // the zero-based coordinates used by getOutline.
        int x2 = width - FILL_PADDING - 1;
        int y2 = height - FILL_PADDING - 1;

        switch (position.getPlacement()) {
        // With the 100x60 example, LEFT traces (3,3), (96,3), (96,56), (18,56), (3,41), cutting
        // the bottom-left corner.
        case LEFT:
            gp.moveTo(x1, y1);
            gp.lineTo(x2, y1);
            gp.lineTo(x2, y2);
            gp.lineTo(x1 + EDGE_SIZE, y2);
            gp.lineTo(x1, y2 - EDGE_SIZE);
            gp.closePath();
            break;
        case RIGHT:
            gp.moveTo(x1, y1);
            gp.lineTo(x2, y1);
            gp.lineTo(x2, y2 - EDGE_SIZE);
            gp.lineTo(x2 - EDGE_SIZE, y2);
            gp.lineTo(x1, y2);
            gp.closePath();
            break;
        case TOP:
            gp.moveTo(x1, y1);
            gp.lineTo(x2 - EDGE_SIZE, y1);
            gp.lineTo(x2, y1 + EDGE_SIZE);
            gp.lineTo(x2, y2);
            gp.lineTo(x1, y2);
            gp.closePath();
            break;
        // Produces the same shape as RIGHT.
        case BOTTOM:
            gp.moveTo(x1, y1);
            gp.lineTo(x2, y1);
            gp.lineTo(x2, y2 - EDGE_SIZE);
            gp.lineTo(x2 - EDGE_SIZE, y2);
            gp.lineTo(x1, y2);
            gp.closePath();
            break;
        // An unknown placement returns an empty path, so nothing is filled.
        default:
            break;
        }

        return gp;
    }

    // Returns border outline according to the size and position of the button
    private GeneralPath getOutline(InterfacePosition position, int width, 
            int height) {
        GeneralPath gp = new GeneralPath();

        int x1 = 0;
        int x2 = width - 1;

        int y1 = 0;
        int y2 = height - 1;

        switch (position.getPlacement()) {
        // With the 100x60 example, LEFT traces (0,0), (99,0), (99,59), (15,59), (0,44); the fill
        // polygon has the same shape shrunk by FILL_PADDING.
        case LEFT:
            gp.moveTo(x1, y1);
            gp.lineTo(x2, y1);
            gp.lineTo(x2, y2);
            gp.lineTo(x1 + EDGE_SIZE, y2);
            gp.lineTo(x1, y2 - EDGE_SIZE);
            gp.closePath();
            break;
        // For 100x60, RIGHT traces (0,0), (99,0), (99,44), (84,59), (0,59); BOTTOM below produces
        // the identical shape.
        case RIGHT:
            gp.moveTo(x1, y1);
            gp.lineTo(x2, y1);
            gp.lineTo(x2, y2 - EDGE_SIZE);
            gp.lineTo(x2 - EDGE_SIZE, y2);
            gp.lineTo(x1, y2);
            gp.closePath();
            break;
        case TOP:
            gp.moveTo(x1, y1);
            gp.lineTo(x2 - EDGE_SIZE, y1);
            gp.lineTo(x2, y1 + EDGE_SIZE);
            gp.lineTo(x2, y2);
            gp.lineTo(x1, y2);
            gp.closePath();
            break;
        case BOTTOM:
            gp.moveTo(x1, y1);
            gp.lineTo(x2, y1);
            gp.lineTo(x2, y2 - EDGE_SIZE);
            gp.lineTo(x2 - EDGE_SIZE, y2);
            gp.lineTo(x1, y2);
            gp.closePath();
            break;
        // An unknown placement returns an empty path, so no border is drawn.
        default:
            break;
        }

        return gp;
    }
}
