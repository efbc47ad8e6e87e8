/*
 * Supplies the UI delegate for single-line text fields. Installation adds a default popup menu, a
 * focus-lost validation default, rollover and read-only handlers and a modified-value handler, and
 * the uninstall methods remove them again. The field is made non-opaque so the inherited paint
 * path skips its background. paintSafely then draws that background explicitly before the text and
 * overlays a label or prompt. Property changes recolor the field when enabled or editable change,
 * and apply the table margin when the field is placed in a JTable.
 */
package com.nokia.laf;

import com.nokia.laf.text.NetCaret;
import com.nokia.laf.text.NetFieldView;
import com.nokia.laf.text.NetTextComponentHandler;
import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.util.NetUtils;
import com.nokia.laf.util.ReadOnlyHandler;
import com.nokia.widgets.text.status.ModifiedStatusHandler;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.View;

/**
 * Provides a look and feel for a text field component.
 */
public class NetTextFieldUI extends MetalTextFieldUI
{
    protected NetTextComponentHandler myHandler;
    protected RolloverHandler myRolloverHandler;
	// monitors value changes of the text field
	protected ModifiedStatusHandler myModifiedValueHandler = null;

    /**
     * Creates Text Field UI instance
     * @param c the component for which this UI is associated
     * @return the ui instance
     */
    public static ComponentUI createUI(final JComponent c) {
        return new NetTextFieldUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();

        NetUtils.installDefaultPopupMenu(getComponent());

        // Copies the UI default only when the property is unset, so a value already set on the
        // component is kept.
        if (getComponent().getClientProperty("TextField.validateOnFocusLost") == null) {
            getComponent().putClientProperty("TextField.validateOnFocusLost",
                                             UIManager.get("TextField.validateOnFocusLost"));
        }
        // Because the field is not opaque, BasicTextUI.paintSafely does not paint the background;
        // paintSafely below calls paintBackground itself.
        getComponent().setOpaque(false);

		// monitors value changes of the text field
		if(getComponent() != null) {
			// The parent may be null during installation, in which case setMargin does nothing.
			setMargin(getComponent().getParent());
			myModifiedValueHandler = ModifiedStatusHandler.create(getComponent());
		}
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        if (getComponent().getComponentPopupMenu() instanceof UIResource) {
            getComponent().setComponentPopupMenu(null);
        }
		// Removes listeners from text component
		if (myModifiedValueHandler != null) {
			myModifiedValueHandler.uninstallFrom(getComponent());
		}
    }

    @Override
    protected Keymap createKeymap() {
        Keymap keyMap = super.createKeymap();
        if (ComponentUtils.isReadOnly(getComponent())) {
            // make the text component to work partially in read only
            keyMap = new ReadOnlyKeymap(keyMap);
        }
        return keyMap;
    }

    @Override
    protected void installKeyboardActions() {
    	super.installKeyboardActions();
        NetUtils.installReadOnlyFocusInputMap(getComponent());
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        myHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
        myRolloverHandler = new RolloverHandler();
        myRolloverHandler.installTo(getComponent());
        ReadOnlyHandler.getInstance().installTo(getComponent());
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        // myHandler and myRolloverHandler are created in installListeners, which must have run
        // before this.
        myHandler.uninstallFrom(getComponent());
        myRolloverHandler.uninstallFrom(getComponent());
        ReadOnlyHandler.getInstance().uninstallFrom(getComponent());
    }

    @Override
    protected void paintSafely(final Graphics g) {
        final JTextComponent component = getComponent();
        paintBackground(g);
        final Shape oldClip = g.getClip();
        // Shape antialiasing is switched off and the text antialiasing setting is applied before
        // the inherited text painting. The clip is saved beforehand and restored afterwards.
        NetUtils.setAntialiasing(g, RenderingHints.VALUE_ANTIALIAS_OFF);
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
        g.setClip(oldClip);
        // The label or prompt is painted last so it overlays the text.
        NetUtils.paintLabelOrPrompt(g, component);
    }

    @Override
    protected Caret createCaret() {
        return new NetCaret.UIResource();
    }

