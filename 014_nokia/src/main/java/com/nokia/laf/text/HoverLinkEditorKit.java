/*
 * Supplies an HTML editor kit that adds an extra style-sheet rule, built from a link color, to
 * each new document, and that gives every anchor with an href a view drawing its own underline.
 * install stores the editor pane and registers the kit as its hyperlink listener, and deinstall
 * removes it again. The stored pane is shared state: hyperlinkUpdate repaints it and HoverLinkView
 * checks whether it is enabled. hyperlinkUpdate tracks the element under the pointer and repaints
 * only when that element changes. The style strings come from a table that the static initializer
 * fills before any instance exists.
 */
package com.nokia.laf.text;

import com.nokia.laf.borders.BaseBorder;

import com.nokia.laf.LafDefaults;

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
 * An HTMLEditorKit that draws hyperlinks with its own underline in the link
 * colors of the look and feel and repaints the editor when the hovered link
 * changes.
 */
public class HoverLinkEditorKit extends HTMLEditorKit implements HyperlinkListener {
	/**
	 * Set by install, which must run before hyperlinkUpdate, deinstall or any link view painting,
	 * since all of them dereference this pane.
	 */
	private JEditorPane editor;
	/**
	 * Source element of the last ENTERED event, or null after any other event; it is compared by
	 * identity to decide whether to repaint.
	 */
	private Element hoveredElement;

	@Override
	public Document createDefaultDocument() {
		// The superclass creates an HTMLDocument, so the cast below holds for the default
		// document.
		Document document = super.createDefaultDocument();

		HTMLDocument d = (HTMLDocument) document;

		// Black is the fallback; it is replaced by the UIManager color only when the SystemUtils
		// check returns true.
		Color color = Color.BLACK;

		if (com.nokia.widgets.util.SystemUtils.isOrangeTouch()) {
			color = UIManager.getColor(cssStrings[1]);
		}

		// The three RGB components are appended as decimal integers with nothing between them, so
		// 12, 3 and 45 become the text 12345 after the prefix.
		String linkString = cssStrings[2] + color.getRed() + "" + color.getGreen() + "" + color.getBlue()
				+ "";

		// The rule goes into this document's own style sheet, so each newly created document gets
		// it again.
		d.getStyleSheet().addRule(cssStrings[0] + linkString + "");

		return document;
	}

	@Override
	public void install(JEditorPane c) {
		super.install(c);

		editor = c;

		// Registering here lets the kit receive ENTERED and EXITED events for this pane.
		editor.addHyperlinkListener(this);
	}

	@Override
	public void deinstall(JEditorPane c) {
		super.deinstall(c);

		// Removes the listener from the pane stored by install, not from the argument.
		editor.removeHyperlinkListener(this);
	}

	@Override
	public ViewFactory getViewFactory() {
		// A new factory is returned on every call; it keeps no state of its own.
		return new LinkViewFactory();
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// The previous element is kept so the repaint can be skipped when nothing changed.
		Element old = hoveredElement;

		if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
			hoveredElement = e.getSourceElement();

			// While the BaseBorder flag is set, entering a link is treated the same as leaving
			// one.
			if (BaseBorder.countingEnabled) {
				hoveredElement = null;
			}
		} else {
			hoveredElement = null;
		}

		// Identity comparison: re-entering the same element causes no repaint, while moving
		// directly between two links does.
		if (old != hoveredElement) {
			editor.repaint();
		}
	}

	private class LinkViewFactory extends HTMLFactory {
		@Override
		public View create(Element elem) {
			AttributeSet attrs = elem.getAttributes();
			// For text inside an anchor, the A tag attribute holds the anchor's own attribute set.
			AttributeSet a = (AttributeSet) attrs.getAttribute(HTML.Tag.A);

			// Only anchors with an href get the custom view; anchors without one use the standard
			// views.
			if ((a != null) && (a.getAttribute(HTML.Attribute.HREF) != null)) {
				return new HoverLinkView(elem);
			}

			return super.create(elem);
		}
	}

	private class HoverLinkView extends InlineView {
		public HoverLinkView(Element elem) {
			super(elem);
		}

		@Override
		public boolean isUnderline() {
			// Suppresses the standard underline so the line drawn in paint is the only one.
			return false;
		}

		@Override
		public void paint(Graphics g, Shape a) {
			boolean hover = BaseBorder.countingEnabled;

			Color oldColor = g.getColor();

			// The underline color follows the pane's enabled state, using the look-and-feel
			// defaults.
			if (editor.isEnabled()) {
				g.setColor(LafDefaults.getActiveColor());
			} else {
				g.setColor(LafDefaults.getDisabledColor());
			}

			Rectangle bounds = a.getBounds();

			// The line sits two pixels above the bottom of the view's bounds and spans its full
			// width.
			g.drawLine(bounds.x, bounds.y + bounds.height - 2, bounds.x + bounds.width,
					bounds.y + bounds.height - 2);

			// The color is restored so the text painted by the superclass keeps its own color.
			g.setColor(oldColor);

			super.paint(g, a);

			// If the flag was already set on entry, it is cleared here; if it became set during
			// painting, it stays set.
			if (BaseBorder.countingEnabled) {
				BaseBorder.countingEnabled = !hover;
			}
		}
	}

	/**
	 * Holds the three style strings used by createDefaultDocument; the initializer below fills
	 * them once.
	 */
	private static final String[] cssStrings;
	static {
		// Decodes the string table of this class.
		String[] decoded = new String[3];
		String[] table = decoded;
		int slot = 0;
		String encoded = "";
		int state = -1;
		// Each pass of this loop produces one string: state -1 writes slot 0, state 0 writes slot
		// 1, and state 1 writes slot 2 and then publishes the table.
		decode: while (true) {
			int currentState = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int index = pos;
					while (true) {
						char ch = work[index];
						int key;
						// Each character is XORed with one of five keys chosen by its position
						// modulo 5, so the keys repeat every five characters.
						switch (pos % 5) {
						case 0:
							key = 1;
							break;
						case 1:
							key = 59;
							break;
						case 2:
							key = 112;
							break;
						case 3:
							key = 14;
							break;
						default:
							key = 72;
							break;
						}
						work[index] = (char) (ch ^ key);
						pos++;
						// The inner loop handles one character per entry; the check further down
						// then decides whether the buffer is finished.
						if (end != 0) {
							break;
						}
						work = buffer;
						index = end;
					}
					phase = 1;
					continue;
				}
				// Once every position has been processed, the buffer becomes an interned string.
				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (currentState) {
					case 0:
						table[slot] = value;
						table = decoded;
						slot = 2;
						encoded = "";
						state = 1;
						continue decode;
					case 1:
						table[slot] = value;
						cssStrings = decoded;
						break decode;
					default:
						table[slot] = value;
						table = decoded;
						slot = 1;
						encoded = "";
						state = 0;
						continue decode;
					}
				}
				phase = 0;
			}
		}
	}

}
