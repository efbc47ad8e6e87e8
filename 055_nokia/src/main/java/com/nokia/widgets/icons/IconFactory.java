package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The small icons that the widgets and the look and feel paint themselves (no image files): frame
 * icons, the help, close, add, outdent and drop down symbols.
 */
public final class IconFactory {

    /**
     * Kinds of SymbolIcon. ADD has no case of its own: every kind not listed falls to the default
     * branch, the plus.
     */
    private static final int FRAME = 0;
    private static final int DIALOG = 1;
    private static final int OUTDENT = 2;
    private static final int HELP = 3;
    private static final int CLOSE = 4;
    private static final int ADD = 5;

    private IconFactory() {
    }

    /** The icon of an internal frame or panel title: a window with a title bar. */
    public static Icon createPanelIcon() {
        // Panel and dialog icons share the 16 square; the dialog's window is drawn smaller inside
        // it.
        return new SymbolIcon(FRAME, 16);
    }

    /** The icon of a dialog title: a smaller window. */
    public static Icon createDialogIcon() {
        return new SymbolIcon(DIALOG, 16);
    }

    /** An arrow pointing left over a line, for "outdent". */
    public static Icon outdentIcon() {
        return new SymbolIcon(OUTDENT, 16);
    }

    /** A question mark in a circle. */
    public static Icon helpIcon() {
        return new SymbolIcon(HELP, 16);
    }

    /** The small arrow of drop down buttons and combo boxes. */
    public static Icon dropdownIcon() {
        // 8 wide and 4 high, pointing down. The colour is read once here, when the icon is made.
        return new ArrowIcon(8, 4, foreground(), SwingConstants.SOUTH);
    }

    /** A cross, for close buttons. */
    public static Icon closeButtonIcon() {
        return new SymbolIcon(CLOSE, 12);
    }

    /** A plus sign. */
    public static Icon addIcon() {
        return new SymbolIcon(ADD, 12);
    }

    /** The pen shown at the end of an editable field. */
    public static Icon getActionIcon() {
        return CommonIcons.getEditIcon();
    }

    /** The arrow of a field that opens a list. */
    public static ImageIcon getArrowIcon() {
        return image(dropdownIcon());
    }

    /**
     * The same arrow as getArrowIcon and getDropdownIcon, each call a new image.
     */
    public static ImageIcon getTrailingIcon() {
        return image(dropdownIcon());
    }

    /** The clear mark at the end of a field. */
    public static ImageIcon getEndIcon() {
        return image(closeButtonIcon());
    }

    /** The search glass at the start of a search field. */
    public static Icon getLeadingIcon() {
        return new SearchIcon();
    }

    /** The mark of a selected item. */
    public static Icon selectionMarker() {
        return CommonIcons.getOkIcon();
    }

    // ---- the names the look and feel's borders and buttons use

    /** The arrow of a drop down field (combo boxes, choice fields). */
    public static ImageIcon getDropdownIcon() {
        return image(dropdownIcon());
    }

    /**
     * The same image as getDropdownIcon, kept under a second name.
     */
    public static ImageIcon getAltDropdownIcon() {
        return image(dropdownIcon());
    }

    /** A wider drop down arrow, for large fields. */
    public static ImageIcon getWideArrowIcon() {
        return image(new ArrowIcon(12, 6, foreground(), SwingConstants.SOUTH));
    }

    /**
     * The same size and direction as dropdownIcon, built without going through it.
     */
    public static ImageIcon getDownArrowIcon() {
        return image(new ArrowIcon(8, 4, foreground(), SwingConstants.SOUTH));
    }

    /** The second indicator of a table cell (a down arrow; the first one points up). */
    public static ImageIcon getAltIndicatorIcon() {
        // The up arrow is getUpArrowIcon.
        return getDownArrowIcon();
    }

    /** The icon of a progress whose end is not known. */
    public static ImageIcon getIndeterminateIcon() {
        return CommonIcons.getProgressOngoingIcon();
    }

    public static ImageIcon getUpArrowIcon() {
        return image(new ArrowIcon(8, 4, foreground(), SwingConstants.NORTH));
    }

    /** The clear mark at the end of a clearable field. */
    public static ImageIcon getClearIcon() {
        return image(closeButtonIcon());
    }

    /** The mark of a selected item. */
    public static ImageIcon getMarkerIcon() {
        return image(selectionMarker());
    }

