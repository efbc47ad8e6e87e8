/*
 * An HTML editor kit that colours anchors through a style sheet rule and replaces the usual link
 * underline with a line it draws itself. createDefaultDocument adds an "a" colour rule. install
 * keeps the pane and registers the kit as its hyperlink listener, and deinstall removes that
 * listener. hyperlinkUpdate tracks the hovered link element and repaints the pane when it changes.
 * getViewFactory hands elements that carry an anchor with an href to NetLinkView. install must run
 * before any paint or hyperlink event, since both use the stored pane.
 */
package com.nokia.laf.text;

import com.nokia.laf.NetTheme;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.InlineView;

/**
 * Custom HTMLEditorKit for JEditorPane.
 */
public class NetHTMLEditorKit extends HTMLEditorKit implements HyperlinkListener {

  /** The text component to display the html content */
  private JEditorPane myEditorPane;

  /** Element for currently hovered link. */
  private Element myHoveredLink;

  @Override
  public Document createDefaultDocument() {
    HTMLDocument doc = (HTMLDocument) super.createDefaultDocument();

    // Theme specific link color
    Color hyperLinkColor;
    if (SystemUtils.isOrangeTouch()) {
      hyperLinkColor = UIManager.getColor("Hyperlink.foreground");
    } else {
      // Other themes fall back to plain black for the links.
      hyperLinkColor = Color.BLACK;
    }

    // Turns the colour into CSS, e.g. red 0, green 0, blue 255 gives "rgb(0,0,255)"; the builder
    // sizes are only initial capacities.
    String cssLinkColor =
        new StringBuilder(20).append("rgb(").append(hyperLinkColor.getRed()).append(",").append(
            hyperLinkColor.getGreen()).append(",").append(hyperLinkColor.getBlue()).append(")").toString();

    // The rule goes into this document's own style sheet, so each anchor in documents made here
    // takes the link colour.
    doc.getStyleSheet().addRule(
        new StringBuilder(40).append("a { color: ").append(cssLinkColor).append("}").toString());

    return doc;
  }

  @Override
  public void install(JEditorPane c) {
    super.install(c);
    // Kept so hyperlinkUpdate and NetLinkView.paint can reach the pane.
    myEditorPane = c;
    myEditorPane.addHyperlinkListener(this);
  }

  @Override
  public void deinstall(JEditorPane c) {
    super.deinstall(c);
    // Removes the listener from the pane saved by install, not from the argument.
    myEditorPane.removeHyperlinkListener(this);
  }

  @Override
  public ViewFactory getViewFactory() {
    // A new factory is made on each call; being an inner class, its link views share this kit's
    // pane.
    return new NetHTMLFactory();
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    // Every event type other than ENTERED, such as EXITED or ACTIVATED, clears the hovered link.
    Object oldHoveredElement = myHoveredLink;
    if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
      myHoveredLink = e.getSourceElement();
    } else {
      myHoveredLink = null;
    }
    // Repaint editor when the hovered link changes
    if (oldHoveredElement != myHoveredLink) {
      // Repaints only when the hovered element reference actually changed.
      myEditorPane.repaint();
    }
  }

  /**
   * Custom factory that returns custom link view for hyperlinks.
   */
  private class NetHTMLFactory extends HTMLEditorKit.HTMLFactory {

    /**
     * Returns custom link view for links and default behavior for everything
     * else.
     */
    @Override
    public View create(Element elem) {
      AttributeSet attrs = elem.getAttributes();
      // getAttribute to avoid matching StyleConstant.Name where attrib value
      // is HTML.Tag.A ("a")
      AttributeSet anchor = (AttributeSet) attrs.getAttribute(HTML.Tag.A);
      // Only anchors with an href get the link view; an "a" tag without one falls through to the
      // default views.
      if (anchor != null && anchor.getAttribute(HTML.Attribute.HREF) != null) {
        return new NetLinkView(elem);
      }
      return super.create(elem);
    }
  }

  private class NetLinkView extends InlineView {

    public NetLinkView(Element elem) {
      super(elem);
    }

    @Override
    public boolean isUnderline() {
      // Returning false stops InlineView from drawing its own underline; paint draws the
      // replacement line.
      return false;
    }

    @Override
    public void paint(Graphics g, Shape shape) {
      Color oldColor = g.getColor();
      g.setColor(myEditorPane.isEnabled() ? NetTheme.getHoverColor() :
                                            NetTheme.getDisabledComponentOutlineColor());
      Rectangle bounds = shape.getBounds();
      // Draws across the full width two pixels above the bottom edge, e.g. y 10 and height 16 give
      // a line at y 24; the colour is restored before the text is painted.
      g.drawLine(bounds.x, bounds.y + bounds.height - 2, bounds.x + bounds.width, bounds.y +
                                                                                  bounds.height - 2);
      g.setColor(oldColor);
      super.paint(g, shape);
    }
  }
}