    @Override
    public View create(final Element elem) {
        final Document doc = elem.getDocument();
        final Object i18nFlag = doc.getProperty("i18n");
        // Only a document whose i18n property is TRUE gets the inherited bidi-capable view; any
        // other document, including one without the property, gets a NetFieldView.
        if (Boolean.TRUE.equals(i18nFlag)) {
            // build a view that support bidi
            return super.create(elem);
        }
        return new NetFieldView(elem);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Takes the place of the inherited handling. Editable and enabled changes recolor the
        // field, an ancestor change rechecks the table case, and all other properties are ignored.
        if(!("editable".equals(evt.getPropertyName()))
                && !("enabled".equals(evt.getPropertyName()))) {
            if ("ancestor".equals(evt.getPropertyName()) && (getComponent() != null)) {
				if(getComponent().getParent() instanceof JTable) {
					// The small size variant is set when the field's parent is a JTable and is not
					// cleared when the field leaves the table.
					getComponent().putClientProperty("JComponent.sizeVariant", "small");
				}
				setMargin(getComponent().getParent());
			}
        } else {
            updateBackgroundAndForeground((JTextComponent)evt.getSource(), evt);
        }
    }

    private void setMargin(final Container parent) { 
        // The table margin is applied only when the parent is a JTable and
        // NetUtils.lookAndFeelCanReplace accepts the current margin; otherwise the margin is left
        // as it is.
        if ((parent != null) && NetUtils.lookAndFeelCanReplace(getComponent().getMargin()) && (parent instanceof JTable)) {                         
            getComponent().setMargin(UIManager.getInsets("TextField.tableMargin"));
            getComponent().repaint();
        }
    }
    
    private void updateBackgroundAndForeground(final JTextComponent c, final PropertyChangeEvent evt) {
        final Color background = c.getBackground();
        // Colors are recomputed only when the current background is a UIResource; any other
        // background is left untouched.
        if (background instanceof UIResource) {
            Color newBackground = null;
            Color newForeground = null;
            final String prefix = getPropertyPrefix();
            if (!c.isEnabled()) {
                // A disabled field takes prefix.disabledBackground; if that key is missing, the
                // non-editable check below still applies.
                newBackground = UIManager.getColor(prefix + ".disabledBackground");
            }

            // if not disabled, look for the background of the non-editable state
            if ((newBackground == null) && !c.isEditable()) {
                newBackground = UIManager.getColor(prefix + ".inactiveBackground");
            }

            // if the background has not been overridden by look and feel then try to detect for other state
            // like for example mandatory and invalid entry indication
            if (newBackground == null) {
                // an invalid entry without error icon gets its own foreground
                if (!Boolean.TRUE.equals(evt.getNewValue())
                            || !Boolean.TRUE.equals(c.getClientProperty("invalidEntry"))
                            || ClientPropertyUtil.booleanValue(c, "OrangeTouch.displayErrorIcon", true)
                            || !Boolean.FALSE.equals(c.getClientProperty("requiredButMissing"))) {
                    // This default pair is used unless all four conditions hold: the event's new
                    // value is TRUE, invalidEntry is TRUE, the error-icon property is explicitly
                    // false (it defaults to true), and requiredButMissing is exactly FALSE. Only
                    // then are prefix.background and prefix.invalidForeground used; a null
                    // requiredButMissing keeps prefix.foreground.
                    newBackground = UIManager.getColor(prefix + ".background");
                    newForeground = UIManager.getColor(prefix + ".foreground");
                } else {
                    // show other foreground color to indicate invalid entry
                    newBackground = UIManager.getColor(prefix + ".background");
                    newForeground = UIManager.getColor(prefix + ".invalidForeground");
                }
            }

            // Compares references, so a setter is skipped only when the same Color instance is
            // already set. The foreground is replaced only while the current one is also a
            // UIResource.
            if (newBackground != null && newBackground != background) {
                c.setBackground(newBackground);
            }
            if (newForeground != null && (c.getForeground() instanceof UIResource) && newForeground != c.getForeground()) {
                c.setForeground(newForeground);
            }
        }
    }

	@Override
    protected void paintBackground(final Graphics g) {
		// Delegates the whole background to NetUtils, which paintSafely calls before the text.
		NetUtils.paintTextComponentBackground(g, getComponent());
	}
}
