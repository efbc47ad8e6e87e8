/*
 * Defines a Swing button that behaves like a text hyperlink, with a hand cursor, no painted border
 * or content area, and colors taken from UIManager keys in the string table s. Clicking marks the
 * link visited, and the foreground color then depends on whether visits are remembered. An
 * attached URL is checked for reachability through DoubleUtil. The static initializer registers
 * HyperlinkButtonUI under the UI class ID in s[3], so updateUI and getUIClassID together resolve
 * to that delegate. Focus events toggle border painting, and a private mouse listener recolors
 * visited links on hover.
 */
package com.jalsalor.widgets.hyperlink;

import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.util.DoubleUtil;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * <p>Title: HyperlinkButton</p>
 * <p>Description: A class that can be used to emulate a HTML hyperlink.</p>
 */

@SuppressWarnings("serial")
public class HyperlinkButton extends JButton implements ActionListener, FocusListener
{

	/**
	 * When false, every action resets the foreground to the s[2] color instead of the visited
	 * color.
	 */
	private boolean visitsRemembered;
	private boolean linkVisited;
	private URL url;
	
	public HyperlinkButton()
	{
		this((String) null);
	}

	/**
	 * Every other constructor chains here. The JButton constructor calls updateUI, and the static
	 * block has already registered the UI class by then.
	 */
	public HyperlinkButton(String text)
	{
		super(text);
		visitsRemembered = false;
		linkVisited = false;
		url = null;
		setIconTextGap(3);
		// Type 12 is Cursor.HAND_CURSOR.
		setCursor(Cursor.getPredefinedCursor(12));
		setBackground(UIManager.getColor(s[7]));
		setForeground(UIManager.getColor(s[2]));
		setDefaultCapable(false);
		setBorder(UIManager.getBorder(s[6]));
		// The border is painted only while the button has focus, as focusGained and focusLost
		// switch it.
		setBorderPainted(false);
		setContentAreaFilled(false);
		setRolloverEnabled(true);
		setFocusPainted(true);
		putClientProperty(s[1], Boolean.FALSE);
		addActionListener(this);
		addFocusListener(this);
		addMouseListener(new HoverListener());
		
		if (renderCount != 0)
		{
			WidgetFlags.debugEnabled = !WidgetFlags.debugEnabled;
		}
	}

	public HyperlinkButton(String text, URL href)
	{
		this(text);
		setURL(href);
	}

	public HyperlinkButton(Action action)
	{
		this((String) null);
		setAction(action);
	}

	public HyperlinkButton(String text, Icon icon)
	{
		this(text);
		setIcon(icon);
	}

	public void setNegative(boolean negative)
	{
		// The flag is stored as a client property under s[1], so the UI can read it along with the
		// color choice.
		setForeground(UIManager.getColor(negative ? s[0] : s[2]));
		putClientProperty(s[1], Boolean.valueOf(negative));
	}

	public void setUI(HyperlinkButtonUI ui)
	{
		super.setUI(ui);
	}

	public void updateUI() {
		// The cast succeeds because the static block maps this button's UI class ID to
		// HyperlinkButtonUI.
		setUI( (HyperlinkButtonUI)UIManager.getUI( this ));
	}

	public String getUIClassID()
	{
		return s[3];
	}

	/**
	 * Listeners are called directly, and only when a previous URL existed. The first assignment
	 * onto a null URL notifies no one.
	 */
	public void setURL(URL url)
	{
		URL old = this.url;
		this.url = url;
		if(old != null)
		{
			PropertyChangeEvent e = new PropertyChangeEvent(this, s[4], old, url);
			PropertyChangeListener[] l = getPropertyChangeListeners();
			
			for (int i = 0; i < l.length; i++)
			{
				l[i].propertyChange(e);
			}
		}
	}

	public URL getURL()
	{
		return url;
	}

