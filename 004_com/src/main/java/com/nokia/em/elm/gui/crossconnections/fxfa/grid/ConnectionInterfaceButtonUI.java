package com.nokia.em.elm.gui.crossconnections.fxfa.grid;

import com.nokia.em.elm.gui.GUIResourceCache;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.GeneralPath;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * A subclass of {@link BasicToggleButtonUI} that provides specific painting for
 * the {@link ConnectionInterfaceButton}. A single instance of the UI is shared
 * by all buttons.
 * 
 * @see javax.swing.plaf.basic.BasicToggleButtonUI
 * @see CrossConnectionView
 * @see ConnectionInterfaceButton
 */
public class ConnectionInterfaceButtonUI extends BasicToggleButtonUI {

  /**
   * Shared by every button, so paint must keep all state in local variables and the copied
   * Graphics.
   */
  private static final ConnectionInterfaceButtonUI THE_INSTANCE = new ConnectionInterfaceButtonUI();

  private static final int FILL_PADDING = 3;

  private static final int EDGE_SIZE = 15;

  private static final String TEXTURE_NAME = "ConnectionInterfaceButton_Texture";

  private static final String ROLL_OVER_TEXTURE_NAME = "ConnectionInterfaceButtonRollOver_Texture";

  private static final String DISABLED_TEXTURE_NAME = "ConnectionInterfaceButtonDisabled_Texture";

  private final GUIResourceCache cache = GUIResourceCache.getInstance();

  /**
   * Returns the shared instance of this UI.
   * 
   * @param c
   *          the component where this UI delegate is being created
   * 
   * @return the shared ConnectionInterfaceButtonUI
   * 
   * @see javax.swing.plaf.basic.BasicToggleButtonUI#createUI(javax.swing.JComponent)
   */
  public static ConnectionInterfaceButtonUI createUI(ConnectionInterfaceButton c) {
    return THE_INSTANCE;
  }

  /**
   * Installs the UI on the component by delegating to the superclass.
   * 
   * @param c
   *          The component to be configured
   * 
   * @see javax.swing.plaf.basic.BasicToggleButtonUI#installUI(javax.swing.JComponent)
   */
  public void installUI(JComponent c) {
    super.installUI(c);
  }

  /**
   * Renders the <code>ConnectionInterfaceButton</code>: draws its outline and
   * fills it with a texture matching the button state.
   * 
   * @param g
   *          the graphics rendering context used for rendering
   * @param c
   *          the component being ButtonUI rendered
   */
  public void paint(Graphics g, JComponent c) {
    // Painting on a copy keeps stroke and paint changes off the caller's Graphics; it is disposed
    // at the end.
    Graphics2D saveG2 = (Graphics2D) g.create();

    ConnectionInterfaceButton button = (ConnectionInterfaceButton) c;
    ButtonModel model = button.getModel();

    // Set line thickness to 1 pixel.
    saveG2.setStroke(new BasicStroke(1.0f));

    // Named background, but this color only strokes the outline; the fill uses a texture.
    Paint background = I18n.getI18n().getBaseBundle().getColor("ConnectionInterfaceButton.border");

    saveG2.setPaint(background);

    Insets insets = c.getInsets();

    // Width and height exclude insets, but the paths are drawn from origin 0,0 rather than offset
    // by the left and top insets.
    int w = c.getWidth() - insets.left - insets.right;
    int h = c.getHeight() - insets.top - insets.bottom;

    GeneralPath outline = getOutline(button.getPosition(), w, h);
    GeneralPath outlineFill = getFillOutline(button.getPosition(), w, h);

    Paint texturePaint = null;

    // Disabled takes priority over rollover; since the button is never enabled, the disabled
    // texture is what normally shows.
    if (!button.isEnabled()) {
      TexturePaint disabledTexturePaint = cache.getTexture(DISABLED_TEXTURE_NAME, button);

      texturePaint = disabledTexturePaint;
    } else if (button.isRolloverEnabled() && model.isRollover()) {
      TexturePaint rolloverTexturePaint = cache.getTexture(ROLL_OVER_TEXTURE_NAME, button);

      texturePaint = rolloverTexturePaint;
    } else {
      TexturePaint normalTexturePaint = cache.getTexture(TEXTURE_NAME, button);

      texturePaint = normalTexturePaint;
    }

    // The outline is drawn first so the inset fill, three pixels inside, leaves the border line
    // visible.
    saveG2.draw(outline);

    saveG2.setPaint(texturePaint);
    saveG2.fill(outlineFill);

    saveG2.dispose();
  }

