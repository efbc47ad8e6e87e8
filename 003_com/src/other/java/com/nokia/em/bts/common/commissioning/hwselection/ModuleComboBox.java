/*
 * A Swing combo box cell editor for picking HW modules, with two modes chosen by setAdding. Adding
 * mode uses a searchable UI and a fixed, wide preferred width. Non-adding mode uses
 * ModuleComboBoxUI, is one narrow column, and takes its height from the attached module
 * controller. setAdding swaps the UI and recomputes the popup width, reading moduleController, so
 * the controller should be set before switching modes for its width to count. getPreferredSize is
 * the one sizing rule, since minimum and maximum size return it too.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.AbstractModule;
import com.nokia.em.bts.common.component.module.ComponentPainter;
import com.nokia.em.bts.common.component.module.ComponentSizes;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.util.Scaling;
import com.nokia.widgets.util.UiPlatform;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;

/**
 * A JComboBox for displaying available HW modules
 */
public class ModuleComboBox extends CellEditorHelper
{
    private AbstractModule moduleController; // Used to determine proper sizing

    /**
     * Assigned only in setAdding, so the flag and the installed UI stay in step.
     */
    private boolean adding = false;
    private String moduleType = "";
    public static final int baseWidth = Scaling.scale(14);
    private boolean hidden = false;
    private boolean topCover = false;
    private boolean bottomCover = false;
    /**
     * Holds -1 when built by the no-argument constructor; only a value above 1 changes sizing, by
     * narrowing the adding width.
     */
    private int columns;
    public static final int minPopupWidth = Scaling.scale(193);

    /**
     * constructor
     * @param columns
     */
    public ModuleComboBox(int columns)
    {
        super();
        setRenderer(new HwCellRenderer());

        // Start with the non-adding L&F.
        setAdding(false);
        this.columns = columns;
    }

    public ModuleComboBox() {
      this(-1);
    }

    public Insets getInsets()
    {
        if (isAdding()) {
            return super.getInsets();
        }
        // The -1 left inset pulls the narrow column's content one pixel to the left.
        return new Insets(0, -1, 0, 0);
    }

    public void setHidden(boolean v)
    {
        hidden = v;
    }

    public String getModuleType()
    {
        return moduleType;
    }

    public void setModuleType(String moduleType)
    {
        this.moduleType = moduleType;
    }

    public Dimension getPreferredSize()
    {
        if (isAdding()) {
            Dimension preferredSizeOfAddign = super.getPreferredSize();
            if (moduleController != null) {
                if (UiPlatform.isCompactLayout()) {
                    // Width is 21 plus a scaled 177 in compact layout or 198 otherwise; at scale 1
                    // that is 219, or 198 after the two-column cut below.
                    preferredSizeOfAddign.width = 21 + Scaling.scale(177);
                } else {
                    preferredSizeOfAddign.width = 21 + Scaling.scale(198);
                }
                if (columns > 1)
                    preferredSizeOfAddign.width -= Scaling.scale(21);
            }
            return preferredSizeOfAddign;
        }
        // Hiding collapses only the width; the height rules below still apply.
        int width = hidden ? 0 : baseWidth;
        if (moduleController == null) {
            boolean nopanelselected = Boolean.TRUE.equals(getClientProperty(strings[0]));
            // With no controller, height is a scaled 23 when client property strings[0] is
            // Boolean.TRUE, else one ROW_HEIGHT.
            return new Dimension(width, nopanelselected ? Scaling.scale(23) : ComponentPainter.ROW_HEIGHT);
        } else {
            int height = Scaling.scale(moduleController.getBaseSize().height);
            // For ModuleSystem modules other than Rel4ModuleSystemIndoor, an enabled cover removes
            // its height and offset, with a floor of scaled 24 plus 2.5 times the LAF scale plus
            // 1. Without a cover, one ROW_HEIGHT is removed.
            if (moduleController instanceof ModuleSystem && !(moduleController instanceof Rel4ModuleSystemIndoor)) {
                ModuleSystem m = (ModuleSystem) moduleController;
                boolean hascover = m.getCover() != null && m.getCover().isEnabled();
                height -= (hascover) ? m.getCoverSize().height : ComponentPainter.ROW_HEIGHT;
                if (hascover) {
                    height -= m.getCoverOffset();
                    height = (int) Math.max(Scaling.scale(24) + 2.5 * com.nokia.laf.LafMetrics.getScale() + 1, height);
                }
            } else if (moduleController instanceof ModuleSystemSubTRS) {
                // Uses the controller's current laid-out height minus 1, not its base size.
                height = moduleController.getHeight() - 1;
            } else if (moduleController instanceof ModuleFSP) {
                // FSP modules use their own fixed height
            	height = Scaling.scale(ComponentSizes.getSize(ModuleFSP.class).height);
            }
            
            return new Dimension(width, height);
        }
    }

