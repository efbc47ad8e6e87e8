package com.nokia.em.poseidon.services.help;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.plugin.application.ApplicationManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.WindowBounds;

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
import java.net.URL;
import java.util.Iterator;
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

/**
 * <p> This class implements the help service using the JavaHelp system.</p>
 */
public class PHelpImpl implements PHelp {

	protected Logger logger;
	protected Map<String, HelpBrokerEntry> brokers;
	protected JDialog dialog;
	private Map<Component, Action> actions = new WeakHashMap<Component, Action>();

	/**
	 * Minimum size of each help window
	 */
	private static final Dimension minimumWindowSize = new Dimension(600, 350);

	public static boolean flag;

	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	// Strings are stored XOR-masked and decoded once when the class is loaded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 35;
					break;
				case 1:
					mask = 54;
					break;
				case 2:
					mask = 27;
					break;
				case 3:
					mask = 75;
					break;
				default:
					mask = 97;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Adds the help sets of all application plugins that have not been added yet.
	 */
	protected void addPluginHelpSets() {
		boolean flag = PHelpImpl.flag;
		// when the flag is set, the first element is taken without checking hasNext
		boolean skipCheck = flag;
		for (Iterator i = PoseidonRuntime.getInstance().findActivePlugin(ApplicationManager.class).getDescriptions().iterator(); skipCheck || i.hasNext(); skipCheck = false) {
			ApplicationDescription applicationDescription = (ApplicationDescription) i.next();
			String id = applicationDescription.getProperty(STRINGS[13]);
			if (!brokers.containsKey(id)) {
				String file = applicationDescription.getProperty(STRINGS[11]);
				if (file != null) {
					URL hsURL = HelpSet.findHelpSet(getClass().getClassLoader(), file);
					if (hsURL != null) {
						addHelpSet(id, hsURL);
						logger.debug(STRINGS[9] + id + STRINGS[12] + file);
						if (flag) {
							logger.debug(STRINGS[10] + id + STRINGS[12] + file);
						}
					} else {
						logger.debug(STRINGS[10] + id + STRINGS[12] + file);
					}
				}
			}
		}
	}

	/**
	 * Creates the broker for the given help set, or returns null if that fails.
	 */
	protected HelpBroker createBroker(HelpSet helpSet) {
		HelpBroker result = null;
		try {
			result = helpSet.createHelpBroker();
		} catch (Exception e) {
			logger.error(STRINGS[8] + helpSet, e);
		}
		return result;
	}

