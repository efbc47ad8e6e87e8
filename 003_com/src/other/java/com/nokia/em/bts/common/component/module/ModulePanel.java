/*
 * An abstract toggle-button panel shows the hardware units attached to one antenna of a cabinet.
 * The panel holds the full unit list and filters it against the antenna for properties, icons, RAE
 * handling and site info. Clicks and popup triggers select the panel, and the choice goes out as
 * ViewEvents to one GuiListener. Events from other components deselect the panel, and it re-checks
 * its highlight by offering itself as visitor to the cabinet's current selection. Painting runs
 * from paint through paintComponent, paintFrame and paintState, with fills clipped to getShape.
 * Menu actions are ComponentActions whose handlers are bound in initActions and whose enabled
 * state and command text come from updateMenuState and updateRaeButton.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRaeDialogAction;
import com.nokia.em.bts.common.antenna.rae.AntennaRaeSettings;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.CounterMenuAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.ConfigurableHardwareUnit;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.MhaDetails;
import com.nokia.em.bts.common.hwmodel.ParamHelper;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.ActionBuffer;
import com.nokia.em.bts.common.view.properties.ConnectionState;
import com.nokia.em.bts.common.view.properties.PropertiesHolder;
import com.nokia.em.bts.common.view.properties.PropertyDescriptor;
import com.nokia.em.bts.common.view.properties.PropertyList;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;
import com.nokia.laf.util.ShapeUtil;
import com.nokia.widgets.buttons.ToggleButton;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public abstract class ModulePanel
	extends	ToggleButton
	implements	ModuleVisitable, MouseListener, GuiListener, ModelContext, ActionListener, PropertiesHolder, ModuleAddon, CounterTableModel, ModuleComponent, ModulePropertySource, ModuleVisitor {

	/**
	 * Supplies command texts, the icon, the help topic and localization; the static block loads it
	 * only after the key tables are built.
	 */
	protected static final MessageBundle bundle;
	
	/**
	 * Bound to RetAction in initActions; updateMenuState enables it from isSelectable.
	 */
	protected ComponentAction retButton = new ComponentAction(ComponentActionIds.RET, null);
	
	/**
	 * Enabled by updateMenuState only while the cabinet is online, RAE is allowed and no snapshot
	 * is opening.
	 */
	protected ComponentAction antennaButton = new ComponentAction(ComponentActionIds.ANTENNA_RAE, null);
	
	protected ComponentAction siteInfoButton = new ComponentAction(ComponentActionIds.SITE_INFO, null);
	
	private static final long serialVersionUID = 1L;
	
	public static final String ANTENNA_PROPERTY;

	public static final String UNIT_PROPERTY;

	/**
	 * Units belong to this panel when their getAntenna() is this same object; most filters compare
	 * by identity, while getActiveUnits and visitButton use equals. Methods such as
	 * getAntennaIndex, getActiveUnits and visitSystem dereference it without a null check.
	 */
	protected HardwareUnit antenna;
	
	protected ModuleCabinet cabinet = null;

	/**
	 * Single receiver for this panel's ViewEvents; notifyListeners skips delivery while it is
	 * null, and dispose clears it.
	 */
	protected GuiListener guiListener = null;

	/**
	 * Written by refreshHighlight and setHighlighted, read by paintState to choose the fill.
	 */
	protected boolean highlighted = false;
	
	protected Logger logger = Logger.getLogger (((Object) this).getClass ());
	
	/**
	 * Reused on every paint: updateBounds resets it to the component size, and fillGradient takes
	 * its gradient end points from it.
	 */
	protected Rectangle bounds = new Rectangle ();

	/**
	 * This action and sendUnitsMenuButton share one SendUnitsAction handler, so both trigger the
	 * same transfer.
	 */
	protected ComponentAction sendUnitsButton = new ComponentAction(ComponentActionIds.SEND_UNITS, null);

	protected ComponentAction sendUnitsMenuButton = new ComponentAction(ComponentActionIds.SEND_UNITS_MENU, null);

	protected ComponentAction raeButton = new ComponentAction(ComponentActionIds.RAE, null);
	
	protected ComponentAction helpButton = new ComponentAction(ComponentActionIds.HELP, null);

	protected int count = 0;

	/**
	 * Orders units in place in populateProperties and getRaeMap before they are walked.
	 */
	protected ModuleUnitComparator unitComparator = new ModuleUnitComparator ();

	/**
	 * Holds the list passed to setUnits itself, not a copy, so the in-place sort in
	 * populateProperties also reorders the caller's list.
	 */
	protected List <ModuleUnit> units;

	/**
	 * Orders the configurable hardware units returned by getConfigurableUnits.
	 */
	private HardwareUnitComparator cabinetComparator = new HardwareUnitComparator ();
	
	/**
	 * Set by paintIcons when at least one unit of this antenna meets an icon condition, even when
	 * no icon is actually painted.
	 */
	protected boolean iconDrawn;

	/**
	 * Lookup keys by index: 0 is the icon, 1 to 9 are command and label texts, 10 names the
	 * localizer, 11 to 13 are used for MHA property texts, and 14 joins names in getRaeMap keys.
	 */
	private static final String[] strings;

	static {
		// Runs once at class load, before any instance exists, so every static key is ready when a
		// constructor or handler reads it.
		UNIT_PROPERTY = decode ("", 62, 48, 90, 92, 123);
		ANTENNA_PROPERTY = decode ("", 62, 48, 90, 92, 123);
		strings = new String [] {
			decode ("", 62, 48, 90, 92, 123),
			decode ("", 62, 48, 90, 92, 123),
			decode ("", 62, 48, 90, 92, 123),
			decode ("", 62, 48, 90, 92, 123),
			decode ("", 62, 48, 90, 92, 123),
			decode ("", 62, 48, 90, 92, 123),
			decode ("", 62, 48, 90, 92, 123),
			decode ("", 62, 48, 90, 92, 123),
			decode ("", 62, 48, 90, 92, 123),
			decode ("", 62, 48, 90, 92, 123),
			decode ("", 62, 48, 90, 92, 123),
			decode ("", 62, 48, 90, 92, 123),
			decode ("", 62, 48, 90, 92, 123),
			decode ("", 62, 48, 90, 92, 123),
			decode ("", 62, 48, 90, 92, 123)
		};
		bundle = TranslatorFactory.getInstance ().getBundle (ModulePanel.class);
	}

	/**
	 * Restores a literal that is stored XOR-encoded with a repeating five value key.
	 */
	private static String decode (String text, int... key) {
		char[] chars = text.toCharArray ();

		for (int i = 0; i < chars.length; i++) {
			// The key repeats by index; with a five-entry key, character 7 is combined with
			// key[2].
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}

		// Interning returns the pooled instance, so equal literals share one String object.
		return new String (chars).intern ();
	}

	public ModulePanel (ModuleCabinet cabinet, List<ModuleUnit> units, HardwareUnit antenna) {
		super ();
		
		// Gives the field a list before initActions runs; setUnits then swaps in the caller's
		// list, which may be null, and only getUnitCount guards against a null list.
		this.units = new ArrayList <ModuleUnit> (); 
		
		this.antenna = antenna;
		
		this.cabinet = cabinet;
		
		// Binds a handler to every ComponentAction so the menu actions work once a subclass offers
		// them.
		initActions ();
		
		setUnits(units);
		
		// The panel listens to its own mouse and action events; dispose removes both
		// registrations.
		addMouseListener (this);
		
		addActionListener (this);
		
		setOpaque (false);
		
		// The border draws one horizontal line one pixel below the top edge, from x = 1 to width -
		// 2.
		setBorder (new DefaultBorder () {
			@Override
			protected void paintBorder (Graphics2D g) {
				g.drawLine(1, 1, component.getWidth ()-2, 1);
			}
		});
		
		// Fixes preferred and current size from ComponentSizes before the panel is laid out.
		scale ();
	}

	@Override
	public Object accept (ModuleVisitor visitor, int flag, Object data) {
		// Double dispatch: the visitor receives this panel through its panel-specific method.
		return visitor.visitPanel(this, flag, data);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// A toggle click that leaves the button selected makes this panel the cabinet's selection;
		// the event below carries action 1 for selected and 2 for deselected.
		if (isSelected ())
			cabinet.setSelected (this);
		
		postEvent (this, null, 1, isSelected () ? 1 : 2);
	}
	
	/**
	 * Returned as Object although the field is a HardwareUnit, so callers need a cast to use it.
	 */
	public Object getAntenna () {
		return antenna;
	}

	/**
	 * @param antenna the antenna to set
	 */
	public void setAntenna (HardwareUnit antenna) {
		this.antenna = antenna;
	}

	public ModuleCabinet getCabinet () {
		return cabinet;
	}

	@Override
	public Area getClipArea () {
		return ComponentPainter.getClipArea(this);
	}
	
	public int getAntennaIndex() {
		return antenna.getIndex();
	}
	
	public int getAvailability () {
		// Encodes availability as 1 for unavailable and 0 for available; paintState and
		// shouldProcessEvent switch on these values.
		return isUnavailable () ? 1 : 0;
	}

	public ModuleGeometry.ButtonState getButtonState() {
		// This class reports no button state, and getComponentState passes that on.
		return null;
	}
	
	public Shape getShape () {
		// Inset by one pixel on each side; a 100 x 40 panel gives the rectangle (1, 1, 98, 38).
		// fillColor and fillGradient fill this shape.
		return new Rectangle (1, 1, getWidth ()-2, getHeight ()-2);
	}

	public synchronized int getUnitCount () {
		return units == null ? 0 : units.size ();
	}

	/**
	 * @return the units
	 */
	public synchronized List <ModuleUnit> getUnits () {
		return units;
	}
	
	/**
	 * Returns the first unit attached to this antenna whose hardware unit has the given id; units
	 * without a hardware unit are skipped, and null means there is no match.
	 */
	public ModuleUnit findUnit (int rfuId) {
		for (ModuleUnit u : getUnits ()) {

			if (antenna == u.getAntenna ()) {

				if ((u.getHwUnit() != null) && (rfuId == u.getHwUnit().getId())) {
					return u;
				}
			}

			if (AbstractModule.FLAG != 0) {
				break;
			}
		}

		return null;
	}

	public synchronized boolean hasUnits () {
		return getUnitCount () > 0;
	}
	
	public boolean isUnavailable() {
		return !isAvailable ();
	}
	
	@Override
	public boolean isHighlighted () {
		return highlighted;
	}
	
	public boolean isAvailable () {
		// Only the first unit in the list decides, whatever its antenna; a null or empty list
		// counts as available.
		if (units != null && units.size () > 0) {
			return units.get (0).isAvailable ();
		}
		
		return true;
	}

	@Override
	public boolean isActive () {
		ModuleCabinet c = getCabinet ();
		if (c != null) {
			// True only when the cabinet exists, is active, and the button model is pressed.
			return c.isActive ()? ComponentPainter.isPressed (getModel ()) : false;
		}
	
		return false;
	}
	
	@Override
	public void mouseClicked (MouseEvent e) {
		// NOP
	}

	@Override
	public void mouseEntered (MouseEvent e) {
		// NOP
	}

	@Override
	public void mouseExited (MouseEvent e) {
		// NOP
	}

	@Override
	public void mousePressed (MouseEvent e) {
		// Swing reports the popup trigger on press on some platforms and on release on others, so
		// both are routed to the same check.
		mouseReleased (e);
	}
	
	@Override
	public void mouseReleased (MouseEvent e) {
		if (e.isPopupTrigger ()) {
			// Selects and focuses the panel and announces the selection before the subclass shows
			// its popup, so the popup acts on a panel that is already selected.
			setSelected (true);
			requestFocusInWindow ();

			postEvent (this, null, 1, 1);
			
			showPopup (e);
		}
	}
	
	@Override
	public void onEvent (Object source, ViewEvent event) {
		// Every accepted event re-evaluates the highlight against the cabinet's current selection.
		if (acceptsEvent(event)) {
			refreshHighlight ();
		}
		
		// Events are ignored when this panel is either their origin or their source, so a panel
		// never deselects itself.
		boolean self = (event.getOrigin() == this) || (source == this);
		
		if (!self) {
			switch (event.getType()) {
			
			// Types 1, 4 and 11 from elsewhere clear this panel's selection, which leaves only one
			// panel selected.
			case 1:
			case 4:
			case 11:
				setSelected(false);
				repaint ();
				break;
			}
		}
	}
	
	public void dispose() {
		// Undoes the listener registrations made in the constructor and drops the GUI listener.
		removeMouseListener (this);
		
		removeActionListener (this);
		
		clearGuiListener ();
		
		removeAll();
	}
	
	@Override
	public void paint (Graphics g) {
		// Confines all painting, including border and children, to the intersection of the
		// component's clip area with the current clip; a null area leaves the graphics clip as it
		// is.
		Area clip = getClipArea ();
		
		if (clip != null) {
			clip.intersect (new Area (g.getClipBounds ()));
			g.setClip (clip);
		}
		
		super.paint (g);
	}

	@Override
	public void paintComponent (Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		
		// paintFrame returns true in this class, so the default button painting is skipped unless
		// a subclass returns false.
		if (!paintFrame (g2)) {
			super.paintComponent (g2);
		}
	}
	
	@Override
	public void processEvent (AWTEvent event) {
		// Filtered events never reach the listeners, but the focus handling below still runs for
		// them.
		if (shouldProcessEvent (event))
			super.processEvent(event);
		
		if (event.getID() == FocusEvent.FOCUS_GAINED)  {
			Rectangle r = getBounds();
			
			// scrollRectToVisible expects coordinates local to this component, so the bounds are
			// moved to the origin.
			r.x = 0;
			r.y = 0;
			
			scrollRectToVisible(r);
		}
	}
	
	@Override
	public abstract void onPropertyAction (ActionBuffer actions);
	
	@Override
	public abstract String getDescription();
	
	@Override
	public void populateProperties (PropertyList propertyList) {
		if (canPopulate (propertyList)) {
			if (units != null && !units.isEmpty()) {
				// Sorting first fixes the order in which groups and rows appear.
				Collections.sort(units, unitComparator);

				// Any configurable unit in the whole list is enough to continue, not only units of
				// this antenna.
				if (getConfigurableUnits().isEmpty ()) {
					return;
				}

				// Collects units already reported as matches of an earlier MHA or tilt unit, so
				// each of them is written only once.
				List<ModuleUnit> allMhaDetails = new	ArrayList <ModuleUnit> ();

				for (ModuleUnit mUnit : units) {
					if (antenna == mUnit.getAntenna ()) {
						if (!allMhaDetails.contains (mUnit)) {

							if (mUnit instanceof ModuleMHA) {

								ModuleMHA mhaUnit = (ModuleMHA) mUnit;

								// Blocked MHA units are left out of the list entirely.
								if (mhaUnit.isBlocked () && AbstractModule.FLAG == 0) {
									continue;
								}

								MhaDetails details =	mhaUnit.getDetails ();

								// Rows are grouped by rack, unit and antenna name joined in that
								// order.
								String group = details.getRackName()+details.getUnitName()+details.getAntennaName();

								String moduleName = details.getModuleName();
								String rxConnector = details.getRxConnector();
								// Both the module name and the RX connector must be non-blank and
								// must differ from the keys at strings[13] and strings[12];
								// otherwise the row gets the text at strings[11].
								boolean isComplete = (moduleName != null && ! "".equals (moduleName.trim ()) && !moduleName.trim ().equals (strings[13])) && (rxConnector != null && ! "".equals (rxConnector.trim ()) && !rxConnector.trim ().equals (strings[12]));

								if (isComplete) {
									propertyList.addProperty(group, (moduleName+rxConnector).trim ());

									if (AbstractModule.FLAG != 0) {
										propertyList.addProperty(group, strings[11]);
									}
								} else {
									propertyList.addProperty(group, strings[11]);
								}

								mhaUnit.addProperties (propertyList);

								// Units sharing the MHA's port, module and group names are written
								// right after it and marked as reported.
								List <ModuleUnit> matches =	collectMatching (mhaUnit);

								addUnitProperties (propertyList, matches, allMhaDetails);

								if (AbstractModule.FLAG == 0) {
									continue;
								}
							}

							if (mUnit instanceof ModuleTiltImpl) {

								ModuleTiltImpl tilt = (ModuleTiltImpl) mUnit;

								// Blocked tilt units are skipped like blocked MHA units.
								if (tilt.isBlocked () && AbstractModule.FLAG == 0) {
									continue;
								}

								addTiltProperties (tilt, propertyList, allMhaDetails);

								if (AbstractModule.FLAG != 0) {
									mUnit.addProperties (propertyList);
								}
							}

							else {
								// Units that are neither MHA nor tilt only add their own rows.
								mUnit.addProperties (propertyList);
							}
						}
					}

					if (AbstractModule.FLAG != 0) {
						break;
					}
				}
			}
		}
	}

	public void updateMenuState () {
		
        // RET is enabled exactly when isSelectable holds; the command text at strings[3] applies
        // when enabled and the text at strings[1] when disabled.
        boolean antennaStcs = isSelectable();
        retButton.setEnabled (antennaStcs);
        if (antennaStcs) {
            retButton.setCommand (bundle.getString (strings[3]));

            if (AbstractModule.FLAG != 0) {
                retButton.setCommand (bundle.getString (strings[1]));
            }
        }
        else {
            retButton.setCommand (bundle.getString (strings[1]));
        }

        // Needs a non-null cabinet; the antenna command text falls back from strings[4] (enabled)
        // to strings[5] (snapshot opening) to strings[2].
        boolean enableAntenna = getCabinet ().isOnline () &&
                getCabinet ().getConfiguration ().isRaeAllowed () &&
                !AppSession.getInstance ().isSnapshotOpening ();
        antennaButton.setEnabled (enableAntenna);

        if (enableAntenna) {
            antennaButton.setCommand (bundle.getString (strings[4]));

            if (AbstractModule.FLAG == 0) {
                return;
            }
        }

        if (AppSession.getInstance ().isSnapshotOpening ()) {
            antennaButton.setCommand (bundle.getString (strings[5]));

            if (AbstractModule.FLAG == 0) {
                return;
            }
        }

        antennaButton.setCommand (bundle.getString (strings[2]));
	}

	protected void addActionsTo (ActionBuffer actions) {
		// The RAE action is offered only when this antenna has RAE units, and its state is
		// refreshed each time it is added.
		if (hasRaeUnits()) {
			actions.add (raeButton);
			updateRaeButton ();
		}

	}
	
	protected boolean hasRaeUnits () {
		return getRaeUnits().size() > 0;
	}

	protected void updateRaeButton () {
		// Every element is cast to ModuleRaeImpl, so getRaeUnits must return only that type.
		List <ModuleUnit> raeUnits = getRaeUnits();

		boolean raeUnitsStcs = true;

		for (ModuleUnit unit : raeUnits) {
			ModuleRaeImpl raeUnit = (ModuleRaeImpl) unit;

			// Offline units never block; an online unit that is not ready disables the action.
			if (raeUnit.isOnline() && !raeUnit.getRaeUnit().isReady()) {
				raeUnitsStcs = false;

				if (AbstractModule.FLAG == 0) {
					break;
				}
			}

			if (AbstractModule.FLAG != 0) {
				break;
			}
		}

		// Second pass: at least one non-closed-loop unit is also needed. For example, one online
		// ready closed-loop unit plus one offline non-closed-loop unit enables the action.
		boolean hasNonClosedLoopRaeUnits = false;
		for (ModuleUnit unit : raeUnits) {
			ModuleRaeImpl raeUnit = (ModuleRaeImpl) unit;
			if (raeUnit.isNonClosedLoop()) {
				hasNonClosedLoopRaeUnits = true;
				if (AbstractModule.FLAG == 0) {
					break;
				}
			}

			if (AbstractModule.FLAG != 0) {
				break;
			}
		}

		boolean enableMenuItem = raeUnitsStcs&& hasNonClosedLoopRaeUnits;
		raeButton.setEnabled (enableMenuItem);

		if (enableMenuItem) {
			raeButton.setCommand (raeButton.getShortName ());

			if (AbstractModule.FLAG == 0) {
				return;
			}
		}

		// Disabled because some unit is not ready gives the text at strings[9]; disabled only for
		// lack of a non-closed-loop unit gives the text at strings[8].
		if (!raeUnitsStcs) {
			raeButton.setCommand (bundle.getString (strings[9]));

			if (AbstractModule.FLAG == 0) {
				return;
			}
		}

		raeButton.setCommand (bundle.getString (strings[8]));
	}

	private void addTiltProperties (ModuleTiltImpl tilt, PropertyList propertyList, List <ModuleUnit> allMhaDetails) {
		HwUnit unit = tilt.getTiltUnit();

		// The tilt group key joins antenna, rack and unit names, an order that differs from the
		// MHA key.
		String group = unit.getAntennaName()+unit.getRackName()+unit.getUnitName();

		// The mode row appears only for units that support tilt; ENABLED mode selects the text at
		// strings[6] and any other mode the text at strings[7].
		if (unit.isTiltSupported()) {
			propertyList.addProperty(group, HwConstants.ENABLED.equals (unit.getMode()) ? bundle.getString (strings[6]) : bundle.getString (strings[7]));
		}

		tilt.addProperties (propertyList);

		// Other tilt units on the same physical device follow this one and are marked as reported.
		List <ModuleUnit> matches = collectTilts (tilt);

		addUnitProperties (propertyList, matches, allMhaDetails);
	}

	private void addUnitProperties (PropertyList propertyList, List <ModuleUnit> matches, List <ModuleUnit> allMhaDetails) {

		if (matches != null && matches.size() > 0) {

			for (ModuleUnit match : matches) {

				// A match is marked as reported even when it belongs to another antenna, but only
				// matches on this antenna add rows.
				allMhaDetails.add(match);

				if (antenna == match.getAntenna ()) {
					match.addProperties (propertyList);
				}

				if (AbstractModule.FLAG != 0) {
					return;
				}
			}
		}
	}

	@Override
	public ConnectionState getConnectionState () {
		return null;
	}
	
	@Override
	public void onPropertyEvent(PropertyDescriptor descriptor) {
	}

	public boolean isSelectable () {
		ModuleCabinet c = getCabinet();
		
		// A blocked cabinet disables RET whatever its configuration says; a null cabinet is not
		// handled.
		if (c.isBlocked ()) {
			return false;
		}
		
		return c.getConfiguration ().isRetAllowed();
	}

	@Override
	public void clearGuiListener() {
		guiListener= null;
	}

	/**
	 * @param unit Remove this unit from this list
	 * @return Was removed?
	 */
	public boolean removeUnit (ModuleUnit unit) {
		// Removes the first element that is equal to the argument and reports whether one was
		// found.
		return units.remove (unit);
	}

	@Override
	public void scale() {
		// The size is looked up for ModulePanel.class, so every subclass gets the same size unless
		// it overrides this method.
		Dimension size = ComponentSizes.getSize(ModulePanel.class);
	
		setPreferredSize (size);
		setSize (size);	
	}

	public ViewEvent notifyListeners (ViewEvent event) {
		// Returns the event it was given, so callers can inspect it after delivery.
		if (guiListener != null) {
			guiListener.onEvent(this, event);
		}
		
		return event;
	}
	
	public ViewEvent postEvent (Object source, Object target, int type, int action) {
		return notifyListeners (new ViewEvent (source, target, type, action));
	}
	
	@Override
	public void setGUIListener(GuiListener listener) {
		guiListener = listener;
	}

	@Override
	public void setHighlighted (boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public void setHighlighted (Object owner, int type) {
		// A panel without an antenna keeps its previous highlight; otherwise the owner's answer
		// through this visitor decides.
		if (hasAntenna ()) {
			setHighlighted (acceptVisitor (owner, type));
		}
	}

	/**
	 * @param units the units to set
	 */
	public synchronized void setUnits (List <ModuleUnit> units) {
		this.units = units;
	}
	
	public abstract void showPopup (MouseEvent event);

	@Override
	public Object visitButton (ModuleButton button, int flag, Object data) {
		switch (flag) {
		
		// With flag 1 a button highlights this panel when its hardware model equals the antenna;
		// any other flag returns null, which acceptVisitor treats as false.
		case 1:
			return antenna.equals (button.getHwModel());
		}
		
		return null;
	}
	
	@Override
	public Object visitOverlay (OverlayArea overlayArea, int flag, Object data) {
		return null;
	}
	
	@Override
	public Object visitCabinet (ModuleCabinet cabinet, int flag, Object data) {
		return null;
	}

	@Override
	public Object visitCell (ModuleCell cell, int flag, Object data) {
		return null;
	}

	@Override
	public Object visitCellGroup (ModuleCellGroup group, int flag, Object data) {
		return null;
	}

	@Override
	public Object visitFHA (ModuleFHA fha, int flag, Object data) {
		return null;
	}

	@Override
	public Object visitGPS (ModuleGPS gps, int flag, Object data) {
		return null;
	}

	@Override
	public Object visitMHA (ModuleMHA mha, int flag, Object data) {
		return null;
	}

	@Override
	public Object visitRadio (ModuleRadio radio, int flag, Object data) {
		switch (flag) {
		
		case 1:
			// With flag 1 the panel is highlighted when the selected radio lists this antenna
			// among its antennas.
			return radio.getRadio () != null && radio.getRadio ().getAntennas ().contains (getAntenna ());
		}
		
		return null;
	}

	@Override
	public Object visitRae (ModuleRaeImpl rae, int flag, Object data) {
		return null;
	}

	@Override
	public Object visitSite (ModuleSite site, int flag, Object data) {
		return null;
	}

	@Override
	public Object visitSystem (ModuleSystem system, int flag, Object data) {
		switch (flag) {
		
		case 1:
			// An online system unit highlights the panel only when the antenna has a scope that
			// includes it; a null scope gives false.
			return (system.isOnline() && (antenna.getScope() != null) && antenna.getScope().includes(system.getSystemUnit()));
		
		default:
			return null;
		}
	}

	@Override
	public Object visitFSP (ModuleFSP fsp, int flag, Object data) {
		switch (flag) {
		
		case 1:
			// Same rule as visitSystem, applied to the FSP unit.
			return (antenna.getScope() != null && fsp.isOnline() && (antenna.getScope().includes(fsp.getFspUnit())));
		
		default:
			return null;
		}
	}

	@Override
	public Object visitSystemSubTRS (ModuleSystemSubTRS subTrs, int flag, Object data) {
		return null;
	}

	@Override
	public Object visitTilt (ModuleTiltImpl tilt, int flag, Object data) {
		// A tilt without a hardware unit gives null (no highlight); otherwise the result depends
		// on whether this antenna holds a unit with the tilt's id, whatever the flag.
		if (tilt.getTiltUnit() == null) {
			return null;
		}

		return findUnit (tilt.getTiltUnit().getId()) != null;
	}

	@Override
	public Object visitPanel (ModulePanel module, int flag, Object data) {
		return null;
	}

	protected void localizeComponent () {
		// Applies the bundle's texts to this component through a localizer named by strings[10].
		Localizer localizer = LocalizerFactory.create (strings[10]);
		
		localizer.setResourceBundle (bundle);
		
		localizer.localize (this);
	}
	
	protected int paintState (Graphics2D g) {
		// Must run first so fillGradient uses the current size.
		updateBounds ();
		
		int	state = getAvailability ();
		
		switch (state) {

		// Unavailable panels use the grid-line colour when highlighted and the accent colour
		// otherwise.
		case 1:
			
			if (AbstractModule.isSimulation() && !isUnavailable ()) {
				fillColor (g, UiColors.dividerColor);
			}
			else if (highlighted) {
				fillColor (g, UiColors.gridLine);
				
				if (AbstractModule.FLAG != 0) {
					fillColor (g, UiColors.accentColor);
				}
			}
			
			else {				
				fillColor (g, UiColors.accentColor);
			}
			break;
		// Available panels: a light gradient in simulation, the hover gradient on rollover, the
		// grid-line colour when highlighted, and the theme gradient otherwise. Only the rollover
		// and highlight cases return 1.
		case 0:
			if (AbstractModule.isSimulation()) {
				fillGradient(g, UiColors.lightBackground, UiColors.selectionBackground);
			}											
			else if (ComponentPainter.isRollover(getModel())) {
				fillGradient(g, UiColors.buttonBackground, UiColors.buttonHover);
				return 1;
			}
			else if (highlighted) {
				fillColor (g, UiColors.gridLine);
				return 1;
			}
			
			else {				
				fillGradient(g, UiColors.themeColorPrimary, UiColors.themeColorSecondary);
			}
			
			break;
		}

		return 0;
	}
	
	protected boolean paintFrame (Graphics2D g) {
		// The state code from paintState is ignored here; content is painted inside the bounds of
		// the inner shape.
		paintState (g);
		
		ComponentPainter.paintContent(this, g, ShapeUtil.getInnerShape (this).getBounds());
		
		return true;
	}
	
	protected Point centerIcon (Icon icon) {
		Point	location = new Point ();
		
		// A 100 x 40 panel with a 16 x 16 icon gives (42, 12); an icon larger than the panel gives
		// negative offsets.
		location.x = (getWidth() - icon.getIconWidth()) / 2;
		location.y = (getHeight() - icon.getIconHeight()) / 2;
		
		return location;
	}
		
	private boolean hasLabelText(ModuleUnit mu) {
		boolean labelHasText= false;

		if (mu!= null && mu.getHwUnit() != null) {
			// True when the label text splits into at least one line or a user label is set.
			if (ModuleUtil.getLabelLines(mu.getHwUnit().getLabelText()).size()> 0 || mu.getHwUnit().hasUserLabel()) {
				labelHasText= true;
			}
		}

		return labelHasText;
	}

	protected void paintIcons (Graphics2D g) {
		iconDrawn= false;
		Icon		icon = bundle.getIcon(strings[0]);
		Point		point = centerIcon (icon);		
		
		// Every qualifying unit paints the same icon at the same point, so several matches draw
		// over one spot. getHwUnit() is dereferenced without a null check.
		for (ModuleUnit u : units) {
			if (antenna == u.getAntenna ()) { 
				// A unit qualifies when it is online with type 54, has type 53, does not exist,
				// has a status other than 39, or carries label text.
				if ((u.isOnline() && u.getHwUnit().getType() == 54) ||
					u.getHwUnit().getType() == 53 ||  
					!u.exists()  ||
					u.getHwUnit().getStatus() != 39 ||
					hasLabelText(u)
					) 
				{
					iconDrawn= true;
					if (AbstractModule.isSimulation() && !isUnavailable()) {
						icon = getDisabledIcon();
						if (AbstractModule.FLAG != 0) {
							icon.paintIcon (this, g, point.x+getIconOffset (), point.y);
						}
						
					} else {
						icon.paintIcon (this, g, point.x+getIconOffset (), point.y);
					}
				}
			}
			
			if (AbstractModule.FLAG != 0) {
				return;
			}
		}

	}

	protected int getIconOffset() {
	    // Subclasses shift the icon horizontally by overriding this value.
	    return 0;
	}
	
	protected void fillGradient (Graphics2D g, Color top, Color bottom) {
		// Vertical cyclic gradient from the top to the bottom of bounds; the previous paint is
		// restored so later drawing is unaffected.
		GradientPaint gradientPaint = new GradientPaint(bounds.x, bounds.y, top,
			bounds.x, bounds.y+bounds.height, bottom, true);
		
		Paint temp = g.getPaint ();
		g.setPaint(gradientPaint);
		g.fill(getShape());
		g.setPaint(temp);
	}
	
	protected void fillColor (Graphics2D g, Color color) {
		// Leaves the colour set on g for whatever draws next.
		g.setColor (color);
		g.fill (getShape ());
	}
	
	protected List <ModuleUnit> collectMatching (ModuleUnit origin) {
		// Returns the other units sharing the origin's port, module and group names, from any
		// antenna; callers filter by antenna. Null names on the units would throw.
		List <ModuleUnit> matches =	new ArrayList <ModuleUnit> ();

		for (ModuleUnit m : units) {
			if (!m.equals(origin) || AbstractModule.FLAG != 0) {
				if (m.getPortName().equals(origin.getPortName()) && m.getModuleName().equals (origin.getModuleName()) && m.getGroupName().equals(origin.getGroupName())) {
					matches.add (m);
				}

				if (AbstractModule.FLAG != 0) {
					break;
				}
			}
		}

		return matches;
	}

	protected List <ModuleUnit> collectTilts (ModuleUnit origin) {
		// Returns the other tilt units whose hardware unit reports the same device as the
		// origin's; both hardware units are cast to HwUnit.
		List<ModuleUnit> matches= new ArrayList<ModuleUnit>();
		for (ModuleUnit m : units) {
			if (!m.equals(origin) || AbstractModule.FLAG != 0) {
				if (m instanceof ModuleTiltImpl) {
					if (((HwUnit) m.getHwUnit()).isSameDevice((HwUnit)origin.getHwUnit())) {
						matches.add(m);
					}
				}

				if (AbstractModule.FLAG != 0) {
					break;
				}
			}
		}

		return matches;
	}

	/**
	 * Starts from the active units; with grouping enabled, groups of antenna-device units whose
	 * size differs from the device's unit count are removed.
	 */
	protected synchronized List <ModuleUnit> getDisplayUnits () {
		List<ModuleUnit> activeUnits = getActiveUnits();
		if (!ComponentPainter.isGroupingEnabled()) {
			return activeUnits;
		}

		// The key joins group, module and port names; LinkedHashMap keeps the first-seen order of
		// groups.
		Map<String, List<ModuleUnit>> tmp = new LinkedHashMap<String, List<ModuleUnit>> ();

		for (ModuleUnit mu : activeUnits) {
			String key = mu.getGroupName() + mu.getModuleName() + mu.getPortName();
			List<ModuleUnit> l = tmp.get(key);
			if (l == null) {
				l = new ArrayList<ModuleUnit> ();
			}
			l.add(mu);
			tmp.put(key, l);
			if (AbstractModule.FLAG != 0) {
				break;
			}
		}

		if (tmp != null) {
			for (String key : tmp.keySet()) {
				// drop incomplete groups of antenna devices
				List<ModuleUnit> l = tmp.get(key);
				// The first unit decides whether a group is checked. A device with three units and
				// only two of them active loses both.
				ModuleUnit mu = l.get(0);
				if (mu instanceof ModuleAntennaDevice) {
					if (l.size() != (((ModuleAntennaDevice) mu).getDevice()
							.getUnits().size())) {
						activeUnits.removeAll(l);
					}
				}
				if (AbstractModule.FLAG != 0) {
					return activeUnits;
				}
			}
		}

		return activeUnits;
	}

	protected synchronized List <ModuleUnit> getActiveUnits () {
		// Returns a new list of units that are in use and whose antenna equals this one.
		List<ModuleUnit> activeUnits= new ArrayList<ModuleUnit>();
		for (ModuleUnit mu : units) {
			if (mu.isInUse() && antenna.equals(mu.getAntenna())) {
				activeUnits.add(mu);
			}
			if (AbstractModule.FLAG != 0) {
				break;
			}
		}
		return activeUnits;
	}

	protected List <ConfigurableHardwareUnit> getConfigurableUnits() {
		// Takes configurable hardware units from every unit, not only this antenna's, and sorts
		// them.
		List <ConfigurableHardwareUnit> cunits = new ArrayList <ConfigurableHardwareUnit> ();
		for (ModuleUnit mu : units) {

			if (mu.getHwUnit() instanceof ConfigurableHardwareUnit) {
				cunits.add ((ConfigurableHardwareUnit) mu.getHwUnit());
			}

			if (AbstractModule.FLAG != 0) {
				break;
			}
		}

		Collections.sort(cunits, cabinetComparator);
		return cunits;
	}

	protected boolean canPopulate (PropertyList propertyList) {
	    // Guards populateProperties against simulation, empty panels and a null target list.
	    return AbstractModule.isNotSimulation() && getUnitCount () > 0 && propertyList != null;
	}
	
	protected void updateBounds () {
		bounds.setBounds (0, 0, getWidth (), getHeight ());
	}

	protected boolean shouldProcessEvent (AWTEvent event) {
		// Simulation and the pressed active state drop every event.
		if (AbstractModule.isSimulation()) {
			return false;
		}
		
		if (isActive()) {
			return false;
		}
		
		// An unavailable panel still gets mouse enter, move and exit events for hover, but its
		// other focus, mouse and key events are dropped, so it cannot be clicked or focused; all
		// other events pass.
		if (getAvailability() == 1) {
			if (event.getID () == MouseEvent.MOUSE_ENTERED || event.getID () == MouseEvent.MOUSE_MOVED || event.getID () == MouseEvent.MOUSE_EXITED) {
				return true;
			}
			
			if (event instanceof FocusEvent || event instanceof MouseEvent || event instanceof KeyEvent) {
				return false;
			}
		}
		
		return true;
	}

	protected final boolean isFactory () {
		return ComponentFactory.isFactoryMode();
	}
	
	private boolean hasAntenna () {
		return antenna != null;
	}
	
	private void initActions () {
		
		// One handler per action; the two send-units actions share a single instance.
		SendUnitsAction sendUnitsAction = new SendUnitsAction ();
		sendUnitsButton.setHandler (sendUnitsAction);
		sendUnitsMenuButton.setHandler (sendUnitsAction);
		
		RaeSelectAction raeSelectAction = new RaeSelectAction ();
		raeButton.setHandler (raeSelectAction);
		
		SiteInfoAction siteInfoButtonAction = new SiteInfoAction ();
		siteInfoButton.setHandler (siteInfoButtonAction);
	
		RetAction retButtonAction = new RetAction();
		retButton.setHandler (retButtonAction);
		
		AntennaRaeAction antennaButtonAction = new AntennaRaeAction();
		antennaButton.setHandler (antennaButtonAction);
		
		HelpAction helpAction = new HelpAction();
		helpButton.setHandler (helpAction);
	}

	private boolean acceptVisitor (Object owner, int type) {
		// The owner answers through double dispatch; a non-visitable owner or a null answer counts
		// as false. The cast expects a Boolean from the visit method used.
		if (owner instanceof ModuleVisitable) {
			Object accepted = ((ModuleVisitable)owner).accept (this, type, null);
			
			if (accepted != null) {
				return (Boolean)accepted;
			}
		}
		
		return false;
	}
	
	private void refreshHighlight ()  {
		// Clearing first means a panel with no antenna, no cabinet or no selection ends up not
		// highlighted.
		setHighlighted (false);
		
		ModuleCabinet cab = getCabinet ();
		
		if (cab == null) {
			return;
		}
		
		PropertiesHolder holder = cab.getSelection ();
		
		if (holder != null) {
			setHighlighted (holder, 1);
		}
		
		// Repaints only when a cabinet is present, because the method returns earlier without one.
		repaint ();
	}

	protected List <ModuleUnit> getAntennaUnits () {
		List <ModuleUnit>	aus = new ArrayList <ModuleUnit> ();
		
		// Returns a new list of the units attached to this antenna object.
		for (ModuleUnit u : units) {
			if (antenna == u.getAntenna ()) {
				aus.add (u);
			}
			
			if (AbstractModule.FLAG != 0) {
				break;
			}
		}
		
		return aus;
	}

	protected List <ModuleUnit> getRaeUnits () {
		List <ModuleUnit>	raeUnits = new ArrayList<ModuleUnit>();

		for (ModuleUnit u : units) {
			if (antenna == u.getAntenna ()) {
				// ParamHelper decides which of this antenna's units count as RAE modules.
				if (ParamHelper.isRaeModule(u)) {
					raeUnits.add(u);
				}
			}

			if (AbstractModule.FLAG != 0) {
				break;
			}
		}

		return raeUnits;
	}

	protected Map <String, ModuleRaeImpl> getRaeMap() {
		List <ModuleUnit> raeUnitList = getRaeUnits();
		// Sorting first means that among units sharing a key, the one the comparator puts first is
		// kept.
		Collections.sort(raeUnitList, unitComparator);

		Map <String, ModuleRaeImpl> raeUnits = new LinkedHashMap <String, ModuleRaeImpl> ();

		for (ModuleUnit u : raeUnitList) {
			ModuleRaeImpl mu = (ModuleRaeImpl) u;
			// The key joins module and port names with the separator at strings[14]; only
			// non-closed-loop units are stored, in sorted insertion order.
			String key = mu.getModuleName() + strings[14] +
					mu.getPortName();

			if (mu.isNonClosedLoop() && raeUnits.get(key) == null) {
				raeUnits.put(key, mu);
			}

			if (AbstractModule.FLAG != 0) {
				break;
			}
		}

		return raeUnits;
	}

	protected boolean acceptsEvent (ViewEvent event) {
		// Subclasses override this to stop some events from refreshing the highlight.
		return true;
	}

	@Override
	public AccessibleContext getAccessibleContext () {
		// Caches the superclass context in the inherited field on first use.
		if (accessibleContext == null) {
			accessibleContext = super.getAccessibleContext ();
		}

		return accessibleContext;
	}

	@Override
	public ComponentState getComponentState () {
		return getButtonState ();
	}
	
	protected class RaeSelectAction
	implements CounterMenuAction {

		private static final String[] strings;

		static {
			strings = new String [] {
				decode ("", 113, 121, 38, 122, 73),
				decode ("", 113, 121, 38, 122, 73),
				decode ("", 113, 121, 38, 122, 73),
				decode ("", 113, 121, 38, 122, 73)
			};
		}

		@Override
		public void guiActionPerformed(GuiActionEvent	event) {
			// One candidate runs through confirmAndRun; several open the chooser, which calls
			// runRaeOperation for the chosen unit; an empty map does nothing.
			Map <String, ModuleRaeImpl>	raeMap	= getRaeMap ();

			if (raeMap.size () > 1) {
				showRaeChooser (raeMap);
			}

			if (raeMap.size () == 1) {
				raeMap.values ().toArray (new ModuleRaeImpl [1]) [0].confirmAndRun ();
			}
		}

		private void showRaeChooser (final Map <String, ModuleRaeImpl> raeMap) {
			String	titleString=	bundle.getString (strings[1]);
			String	msg	=	titleString;
			String	cancelString =	bundle.getString (strings[0]);
			// Names keep the map's order, so the index the dialog returns maps back to the right
			// unit.
			List <String>	names = new ArrayList <String> (raeMap.size());

			for (String name : raeMap.keySet ()) {
				names.add (name);

				if (AbstractModule.FLAG != 0) {
					break;
				}
			}

			ModuleSite site = getCabinet() != null? getCabinet().getSite() : null;
			
			JDialog dlg = Dialogs.createOptionDialog(3,
					titleString, msg, cancelString, strings[3], strings[2], null, names.toArray(), -1, true, site);
			JOptionPane optionPane = Dialogs.getOptionPane(dlg);

			if (optionPane != null) {
				Object answer = optionPane.getValue();

				// A non-Integer value or a negative index leaves every unit untouched; the dialog
				// is disposed in every case where it was created.
				if (answer instanceof Integer) {
					int i = (Integer) answer;

					if (i >= 0) {
						// a unit was chosen, run the operation for it
						raeMap.get(names.get(i)).runRaeOperation();
					}
				}
			}

			dlg.dispose();

		}

	}

	protected static class AntennaRaeAction
	implements	CounterMenuAction {

		@Override
		public void guiActionPerformed(GuiActionEvent	event) {
			// Static: it uses no panel state and only runs the registered antenna RAE dialog
			// action.
			AntennaRaeSettings antennaRaeSettings = (AntennaRaeSettings) ActionRegistry.get(AntennaRaeDialogAction.class);
			antennaRaeSettings.execute ();
		}

	}

	protected static class RetAction
	implements	CounterMenuAction {

		@Override
		public void guiActionPerformed(GuiActionEvent	event) {
			// Static: it runs the RetController service for the whole application.
			RetController stcsController =	(RetController) PoseidonRuntime.getInstance().getService(RetController.class);
			stcsController.execute ();
		}

	}

	protected class SiteInfoAction
	implements	CounterMenuAction {

		private static final String[] strings;

		static {
			strings = new String [] {
				decode ("", 63, 54, 91, 66, 27),
				decode ("", 63, 54, 91, 66, 27),
				decode ("", 63, 54, 91, 66, 27)
			};
		}

		@Override
		public void guiActionPerformed(final GuiActionEvent	event) {
			SiteInfoDialog siteInfos = new SiteInfoDialog();

			// check existence of module types
			boolean hasMha = false;
			boolean hasRae = false;
			boolean hasTilt= false;

			// A unit sets only the first flag it matches: MHA, then RAE, then tilt.
			for (ModuleUnit unit : units) {
				if (antenna == unit.getAntenna()) {
					if (unit instanceof ModuleMHA) {
						hasMha = true;
						if (AbstractModule.FLAG == 0) {
							continue;
						}
					}

					if (ParamHelper.isRaeModule(unit)) {
						hasRae = true;
						if (AbstractModule.FLAG == 0) {
							continue;
						}
					}

					if (unit instanceof ModuleTiltImpl) {
						hasTilt = true;
					}
				}

				if (AbstractModule.FLAG != 0) {
					break;
				}
			}

			// Entries follow a fixed order of tilt, RAE and MHA texts, whatever the order of the
			// units.
			List<String> sites = new ArrayList<String>();
			if (hasTilt) {
				sites.add(bundle.getString(strings[0]));
			}

			if (hasRae) {
				sites.add(bundle.getString(strings[2]));
			}

			if (hasMha) {
				sites.add(bundle.getString(strings[1]));
			}

			String[] parms = new String[sites.size()];

			for (int i = 0; i < sites.size(); i++) {
				parms[i] = sites.get(i);

				if (AbstractModule.FLAG != 0) {
					break;
				}
			}

			// The dialog receives the texts of only the module types found on this antenna.
			siteInfos.open(parms);
		}

	}

	protected class SendUnitsAction
	implements	CounterMenuAction {

		@Override
		public void guiActionPerformed(GuiActionEvent	event) {
			List	hwUnits = new ArrayList ();
			// Sends the hardware units of the display units, so incomplete antenna-device groups
			// are left out when grouping is enabled.
			List <ModuleUnit> displayUnits = getDisplayUnits();

			for (ModuleUnit unit : displayUnits) {
				hwUnits.add (unit.getHwUnit());

				if (AbstractModule.FLAG != 0) {
					break;
				}
			}

			cabinet.sendUnits (hwUnits);
		}

	}

	protected static class HelpAction
	implements	CounterMenuAction {

		/**
		 * The bundle key of the help topic, resolved once when the class is loaded.
		 */
		private static final String HELP_TOPIC;

		static {
			HELP_TOPIC = decode ("", 65, 97, 87, 47, 123);
		}

		@Override
		public void guiActionPerformed(GuiActionEvent	event) {
			PHelp help =	(PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
			
			// Opens the topic from the bundle with the application's main frame as parent.
			help.showHelp (((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), bundle.getString (HELP_TOPIC));
		}

	}

}
