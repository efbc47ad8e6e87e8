/*
 * Supplies the Swing UI delegate for buttons in this look and feel, built on the Metal button
 * delegate. Buttons share one instance, created after the key table is decoded, unless a client
 * flag sends a button to the small-button delegate instead. Installing adds defaults, a button
 * listener, a default-button handler and a margin listener, and uninstalling removes them. The
 * handler and margin listener are created lazily and shared by every button that uses the same
 * delegate. Painting runs from update, which picks a background gradient by image key and button
 * state, into paint, which draws the icon, the pressed overlay and shadowed text.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ImageFactory;
import com.nokia.widgets.util.NumberUtil;

public class NokiaButtonUI extends MetalButtonUI
{
    /**
     * Single delegate that createUI returns for ordinary buttons; it must be built only after
     * strings is filled, because the constructor reads image names from it.
     */
    private static final NokiaButtonUI sharedInstance;
    /**
     * Keys for client properties, UIManager lookups and image names, filled once by the static
     * initializer and read by index. Each nested class declares its own array with this name,
     * which hides this one inside that class.
     */
    private static final String strings[];

    /**
     * Image keys handed to PaintHelper to pick the gradient for each button state; they are
     * protected so a subclass constructor can point them at other keys.
     */
    protected String normalImageName;
    protected String pressedImageName;
    protected String rolloverImageName;
    protected String selectedImageName;
    protected String focusRolloverImageName;
    protected String disabledImageName;
    protected String pressedSelectedImageName;
    protected String disabledSelectedImageName;

    /**
     * Created on first install and then reused, so every button that shares this delegate also
     * shares one handler and one margin listener.
     */
    protected DefaultButtonHandler defaultButtonHandler;
    protected MarginListener marginListener;


    public NokiaButtonUI()
    {
        normalImageName = strings[7];
        pressedImageName = strings[6];
        rolloverImageName = strings[10];
        selectedImageName = strings[9];
        focusRolloverImageName = strings[4];
        disabledImageName = strings[8];
        pressedSelectedImageName = strings[3];
        disabledSelectedImageName = strings[5];
    }

    public static ComponentUI createUI(JComponent jcomponent)
    {
        // A missing or non-Boolean value counts as false, so only an explicit TRUE hands the
        // button to the small-button factory.
        if (Boolean.TRUE.equals(jcomponent.getClientProperty(strings[18])))
        {
            return NokiaSmallButtonUI.createUI(jcomponent);
        } else
        {
            return sharedInstance;
        }
    }

    @Override
    public void installDefaults(AbstractButton abstractbutton)
    {
        // The inherited defaults come first so the calls below can override them.
        super.installDefaults(abstractbutton);
        LafUtils.configureButton(abstractbutton);
        // installProperty is used so that a value the application already set on this property is
        // kept.
        LookAndFeel.installProperty(abstractbutton, strings[12], Integer.valueOf(7));
        abstractbutton.setRolloverEnabled(true);
        // With opacity off, update skips its full background fill unless the application turns
        // opacity back on.
        abstractbutton.setOpaque(false);
        // Buttons with this flag take a border and colors looked up under the property prefix plus
        // fixed suffixes, and never take keyboard focus.
        if (Boolean.TRUE.equals(abstractbutton.getClientProperty(strings[11])))
        {
            LookAndFeel.installBorder(abstractbutton, (new StringBuilder(String.valueOf(getPropertyPrefix()))).append(strings[14]).toString());
            LookAndFeel.installColors(abstractbutton, strings[15], (new StringBuilder(String.valueOf(getPropertyPrefix()))).append(strings[13]).toString());
            abstractbutton.setFocusable(false);
        }
        LafUtils.applyPrefix(abstractbutton, getPropertyPrefix());
    }

    @Override
    protected void installListeners(AbstractButton abstractbutton)
    {
        // This replaces the inherited listener install rather than extending it. The mouse, motion
        // and focus parts are attached only when the button is not customized or rollover is
        // disabled; because isRolloverEnabled returns true here, customized buttons get no mouse
        // handling unless a subclass changes it.
        BasicButtonListener basicbuttonlistener = createButtonListener(abstractbutton);
        if (basicbuttonlistener != null)
        {
            if (!ComponentUtil.isCustomized(abstractbutton) || !isRolloverEnabled(abstractbutton))
            {
                abstractbutton.addMouseListener(basicbuttonlistener);
                abstractbutton.addMouseMotionListener(basicbuttonlistener);
                abstractbutton.addFocusListener(basicbuttonlistener);
            }
            // Property and change listeners are attached in every case.
            abstractbutton.addPropertyChangeListener(basicbuttonlistener);
            abstractbutton.addChangeListener(basicbuttonlistener);
        }
        if (defaultButtonHandler == null)
        {
            defaultButtonHandler = createDefaultButtonHandler();
        }
        // Each named listener is registered for a single property name, so it receives no other
        // property events.
        abstractbutton.addPropertyChangeListener(strings[27], defaultButtonHandler);
        if (marginListener == null)
        {
            marginListener = createMarginListener();
        }
        abstractbutton.addPropertyChangeListener(strings[28], marginListener);
        // Paired with the uninstall call in uninstallListeners.
        LafUpdateListener.getInstance().install(abstractbutton);
    }

    @Override
    protected void installKeyboardActions(AbstractButton abstractbutton)
    {
        // Customized buttons get none of the inherited key bindings.
        if (!ComponentUtil.isCustomized(abstractbutton))
        {
            super.installKeyboardActions(abstractbutton);
        }
    }

    @Override
    protected void uninstallListeners(AbstractButton abstractbutton)
    {
        // The inherited method removes the button listener; the two named listeners and the update
        // listener are removed here.
        super.uninstallListeners(abstractbutton);
        abstractbutton.removePropertyChangeListener(strings[17], defaultButtonHandler);
        abstractbutton.removePropertyChangeListener(strings[16], marginListener);
        LafUpdateListener.getInstance().uninstall(abstractbutton);
    }

    /**
     * Factory hooks that let a subclass supply its own handler or margin listener;
     * installListeners caches the result, so each runs at most once per delegate.
     */
    protected DefaultButtonHandler createDefaultButtonHandler()
    {
        return new DefaultButtonHandler();
    }

    protected MarginListener createMarginListener()
    {
        return new MarginListener();
    }

    @Override
    public void paint(Graphics g, JComponent jcomponent)
    {
        super.paint(g, jcomponent);
        AbstractButton abstractbutton = (AbstractButton) jcomponent;
        ButtonModel buttonmodel = abstractbutton.getModel();
        // The rollover hook runs only while the button is hovered, not pressed, and lacks the
        // opt-out client property.
        if (buttonmodel.isRollover() && !buttonmodel.isPressed() && abstractbutton.getClientProperty(strings[29]) == null)
        {
            paintRollover(abstractbutton, g);
        }
    }

    @Override
    protected void paintIcon(Graphics g, JComponent jcomponent, Rectangle rectangle)
    {
        AbstractButton abstractbutton = (AbstractButton) jcomponent;
        Icon icon = abstractbutton.getIcon();
        ButtonModel buttonmodel = abstractbutton.getModel();
        // The model's enabled flag is set from LafUtils before any icon is chosen, so this and
        // later painting see that state rather than the button's own flag.
        buttonmodel.setEnabled(LafUtils.isButtonEnabled(abstractbutton));
        // Only a button that has an icon and is either focused with focus painting or selected
        // takes the scaled path, and only when scaling is on. That path scales the button's
        // default icon and draws it at the icon rectangle's corner; every other case uses the
        // inherited method, which picks the state-specific icon.
        if (shouldPaintIcon(abstractbutton, icon) && NumberUtil.isScalingEnabled())
        {
            icon = ImageFactory.createIconFor(jcomponent, icon);
            icon.paintIcon(abstractbutton, g, rectangle.x, rectangle.y);
        } else
        {
            super.paintIcon(g, abstractbutton, rectangle);
        }
    }

    protected boolean shouldPaintIcon(AbstractButton abstractbutton, Icon icon)
    {
        // && binds tighter than ||, so this reads: icon present and either (focus owner and focus
        // painted) or selected.
        return icon != null && (abstractbutton.isFocusOwner() && abstractbutton.isFocusPainted() || isSelectedButton(abstractbutton));
    }

    @Override
    public Dimension getPreferredSize(JComponent jcomponent)
    {
        AbstractButton abstractbutton = (AbstractButton) jcomponent;
        // Sizing is delegated entirely to LafUtils with the button's icon-text gap, bypassing the
        // inherited preferred-size logic.
        return LafUtils.getPreferredButtonSize(abstractbutton, abstractbutton.getIconTextGap());
    }

    @Override
    public Dimension getMaximumSize(JComponent jcomponent)
    {
        Dimension dimension = super.getMaximumSize(jcomponent);
        AbstractButton abstractbutton = (AbstractButton) jcomponent;
        // The height floor applies only to flagged or toolbar buttons whose border came from the
        // look and feel rather than the application.
        if ((ComponentProperties.hasProperty(jcomponent, strings[0]) || jcomponent.getParent() instanceof JToolBar) && (abstractbutton.getBorder() instanceof UIResource))
        {
            Insets insets = abstractbutton.getInsets();
            // Example: insets of 3 top and 3 bottom give a floor of 22, so an inherited maximum
            // height of 20 is raised to 22 while 30 stays as it is.
            int minHeight = 16 + insets.top + insets.bottom;
            if (dimension.height < minHeight)
            {
                dimension.height = minHeight;
            }
        }
        return dimension;
    }

    /**
     * Empty hook called from paint for hovered buttons; a subclass draws its rollover overlay
     * here.
     */
    protected void paintRollover(AbstractButton abstractbutton, Graphics g)
    {
    }

    /**
     * Left empty so no focus rectangle is drawn; focus shows through the image key that
     * getButtonImageName picks.
     */
    @Override
    protected void paintFocus(Graphics g, AbstractButton abstractbutton, Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
    {
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton abstractbutton)
    {
        // A filled button gets the pressed gradient over its focus shape, or the pressed-selected
        // key if it is selected, and the inherited pressed fill is added only at nonzero depth. An
        // unfilled button gets only the inherited behavior.
        if (abstractbutton.isContentAreaFilled())
        {
            String imageName = pressedImageName;
            if (isSelectedButton(abstractbutton))
            {
                imageName = pressedSelectedImageName;
            }
            PaintHelper.paintShapeGradientVerticalByKey(abstractbutton, g, imageName, getFocusShape(abstractbutton));
            if (NokiaLookAndFeel.depth != 0)
            {
                super.paintButtonPressed(g, abstractbutton);
            }
        } else
        {
            super.paintButtonPressed(g, abstractbutton);
        }
        // Called in every case so that paintText, which adds getTextShiftOffset to both
        // coordinates, draws the text shifted while the button is pressed.
        setTextShiftOffset();
    }

    @Override
    protected void paintText(Graphics g, JComponent jcomponent, Rectangle textRect, String text)
    {
        int depth = NokiaLookAndFeel.depth;
        AbstractButton abstractbutton = (AbstractButton) jcomponent;
        ButtonModel buttonmodel = abstractbutton.getModel();
        FontMetrics fontmetrics = g.getFontMetrics();
        int mnemonicIndex = abstractbutton.getDisplayedMnemonicIndex();
        Color foreground = abstractbutton.getForeground();
        // Defaults for an unselected button: its foreground, a palette shadow color and a shadow
        // offset of 1.
        Color shadowColor = LafPalette.getDefaultColor();
        int shadowOffset = 1;
        boolean selected = isSelectedButton(abstractbutton);
        boolean paintDisabled = ComponentProperties.hasProperty(abstractbutton, strings[21]);
        // Selected buttons switch to white text unless the application set its own foreground.
        // They also take the shadow color from UIManager and flip the shadow offset to -1.
        if (selected)
        {
            foreground = abstractbutton.getForeground() instanceof UIResource ? NokiaLookAndFeel.getWhite() : abstractbutton.getForeground();
            shadowColor = UIManager.getColor(strings[19]);
            shadowOffset = -1;
        }
        // Enabled text without the disabled-look flag is drawn with its mnemonic and shadow.
        // Adding the font ascent turns the top of textRect into a baseline. At depth zero this is
        // the whole job; otherwise control falls through and the disabled pass draws as well.
        if (buttonmodel.isEnabled() && !paintDisabled)
        {
            g.setColor(abstractbutton.getForeground());
            LafUtils.drawButtonText(g, text, mnemonicIndex, textRect.x + getTextShiftOffset(), textRect.y + fontmetrics.getAscent() + getTextShiftOffset(), foreground, shadowColor, shadowOffset);
            if (depth == 0)
            {
                return;
            }
        }
        // Disabled text has no mnemonic (-1) and no shadow (null). Selected buttons use a
        // UIManager color at depth zero and the inherited disabled color otherwise, while
        // unselected buttons always use the inherited color.
        Color disabledColor;
        if (selected)
        {
            disabledColor = UIManager.getColor(strings[20]);
            if (depth != 0)
            {
                disabledColor = getDisabledTextColor();
            }
        } else
        {
            disabledColor = getDisabledTextColor();
        }
        LafUtils.drawButtonText(g, text, -1, textRect.x + getTextShiftOffset(), textRect.y + fontmetrics.getAscent() + getTextShiftOffset(), disabledColor, null, shadowOffset);
    }

    protected boolean isRolloverEnabled(AbstractButton abstractbutton)
    {
        // Always true here; a subclass can override it so that customized buttons keep their mouse
        // listeners in installListeners.
        return true;
    }

    @Override
    protected BasicButtonListener createButtonListener(AbstractButton abstractbutton)
    {
        // The listener gets the property prefix, so each subclass delegate gets a listener that
        // matches its own prefix.
        return new NokiaButtonListener(abstractbutton, getPropertyPrefix());
    }

    @Override
    public void update(Graphics graphics, JComponent jcomponent)
    {
        int depth = NokiaLookAndFeel.depth;
        // For an opaque button, a look-and-feel background is painted by PaintHelper, plus a flat
        // fill at nonzero depth, while an application-set background gets a flat fill only.
        if (jcomponent.isOpaque())
        {
            if (jcomponent.getBackground() instanceof UIResource)
            {
                PaintHelper.paintBackground(jcomponent, graphics);
                if (depth != 0)
                {
                    graphics.setColor(jcomponent.getBackground());
                    graphics.fillRect(0, 0, jcomponent.getWidth(), jcomponent.getHeight());
                }
            } else
            {
                graphics.setColor(jcomponent.getBackground());
                graphics.fillRect(0, 0, jcomponent.getWidth(), jcomponent.getHeight());
            }
        }
        NokiaLookAndFeel.applyRenderingHints(graphics);
        AbstractButton abstractbutton = (AbstractButton) jcomponent;
        ButtonModel buttonmodel = abstractbutton.getModel();
        Color background = abstractbutton.getBackground();
        // A button counts as a toolbar button when the client flag is TRUE or its direct parent is
        // a JToolBar.
        boolean toolBarButton = Boolean.TRUE.equals(abstractbutton.getClientProperty(strings[2])) || abstractbutton.getParent() instanceof JToolBar;
        // Hovered toolbar buttons take a short path: a rollover gradient over the default shape,
        // using the focused variant if the button owns focus, then the normal paint.
        if (toolBarButton && buttonmodel.isRollover())
        {
            if (abstractbutton.isContentAreaFilled())
            {
                PaintHelper.paintShapeGradientVerticalByKey(jcomponent, graphics, abstractbutton.isFocusOwner() ? focusRolloverImageName : rolloverImageName, LafUtils.createDefaultShape(jcomponent));
            }
            paint(graphics, jcomponent);
            return;
        }
        Shape shape = getFocusShape(jcomponent);
        // There are three ways in: any toolbar button, an enabled button that is not customized,
        // or any button that LafUtils does not report as custom painted. Only a non-toolbar button
        // that is disabled or customized and also custom painted reaches the flat fill at the end.
        if (toolBarButton || (abstractbutton.isEnabled() && !ComponentUtil.isCustomized(abstractbutton)) || !LafUtils.isCustomPainted((JComponent) abstractbutton))
        {
            // Hovering over an unselected, filled button gives a rollover gradient on a
            // look-and-feel background or a white fill on an application background. The graphics
            // color is saved and restored around paint so that later painting starts from the
            // caller's color.
            if (buttonmodel.isRollover() && !isSelectedButton(abstractbutton) && abstractbutton.isContentAreaFilled())
            {
                Color oldColor = graphics.getColor();
                if (background instanceof UIResource)
                {
                    PaintHelper.paintShapeGradientVerticalByKey(jcomponent, graphics, rolloverImageName, shape);
                    if (depth != 0)
                    {
                        graphics.setColor(NokiaLookAndFeel.getWhite());
                        graphics.fillRect(0, 0, jcomponent.getWidth(), jcomponent.getHeight());
                    }
                } else
                {
                    graphics.setColor(NokiaLookAndFeel.getWhite());
                    graphics.fillRect(0, 0, jcomponent.getWidth(), jcomponent.getHeight());
                }
                paint(graphics, jcomponent);
                graphics.setColor(oldColor);
                if (depth == 0)
                {
                    return;
                }
            }
            // With a look-and-feel background, getButtonImageName picks the gradient by state.
            // Toolbar buttons in the normal state draw no gradient, so they stay flat until they
            // are hovered, pressed or selected.
            if (background instanceof UIResource)
            {
                Color oldColor = graphics.getColor();
                String imageName = getButtonImageName(abstractbutton, toolBarButton);
                if ((!toolBarButton || !imageName.equals(normalImageName)) && abstractbutton.isContentAreaFilled())
                {
                    PaintHelper.paintShapeGradientVerticalByKey(jcomponent, graphics, imageName, shape);
                }
                paint(graphics, jcomponent);
                graphics.setColor(oldColor);
                if (depth == 0)
                {
                    return;
                }
            }
            // Application-set backgrounds, and every case at nonzero depth, end in the inherited
            // update.
            super.update(graphics, abstractbutton);
            return;
        }
        // A custom-painted button that is disabled or customized gets the background, then its
        // focus shape filled with a UIManager color, then the normal paint.
        PaintHelper.paintBackground(jcomponent, graphics);
        graphics.setColor(UIManager.getColor(strings[1]));
        ((Graphics2D) graphics).fill(shape);
        paint(graphics, jcomponent);
    }

    /**
     * Chooses the gradient key for the button's state. The do-while(false) only gives break a
     * block to leave: at depth zero the first matching rule wins, while at nonzero depth later
     * rules may overwrite earlier choices.
     */
    private String getButtonImageName(AbstractButton abstractbutton, boolean toolBarButton)
    {
        int depth = NokiaLookAndFeel.depth;
        ButtonModel buttonmodel = abstractbutton.getModel();
        String imageName = normalImageName;
        boolean pressed = isPressedAndArmed(abstractbutton);
        boolean selected = isSelectedButton(abstractbutton);
        do
        {
            // Disabled or customized non-toolbar buttons use the disabled key, or its selected
            // variant if they are selected.
            if ((!abstractbutton.isEnabled() || ComponentUtil.isCustomized(abstractbutton)) && !toolBarButton)
            {
                imageName = selected ? disabledSelectedImageName : disabledImageName;
                if (depth == 0)
                {
                    break;
                }
            }
            if (pressed && !selected)
            {
                imageName = pressedImageName;
                if (depth == 0)
                {
                    break;
                }
            }
            // Unselected buttons stop here with the normal or pressed key; only selected ones go
            // on to the rules below.
            if (!selected)
            {
                break;
            }
            // For a selected button, pressed gives the pressed-selected key, hover gives a
            // separate rollover key, and anything else gives the selected key. At nonzero depth
            // the pressed choice is replaced by the hover or selected one.
            if (pressed)
            {
                imageName = pressedSelectedImageName;
                if (depth != 0)
                {
                    imageName = buttonmodel.isRollover() ? strings[22] : selectedImageName;
                }
            } else
            {
                imageName = buttonmodel.isRollover() ? strings[22] : selectedImageName;
            }
        } while (false);
        // Focus overrides everything chosen above. For example, a focused, enabled, pressed button
        // that is not hovered ends with selectedImageName, not pressedImageName, and a focused
        // disabled button gets disabledSelectedImageName.
        if (abstractbutton.isFocusOwner())
        {
            imageName = abstractbutton.isEnabled() ? buttonmodel.isRollover() ? strings[23] : selectedImageName : disabledSelectedImageName;
        }
        return imageName;
    }

    protected boolean isPressedAndArmed(AbstractButton abstractbutton)
    {
        ButtonModel buttonmodel = abstractbutton.getModel();
        return buttonmodel.isPressed() && buttonmodel.isArmed();
    }

    protected Shape getFocusShape(JComponent jcomponent)
    {
        // The property checks run in this order and the first match wins. The first two shapes
        // start at offset 2,1, are 3 pixels smaller than the button and differ only in the last
        // argument. The third spans the whole button and passes height minus 4 after its size, so
        // a 24-pixel button passes 20.
        if (ComponentProperties.hasProperty(jcomponent, strings[25]))
        {
            return LafUtils.createRoundShape(jcomponent, 2, 1, jcomponent.getWidth() - 3, jcomponent.getHeight() - 3, 14, 5);
        }
        if (ComponentProperties.hasProperty(jcomponent, strings[24]))
        {
            return LafUtils.createRoundShape(jcomponent, 2, 1, jcomponent.getWidth() - 3, jcomponent.getHeight() - 3, 14, 1);
        }
        if (ComponentProperties.hasProperty(jcomponent, strings[26]))
        {
            return LafUtils.createRoundShape(jcomponent, 0, 0, jcomponent.getWidth() - 1, jcomponent.getHeight() - 1, jcomponent.getHeight() - 4, 7);
        } else
        {
            return LafUtils.createDefaultShape(jcomponent);
        }
    }

    protected boolean isSelectedButton(AbstractButton abstractbutton)
    {
        // Selection is judged by LafUtils, not the model directly. Icons, text colors and image
        // keys all ask this method, so a subclass can redefine selection in one place.
        return LafUtils.isSelectedState(abstractbutton);
    }

    /**
     * The decoded table has to be assigned before the shared instance is built, because the
     * constructor reads image names from strings.
     */
    static
    {
        // Each entry is XOR-decoded with a repeating five-character key and interned
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        String decoded[] = new String[30];
        for (int index = 0; index < decoded.length; index++)
        {
            char chars[] = encoded[index].toCharArray();
            int position = 0;
            do
            {
                char key;
                switch (position % 5)
                {
                default:
                    key = 'y';
                    break;

                case 0:
                    key = '%';
                    break;

                case 1:
                    key = '\b';
                    break;

                case 2:
                    key = 'I';
                    break;

                case 3:
                    key = '\025';
                    break;
                }
                chars[position] = (char)(chars[position] ^ key);
                position++;
            } while (position < chars.length);
            // Interning makes each decoded key the same String object as any equal interned
            // string.
            decoded[index] = (new String(chars)).intern();
        }
        strings = decoded;
        sharedInstance = new NokiaButtonUI();
    }

    /**
     * Rewrites a flagged button's margin when the watched property changes, keeping left and right
     * but forcing top to 0 and bottom to 1. For example, a margin of 2,14,2,14 becomes 0,14,1,14.
     * Revalidate and repaint make layout and display follow the new insets, and in here strings is
     * this class's own two-entry table.
     */
    protected static class MarginListener
            implements PropertyChangeListener
    {

        @Override
        public void propertyChange(PropertyChangeEvent propertychangeevent)
        {
            AbstractButton abstractbutton = (AbstractButton) propertychangeevent.getSource();
            // The event's property name is compared against this class's own key, and a button
            // without the flag is left unchanged.
            if (strings[1].equals(propertychangeevent.getPropertyName()) && ComponentProperties.hasProperty(abstractbutton, strings[0]))
            {
                Insets insets = abstractbutton.getMargin();
                abstractbutton.setMargin(new Insets(0, insets.left, 1, insets.right));
                abstractbutton.revalidate();
                abstractbutton.repaint();
            }
        }

        private static final String strings[];

        static
        {
            // Each entry is XOR-decoded with a repeating five-character key and interned
            String encoded[] = {
                "", ""
            };
            String decoded[] = new String[2];
            for (int index = 0; index < decoded.length; index++)
            {
                char chars[] = encoded[index].toCharArray();
                int position = 0;
                do
                {
                    char key;
                    switch (position % 5)
                    {
                        default:
                            key = 'w';
                            break;

                        case 0:
                            key = '9';
                            break;

                        case 1:
                            key = 'x';
                            break;

                        case 2:
                            key = 'T';
                            break;

                        case 3:
                            key = '\013';
                            break;
                    }
                    chars[position] = (char)(chars[position] ^ key);
                    position++;
                } while (position < chars.length);
                decoded[index] = (new String(chars)).intern();
            }
            strings = decoded;
        }

        /**
         * Protected, so instances come from subclasses or the package, as createMarginListener
         * does.
         */
        protected MarginListener()
        {
        }
    }

    /**
     * Keeps the root pane's default button in step with a per-button flag property, and listens
     * for hierarchy changes so that the choice follows the button into a new root pane. Its
     * strings table is separate from the outer one, and sources are cast to JButton when made
     * default.
     */
    protected static class DefaultButtonHandler
            implements PropertyChangeListener, HierarchyListener
    {

        @Override
        public void propertyChange(PropertyChangeEvent propertychangeevent)
        {
            int depth = NokiaLookAndFeel.depth;
            JComponent source = (JComponent) propertychangeevent.getSource();
            if (strings[2].equals(propertychangeevent.getPropertyName()))
            {
                // A new value of TRUE means the button asks to become default; any other value,
                // including null, means it gives that up.
                boolean isDefault = Boolean.TRUE.equals(propertychangeevent.getNewValue());
                JRootPane rootPane = SwingUtilities.getRootPane(source);
                if (isDefault)
                {
                    if (rootPane != null)
                    {
                        // A different component recorded on the root pane under this key has its
                        // client property cleared when the source takes over.
                        JComponent previous = (JComponent) rootPane.getClientProperty(strings[5]);
                        if (previous != null && previous != source)
                        {
                            previous.putClientProperty(strings[3], null);
                        }
                        // When another default button currently owns focus, the source is only
                        // recorded on the root pane and the current default stays, unless depth is
                        // nonzero. Otherwise the source becomes default right away.
                        if (rootPane.getDefaultButton() != null && rootPane.getDefaultButton() != source && rootPane.getDefaultButton().isFocusOwner())
                        {
                            rootPane.putClientProperty(strings[4], source);
                            if (depth != 0)
                            {
                                rootPane.setDefaultButton((JButton) source);
                            }
                        } else
                        {
                            rootPane.setDefaultButton((JButton) source);
                        }
                    }
                    // hasListener keeps the hierarchy listener from being added twice when the
                    // flag is set more than once.
                    if (ComponentUtil.hasListener(source, HierarchyListener.class, this))
                    {
                        return;
                    }
                    source.addHierarchyListener(this);
                    if (depth == 0)
                    {
                        return;
                    }
                }
                // Turning the flag off clears the root pane's default only if this button is the
                // default; a different default is left alone.
                if (rootPane != null)
                {
                    if (rootPane.getDefaultButton() != source)
                    {
                        return;
                    }
                    rootPane.setDefaultButton(null);
                    if (depth == 0)
                    {
                        return;
                    }
                }
                // With no root pane yet, the listener is still added so that hierarchyChanged can
                // act once the button is placed in a window.
                if (!ComponentUtil.hasListener(source, HierarchyListener.class, this))
                {
                    source.addHierarchyListener(this);
                }
            }
        }

        @Override
        public void hierarchyChanged(HierarchyEvent hierarchyevent)
        {
            // react only when the button's parent changed
            if ((hierarchyevent.getChangeFlags() & 1L) != 0L)
            {
                // Once the button is in a root pane, a flagged button clears the client property
                // on the previous default and becomes the default itself. An unflagged button that
                // is the current default stops being default.
                JButton button = (JButton) hierarchyevent.getComponent();
                JRootPane rootPane = SwingUtilities.getRootPane(button);
                if (rootPane != null)
                {
                    if (ComponentProperties.hasProperty(button, strings[0]))
                    {
                        JButton defaultButton = rootPane.getDefaultButton();
                        if (defaultButton != null && defaultButton != button)
                        {
                            defaultButton.putClientProperty(strings[1], null);
                        }
                        rootPane.setDefaultButton(button);
                        if (NokiaLookAndFeel.depth == 0)
                        {
                            return;
                        }
                    }
                    if (rootPane.getDefaultButton() == button)
                    {
                        rootPane.setDefaultButton(null);
                    }
                }
            }
        }

        private static final String strings[];

        static
        {
            // Each entry is XOR-decoded with a repeating five-character key and interned
            String encoded[] = {
                "", "", "", "", "", ""
            };
            String decoded[] = new String[6];
            for (int index = 0; index < decoded.length; index++)
            {
                char chars[] = encoded[index].toCharArray();
                int position = 0;
                do
                {
                    char key;
                    switch (position % 5)
                    {
                        default:
                            key = 'w';
                            break;

                        case 0:
                            key = 'M';
                            break;

                        case 1:
                            key = '1';
                            break;

                        case 2:
                            key = '3';
                            break;

                        case 3:
                            key = '#';
                            break;
                    }
                    chars[position] = (char)(chars[position] ^ key);
                    position++;
                } while (position < chars.length);
                decoded[index] = (new String(chars)).intern();
            }
            strings = decoded;
        }

        /**
         * Protected, so instances come from subclasses or the package, as
         * createDefaultButtonHandler does.
         */
        protected DefaultButtonHandler()
        {
        }
    }
}