	/**
	 * Returns false without a network check when no URL is set. A reachable URL also marks the
	 * link visited, but the foreground color stays as it is.
	 */
	public boolean checkReachable()
	{
		if(url == null)
		{
			return false;
		}
		else
		{
			boolean reachable = DoubleUtil.isReachable(url);
			if (reachable)
			{
				linkVisited = true;
			}
			return reachable;
		}
	}

	/**
	 * Turning remembering off resets the color at once. Turning it on changes nothing until the
	 * next action.
	 */
	public void setVisitsRemembered(boolean remember)
	{
		visitsRemembered = remember;
		if(!visitsRemembered)
		{
			setForeground(UIManager.getColor(s[2]));
		}
	}

	public boolean isVisitsRemembered()
	{
		return visitsRemembered;
	}

	public void setLinkVisited(boolean visited)
	{
		linkVisited = visited;
	}

	public boolean isLinkVisited()
	{
		return linkVisited;
	}

	public void actionPerformed(ActionEvent event)
	{
		// Because the flag is set first, the condition below depends only on visitsRemembered.
		linkVisited = true;
		if(visitsRemembered && linkVisited)
		{
			setForeground(UIManager.getColor(s[5]));
			{
				if (renderCount != 0) setForeground(UIManager.getColor(s[2]));
			}
		} else
		{
			setForeground(UIManager.getColor(s[2]));
		}
		if(url != null)
		{
			checkReachable();
		}
	}

	public void focusGained(FocusEvent fe)
	{
		setBorderPainted(true);
	}

	public void focusLost(FocusEvent fe)
	{
		setBorderPainted(false);
	}

	/**
	 * Inside this class, s refers to its own two-entry table, not to the outer eight-entry table.
	 */
	private class HoverListener extends MouseAdapter
	{

		public void mouseEntered(MouseEvent me)
		{
			if(visitsRemembered && linkVisited)
			{
				setForeground(UIManager.getColor(s[1]));
			}
		}

		public void mouseExited(MouseEvent me)
		{
			if(visitsRemembered && linkVisited)
			{
				setForeground(UIManager.getColor(s[0]));
			}
		}

		/**
		 * Filled once by the static block below from decodeInner.
		 */
		private static final String s[];

		static 
		{
			String as[] = new String[2];
			as[0] = decodeInner("");
			as[1] = decodeInner("");
			s = as;
		}

		// Decodes an obfuscated string constant
		private static String decodeInner(String encoded)
		{
			char ac0[] = encoded.toCharArray();
			int i = 0;
			do
			{
				int j;
				switch(i % 5)
				{
				case 0:
					j = 105;
					break;

				case 1:
					j = 80;
					break;

				case 2:
					j = 51;
					break;

				case 3:
					j = 50;
					break;

				default:
					j = 109;
					break;
				}
				ac0[i] = (char)(ac0[i] ^ j);
				i++;
			} while(i < ac0.length);
			return new String(ac0).intern();
		}
	}

	private static final String s[];

	/**
	 * Registering s[3] here, before any instance exists, lets UIManager.getUI find the delegate
	 * when the superclass constructor calls updateUI.
	 */
	static 
	{
		String as[] = new String[8];
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		as[3] = decode("");
		as[4] = decode("");
		as[5] = decode("");
		as[6] = decode("");
		as[7] = decode("");
		s = as;
		UIManager.put(s[3], HyperlinkButtonUI.class.getName());
	}

	// Decodes an obfuscated string constant
	private static String decode(String encoded)
	{
		char ac0[] = encoded.toCharArray();
		int i = 0;
		do
		{
			int j;
			switch(i % 5)
			{
			case 0:
				j = 93;
				break;

			case 1:
				j = 117;
				break;

			case 2:
				j = 111;
				break;

			case 3:
				j = 25;
				break;

			default:
				j = 44;
				break;
			}
			ac0[i] = (char)(ac0[i] ^ j);
			i++;
		} while(i < ac0.length);
		return new String(ac0).intern();
	}
	
	/**
	 * Shared by all buttons. HyperlinkButtonUI increments it after painting text while
	 * WidgetFlags.debugEnabled is set, and several branches test whether it is zero.
	 */
	public static int renderCount;
	
}