	/**
	 * Clamps the given window size to the maximum window bounds and centers it.
	 * The given dimension is modified.
	 * 
	 * @param windowSize the window size
	 * @return the rectangle with the window placed in the middle of the screen
	 */
	protected Rectangle computeWindowBounds(Dimension windowSize) {
		boolean flag = PHelpImpl.flag;
		Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		if (windowSize.width > maxBounds.width) {
			windowSize.width = maxBounds.width;
		}
		if (windowSize.height > maxBounds.height) {
			windowSize.height = maxBounds.height;
		}
		int x = (maxBounds.width - windowSize.width) / 2;
		int y = (maxBounds.height - windowSize.height) / 2;
		Rectangle result = new Rectangle(new Point(x, y), windowSize);
		if (flag) {
			NamedThread.flag = !NamedThread.flag;
		}
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start() {
		logger = Logger.getLogger(getClass());
		brokers = new ConcurrentHashMap<String, HelpBrokerEntry>();
		UIManager.getDefaults().put(STRINGS[4], aMap.class.getName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stop() {
		brokers.clear();
		actions.clear();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showHelp() {
		showHelp("");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showHelp(String id) {
		showHelp(null, id);
	}

	/**
	 * <p>Shows the topic in the first help set that knows the id, or the home page of the
	 * first help set otherwise.</p>
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void showHelp(Window activationWindow, String id) {
		boolean flag = PHelpImpl.flag;
		String realId = id;
		addPluginHelpSets();

		if (brokers.isEmpty()) {
			logger.error(STRINGS[0] + realId + STRINGS[1]);
			return;
		}

		HelpBrokerEntry helpBrokerEntry = null;

		// when the flag is set, the first element is taken without checking hasNext
		boolean skipCheck = flag;
		for (Iterator i = brokers.values().iterator(); skipCheck || i.hasNext(); skipCheck = false) {
			HelpBrokerEntry currentEntry = (HelpBrokerEntry) i.next();
			HelpSet hs = currentEntry.getHelpSet2();
	
			if ((realId != null) && hs.getCombinedMap().isValidID(realId, hs)) {
				helpBrokerEntry = currentEntry;
				break;
			} else {
				continue; // Try next help set
			}
		}

		// Load the first help set available if no help match
		if (helpBrokerEntry == null) {
			helpBrokerEntry = (HelpBrokerEntry) brokers.values().iterator().next();
			realId = null;
		}

		// Close any help window that is still visible
		closeHelpWindow();

		if ((realId == null) || "".equals(realId)) {
			helpBrokerEntry.getBroker().setCurrentID(helpBrokerEntry.getHelpSet2().getHomeID().id);
			if (flag) {
				helpBrokerEntry.getBroker().setCurrentID(realId);
			}
		}
		else {
			helpBrokerEntry.getBroker().setCurrentID(realId);
		}

		// Force proper active window
		if (helpBrokerEntry.getBroker() instanceof DefaultHelpBroker) {
			DefaultHelpBroker widgetBroker = (DefaultHelpBroker) helpBrokerEntry.getBroker();
			if (activationWindow == null) {
				widgetBroker.setActivationWindow(PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame());
				if (flag) {
					widgetBroker.setActivationWindow(activationWindow);
				}
			} else {

				widgetBroker.setActivationWindow(activationWindow);
			}
		}

		// Restrict help window bounds before making it visible
		Rectangle defaultBounds = computeWindowBounds(helpBrokerEntry.getBroker().getSize());
		NavigatorView[] views = helpBrokerEntry.getBroker().getHelpSet().getNavigatorViews();
		skipCheck = flag;
		for (int i = 0; skipCheck || i < views.length; i++, skipCheck = false) {
			NavigatorView view = views[i];
			// Select the table of contents view
			if (view instanceof TOCView) {
				helpBrokerEntry.getBroker().setCurrentView(view.getName());
				// Use the stored location, falling back to the centered default
				helpBrokerEntry.getBroker().setLocation(
						        WindowBounds.loadBounds(STRINGS[2], defaultBounds).getLocation());
			}
		}

		helpBrokerEntry.getBroker().setDisplayed(true);

		if (helpBrokerEntry.getBroker() instanceof DefaultHelpBroker) {
			// Exclude the help window from application modality
			java.awt.Window helpWindow = ((DefaultHelpBroker) helpBrokerEntry.getBroker()).getWindowPresentation().getHelpWindow();
			helpWindow.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
			if (helpWindow instanceof JFrame) {
				((JFrame) helpWindow).getRootPane().putClientProperty(STRINGS[3], true);
			}

			// Force other border size
			if (helpWindow instanceof RootPaneContainer) {
				Container container = ((RootPaneContainer) helpWindow).getRootPane().getContentPane();

				if (container instanceof JComponent) {
					((JComponent) container).setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
				}
			}

			// Restrict window size
			Dimension windowSize = WindowBounds.loadBounds(STRINGS[2], defaultBounds).getSize();
			helpWindow.setSize(windowSize);
			helpWindow.setMinimumSize(minimumWindowSize);

			// Set application icon
			if (helpWindow instanceof Frame) {
				((Frame) helpWindow).setIconImage(PoseidonRuntime.getInstance().getService(UserInterface.class)
						                                  .getFrame().getIconImage());
			}

			// Store the bounds whenever the window is moved or resized
			helpWindow.addComponentListener(new ComponentAdapter() {
				private static final String BOUNDS_KEY;

				// The key is stored XOR-masked and decoded once when the class is loaded
				static {
					char[] chars = "".toCharArray();
					for (int i = 0; i < chars.length; i++) {
						int mask;
						switch (i % 5) {
							case 0:
								mask = 34;
								break;
							case 1:
								mask = 12;
								break;
							case 2:
								mask = 99;
								break;
							case 3:
								mask = 75;
								break;
							default:
								mask = 96;
								break;
						}
						chars[i] = (char) (chars[i] ^ mask);
					}
					BOUNDS_KEY = new String(chars).intern();
				}

				@Override
				public void componentMoved(ComponentEvent e) {
					WindowBounds.saveBounds(BOUNDS_KEY,
							        new Rectangle(e.getComponent().getLocation(), e.getComponent().getSize()));
				}

				@Override
				public void componentResized(ComponentEvent e) {
					WindowBounds.saveBounds(BOUNDS_KEY,
							        new Rectangle(e.getComponent().getLocation(), e.getComponent().getSize()));
				}
			});
		}
		if (NamedThread.flag) {
			PHelpImpl.flag = !flag;
		}
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addHelpSet(String name, URL helpSetURL) {
		logger.debug(STRINGS[7] + name + STRINGS[5] + helpSetURL);
		try {
			HelpSet nhs = new HelpSet(getClass().getClassLoader(), helpSetURL);
			HelpBroker broker = createBroker(nhs);
			if (broker != null) {
				brokers.put(name, new HelpBrokerEntry(nhs, broker));
			}
		} catch (Exception e) {
			logger.error(STRINGS[6], e);
		}
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void closeHelpWindow() {
		boolean flag = PHelpImpl.flag;
		// when the flag is set, the first element is taken without checking hasNext
		boolean skipCheck = flag;
		for (Iterator i = brokers.values().iterator(); skipCheck || i.hasNext(); skipCheck = false) {
			HelpBrokerEntry entry = (HelpBrokerEntry) i.next();
			boolean displayed = entry.getBroker().isDisplayed();
			if (entry.getBroker() instanceof DefaultHelpBroker) {
				Window window = ((DefaultHelpBroker) entry.getBroker())
						                .getWindowPresentation().getHelpWindow();
				if (window != null) {
					displayed = window.isVisible();
				}
			}
			if (displayed) {
				entry.getBroker().setDisplayed(false);
			}
		}
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void addContextSensitiveHelpAction(Component component, Action helpAction) {
		actions.put(component, helpAction);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public Action removeContextSensitiveHelpAction(Component component) {
		return actions.remove(component);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public Action getCurrentContextSensitiveHelpAction() {
		boolean flag = PHelpImpl.flag;
		// Component with permanent focus and accompanying action
		Component permanentFocus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();

		// Try any action on this component
		if (permanentFocus != null) {
			if (actions.get(permanentFocus) != null) {
				return actions.get(permanentFocus);
			}

			// Walk up the parent chain to see if any accompanying action can be found
			Container parent = permanentFocus.getParent();
			// when the flag is set, the first parent is taken without checking for null
			boolean skipCheck = flag;
			while (skipCheck || parent != null) {
				skipCheck = false;
				Action action = actions.get(parent);
				if (action != null) {
					return action;
				}
				parent = parent.getParent();
			}
		}

		// Component with the focused window and any accompanying action
		Window focusedWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
		boolean skipCheck = flag;
		for (Iterator it = actions.keySet().iterator(); skipCheck || it.hasNext(); skipCheck = false) {
			Component comp = (Component) it.next();
			if ((SwingUtilities.getWindowAncestor(comp) == focusedWindow) && comp.isShowing()) {
				return actions.get(comp);
			}
		}

		// No action found
		return null;
	}

	/**
	 * Helper class for storing brokers cached with their associated help set.
	 */
	private static class HelpBrokerEntry {

		private HelpBroker broker;
		private HelpSet helpSet;

		/**
		 * Create a new entry, associating the specified help set with the broker
		 */
		public HelpBrokerEntry(HelpSet aHelpSet, HelpBroker aBroker) {
			helpSet = aHelpSet;
			broker = aBroker;
		}

		public HelpBroker getBroker() {
			return broker;
		}

		public HelpSet getHelpSet2() {
			return helpSet;
		}
	}

}
