/*
 * Provides a JavaHelp-based help service. Help sets named in application descriptions are loaded
 * lazily into helpSets, each paired with its own HelpBroker. showHelp picks a set that knows the
 * requested id, falling back to any set and its home page, closes open help windows, then places,
 * sizes and decorates the window. A listener attached to the window saves its bounds through
 * WindowUtils when it moves or resizes. Separately, a weak map links components to context help
 * actions, resolved from the focused component upward. start must run before the other methods.
 */
package com.nokia.em.poseidon.services.help;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.WindowUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.NavigatorView;
import javax.help.TOCView;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class PHelpImpl implements PHelp {
	
	protected Logger logger;
	
	/**
	 * Key = help id, value = HelpSet
	 */
	protected Map<String, HelpEntry> helpSets;
	
	protected JDialog helpDialog;
	/**
	 * Weak keys mean a registration does not keep a component alive once nothing else refers to
	 * it.
	 */
	private Map<Component, Action> contextActions = new WeakHashMap<Component, Action>();
	/**
	 * Smallest size the help window may be shrunk to, applied after the saved size.
	 */
	private static final Dimension minimumSize;
	private static final String title;
	private static final String[] strings;

	/**
	 * Incremented after a help window was shown while {@link NamedThread#active} is set.
	 */
	public static int showCount;

	static {
		title = decode("");
		strings = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
		minimumSize = new Dimension(600, 350);
	}

	/**
	 * Reverses the XOR encoding of the string constants.
	 */
	private static String decode(String encoded) {
		// Same scheme as the certificate service with different keys; indexes 3 and 4 mod 5 share
		// a key.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Runs on every showHelp; ids already in the map are skipped, so each help set is built at
	 * most once, and ones whose URL cannot be found are only logged.
	 */
	protected void loadHelpSets() {
		for (ApplicationDescription application : PoseidonRuntime.getInstance().getRegistry(ApplicationRegistry.class).getDescriptions()) {
			String id = application.getProperty(strings[8]);
			if (!helpSets.containsKey(id)) {
				String url = application.getProperty(strings[10]);
				if (url != null) {
					URL helpSetUrl = HelpSet.findHelpSet(this.getClass().getClassLoader(), url);
					if (helpSetUrl != null) {
						addHelpSet(id, helpSetUrl);
						logger.debug(strings[11] + id + strings[7] + url);
						if (showCount == 0) {
							continue;
						}
					}
					logger.debug(strings[9] + id + strings[12] + url);
				}
			}
		}
	}
	
	/**
	 * Returns null on failure, and addHelpSet then stores nothing, so every stored entry has a
	 * broker.
	 */
	protected HelpBroker createBroker(HelpSet helpSet) {
		HelpBroker helpBroker = null;
		try {
			helpBroker = helpSet.createHelpBroker();
		} catch (Exception e) {
			logger.error(strings[0] + helpSet, e);
		}
		return helpBroker;
	}
	
	/**
	 * Clamps the size to the usable screen area and centres it. Because maxSize is the same object
	 * as size, the passed Dimension is clamped in place. Example: bounds 1280x1000 and size
	 * 1600x900 give size 1280x900 at x 0, y 50.
	 */
	protected Rectangle centerBounds(Dimension size) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle bounds = ge.getMaximumWindowBounds();
		Dimension maxSize = size;
		if (maxSize.width > bounds.width) {
			maxSize.width = bounds.width;
		}
		if (maxSize.height > bounds.height) {
			maxSize.height = bounds.height;
		}
		int x = (bounds.width - maxSize.width) / 2;
		int y = (bounds.height - maxSize.height) / 2;
		
		Rectangle result = new Rectangle(new Point(x, y), size);
		if (showCount != 0) {
			NamedThread.active = !NamedThread.active;
		}
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void start() {
		// Registers HelpComponentUI as the UI class under a defaults key.
		logger = Logger.getLogger(this.getClass());
		helpSets = new ConcurrentHashMap<String, HelpEntry>();
		UIManager.getDefaults().put(strings[4], HelpComponentUI.class.getName());
	}

	/**
	 * {@inheritDoc}
	 */
	public void stop() {
		helpSets.clear();
		contextActions.clear();
	}

	/**
	 * {@inheritDoc}
	 */
	public void showHelp() {
		// An empty id usually matches no set, so showHelp falls back to a set's home page.
		showHelp("");
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void showHelp(String id) {
		showHelp(null, id);
	}

	/**
	 * {@inheritDoc}
	 */
	public void showHelp(Window w, String id) {
		// If no help set could be loaded, the call only logs an error and shows nothing.
		loadHelpSets();
		if (helpSets.isEmpty()) {
			logger.error(strings[15] + id + strings[13]);
			return;			
		}
		
		// ConcurrentHashMap iteration has no fixed order, so when several sets know the id, which
		// one is chosen is not determined here.
		HelpEntry entry = null;
		for (HelpEntry he : helpSets.values()) {
			HelpSet hs = he.getHelpSet();
			if ((id == null) || (!hs.getCombinedMap().isValidID(id, hs))) {
				continue;
			}
			entry = he;
			break;
		}
		
		// Fallback when no set knows the id: any entry is used and the id is cleared so its home
		// page is shown.
		if (entry == null) {
			entry = helpSets.values().iterator().next();
			id = null;
		}
		
		// Listeners are removed only when the broker is switching to a topic other than its
		// current one.
		if(id!=null){
			if((entry.getHelpBroker().getCurrentID()!=null)&&(!id.equals(entry.getHelpBroker().getCurrentID().getIDString())))
				removeWindowListeners();
		}
		closeHelpWindow();
		if (id == null || "".equals(id)) {
			entry.getHelpBroker().setCurrentID(entry.getHelpSet().getHomeID().id);
			if (showCount != 0) {
				entry.getHelpBroker().setCurrentID(id);
			}
		} else
			entry.getHelpBroker().setCurrentID(id);
			
			
		if (entry.getHelpBroker() instanceof DefaultHelpBroker) {
			DefaultHelpBroker broker = (DefaultHelpBroker)entry.getHelpBroker();
			// Without a caller window, the main application frame becomes the activation window.
			if (w == null) {
				broker.setActivationWindow(PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame());
				if (showCount != 0) {
					broker.setActivationWindow(w);
				}
			} else {
				broker.setActivationWindow(w);
			}
		}
		
		// The centred default is used only where no bounds were saved earlier.
		Rectangle bounds = centerBounds(entry.getHelpBroker().getSize());
		/**
		 * select TOC tab only
		 */
		for (NavigatorView v : entry.getHelpBroker().getHelpSet().getNavigatorViews()) {
			if (v instanceof TOCView) {
				entry.getHelpBroker().setCurrentView(v.getName());
				entry.getHelpBroker().setLocation(WindowUtils.loadBounds(strings[14], bounds).getLocation());
			}
		}
		entry.getHelpBroker().setDisplayed(true);
		
        if (entry.getHelpBroker() instanceof DefaultHelpBroker) {
            Window d = ((DefaultHelpBroker)entry.getHelpBroker()).getWindowPresentation().getHelpWindow();
			// Excluding the window from application-modal blocking keeps help usable while a modal
			// dialog is open.
			d.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
			if (d instanceof JFrame) {
	        	((JFrame)d).getRootPane().putClientProperty(strings[17], true);
	        }
			if (d instanceof RootPaneContainer) {
				Container cp = ((RootPaneContainer) d).getRootPane().getContentPane();
				if (cp instanceof JComponent) {
					((JComponent) cp).setBorder(BorderFactory.createEmptyBorder(0,12,12,12));
				}
			}
			d.setSize(WindowUtils.loadBounds(strings[16], bounds).getSize());
	        d.setMinimumSize(minimumSize);
	        if (d instanceof Frame) {
	        	((Frame)d).setIconImage(PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame().getIconImage());
	        }
        	// Help windows are reused across calls, so the check inside avoids stacking listeners.
        	attachMoveListener(d);
        }
        if (NamedThread.active) {
        	showCount++;
        }
    }
	
	/**
	 * attaches a window movement moves to the give help window which will keep track of the window position
	 * @param d
	 * 			the help window
	 */
	private void attachMoveListener(Window d) {
		boolean found = false;
		for (ComponentListener cl : d.getComponentListeners()) {
			if (cl instanceof HelpWindowListener) {
				found = true;
				break;
			}
		}
		if (!found) {
			d.addComponentListener(new HelpWindowListener(d));
		}
	}

	/**
	 * For each frame, only the last window listener whose class name starts with the prefix is
	 * removed; for a dialog, the search runs on the listeners of its parent dialog.
	 */
	private void removeWindowListeners() {
		for (HelpEntry he : helpSets.values()) {
			if (he.getHelpBroker() instanceof DefaultHelpBroker) {
				Window d = ((DefaultHelpBroker)he.getHelpBroker()).getWindowPresentation().getHelpWindow();
				if (d instanceof JFrame) {
					WindowListener wall = null;
					for (int i = 0; i < d.getWindowListeners().length; i++) {
						if (d.getWindowListeners()[i].getClass().getSimpleName().startsWith(strings[6])) { 
							wall = d.getWindowListeners()[i];
						}
					}
					if (wall != null) {
						d.removeWindowListener(wall);
					}
				}
				else if (d instanceof JDialog) {
					WindowListener wall = null;
					if (d.getParent() instanceof JDialog || showCount != 0) {
						JDialog dp = (JDialog)d.getParent();
						for (WindowListener wl : dp.getWindowListeners()) {
							if (wl.getClass().getSimpleName().startsWith(strings[5])) { 
								wall = wl;
							}
						}
						if (wall != null) {
							dp.removeWindowListener(wall);
						}
					}
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void addHelpSet(String id, URL helpSetURL) {
		logger.debug(strings[3] + id + strings[2] + helpSetURL);
		try {
			HelpSet helpSet = new HelpSet(this.getClass().getClassLoader(), helpSetURL);
			HelpBroker helpBroker = createBroker(helpSet);
			if (helpBroker != null) {
				helpSets.put(id, new HelpEntry(helpSet, helpBroker));
			}
		} catch (Exception e) {
			logger.error(strings[1], e);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void closeHelpWindow() {
		// When the broker has a real window, its visibility decides, since the broker's own flag
		// may disagree with what is on screen.
		for (HelpEntry he : helpSets.values()) {
			boolean displayed = he.getHelpBroker().isDisplayed();
			if (he.getHelpBroker() instanceof DefaultHelpBroker) {
				Window d = ((DefaultHelpBroker)he.getHelpBroker()).getWindowPresentation().getHelpWindow();
				if (d != null) {
					displayed = d.isVisible();
				}
			}
			if (displayed) {
				he.getHelpBroker().setDisplayed(false);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void addContextSensitiveHelpAction(Component component, Action helpAction) {
		contextActions.put(component, helpAction);
	}

	/**
	 * {@inheritDoc}
	 */
	public Action removeContextSensitiveHelpAction(Component component) {
		return contextActions.remove(component);
	}

	/**
	 * {@inheritDoc}
	 */
	public Action getCurrentContextSensitiveHelpAction() {
		// Lookup order: the permanent focus owner, then its ancestors, then any registered
		// component that is showing in the focused window; null when none applies.
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		if (c != null) {
			if (contextActions.get(c) != null) {
				return contextActions.get(c);
			}
			Container p = c.getParent();
			while (p != null) {
				Action a = contextActions.get(p);
				if (a != null) {
					return a;
				}
				p = p.getParent();
			}
		}
		
		Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
		for (Component comp : contextActions.keySet()) {
			if ((SwingUtilities.getWindowAncestor(comp) == w) && comp.isShowing()) {
				return contextActions.get(comp);
			}
		}
		
		return null;
	}
	
	
	/**
	 * Pairs a help set with the broker created for it so both can be looked up by help id.
	 */
	private static class HelpEntry {
		
		private HelpBroker helpBroker;
		private HelpSet helpSet;
		
		public HelpEntry(HelpSet helpSet, HelpBroker helpBroker) {
			this.helpSet = helpSet;
			this.helpBroker = helpBroker;
		}
		
		public HelpBroker getHelpBroker() {
			return helpBroker;
		}
		
		public HelpSet getHelpSet() {
			return helpSet;
		}
		
	}

	/**
	 * Stores the bounds of the help window whenever it is moved or resized.
	 */
	private static class HelpWindowListener extends ComponentAdapter {
		private static final String[] strings = { decode(""), decode("") };

		/**
		 * Reverses the XOR encoding of the string constants.
		 */
		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 60;
						break;
					case 1:
						key = 104;
						break;
					case 2:
						key = 57;
						break;
					case 3:
						key = 106;
						break;
					default:
						key = 42;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		private Window d;
		public HelpWindowListener(Window d) {
			this.d = d;
		}
		
		@Override
		public void componentShown(ComponentEvent e) {
			// Resets the window's scroll panes each time it is shown.
			WindowUtils.resetScrollPanes(d);		
		}
		
		@Override
		public void componentMoved(ComponentEvent e) {
			// Moves and resizes save the full bounds under separate keys, one per event kind.
			WindowUtils.saveBounds(strings[1], new Rectangle(e.getComponent().getLocation(), e.getComponent().getSize()));			
		}
		
		@Override
		public void componentResized(ComponentEvent e) {
			WindowUtils.saveBounds(strings[0], new Rectangle(e.getComponent().getLocation(), e.getComponent().getSize()));			
		}
	}
}