    /** The up and down arrows of a spinner field, one over the other. */
    public static ImageIcon getSpinnerIcon() {
        // Up arrow on top, down arrow right under it: 8 wide and 4 + 4 = 8 high, with no gap.
        final Icon up = new ArrowIcon(8, 4, foreground(), SwingConstants.NORTH);
        final Icon down = new ArrowIcon(8, 4, foreground(), SwingConstants.SOUTH);
        return image(new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                up.paintIcon(c, g, x, y);
                down.paintIcon(c, g, x, y + up.getIconHeight());
            }

            public int getIconWidth() {
                return Math.max(up.getIconWidth(), down.getIconWidth());
            }

            public int getIconHeight() {
                return up.getIconHeight() + down.getIconHeight();
            }
        });
    }

    /** The small dot painted at the end of a field or beside a selected item. */
    public static ImageIcon getIndicatorIcon() {
        return image(new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                // A copy of the graphics, so the hint and colour do not stay on the caller's
                // context.
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(foreground());
                // A 4 by 4 dot at offset 2, centred in the 8 by 8 square.
                g2.fillOval(x + 2, y + 2, 4, 4);
                g2.dispose();
            }

            public int getIconWidth() {
                return 8;
            }

            public int getIconHeight() {
                return 8;
            }
        });
    }

    /** The icon a radio button border paints for the selected state. */
    public static Icon selectionIconKey() {
        return selectionMarker();
    }

    /** The message icons (the same as {@link CommonIcons}). */
    public static ImageIcon getWarningIcon() {
        return CommonIcons.getWarningIcon();
    }

    /**
     * Alert and warning show the same icon.
     */
    public static ImageIcon getAlertIcon() {
        return CommonIcons.getWarningIcon();
    }

    public static ImageIcon getErrorIcon() {
        return CommonIcons.getErrorIcon();
    }

    public static ImageIcon getInfoIcon() {
        return CommonIcons.getInfoIcon();
    }

    public static ImageIcon getPrintIcon() {
        return CommonIcons.getPrintIcon();
    }

    /** The state icons of a progress item (the progress badges of {@link CommonIcons}). */
    public static ImageIcon getQueuedIcon() {
        // Queued and pending share the upcoming badge; in progress, busy and wait share the
        // ongoing one.
        return CommonIcons.getProgressUpcomingIcon();
    }

    public static ImageIcon getPendingIcon() {
        return CommonIcons.getProgressUpcomingIcon();
    }

    public static ImageIcon getInProgressIcon() {
        return CommonIcons.getProgressOngoingIcon();
    }

    public static ImageIcon getBusyIcon() {
        return CommonIcons.getProgressOngoingIcon();
    }

    public static ImageIcon getCompletedIcon() {
        return CommonIcons.getProgressSuccessIcon();
    }

    public static ImageIcon getDoneIcon() {
        return CommonIcons.getProgressSuccessIcon();
    }

    public static ImageIcon getFailedIcon() {
        return CommonIcons.getProgressFailedIcon();
    }

    /** A stopped item: the skipped badge (it did not run to its end). */
    public static ImageIcon getStoppedIcon() {
        // Stopped shares the skipped badge with inactive and disabled.
        return CommonIcons.getProgressSkippedIcon();
    }

    /** Progress of a task that is still running (a wait or busy state). */
    public static ImageIcon getWaitIcon() {
        return CommonIcons.getProgressOngoingIcon();
    }

    public static ImageIcon getProgressIcon() {
        return CommonIcons.getProgressOngoingIcon();
    }

    /** A task or test that ended successfully, or one that is not yet complete. */
    public static ImageIcon getCompleteIcon() {
        return CommonIcons.getProgressSuccessIcon();
    }

    public static ImageIcon getIncompleteIcon() {
        return CommonIcons.getProgressUpcomingIcon();
    }

    /** A failed test (the progress failure badge) and a faulty item (the error icon). */
    public static ImageIcon getFailureIcon() {
        return CommonIcons.getProgressFailedIcon();
    }

    public static ImageIcon getFaultIcon() {
        return CommonIcons.getErrorIcon();
    }

    /** The transparent icon shown where an item has no mark (no fault, not modified, no severity). */
    public static ImageIcon getEmptyIcon() {
        // Empty, default and unmodified all give the placeholder, so rows without a mark keep
        // their column width.
        return CommonIcons.getPlaceHolderIcon();
    }

    public static ImageIcon getDefaultIcon() {
        return CommonIcons.getPlaceHolderIcon();
    }

    public static ImageIcon getUnmodifiedIcon() {
        return CommonIcons.getPlaceHolderIcon();
    }

    /** The mark of a value that the user has changed. */
    public static ImageIcon getModifiedIcon() {
        return CommonIcons.getEditIcon();
    }

    public static ImageIcon getChangedIcon() {
        return CommonIcons.getEditIcon();
    }

    /** A settings button whose settings are as they were at the start, or changed since. */
    public static ImageIcon getDefaultStateIcon() {
        return CommonIcons.getNaviSettingsIcon();
    }

    public static ImageIcon getChangedStateIcon() {
        return CommonIcons.getNaviSettingsChangedIcon();
    }

    /** A hint shown beside a field or panel. */
    public static ImageIcon getHintIcon() {
        return CommonIcons.getInfoIcon();
    }

    /** The severity "normal" (no problem). */
    public static ImageIcon getNormalIcon() {
        return CommonIcons.getOkIcon();
    }

    /** The state of an item that is on (active, enabled) or off. */
    public static ImageIcon getActiveIcon() {
        return CommonIcons.getProgressSuccessIcon();
    }

    public static ImageIcon enabledIcon() {
        return CommonIcons.getProgressSuccessIcon();
    }

    public static ImageIcon getInactiveIcon() {
        return CommonIcons.getProgressSkippedIcon();
    }

    public static ImageIcon disabledIcon() {
        return CommonIcons.getProgressSkippedIcon();
    }

    /** The painted icon as an image icon of the same size. */
    static ImageIcon image(Icon icon) {
        // The result is a fixed image: a later change of the look and feel colours does not reach
        // it.
        return new ImageIcon(com.nokia.widgets.util.IconUtils.toImage(null, icon));
    }

    /**
     * getIconFor and getIcon are other names for forComponent.
     */
    public static Icon getIconFor(javax.swing.JComponent c, Icon icon) {
        return forComponent(c, icon);
    }

    /** The icon as the component shows it: greyed when the component is disabled. */
    public static Icon getIcon(javax.swing.JComponent c, Icon icon) {
        return forComponent(c, icon);
    }

    /**
     * Returns the icon itself when it or the component is null or the component is enabled.
     * Otherwise a greyed copy is made with GrayFilter on every call.
     */
    public static Icon forComponent(Component c, Icon icon) {
        if (icon == null || c == null || c.isEnabled()) {
            return icon;
        }
        return new javax.swing.ImageIcon(javax.swing.GrayFilter.createDisabledImage(
                com.nokia.widgets.util.IconUtils.toImage(c, icon)));
    }

    /**
     * Dark grey when the look and feel has no controlText colour.
     */
    static Color foreground() {
        Color c = UIManager.getColor("controlText");
        return c != null ? c : Color.DARK_GRAY;
    }

    /** One of the painted symbols, in the control text colour, square of the given size. */
    private static final class SymbolIcon implements Icon {
        private final int kind;
        private final int size;

        SymbolIcon(int kind, int size) {
            this.kind = kind;
            this.size = size;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Disposed in the finally block, so the copy is released even when painting throws.
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // After the translation the shapes below are drawn from the icon's top left
                // corner.
                g2.translate(x, y);
                g2.setColor(foreground());
                int s = size;
                switch (kind) {
                case FRAME:
                    // For s = 16: a 13 by 11 window at (1, 2) whose top 3 rows are filled as the
                    // title bar.
                    g2.drawRect(1, 2, s - 3, s - 5);
                    g2.fillRect(1, 2, s - 3, 3);
                    break;
                case DIALOG:
                    // For s = 16: a 9 by 8 window at (3, 4) with a 2 row title bar.
                    g2.drawRect(3, 4, s - 7, s - 8);
                    g2.fillRect(3, 4, s - 7, 2);
                    break;
                case OUTDENT:
                    // For s = 16: two lines from x 8 to 14 at y 3 and y 12, and a triangle with
                    // its tip at (1, 8) and its base at x 7 from y 4 to y 12.
                    g2.drawLine(s / 2, 3, s - 2, 3);
                    g2.drawLine(s / 2, s - 4, s - 2, s - 4);
                    g2.fillPolygon(new int[] {1, s / 2 - 1, s / 2 - 1}, new int[] {s / 2, s / 2 - 4, s / 2 + 4}, 3);
                    break;
                case HELP:
                    // A circle 13 across for s = 16. The question mark is drawn in the graphics'
                    // current font, so its size follows that font, not s.
                    g2.drawOval(1, 1, s - 3, s - 3);
                    g2.drawString("?", s / 2 - 3, s - 4);
                    break;
                case CLOSE:
                    // For s = 12 the two strokes run from (2, 2) to (9, 9) and from (9, 2) to (2,
                    // 9).
                    g2.setStroke(new BasicStroke(2f));
                    g2.drawLine(2, 2, s - 3, s - 3);
                    g2.drawLine(s - 3, 2, 2, s - 3);
                    break;
                default:
                    // For s = 12: a vertical stroke at x 6 and a horizontal one at y 6, each from
                    // 2 to 9.
                    g2.setStroke(new BasicStroke(2f));
                    g2.drawLine(s / 2, 2, s / 2, s - 3);
                    g2.drawLine(2, s / 2, s - 3, s / 2);
                    break;
                }
            } finally {
                g2.dispose();
            }
        }

        /**
         * Square: width and height are both the size given.
         */
        public int getIconWidth() {
            return size;
        }

        public int getIconHeight() {
            return size;
        }
    }
}
