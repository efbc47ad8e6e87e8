/*
 * Renders one antenna's row in a module cabinet as a Swing toggle button and filters the cabinet's
 * module units down to those on this antenna. A click or popup trigger selects the row through the
 * cabinet and sends a ViewEvent to one GuiListener. Events from other senders clear the selection,
 * and the highlight is recomputed by visiting the cabinet's selected provider. Painting clips to a
 * border area, fills an indicator chosen by state and highlight, then draws an outline. Details
 * properties, action enablement and several inner action handlers all read the shared units list,
 * so setUnits must run before any of them.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.impl.AntennaRaeDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.view.properties.ActionProperties;
import com.nokia.em.bts.common.view.properties.DetailsProperties;
import com.nokia.em.bts.common.view.properties.EventProperties;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;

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
import java.util.Set;
import java.util.stream.Collectors;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Common superclass for the module views of an antenna row.
 */
public abstract class ModuleView
        extends com.nokia.widgets.buttons.ToggleButton
        implements
        Visitable,
        MouseListener,
        com.nokia.em.bts.common.view.GuiListener,
        Highlightable,
        ActionListener,
        com.nokia.em.bts.common.view.properties.PropertiesProvider,
        CabinetRow,
        ViewVisitor,
        ContainerProvider,
        Describable,
        ModelVisitor
{
    /**
     * One translator shared by all instances; it supplies every translated text and the unit icon
     * used below.
     */
    protected static final com.nokia.em.poseidon.frameworks.i18n.Translator translator = com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory.getInstance().getTranslator(ModuleView.class);

    /**
     * Each ComponentAction is created without a handler; initActions attaches the handlers during
     * construction.
     */
    protected com.nokia.em.bts.common.component.ComponentAction retAction = new com.nokia.em.bts.common.component.ComponentAction(com.nokia.em.bts.common.component.ComponentActionIds.RET, null);
    protected com.nokia.em.bts.common.component.ComponentAction antennaAction = new com.nokia.em.bts.common.component.ComponentAction(com.nokia.em.bts.common.component.ComponentActionIds.ANTENNA, null);
    protected com.nokia.em.bts.common.component.ComponentAction siteInfoAction = new com.nokia.em.bts.common.component.ComponentAction(com.nokia.em.bts.common.component.ComponentActionIds.SITE_INFO, null);

    /**
     * serialVersionUID
     */
    private static final long       serialVersionUID = 1L;

    /**
     * Like the other string constants here, its value comes from decode at class initialisation
     * rather than from a literal.
     */
    public static final String FIRST_TEXT = decode("", 115, 10, 80, 98, 24);
    public static final String SECOND_TEXT = decode("", 115, 10, 80, 98, 24);

    /**
     * Its physical antenna decides which units belong to this row. Most methods dereference it
     * without a check; only setHighlighted(Object, int) tests it for null.
     */
    protected com.nokia.em.bts.common.hwmodel.HwItem   antenna;
    /**
     * The constructor assigns it. Selection, locking, online state, the RAE model and the site are
     * all read through it.
     */
    protected ModuleCabinet cabinet         = null;

    /**
     * The single receiver of dispatched events. When it is null, dispatch does nothing, and
     * clearListener resets it to null.
     */
    protected com.nokia.em.bts.common.view.GuiListener guiListener  = null;
    /**
     * Set by updateHighlight through the visitor checks and read by paintIndicator to choose the
     * GRID colour.
     */
    protected boolean        highlighted   = false;
    protected Logger logger = Logger.getLogger(this.getClass());
    /**
     * Reused for every paint. updateBounds resets it to the component size, and fillGradient reads
     * it for the gradient end points.
     */
    protected Rectangle      bounds        = new Rectangle();
    /**
     * Both select-units actions get the same SelectUnitsAction handler in initActions.
     */
    protected com.nokia.em.bts.common.component.ComponentAction selectUnitsAction = new com.nokia.em.bts.common.component.ComponentAction(com.nokia.em.bts.common.component.ComponentActionIds.SELECT_UNITS, null);
    protected com.nokia.em.bts.common.component.ComponentAction selectUnitsAlternateAction = new com.nokia.em.bts.common.component.ComponentAction(com.nokia.em.bts.common.component.ComponentActionIds.SELECT_UNITS_ALTERNATE, null);
    protected com.nokia.em.bts.common.component.ComponentAction raeSelectionAction = new com.nokia.em.bts.common.component.ComponentAction(com.nokia.em.bts.common.component.ComponentActionIds.RAE_SELECTION, null);
    protected com.nokia.em.bts.common.component.ComponentAction helpAction = new com.nokia.em.bts.common.component.ComponentAction(com.nokia.em.bts.common.component.ComponentActionIds.HELP, null);
    protected int            index         = 0;
    /**
     * Used as the Comparator in Collections.sort for the units list and for the RAE list in
     * getRaeMap.
     */
    protected ServiceContext serviceContext = new ServiceContext();

    /**
     * List of all modules added to this view
     */
    protected List<ModuleUnit> units = new ArrayList<ModuleUnit>();

    /**
     * Comparator that orders the list built by getHardwareModels.
     */
    private HardwareModelOrder hardwareOrder = new HardwareModelOrder();
    /**
     * Reset to false at the start of paintIcons and set to true once any unit on this antenna
     * qualifies for an icon.
     */
    protected boolean painted;

    /**
     * Translation keys and fixed values for the details panel, tooltips, icons and the localizer,
     * all produced by decode.
     */
    private static final String UNIT_ICON_KEY = decode("", 115, 10, 80, 98, 24);
    private static final String COMBINED_NOTE_KEY = decode("", 115, 10, 80, 98, 24);
    private static final String NOTE_ONLY_KEY = decode("", 115, 10, 80, 98, 24);
    private static final String SUMMARY_SEPARATOR = decode("", 115, 10, 80, 98, 24);
    private static final String RAE_DISABLED_KEY = decode("", 115, 10, 80, 98, 24);
    private static final String RAE_SNAPSHOT_KEY = decode("", 115, 10, 80, 98, 24);
    private static final String ANTENNA_SNAPSHOT_KEY = decode("", 115, 10, 80, 98, 24);
    private static final String ANTENNA_ENABLED_KEY = decode("", 115, 10, 80, 98, 24);
    private static final String ANTENNA_DISABLED_KEY = decode("", 115, 10, 80, 98, 24);
    private static final String RET_ENABLED_KEY = decode("", 115, 10, 80, 98, 24);
    private static final String RET_DISABLED_KEY = decode("", 115, 10, 80, 98, 24);
    private static final String NOTE_MODE_VALUE = decode("", 115, 10, 80, 98, 24);
    private static final String RAE_KEY_SEPARATOR = decode("", 115, 10, 80, 98, 24);
    private static final String SUMMARY_MODE_VALUE = decode("", 115, 10, 80, 98, 24);
    private static final String MHA_DEFAULT_VALUE = decode("", 115, 10, 80, 98, 24);
    private static final String EMPTY_PRODUCT_CODE = decode("", 115, 10, 80, 98, 24);
    private static final String EMPTY_HW_ISSUE_CODE = decode("", 115, 10, 80, 98, 24);
    private static final String TILT_OTHER_KEY = decode("", 115, 10, 80, 98, 24);
    private static final String TILT_ACTIVE_KEY = decode("", 115, 10, 80, 98, 24);
    private static final String LOCALIZER_NAME = decode("", 115, 10, 80, 98, 24);

    /**
     * Decodes a constant that is stored XOR-encoded with a five-value key.
     */
    private static String decode(String text, int key0, int key1, int key2, int key3, int key4)
    {
        // Each character is XORed with one of five keys picked by its position modulo 5:
        // characters 0 and 5 use key0, and character 7 uses key2. XOR undoes itself, so running
        // the output through the same keys gives back the input.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * @param cabinet Module cabinet
     */
    public ModuleView(ModuleCabinet cabinet, List<ModuleUnit> units, com.nokia.em.bts.common.hwmodel.HwItem antenna)
    {
        // The fields are assigned before initActions and setUnits, and scale runs last so the
        // fixed size is in place once the button is built.
        this.antenna = antenna;
        this.cabinet = cabinet;
        initActions();
        setUnits(units);
        // The view listens to its own mouse and action events: presses and releases drive popup
        // handling, and toggles drive cabinet selection.
        addMouseListener(this);
        addActionListener(this);
        setOpaque(false);
        // The border draws one horizontal line one pixel below the top edge, inset one pixel from
        // each side.
        setBorder(new AbstractModuleBorder()
        {
            @Override
            protected void drawEdges(Graphics2D g2)
            {
                g2.drawLine(1, 1, component.getWidth() - 2, 1);
            }
        });
        scale();
    }

    /**
     * Visitor pattern
     * @param visitor         visitor
     * @param visitParam      visitor parameter
     * @param visitParamMulti additional parameter
     * @see Visitable
     */
    @Override
    public Object accept(ModelVisitor visitor, int visitParam, Object visitParamMulti)
    {
        // Double dispatch: the visitor's overload for ModuleView runs, and its result is passed
        // back unchanged.
        return visitor.visit(this, visitParam, visitParamMulti);
    }

    /**
     * @see java.awt.event.ActionListener
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Only a toggle to selected updates the cabinet. A toggle off leaves the cabinet as it is
        // but still sends an event.
        if (isSelected())
        {
            cabinet.setSelected(this);
        }

        // The event state is 1 when the button is now selected and 2 when it is not.
        dispatchEvent(this, null, 1, isSelected() ? 1 : 2);
    }

    public com.nokia.em.bts.common.hwmodel.HwItem getAntenna()
    {
        return antenna;
    }

    public void setAntenna(com.nokia.em.bts.common.hwmodel.HwItem antenna)
    {
        this.antenna = antenna;
    }

    public ModuleCabinet getCabinet()
    {
        return cabinet;
    }

    /**
     * @return Area for drawing border, null if not to be drawn
     */
    @Override
    public Area getBorderArea()
    {
        return BorderShapes.createArea(this);
    }

    public int getIndex()
    {
        // Reads the antenna's index, not the index field, so a null antenna throws here.
        return antenna.getIndex();
    }

    public int getState()
    {
        // State 1 means occupied and 0 means empty. paintIndicator and shouldProcessEvent branch
        // on these two values.
        return isOccupied() ? 1 : 0;
    }

    public Units.ParentHolder getParentHolder()
    {
        // No parent holder, so getContainerRef also returns null.
        return null;
    }

    public Shape getShape()
    {
        // The shape is inset one pixel on every side. For a 100x30 button it is Rectangle(1, 1,
        // 98, 28), and both fill methods paint it.
        return new Rectangle(1, 1, getWidth() - 2, getHeight() - 2);
    }

    public synchronized int getUnitCount()
    {
        if (units == null)
        {
            return 0;
        }
        return units.size();
    }

    /**
     * @return List of View units
     */
    public synchronized List<ModuleUnit> getUnits()
    {
        // Returns the stored list itself, not a copy, so the in-place sort in fillProperties
        // reorders what every caller sees.
        return units;
    }

    /**
     * Finds Module for given slot index
     * param index Slot index to find
     * return ModuleUnit or null if slot is empty
     */
    public ModuleUnit findUnit(int index)
    {
        // A unit matches only if it is on this antenna's physical antenna, has a hardware module,
        // and sits at the given slot. With singlePass set, only the first unit is checked.
        for (ModuleUnit unit : getUnits())
        {
            if (matchesAntenna(unit) && unit.getHwModule() != null
                    && index == unit.getHwModule().getSlotIndex())
            {
                return unit;
            }
            if (BaseComponent.singlePass)
            {
                break;
            }
        }

        return null;
    }

    public synchronized boolean hasUnits()
    {
        return getUnitCount() > 0;
    }

    /**
     * @return true if the view is not empty
     */
    public boolean isOccupied()
    {
        return !isEmpty();
    }

    /**
     * @see Highlightable
     * @return true if component is highlighted
     */
    @Override
    public boolean isHighlighted()
    {
        return highlighted;
    }

    public boolean isEmpty()
    {
        // Emptiness is decided by the first unit alone. A null or empty list counts as empty,
        // which makes getState return 0.
        if (units != null && units.size() > 0)
        {
            return units.get(0).isEmpty();
        }
        return true;
    }

    /**
     * Returns whether row is selectable or not.
     * Decided by the cabinet and by the state of the button model.
     * @return boolean <code>true</code> when view is selectable.
     */
    @Override
    public boolean isSelectable()
    {
        ModuleCabinet cabinet = getCabinet();
        if (cabinet != null)
        {
            // Both the cabinet's row-selection switch and the button model state must allow
            // selection. A view with no cabinet is never selectable.
            return cabinet.isRowSelectionEnabled() && BorderShapes.isSelectableState(getModel());
        }
        return false;
    }

    /**
     * @see MouseListener
     */
    @Override
    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * @see MouseListener
     */
    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    /**
     * @see MouseListener
     */
    @Override
    public void mouseExited(MouseEvent event)
    {
    }

    /**
     * @see MouseListener
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
        // Presses go through the release handler because AWT reports the popup trigger on press on
        // some platforms and on release on others.
        mouseReleased(e);
    }

    /**
     * @see MouseListener
     */
    @Override
    public void mouseReleased(MouseEvent event)
    {
        if (event.isPopupTrigger())
        {
            // The row is selected, focused and announced with state 1 before the subclass handles
            // the popup, so the popup sees a selected row.
            setSelected(true);
            requestFocusInWindow();
            dispatchEvent(this, null, 1, 1);

            onMouseEvent(event);
        }
    }

    /**
     * @see com.nokia.em.bts.common.view.GuiListener
     */
    @Override
    public void onEvent(Object sender, com.nokia.em.bts.common.view.ViewEvent event)
    {
        // isEventHandled returns true by default, so the highlight is recomputed for every event,
        // including this view's own.
        if (isEventHandled(event))
        {
            updateHighlight();
        }

        // This view's own events stop here, after the highlight update, so dispatching one never
        // deselects the sender.
        if (event.getSender() == this || sender == this)
        {
            return;
        }
        // Event types 1, 4 and 11 from other senders deselect and repaint this row. Every other
        // type leaves the selection alone.
        switch (event.getEventType())
        {
            case 1:
            case 4:
            case 11:
                setSelected(false);
                repaint();
                break;
            default:
                // Other events are ignored
                break;
        }
    }

    public void dispose()
    {
        // Undoes the constructor's listener registration, drops the GUI listener and removes child
        // components.
        removeMouseListener(this);
        removeActionListener(this);
        clearListener();
        removeAll();
    }

    @Override
    public void paint(Graphics g)
    {
        // The border area is cut down to the current clip, so super.paint cannot draw outside the
        // border.
        Area area = getBorderArea();

        // Limit clip to border area (ie. drawable area should be inside border
        // and will not drawn to outside border)
        if (area != null)
        {
            area.intersect(new Area(g.getClipBounds()));
            g.setClip(area);
        }

        super.paint(g);
    }

    /**
     * @param g
     */
    @Override
    public void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D)g;
        // paintShape in this class always returns true, so the superclass background is skipped
        // unless a subclass returns false.
        if (!paintShape(g2))
        {
            super.paintComponent(g2);
        }
    }

    @Override
    public void processEvent(AWTEvent event)
    {
        // Filtered events never reach the button. The focus check below still runs for them.
        if (shouldProcessEvent(event))
        {
            super.processEvent(event);
        }

        if (event.getID() == FocusEvent.FOCUS_GAINED)
        {
            // getBounds is in parent coordinates. Zeroing x and y gives this component's own
            // rectangle, so scrollRectToVisible scrolls the whole row into view.
            Rectangle bounds = getBounds();
            bounds.x = 0;
            bounds.y = 0;
            scrollRectToVisible(bounds);
        }
    }

    @Override
    public abstract void onPropertyAction(ActionProperties action);

    @Override
    public abstract String getDescription();

    private boolean matchesAntenna(ModuleUnit unit)
    {
        // Physical antennas are compared by reference. A unit without a hardware unit never
        // matches.
        com.nokia.em.bts.common.hwmodel.HwItem hwUnit = unit.getHwUnit();

        return hwUnit != null && antenna.getPhysicalAntenna() == hwUnit.getPhysicalAntenna();
    }

    protected String buildSummary()
    {
        // Collects the distinct hardware units on this antenna, so each mode is counted once
        // however many module units share it.
        Set<com.nokia.em.bts.common.hwmodel.HwItem> hwUnits = units.stream().filter(this::matchesAntenna).map(ModuleUnit::getHwUnit)
                .collect(Collectors.toSet());

        // Four cases: only note mode gives the translated note; only summary mode gives "group
        // label"; both give the summary, the separator and the combined note; neither gives an
        // empty string.
        boolean hasSummaryMode = hwUnits.stream().anyMatch(unit -> SUMMARY_MODE_VALUE.equals(unit.getModeValue()));
        boolean hasNoteMode = hwUnits.stream().anyMatch(unit -> NOTE_MODE_VALUE.equals(unit.getModeValue()));

        // Built before the branch, so the antenna must have a parent group and a physical antenna
        // even when the note-only or empty result is returned.
        String summary = antenna.getParentGroup().getName() + " " + antenna.getPhysicalAntenna().getLabel();

        if (!hasSummaryMode && hasNoteMode)
        {
            return translator.translate(NOTE_ONLY_KEY);
        } else if (hasSummaryMode && !hasNoteMode)
        {
            return summary;
        } else if (hasSummaryMode && hasNoteMode)
        {
            return summary + SUMMARY_SEPARATOR + translator.translate(COMBINED_NOTE_KEY);
        }

        return "";
    }

    @Override
    public void fillProperties(DetailsProperties properties)
    {
        // Needs properties enabled, a non-null target and a non-empty units list. canAddProperties
        // already checks the unit count.
        if (canAddProperties(properties) && units != null && !units.isEmpty())
        {
            // Sorts the shared units list in place, so the properties come out in service-context
            // order.
            Collections.sort(units, serviceContext);
            // The models are used only as a guard: with no HardwareModel among the units, no
            // properties are added.
            List<com.nokia.em.bts.common.hwmodel.HardwareModel> models = getHardwareModels();

            if (models.isEmpty())
            {
                return;
            }
            // Holds units already reported as part of an MHA or tilt group, so they are skipped
            // when the loop reaches them.
            List<ModuleUnit> sorted = new ArrayList<ModuleUnit>();

            for (ModuleUnit unit : units)
            {
                // Unlike matchesAntenna, this dereferences getHwUnit directly, so a unit without a
                // hardware unit throws here.
                if (antenna.getPhysicalAntenna() != unit.getHwUnit().getPhysicalAntenna() || sorted.contains(unit))
                {
                    if (BaseComponent.singlePass)
                    {
                        break;
                    }
                    continue;
                }

                if (unit instanceof ModuleMHA)
                {
                    ModuleMHA mha = (ModuleMHA) unit;
                    if (mha.isLocked() && !BaseComponent.singlePass)
                    {
                        continue;
                    }

                    com.nokia.em.bts.common.hwmodel.HwReference ref = mha.getHwReference();

                    String purpose = null;
                    // The property key joins module name, type and id with nothing between them.
                    String manufacturer = ref.getModuleName() + ref.getModuleType() + ref.getModuleId();
                    String productCode = ref.getProductCode();
                    String hardwareIssueCode = ref.getHwIssueCode();

                    // A code counts as defined only if it is non-null, not blank, and not equal to
                    // the placeholder constant after trimming.
                    boolean productCodeDefined = productCode != null && !"".equals(productCode.trim())
                            && !productCode.trim().equals(EMPTY_PRODUCT_CODE);
                    boolean hwIssueCodeDefined = hardwareIssueCode != null && !"".equals(hardwareIssueCode.trim())
                            && !hardwareIssueCode.trim().equals(EMPTY_HW_ISSUE_CODE);

                    // group data for mha properties
                    if (productCodeDefined && hwIssueCodeDefined)
                    {
                        // The two codes are joined and then trimmed at the outer ends only: " X1"
                        // and "02 " give "X102".
                        purpose = (productCode + hardwareIssueCode).trim();
                        properties.addProperty(manufacturer, purpose);
                        if (BaseComponent.singlePass)
                        {
                            properties.addProperty(manufacturer, MHA_DEFAULT_VALUE);
                        }
                    } else
                    {
                        // When either code is missing, the key gets the default MHA value.
                        properties.addProperty(manufacturer, MHA_DEFAULT_VALUE);
                    }

                    // Adds the MHA's own properties, then those of units at the same location,
                    // position and group, and marks them in sorted.
                    unit.addUnitProperties(properties);
                    List<ModuleUnit> mhas = findMatchingUnits(unit);
                    addMatchingUnits(properties, mhas, sorted);
                    // Stops the MHA from falling into the generic branch below, which would add
                    // its properties twice.
                    if (!BaseComponent.singlePass)
                    {
                        continue;
                    }
                }
                // Tilt units are handled by addTiltInfo, which also reports and marks linked
                // tilts. Every other type adds only its own properties.
                if (unit instanceof ModuleTiltImpl)
                {
                    ModuleTiltImpl tilt = (ModuleTiltImpl) unit;
                    if (tilt.isLocked() && !BaseComponent.singlePass)
                    {
                        continue;
                    }

                    addTiltInfo(tilt, properties, sorted);
                    if (BaseComponent.singlePass)
                    {
                        unit.addUnitProperties(properties);
                    }

                } else
                {
                    unit.addUnitProperties(properties);
                }

                if (BaseComponent.singlePass)
                {
                    break;
                }
            }
        }
    }

    public void updateActions()
    {
        // RET editing needs an unlocked cabinet with RET enabled in its RAE model. The tooltip
        // follows the same result.
        boolean canEdit = canEdit();

        retAction.setEnabled(canEdit);

        if (canEdit)
        {
            retAction.setShortDescription(translator.translate(RET_ENABLED_KEY));

            if (BaseComponent.singlePass)
            {
                retAction.setShortDescription(translator.translate(RET_DISABLED_KEY));
            }
        } else
            retAction.setShortDescription(translator.translate(RET_DISABLED_KEY));

        // The antenna dialog needs an online cabinet, antenna service enabled in the RAE model,
        // and no snapshot being opened.
        boolean enable_antenna_dialog =
                getCabinet().isOnline() && getCabinet().getRaeModel().isAntennaServiceEnabled() && !com.nokia.em.bts.common.core.CoreContext.getSnapshotManager().isSnapshotOpening();

        antennaAction.setEnabled(enable_antenna_dialog);

        if (enable_antenna_dialog)
        {
            // Enabled gets the enabled text and returns. Otherwise a snapshot being opened gets
            // its own text, and every remaining case gets the disabled text.
            antennaAction.setShortDescription(translator.translate(ANTENNA_ENABLED_KEY));

            if (!BaseComponent.singlePass)
            {
                return;
            }

        }

        if (com.nokia.em.bts.common.core.CoreContext.getSnapshotManager().isSnapshotOpening())
        {
            antennaAction.setShortDescription(translator.translate(ANTENNA_SNAPSHOT_KEY));

            if (!BaseComponent.singlePass)
            {
                return;
            }

        }

        antennaAction.setShortDescription(translator.translate(ANTENNA_DISABLED_KEY));
    }

    protected void fillActions(ActionProperties actions)
    {
        // The RAE selection action is offered only when this antenna has RAE units, and its state
        // is refreshed each time it is added.
        if (hasRaeUnits())
        {
            actions.addAction(raeSelectionAction);
            updateRaeActions();
        }
    }

    protected boolean hasRaeUnits()
    {
        return getRaeUnits().size() > 0;
    }


    protected void updateRaeActions()
    {
        // Two independent scans. The first looks for any online RAE with uncommitted model
        // changes, the second for any RAE that can run.
        boolean isSnapshotPending = false;
        boolean isAnyRaeEnabled = false;

        List<ModuleUnit> unitList = getRaeUnits();

        for (ModuleUnit unit : unitList)
        {
            ModuleRaeImpl raeImpl = (ModuleRaeImpl)unit;
            if (raeImpl.isOnline() && !raeImpl.getRaeModel().isCommitted())
            {
                isSnapshotPending = true;
                break;
            }
            if (BaseComponent.singlePass)
            {
                break;
            }
        }

        for (ModuleUnit unit : unitList)
        {
            ModuleRaeImpl raeImpl = (ModuleRaeImpl)unit;
            // One runnable RAE is enough to turn the second flag on.
            if (raeImpl.canRunRae())
            {
                isAnyRaeEnabled = true;
                break;
            }
            if (BaseComponent.singlePass)
            {
                break;
            }
        }

        // Enabled only with nothing pending and something runnable. One uncommitted online RAE
        // disables it even if another RAE could run.
        boolean enabled = !isSnapshotPending && isAnyRaeEnabled;
        raeSelectionAction.setEnabled(enabled);

        if (enabled)
        {
            // When enabled, the tooltip is the action's own description. The snapshot and disabled
            // texts are used only when it is not enabled.
            raeSelectionAction.setShortDescription(raeSelectionAction.getDescription());

            if (!BaseComponent.singlePass)
            {
                return;
            }
        }

        if (isSnapshotPending)
        {
            raeSelectionAction.setShortDescription(translator.translate(RAE_SNAPSHOT_KEY));

            if (!BaseComponent.singlePass)
            {
                return;
            }
        }

        raeSelectionAction.setShortDescription(translator.translate(RAE_DISABLED_KEY));
    }

    private void addTiltInfo(ModuleTiltImpl src, DetailsProperties properties, List<ModuleUnit> sorted)
    {
        // Expects the tilt unit to have a tilt model, which is dereferenced without a check.
        com.nokia.em.bts.common.hwmodel.RetUnit ret = src.getTiltModel();

        String purpose = null;
        // This key joins id, name and type, an order different from the MHA key in fillProperties.
        String manufacturer = ret.getModuleId() + ret.getModuleName() + ret.getModuleType();
        // A state line is added only for tilt-controlled units, with the active text when the
        // state equals ACTIVE_STATE and the other text otherwise.
        if (ret.isTiltControlled())
        {
            purpose = com.nokia.em.bts.common.hwmodel.HwModelConstants.ACTIVE_STATE.equals(ret.getTiltState()) ? translator
                    .translate(TILT_ACTIVE_KEY) : translator.translate(TILT_OTHER_KEY);
            properties.addProperty(manufacturer, purpose);
        }
        src.addUnitProperties(properties);

        // Linked tilt units are reported and marked in sorted, so fillProperties does not list
        // them again.
        List<ModuleUnit> tilts = findLinkedTiltUnits(src);
        addMatchingUnits(properties, tilts, sorted);
    }

    private void addMatchingUnits(DetailsProperties properties, List<ModuleUnit> mhas, List<ModuleUnit> sorted)
    {
        if (mhas != null && mhas.size() > 0)
        {
            for (ModuleUnit unit : mhas)
            {
                // Every matching unit is marked as handled, but its properties are added only when
                // its hardware unit is this view's antenna object itself.
                sorted.add(unit);
                if (this.antenna == unit.getHwUnit())
                {
                    unit.addUnitProperties(properties);
                }
                if (BaseComponent.singlePass)
                {
                    break;
                }
            }
        }
    }

    @Override
    public com.nokia.em.bts.common.view.properties.ConnectionStatus getPropertySource()
    {
        // Rows have no connection status to show.
        return null;
    }

    @Override
    public void onExtraAction(EventProperties properties)
    {

    }

    public boolean canEdit()
    {
        // A locked cabinet always blocks editing, whatever the RET flag says.
        if (getCabinet().isLocked())
        {
            return false;
        }

        return getCabinet().getRaeModel().isRetEnabled();
    }

    @Override
    public void clearListener()
    {
        guiListener = null;
    }

    /**
     * Removes a unit from units collection
     * param unit View unit to remove
     * return true if removal succeeded
     */
    public boolean removeUnit(ModuleUnit unit)
    {
        // Removes from the list last given to setUnits, which may be shared with the caller.
        return units.remove(unit);
    }

    @Override
    public void scale()
    {
        // The size is looked up for ModuleView itself, not the runtime class, so every subclass
        // gets the same size unless it overrides scale.
        Dimension size = BorderUtil.getModuleSize(ModuleView.class);
        setPreferredSize(size);
        setSize(size);
    }

    /**
     * Sends the event to the GUI listener, if any.
     */

    public com.nokia.em.bts.common.view.ViewEvent dispatch(com.nokia.em.bts.common.view.ViewEvent event)
    {
        // Returns the same event it received, so callers can chain on it whether or not a listener
        // is set.
        if (guiListener != null)
        {
            guiListener.onEvent(this, event);
        }
        return event;
    }

    /**
     * Dispatch event with given object, command and state
     * param obj obj parameter of event
     * param command command parameter of event
     * param state state parameter of event
     * return ViewEvent
     */
    public com.nokia.em.bts.common.view.ViewEvent dispatchEvent(Object obj, Object command, int command2, int state)
    {
        // The first argument becomes the event source. actionPerformed and mouseReleased pass this
        // view with type 1.
        return dispatch(new com.nokia.em.bts.common.view.ViewEvent(obj, command, command2, state));
    }

    @Override
    public void setGUIListener(com.nokia.em.bts.common.view.GuiListener listener)
    {
        this.guiListener = listener;
    }

    /**
     * Sets the highlight of the view.
     * @see Highlightable
     */
    @Override
    public void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
    }

    /**
     * Sets the highlight of the view.
     * Highlight is set if given object is connected to the antenna of this view.
     * param object Object to check against
     * @see Visitable
     */
    @Override
    public void setHighlighted(Object object, int type)
    {
        // calculated highlighting from connection information
        if (hasAntenna())
        {
            setHighlighted(matchesVisitor(object, type));
        }
    }

    /**
     * Set Modules
     * param units Units List to replace current under ModuleView
     */
    public synchronized void setUnits(List<ModuleUnit> units)
    {
        // Stores the caller's list without copying it, so later changes by either side are shared.
        this.units = units;
    }

    /**
     * Handles a popup trigger mouse event.
     * param event event on mouse which brought this
     */
    public abstract void onMouseEvent(MouseEvent event);

    /**
     * Highlight check: true when the module of the button is the antenna of this view.
     * @see ModelVisitor
     */
    @Override
    public Object visit(ModuleButton obj, int command, Object extraParam)
    {
        // Command 1 asks whether the button's module equals this antenna. Other commands return
        // null, which matchesVisitor treats as false.
        switch (command)
        {
            case 1:
                return antenna.equals(obj.getModule());

            default:
                return null;
        }
    }

    @Override
    public Object visit(ParentContainer obj, int command, Object extraParam)
    {
        // A null return means this kind of object never highlights the row.
        return null;
    }

    @Override
    public Object visit(ModuleCabinet obj, int command, Object extraParam)
    {
        return null;
    }

    @Override
    public Object visit(ModuleCell obj, int command, Object extraParam)
    {
        return null;
    }

    @Override
    public Object visit(ModuleCellGroup obj, int command, Object extraParam)
    {
        return null;
    }

    @Override
    public Object visit(ModuleFHA obj, int command, Object extraParam)
    {
        return null;
    }

    @Override
    public Object visit(ModuleGPS obj, int command, Object extraParam)
    {
        return null;
    }

    @Override
    public Object visit(ModuleMHA obj, int command, Object extraParam)
    {
        return null;
    }

    @Override
    public Object visit(ModuleRadio obj, int command, Object extraParam)
    {
        switch (command)
        {
            case 1:
                // Highlighted when the radio has a model and the model's antenna list contains
                // this view's antenna.
                return obj.getRadioModel() != null && obj.getRadioModel().getAntennas().contains(getAntenna());

            default:
                return null;
        }
    }

    @Override
    public Object visit(ModuleRaeImpl obj, int command, Object extraParam)
    {
        return null;
    }

    @Override
    public Object visit(ModuleSite obj, int command, Object extraParam)
    {
        return null;
    }

    @Override
    public Object visit(ModuleSystem obj, int command, Object extraParam)
    {
        switch (command)
        {
            case 1:
                // Requires the system to be online and this antenna's parent group to contain the
                // system model. A missing group gives false.
                return obj.isOnline() && antenna.getParentGroup() != null && antenna.getParentGroup().contains(obj.getSystemModel());

            default:
                return null;
        }
    }

    @Override
    public Object visit(ModuleFSP obj, int command, Object extraParam)
    {
        switch (command)
        {
            case 1:
                // Same rule as for the system module, applied to the FSP model.
                return antenna.getParentGroup() != null && obj.isOnline() && antenna.getParentGroup().contains(obj.getFspModel());

            default:
                return null;
        }
    }

    @Override
    public Object visit(ModuleSystemSubTRS obj, int command, Object extraParam)
    {
        return null;
    }

    @Override
    public Object visit(ModuleTiltImpl obj, int command, Object extraParam)
    {
        // Ignores the command. A tilt without a model gives null, and otherwise the answer is
        // whether this row has a unit at the tilt's slot index.
        if (obj.getTiltModel() == null)
        {
            return null;
        }

        return findUnit(obj.getTiltModel().getSlotIndex()) != null;
    }

    @Override
    public Object visit(ModuleView obj, int command, Object extraParam)
    {
        return null;
    }

    @Override
    public Object visit(ModuleSFNANT obj, int command, Object extraParam)
    {
        return null;
    }

    @Override
    public AccessibleContext getAccessibleContext()
    {
        // The context is fetched once and cached in the inherited field.
        if (accessibleContext == null)
        {
            accessibleContext = super.getAccessibleContext();
        }
        return accessibleContext;
    }

    @Override
    public ContainerRef getContainerRef()
    {
        return getParentHolder();
    }

    protected void localize()
    {
        // Looks up a named localizer, gives it this class's translator as the resource bundle, and
        // localizes this component.
        Localizer localizer = LocalizerFactory.getLocalizer(LOCALIZER_NAME);
        localizer.setResourceBundle(translator);
        localizer.localize(this);
    }

    protected int paintIndicator(Graphics2D g2)
    {
        // Bounds are refreshed first, so the gradients span the current size.
        updateBounds();

        int state = getState();
        // An occupied row paints GRID when highlighted and ACCENT otherwise. The return value is
        // ignored by paintShape.
        if (state == 1)
        {
            if (BaseComponent.isDisabledMode() && !isOccupied())
            {
                fillColor(g2, ModuleColors.DISABLED);

                return 0;
            }

            if (highlighted)
            {
                fillColor(g2, ModuleColors.GRID);

                if (!BaseComponent.singlePass)
                {
                    return 0;
                }
            }
            fillColor(g2, ModuleColors.ACCENT);

            return 0;
        }
        // For an empty row, disabled mode wins over hover, and hover wins over highlight. Hover
        // and highlight return 1, the rest return 0.
        if (state == 0)
        {
            if (BaseComponent.isDisabledMode())
            {

                fillGradient(g2, ModuleColors.ROW_BACKGROUND, ModuleColors.ALT_ROW);

                return 0;
            }

            if (BorderShapes.isHoverState(getModel()))
            {

                fillGradient(g2, ModuleColors.BORDER_LIGHT, ModuleColors.HOVER);

                return 1;
            }
            if (highlighted)
            {
                fillColor(g2, ModuleColors.GRID);

                return 1;
            }
            else
                fillGradient(g2, ModuleColors.DEFAULT_BACKGROUND, ModuleColors.BACKGROUND);
        }

        return 0;
    }

    /**
     * Paints the indicator and the border outline.
     * return true when painted
     */
    protected boolean paintShape(Graphics2D g2)
    {
        // The indicator fill comes first so the outline is drawn on top of it.
        paintIndicator(g2);

        BorderShapes.paintOutline(this, g2, com.nokia.laf.util.LafShapes.getOutline(this).getBounds());

        return true;
    }

    /**
     * Get position of icon to be painted
     * @param icon icon to be painted
     * @return Point of Icon position (top-left point)
     */
    protected Point getIconPosition(Icon icon)
    {
        Point pos = new Point();

        // Centred with integer division: a 120x30 button and a 16x16 icon give (52, 7).
        pos.x = (getWidth() - icon.getIconWidth()) / 2;
        pos.y = (getHeight() - icon.getIconHeight()) / 2;

        return pos;
    }

    private boolean hasRegisteredChildren(ModuleUnit unit)
    {
        boolean hasRegisteredChildren = false;

        // A unit without a hardware module never has registered children.
        if (unit != null && unit.getHwModule() != null)
        {
            // Children exist when the registry lists anything connected to the module's object id,
            // or when the module reports connections itself.
            if (ModuleRegistry.findConnected(unit.getHwModule().getObjectId()).size() > 0
                    || unit.getHwModule().hasConnections())
            {
                hasRegisteredChildren = true;
            }
        }

        return hasRegisteredChildren;
    }

    protected void paintIcons(Graphics2D g2)
    {
        painted = false;
        // One icon, fetched by key, is drawn at the same centred spot for every qualifying unit.
        Icon img = translator.getIcon(UNIT_ICON_KEY);
        Point position = getIconPosition(img);

        for (ModuleUnit unit : units)
        {
            if (matchesAntenna(unit))
            {
                // && binds tighter than ||, so being online matters only for change type 54.
                // Change type 53, a missing unit, activity other than 39, or registered children
                // each qualify on their own.
                if (unit.isOnline() && unit.getHwModule().getChangeType() == 54
                        || unit.getHwModule().getChangeType() == 53
                        || !unit.exists()
                        || unit.getHwModule().getActivity() != 39
                        || hasRegisteredChildren(unit))
                {
                    painted = true;
                    if (BaseComponent.isDisabledMode() && !isOccupied())
                    {
                        // The disabled icon replaces img for the rest of the loop too.
                        img = getDisabledIcon();
                        if (BaseComponent.singlePass)
                        {
                            img.paintIcon(this, g2, position.x + getIconOffset(), position.y);
                        }
                    } else
                    {
                        img.paintIcon(this, g2, position.x + getIconOffset(), position.y);
                    }
                }
            }
            if (BaseComponent.singlePass)
            {
                break;
            }
        }
    }

    /**
     * Horizontal shift added to the icon position. Zero here, and subclasses may override it.
     */
    protected int getIconOffset()
    {
        return 0;
    }

    /**
     * Fills shape with color gradient.
     */
    protected void fillGradient(Graphics2D g2, Color color1, Color color2)
    {
        // A vertical gradient from the top to the bottom of bounds. The last argument makes it
        // cyclic.
        Paint paint = new GradientPaint(bounds.x, bounds.y, color1, bounds.x, bounds.y + bounds.height, color2, true);

        // The previous paint is restored so later drawing on the shared graphics keeps its colour.
        Paint old = g2.getPaint();
        g2.setPaint(paint);

        g2.fill(getShape());
        g2.setPaint(old);
    }

    /**
     * Fills shape with color.
     */
    protected void fillColor(Graphics2D g2, Color color)
    {
        // Unlike fillGradient, this leaves the graphics colour set to the fill colour.
        g2.setColor(color);
        g2.fill(getShape());
    }

    protected List<ModuleUnit> findMatchingUnits(ModuleUnit other)
    {
        // Collects the other units at the same location, position and group, all compared with
        // equals, so a null name on a unit throws.
        List<ModuleUnit> result = new ArrayList<ModuleUnit>();

        for (ModuleUnit unit : units)
        {
            // Skips the reference unit itself, so only its siblings are returned.
            if (unit.equals(other) && !BaseComponent.singlePass)
            {
                continue;
            }

            if (unit.getLocationName().equals(other.getLocationName()) && unit.getPositionName().equals(other.getPositionName())
                    && unit.getGroupId().equals(other.getGroupId()))
            {
                result.add(unit);
            }
            if (BaseComponent.singlePass)
            {
                break;
            }
        }

        return result;
    }

    protected List<ModuleUnit> findLinkedTiltUnits(ModuleUnit other)
    {
        List<ModuleUnit> result = new ArrayList<ModuleUnit>();

        for (ModuleUnit unit : units)
        {
            if (unit.equals(other) && !BaseComponent.singlePass)
            {
                continue;
            }
            // Both hardware modules are cast to RetUnit. The instanceof test guards only the
            // candidate, so the reference unit's module must be a RetUnit too.
            if (unit instanceof ModuleTiltImpl &&
                    ((com.nokia.em.bts.common.hwmodel.RetUnit) unit.getHwModule())
                    .isLinkedTo((com.nokia.em.bts.common.hwmodel.RetUnit) other.getHwModule()))
            {
                result.add(unit);
            }

            if (BaseComponent.singlePass)
            {
                break;
            }
        }

        return result;
    }

    /**
     * Returns the own units; when grouping is enabled, groups of antenna
     * devices that do not have all of their units are left out.
     */
    protected synchronized List<ModuleUnit> getVisibleUnits()
    {
        // getOwnUnits builds a fresh list, so removeAll below never touches the shared units
        // field.
        List<ModuleUnit> units = getOwnUnits();

        if (!BorderShapes.isGroupingEnabled())
        {
            return units;
        }

        Map<String, List<ModuleUnit>> dynamicAccessories = new LinkedHashMap<String, List<ModuleUnit>>();

        // group units by their location
        for (ModuleUnit unit : units)
        {
            // The key joins group id, position and location: group "G1", position "A" and location
            // "L2" give "G1AL2".
            String unitId = unit.getGroupId() + unit.getPositionName() + unit.getLocationName();

            // The LinkedHashMap keeps the groups in the order they first appear.
            List<ModuleUnit> list = dynamicAccessories.get(unitId);
            if (list == null)
            {
                list = new ArrayList<ModuleUnit>();
            }
            list.add(unit);
            dynamicAccessories.put(unitId, list);

            if (BaseComponent.singlePass)
            {
                break;
            }
        }

        if (dynamicAccessories != null)
        {
            // remove groups of antenna devices whose size differs from the device's unit count
            for (String id : dynamicAccessories.keySet())
            {
                List<ModuleUnit> list = dynamicAccessories.get(id);
                ModuleUnit unit = list.get(0);
                // Only the first unit's type decides whether the group is checked against a
                // device.
                if (unit instanceof ModuleAntennaDevice)
                {
                    ModuleAntennaDevice device = (ModuleAntennaDevice) unit;
                    // A group must hold exactly as many units as the device has subunits. Two
                    // included units of a three-subunit device are both removed.
                    if (list.size() != device.getDeviceModel().getSubunits().size())
                    {
                        units.removeAll(list);
                    }
                }

                if (BaseComponent.singlePass)
                {
                    break;
                }
            }
        }

        return units;
    }

    /**
     * Returns the included units that belong to the antenna of this view.
     */
    protected synchronized List<ModuleUnit> getOwnUnits()
    {
        // Ownership is equality with the antenna object plus the included flag. This is stricter
        // than matchesAntenna, which only compares physical antennas.
        List<ModuleUnit> result = new ArrayList<ModuleUnit>();

        for (ModuleUnit unit : units)
        {
            if (unit.isIncluded() && antenna.equals(unit.getHwUnit()))
            {
                result.add(unit);
            }

            if (BaseComponent.singlePass)
            {
                break;
            }
        }

        return result;
    }

    protected List<com.nokia.em.bts.common.hwmodel.HardwareModel> getHardwareModels()
    {
        List<com.nokia.em.bts.common.hwmodel.HardwareModel> result =
                new ArrayList<com.nokia.em.bts.common.hwmodel.HardwareModel>();
        for (ModuleUnit unit : units)
        {
            // Units whose module is not a HardwareModel are skipped.
            if (unit.getHwModule() instanceof com.nokia.em.bts.common.hwmodel.HardwareModel)
            {
                result.add((com.nokia.em.bts.common.hwmodel.HardwareModel) unit.getHwModule());
            }

            if (BaseComponent.singlePass)
            {
                break;
            }
        }

        // sort list
        Collections.sort(result, hardwareOrder);

        return result;
    }

    protected boolean canAddProperties(DetailsProperties properties)
    {
        // Properties are filled only when they are enabled globally, the view has units, and a
        // target was given.
        return BaseComponent.isPropertiesEnabled()
                && getUnitCount() > 0 && properties != null;
    }

    protected void updateBounds()
    {
        bounds.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * Filters events by its type: a connected view receives only mouse
     * enter, move and exit events of the focus, mouse and key events.
     */
    protected boolean shouldProcessEvent(AWTEvent event)
    {
        // Disabled mode drops every event, and so does a selectable row.
        if (BaseComponent.isDisabledMode())
        {
            return false;
        }
        if (isSelectable())
        {
            return false;
        }

        // An occupied row passes mouse enter, move and exit so hover still works, drops other
        // focus, mouse and key events, and passes all other event types.
        if (getState() == 1)
        {
            if (event.getID() == MouseEvent.MOUSE_ENTERED ||
                    event.getID() == MouseEvent.MOUSE_MOVED ||
                    event.getID() == MouseEvent.MOUSE_EXITED)
            {
                return true;
            } else if (event instanceof FocusEvent || event instanceof MouseEvent ||
                    event instanceof KeyEvent)
            {
                return false;
            }
        }
        return true;
    }

    protected final boolean isFactoryMode()
    {
        return com.nokia.em.bts.common.factory.FactoryFlags.isEnabled();
    }

    private boolean hasAntenna()
    {
        return antenna != null;
    }

    private void initActions()
    {
        // One handler instance serves both select-units actions, so both behave the same.
        SelectUnitsAction selectUnits = new SelectUnitsAction();
        selectUnitsAction.setHandler(selectUnits);
        selectUnitsAlternateAction.setHandler(selectUnits);
        RaeSelectionAction raeSelection = new RaeSelectionAction();
        raeSelectionAction.setHandler(raeSelection);
        SiteInfoAction siteInfo = new SiteInfoAction();
        siteInfoAction.setHandler(siteInfo);
        RetControllerAction retController = new RetControllerAction();
        retAction.setHandler(retController);
        AntennaRaeAction antennaRae = new AntennaRaeAction();
        antennaAction.setHandler(antennaRae);
        HelpAction help = new HelpAction();
        helpAction.setHandler(help);
    }

    private boolean matchesVisitor(Object object, int type)
    {
        // Anything that is not Visitable, or that answers null, counts as not matching. Any other
        // answer is cast to Boolean.
        if (!(object instanceof Visitable))
        {
            return false;
        }

        Object match = ((Visitable) object).accept(this, type, null);

        if (match == null)
        {
            return false;
        }

        return (Boolean) match;
    }

    private void updateHighlight()
    {
        // The highlight is cleared before recomputing, so a row with no cabinet, or no selected
        // provider, ends up unhighlighted.
        setHighlighted(false);

        ModuleCabinet cabinet = getCabinet();

        if (cabinet == null)
        {
            return;
        }

        com.nokia.em.bts.common.view.properties.PropertiesProvider provider = cabinet.getSelectedProvider();

        if (provider != null)
        {
            // Command 1 is the only command the visit methods answer with a Boolean.
            setHighlighted(provider, 1);
        }

        repaint();
    }

    protected List<ModuleUnit> getMatchingUnits()
    {
        List<ModuleUnit> result = new ArrayList<ModuleUnit>();
        for (ModuleUnit unit : units)
        {
            if (matchesAntenna(unit))
            {
                result.add(unit);
            }

            if (BaseComponent.singlePass)
            {
                break;
            }
        }

        return result;
    }

    protected List<ModuleUnit> getRaeUnits()
    {
        List<ModuleUnit> result = new ArrayList<ModuleUnit>();
        for (ModuleUnit unit : units)
        {
            // Keeps the units on this antenna that HwModelChecks identifies as RAE.
            // updateRaeActions and getRaeMap cast these to ModuleRaeImpl.
            if (matchesAntenna(unit) && com.nokia.em.bts.common.hwmodel.HwModelChecks.isRae(unit))
            {
                result.add(unit);
            }

            if (BaseComponent.singlePass)
            {
                break;
            }
        }

        return result;
    }

    protected Map<String, ModuleRaeImpl> getRaeMap()
    {
        // The RAE list is sorted first, so the order of the map and of the dialog options follows
        // the service-context order.
        List<ModuleUnit> raes = getRaeUnits();
        Collections.sort(raes, serviceContext);

        Map<String, ModuleRaeImpl> map = new LinkedHashMap<String, ModuleRaeImpl>();

        for (ModuleUnit unit : raes)
        {
            ModuleRaeImpl rae = (ModuleRaeImpl) unit;
            // Key is position, separator and location, giving one RAE per sector and phase.
            String sectorPhase = rae.getPositionName() + RAE_KEY_SEPARATOR + rae.getLocationName();

            // Only runnable RAEs are kept, and the first one per key wins, so later duplicates are
            // dropped.
            if (rae.canRunRae() && map.get(sectorPhase) == null)
            {
                map.put(sectorPhase, rae);
            }

            if (BaseComponent.singlePass)
            {
                break;
            }
        }

        return map;
    }

    protected boolean isEventHandled(com.nokia.em.bts.common.view.ViewEvent event)
    {
        return true;
    }

    protected class RaeSelectionAction implements com.nokia.em.bts.common.component.ActionHandler
    {
        private static final String ICON_ID = decode("", 35, 4, 107, 78, 8);
        private static final String CANCEL = decode("", 35, 4, 107, 78, 8);
        private static final String QUESTION_ID = decode("", 35, 4, 107, 78, 8);
        private static final String DLG_ANTENNA_USED_BY_RAE = decode("", 35, 4, 107, 78, 8);


        @Override
        public void guiActionPerformed(com.nokia.em.bts.common.component.ComponentEvent2 event)
        {
            // Several RAEs open a choice dialog, exactly one starts after confirmation, and none
            // does nothing. The map is not changed by the dialog, so the single-RAE branch never
            // follows it.
            Map<String, ModuleRaeImpl> raes = getRaeMap();
            if (raes.size() > 1)
            {
                showSelectionDialog(raes);
            }

            // In case there is only one rae for selected antenna, start that
            if (raes.size() == 1)
            {
                // The only value in the map is taken by array position.
                ModuleRaeImpl rae = (ModuleRaeImpl) raes.values().toArray()[0];
                rae.confirmAndStart();
            }
        }

        private void showSelectionDialog(final Map<String, ModuleRaeImpl> raes)
        {
            String title = translator.translate(DLG_ANTENNA_USED_BY_RAE);
            String instruction = title;
            String cancel = translator.translate(CANCEL);

            // The keys become the dialog options in map order, so the chosen index maps straight
            // back to a key.
            List<String> raeList = new ArrayList<String>(raes.size());

            for (String key : raes.keySet())
            {
                raeList.add(key);
                if (BaseComponent.singlePass)
                {
                    break;
                }
            }

            String iconId = ICON_ID;
            String question = QUESTION_ID;
            ModuleSite site = getCabinet() != null ? getCabinet().getSite() : null;

            // The dialog is built with the translated texts, the option list, no initial selection
            // index and the site, if the cabinet has one.
            JDialog dialog = com.nokia.em.bts.common.dialog.DialogFactory.createDialog(
                    3,
                    title,
                    instruction,
                    cancel,
                    iconId,
                    question,
                    null,
                    raeList.toArray(),
                    -1,
                    true,
                    site
            );

            JOptionPane dialogPane = com.nokia.em.bts.common.dialog.DialogFactory.getOptionPane(dialog);
            if (dialogPane != null)
            {
                // Only a non-negative Integer is a chosen option. Cancel, close or any other value
                // starts nothing.
                Object value = dialogPane.getValue();
                if (value instanceof Integer)
                {
                    int selection = (Integer) value;
                    if (selection >= 0)
                    {
                        String selected = raeList.get(selection);
                        ModuleRaeImpl rae = raes.get(selected);
                        // The chosen RAE starts directly, without the confirmation step used in
                        // the single-RAE case.
                        rae.startRaeProcess();
                    }
                }
            }
            // The dialog is disposed whether or not an option was chosen.
            dialog.dispose();
        }
    }

    /**
     * Looks up the registered antenna RAE dialog action and runs it. It does not depend on this
     * view.
     */
    protected static class AntennaRaeAction implements com.nokia.em.bts.common.component.ActionHandler
    {
        @Override
        public void guiActionPerformed(com.nokia.em.bts.common.component.ComponentEvent2 event)
        {
            ((com.nokia.em.bts.common.antenna.rae.RaeBaseService) com.nokia.em.bts.common.action.ActionRegistry.getAction(AntennaRaeDialogAction.class)).execute();
        }
    }

    /**
     * Fetches the RET controller from the runtime service registry and runs it. Nothing from the
     * view is passed.
     */
    protected static class RetControllerAction implements com.nokia.em.bts.common.component.ActionHandler
    {
        @Override
        public void guiActionPerformed(com.nokia.em.bts.common.component.ComponentEvent2 event)
        {
            ((RetController) PoseidonRuntime
                    .getInstance().getService(RetController.class)).execute();
        }
    }

    protected static class HelpAction implements com.nokia.em.bts.common.component.ActionHandler
    {

        /**
         * The help topic key is translated before it is passed to the help service along with the
         * main frame.
         */
        private static final String HELP_ID = decode("", 4, 68, 121, 117, 15);

        @Override
        public void guiActionPerformed(com.nokia.em.bts.common.component.ComponentEvent2 event)
        {
            ((PHelp) PoseidonRuntime
                    .getInstance()
                    .getService(PHelp.class)).showHelp(
                    ((UserInterface) PoseidonRuntime
                            .getInstance()
                            .getService(UserInterface.class)).getFrame(),
                    translator.translate(HELP_ID));
        }
    }

    protected class SiteInfoAction implements com.nokia.em.bts.common.component.ActionHandler
    {
        /**
         * Translation keys for the site info entries: the first is used for MHA units, the second
         * for tilt units and the third for RAE units.
         */
        private static final String went_here = decode("", 15, 69, 70, 37, 33);
        private static final String went_there = decode("", 15, 69, 70, 37, 33);
        private static final String went_everywhere = decode("", 15, 69, 70, 37, 33);

        @Override
        public void guiActionPerformed(com.nokia.em.bts.common.component.ComponentEvent2 event)
        {
            com.nokia.em.sitemgr.gui.siteinfo.SiteInfoLauncher siteInfo = new com.nokia.em.sitemgr.gui.siteinfo.SiteInfoLauncher();

            boolean hasTilt = false;
            boolean hasMha = false;
            boolean hasRfPart = false;

            // Scans this antenna's units for MHA, RAE and tilt types. Without singlePass, the
            // continue statements stop a unit from being counted twice.
            for (ModuleUnit unit : units)
            {
                if (matchesAntenna(unit))
                {
                    if (unit instanceof ModuleMHA)
                    {
                        hasMha = true;
                        if (!BaseComponent.singlePass)
                        {
                            continue;
                        }
                    }

                    if (com.nokia.em.bts.common.hwmodel.HwModelChecks.isRae(unit))
                    {
                        hasRfPart = true;
                        if (!BaseComponent.singlePass)
                        {
                            continue;
                        }
                    }

                    if (unit instanceof ModuleTiltImpl)
                    {
                        hasTilt = true;
                    }

                }
                if (BaseComponent.singlePass)
                {
                    break;
                }
            }
            // Entries are added in a fixed order, tilt, then RAE, then MHA, and only for types
            // that are present.
            List<String> siNames = new ArrayList<String>();
            if (hasTilt)
            {
                siNames.add(translator.translate(went_there));
            }
            if (hasRfPart)
            {
                siNames.add(translator.translate(went_everywhere));
            }
            if (hasMha)
            {
                siNames.add(translator.translate(went_here));
            }
            // The list is copied into an array for the launcher. With no matching types, the array
            // is empty.
            String[] siArray = new String[siNames.size()];
            for (int i = 0; i < siNames.size(); i++)
            {
                siArray[i] = siNames.get(i);
                if (BaseComponent.singlePass)
                {
                    break;
                }
            }

            siteInfo.open(siArray);
        }
    }

    protected class SelectUnitsAction implements com.nokia.em.bts.common.component.ActionHandler
    {
        @Override
        public void guiActionPerformed(com.nokia.em.bts.common.component.ComponentEvent2 event)
        {
            // A raw list of the hardware modules of the visible units, so incomplete
            // antenna-device groups are left out when grouping is enabled.
            List list = new ArrayList<>();

            for (ModuleUnit unit : getVisibleUnits())
            {
                list.add(unit.getHwModule());

                if (BaseComponent.singlePass)
                {
                    break;
                }
            }
            cabinet.selectUnits(list);
        }
    }
}
