/*
 * Extends the HTML editor kit so that links in a JEditorPane get their color and underline from
 * the look and feel. New documents get style-sheet rules built from styleRules and a UIManager
 * color. The view factory swaps in LinkView for anchors that carry an href. The kit registers
 * itself as a hyperlink listener on its pane and repaints the pane when the hovered link changes.
 * install must run before painting or hover events, since LinkView and hyperlinkUpdate both use
 * the stored editor.
 */
package com.jalsalor.laf.text;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.util.DoubleUtil;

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

public class LinkEditorKit extends HTMLEditorKit implements
		HyperlinkListener {
	/**
	 * Set by install; LinkView reads its enabled state and hyperlinkUpdate repaints it.
	 */
	private JEditorPane editor;
	private Element hoveredElement;

	@Override
	public Document createDefaultDocument() {
		int tmpMode = LafSettings.mode;

		final HTMLDocument doc = (HTMLDocument) super.createDefaultDocument();
		final Color color = UIManager.getColor(styleRules[2]);

		// The red, green and blue components of the UIManager color are appended in turn to build
		// a color value for a style rule.
		final String colorString = new StringBuilder(styleRules[3])
				.append(color.getRed()).append("")
				.append(color.getGreen()).append("")
				.append(color.getBlue()).append("").toString();

		doc.getStyleSheet().addRule(
				new StringBuilder(styleRules[5]).append(colorString)
						.append("").toString());

		// These three rules are added only when custom underlining is off; otherwise LinkView
		// draws the underline itself.
		if (!DoubleUtil.usesCustomUnderline()) {
			doc.getStyleSheet().addRule(styleRules[0]);
			doc.getStyleSheet().addRule(styleRules[1]);
			doc.getStyleSheet().addRule(styleRules[4]);
		}

		if (WidgetFlags.enabled) {
			LafSettings.mode = ++tmpMode;
		}

		return doc;
	}

	@Override
	public void install(final JEditorPane c) {
		super.install(c);
		this.editor = c;
		this.editor.addHyperlinkListener(this);
	}

	@Override
	public void deinstall(final JEditorPane c) {
		super.deinstall(c);
		this.editor.removeHyperlinkListener(this);
	}

	@Override
	public ViewFactory getViewFactory() {
		return new LinkViewFactory();
	}

	private class LinkViewFactory extends HTMLEditorKit.HTMLFactory {
		@Override
		public View create(final Element element) {
			final AttributeSet elementAttrs = (AttributeSet) element
					.getAttributes().getAttribute(HTML.Tag.A);
			// Only anchors with an href become LinkView; anchors without one and all other
			// elements use the standard HTML views.
			if (elementAttrs != null
					&& elementAttrs.getAttribute(HTML.Attribute.HREF) != null) {
				return new LinkView(element);
			}

			return super.create(element);
		}
	}

	private class LinkView extends InlineView {
		public LinkView(final Element element) {
			super(element);
		}

		/**
		 * Returning false stops InlineView from painting its own underline, so the line drawn in
		 * paint is the only one.
		 */
		@Override
		public boolean isUnderline() {
			return false;
		}

		@Override
		public void paint(final Graphics g, final Shape allocation) {
			final Color prevColor = g.getColor();

			if (DoubleUtil.usesCustomUnderline()) {
				g.setColor(LinkEditorKit.this.editor.isEnabled() ? ColorPalette
						.getLinkColor() : ColorPalette.getDisabledLinkColor());
				final Rectangle shape = allocation.getBounds();
				// The line runs across the full allocation width, two pixels above its bottom
				// edge: for bounds at y 10 with height 16 it is drawn at y 24.
				g.drawLine(shape.x, shape.y + shape.height - 2, shape.x
						+ shape.width, shape.y + shape.height - 2);
				g.setColor(prevColor);
			}

			super.paint(g, allocation);
		}
	}

	@Override
	public void hyperlinkUpdate(final HyperlinkEvent hle) {
		final Element prevEntered = this.hoveredElement;

		if (hle.getEventType() == HyperlinkEvent.EventType.ENTERED) {
			this.hoveredElement = hle.getSourceElement();
			if (LafSettings.mode != 0) {
				this.hoveredElement = null;
			}
		} else {
			this.hoveredElement = null;
		}

		// Repaints only when the hovered element actually changes, so repeated events for the same
		// link do nothing.
		if (prevEntered != this.hoveredElement) {
			this.editor.repaint();
		}
	}

	// Strings are stored XOR-masked and unmasked when the class is loaded.
	private static String decode(final String masked) {
		final char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 111;
				break;
			case 2:
				key = 6;
				break;
			case 3:
				key = 31;
				break;
			default:
				key = 34;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] styleRules = { decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode("") };
}