    public void setSelectedItem(Object item)
    {
        // Unavailable items can't be selected
        if (item instanceof ModuleItem && !((ModuleItem) item).isAvailable()) {
            // The request is dropped with no exception, so the previous selection stays.
            return;
        }
        super.setSelectedItem(item);
    }

    public Dimension getMinimumSize()
    {
        // Minimum and maximum both equal preferred, so layouts can neither stretch nor squeeze the
        // combo.
        return getPreferredSize();
    }

    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

    public Object getPrototypeDisplayValue()
    {
        if (adding) {
            // In adding mode the current selection serves as the prototype, so the display width
            // follows the selected item.
            return getSelectedItem();
        }
        return super.getPrototypeDisplayValue();
    }

    public AbstractModule getModuleController()
    {
        return moduleController;
    }

    public void setModuleController(AbstractModule moduleController)
    {
        this.moduleController = moduleController;
    }

    public boolean isTopCover()
    {
        return topCover;
    }

    public void setTopCover(boolean topCover)
    {
        this.topCover = topCover;
    }

    public boolean isBottomCover()
    {
        return bottomCover;
    }

    public void setBottomCover(boolean bottomCover)
    {
        this.bottomCover = bottomCover;
    }

    public boolean isAdding()
    {
        return adding;
    }

    public void setAdding(boolean adding)
    {
        this.adding = adding;
        if (adding) {
            setUI(new SearchableComboBoxUI());
            setPopupWidth(-1);
        } else {
            setUI(new ModuleComboBoxUI());
            if (moduleController != null) {
                // Popup width is the larger of a scaled 160 or 165 and the module's width plus
                // baseWidth minus 1; a 200-wide module at scale 1 gives max(165, 213) = 213.
                setPopupWidth(Math.max(Scaling.scale(ActionHandler.isCompactPopup() ? 160 : 165), baseWidth + moduleController.getPreferredSize().width - 1));
            }
        }
        setSearchFieldVisibleInPopup();
        // Checked after the new UI is installed, so the width is that of the new mode. At scale 1
        // the non-adding width is 14 or 0, below 193, so minPopupWidth replaces the width set
        // above.
        if (getPreferredSize().width < minPopupWidth) {
            setPopupWidth(minPopupWidth);
        }
    }

    public void paint(Graphics g)
    {
        super.paint(g);

        String name = (String) getClientProperty(strings[5]);
        // The bottom line is drawn only when client property strings[5] equals strings[2], the
        // component name equals strings[4], the arrow is rolled over and the popup is closed.
        if (name != null && strings[2].equals(name) && strings[4].equals(getName()) && ((ModuleComboBoxUI) getUI()).getArrowButton().getModel().isRollover() && !isPopupVisible())
        {
            g.setColor(UIManager.getColor(strings[1]));
            g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
        }
        // Adding panel combos don't have any special border drawing logic.
        if (isAdding() || !(getUI() instanceof ModuleComboBoxUI)) {
            return;
        }

        // Paint a left border line while the combo is rolled over.
        Rectangle r = com.nokia.laf.util.PaintUtil.getContentArea(this).getBounds();

        // The colour is restored afterwards so later painting on the same Graphics is unaffected.
        Color oldColor = g.getColor();

        if (((ModuleComboBoxUI) getUI()).getArrowButton().getModel().isRollover() && !isPopupVisible())
        {
            g.setColor(UIManager.getColor(strings[3]));
            g.drawLine(r.x, r.y, r.x, r.y + r.height);
        }
        g.setColor(oldColor);
    }

    /**
     * Keys used above: strings[0] and strings[5] are client property keys, strings[1] and
     * strings[3] are UIManager colour keys, strings[2] is matched against a property value and
     * strings[4] against the component name.
     */
    private static final String[] strings = new String[6];
    static {
        String[] encoded = { "", "", "", "", "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] chs = encoded[n].toCharArray();
            int st = 0;
            do {
                int k;
                // The XOR key cycles through five values by character position.
                switch (st % 5) {
                case 0:
                    k = 115;
                    break;
                case 1:
                    k = 124;
                    break;
                case 2:
                    k = 26;
                    break;
                case 3:
                    k = 5;
                    break;
                default:
                    k = 12;
                    break;
                }
                chs[st] = (char) (chs[st] ^ k);
                st++;
            } while (st < chs.length);
            strings[n] = new String(chs).intern();
        }
    }
}