  private GeneralPath getFillOutline(InterfacePosition placement, int w, int h) {
    GeneralPath f = new GeneralPath();

    // Edges are inset by FILL_PADDING and the far edges by one more pixel, since w-1 is the last
    // pixel column; for w=100 the fill spans x 3 to 96.
    int x0 = FILL_PADDING;
    int x1 = w - FILL_PADDING - 1;
    int y0 = FILL_PADDING;
    int y1 = h - FILL_PADDING - 1;

    // A placement outside the four cases leaves the path empty, so nothing is filled.
    switch (placement.getPlacement()) {

      case LEFT:
        f.moveTo(x0, y0);
        f.lineTo(x1, y0);
        f.lineTo(x1, y1);
        // The 15-pixel bevel cuts the corner facing the grid; RIGHT and BOTTOM give the same
        // shape.
        f.lineTo(x0 + EDGE_SIZE, y1);
        f.lineTo(x0, y1 - EDGE_SIZE);
        f.closePath();
        break;
      case RIGHT:
        f.moveTo(x0, y0);
        f.lineTo(x1, y0);
        f.lineTo(x1, y1 - EDGE_SIZE);
        f.lineTo(x1 - EDGE_SIZE, y1);
        f.lineTo(x0, y1);
        f.closePath();
        break;
      case TOP:
        f.moveTo(x0, y0);
        f.lineTo(x1 - EDGE_SIZE, y0);
        f.lineTo(x1, y0 + EDGE_SIZE);
        f.lineTo(x1, y1);
        f.lineTo(x0, y1);
        f.closePath();
        break;
      case BOTTOM:
        f.moveTo(x0, y0);
        f.lineTo(x1, y0);
        f.lineTo(x1, y1 - EDGE_SIZE);
        f.lineTo(x1 - EDGE_SIZE, y1);
        f.lineTo(x0, y1);
        f.closePath();
        break;
    }
    return f;
  }

  private GeneralPath getOutline(InterfacePosition placement, int w, int h) {
    GeneralPath f = new GeneralPath();

    int x0 = 0;
    // w-1 and h-1 keep the one-pixel stroke inside the component; for w=100 the outline spans x 0
    // to 99.
    int x1 = w - 1;
    int y0 = 0;
    int y1 = h - 1;

    switch (placement.getPlacement()) {

      case LEFT:
        f.moveTo(x0, y0);
        f.lineTo(x1, y0);
        f.lineTo(x1, y1);
        f.lineTo(x0 + EDGE_SIZE, y1);
        f.lineTo(x0, y1 - EDGE_SIZE);
        f.closePath();
        break;
      case RIGHT:
        f.moveTo(x0, y0);
        f.lineTo(x1, y0);
        f.lineTo(x1, y1 - EDGE_SIZE);
        f.lineTo(x1 - EDGE_SIZE, y1);
        f.lineTo(x0, y1);
        f.closePath();
        break;
      case TOP:
        f.moveTo(x0, y0);
        f.lineTo(x1 - EDGE_SIZE, y0);
        f.lineTo(x1, y0 + EDGE_SIZE);
        f.lineTo(x1, y1);
        f.lineTo(x0, y1);
        f.closePath();
        break;
      case BOTTOM:
        f.moveTo(x0, y0);
        f.lineTo(x1, y0);
        f.lineTo(x1, y1 - EDGE_SIZE);
        f.lineTo(x1 - EDGE_SIZE, y1);
        f.lineTo(x0, y1);
        f.closePath();
        break;
    }
    return f;
  }
}
