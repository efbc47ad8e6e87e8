package com.jalsalor.widgets.search;

import com.jalsalor.widgets.WidgetFlags;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/** The text search. */
public class TextSearch {
	/** The search dialog. */
	SearchDialog dialog;
	
	/** The search text. */
	private String searchText;
	
	/** The component. */
	final JTextComponent component;

	/** The forward. */
	private boolean forward = true;
	
	/** The text. */
	private String text;
	
	/** The match case. */
	private boolean matchCase;

	/**
	 * Instantiates a new text search.
	 *
	 * @param component the component
	 */
	public TextSearch(final JTextComponent component) {
		this.component = component;
	}
	
	/**
	 * Sets the key bindings.
	 *
	 * @param assign the assign
	 */
	public void setKeyBindings(final boolean assign) {
		int toggleCount = TextSearch.toggleCount;
		// Binds Ctrl+F to the search dialog and F3 to find next, or removes both bindings.
		bindings: {
			if(assign) {
				component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
						KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK), 
						strings[0]);
				component.getActionMap().put(strings[0], 
						new OpenSearchDialogAction(this));
				component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
						KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0),
						strings[1]);
				component.getActionMap().put(strings[1], 
						new FindNextAction(this));
				if(0 == toggleCount) {
					break bindings;
				}
			}
			
			component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK));
			component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
			component.getActionMap().remove(strings[0]);
			component.getActionMap().remove(strings[1]);
		}
		if(WidgetFlags.toggled) {
			toggleCount++;
			TextSearch.toggleCount = toggleCount;
		}
	}
	
	/**
	 * Sets the search text.
	 *
	 * @param searchText the new search text
	 */
	public void setSearchText(final String searchText) {
		this.searchText = searchText;
	}

	/**
	 * Gets the search text.
	 *
	 * @return the search text
	 */
	public String getSearchText() {
		return searchText;
	}

	/**
	 * Sets the forward.
	 *
	 * @param forward the new forward
	 */
	public void setForward(final boolean forward) {
		this.forward = forward;
	}

	/**
	 * Checks if is forward.
	 *
	 * @return true, if is forward
	 */
	public boolean isForward() {
		return forward;
	}

	/**
	 * Sets the match case.
	 *
	 * @param matchCase the new match case
	 */
	public void setMatchCase(final boolean matchCase) {
		this.matchCase = matchCase;
	}

	/**
	 * Checks if is match case.
	 *
	 * @return true, if is match case
	 */
	public boolean isMatchCase() {
		return matchCase;
	}

	/**
	 * Perform search.
	 */
	public void performSearch() {
		if(null != searchText 
				&& searchText.length() > 0) {
			String searchText = this.searchText;
			text = component.getText();
			if(!matchCase) {
				text = text.toLowerCase();
				searchText = searchText.toLowerCase();
			}
			
			final int index = findIndex(forward, searchText);
			if (index != -1) {
				component.setCaretPosition(index);
				component.moveCaretPosition(index + searchText.length());
			}
		}
	}
	
	/**
	 * Find index.
	 *
	 * @param forward the forward
	 * @param search the search
	 * @return the int
	 */
	private int findIndex(final boolean forward, final String search) {
		int index = searchFrom(forward, search);
		if(-1 == index) {
			if(forward) {
				component.setCaretPosition(0);
				if(0 != toggleCount) {
					component.setCaretPosition(text.length());
				}
			} else {
				component.setCaretPosition(text.length());
			}
			
			index = searchFrom(forward, search);
		}
		
		return index;
	}

	/**
	 * Search from.
	 *
	 * @param forward the forward
	 * @param search the search
	 * @return the int
	 */
	private int searchFrom(final boolean forward, final String search) {
		if (forward) {
			return text.indexOf(search, component.getCaretPosition());
		} else {
			if(component.getCaret().getMark() - 1 >= 0) {
				return text.lastIndexOf(search, component.getCaret().getMark() - 1);
			}

			return -1;
		}
	}

	/** The toggle count. */
	public static int toggleCount;

	/** The encoded string constants. */
	private static final String[] strings;
	static {
		strings = new String[] { decode(""), decode("") };
	}

	/**
	 * Decodes a string constant by XOR-ing each character with a rotating key.
	 *
	 * @param value the encoded value
	 * @return the decoded, interned string
	 */
	private static String decode(final String value) {
		final char[] chars = value.toCharArray();
		int index = 0;
		do {
			final int key;
			switch (index % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 105;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
