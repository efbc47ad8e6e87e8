package com.nokia.widgets.icons;

import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * The common 16x16 icons of the program (actions, states, progress). They are painted here, each
 * a coloured badge with its symbol, and made once.
 */
public final class CommonIcons {

    private static final int SIZE = 16;
    private static final int SMALL_SIZE = 12;

    private static final Color BLUE = new Color(18, 65, 145);
    private static final Color LIGHT_BLUE = new Color(0, 155, 220);
    private static final Color GREEN = new Color(80, 160, 40);
    private static final Color RED = new Color(200, 40, 40);
    private static final Color ORANGE = new Color(240, 150, 20);
    private static final Color GRAY = new Color(120, 120, 120);

    private static final Map<String, ImageIcon> CACHE = new HashMap<String, ImageIcon>();

    private CommonIcons() {
    }

    /** The icon as the component shows it: smaller for a small component, grey when disabled. */
    public static ImageIcon getIcon(JComponent c, ImageIcon icon) {
        Image image = icon.getImage();
        if (ComponentUtils.isSmall(c)) {
            image = image.getScaledInstance(SMALL_SIZE, SMALL_SIZE, Image.SCALE_SMOOTH);
        }
        if (!c.isEnabled()) {
            image = GrayFilter.createDisabledImage(image);
        }
        return image == icon.getImage() ? icon : new ImageIcon(image);
    }

    private static ImageIcon badge(String key, Color color, String symbol) {
        return badge(key, color, symbol, SIZE);
    }

    private static synchronized ImageIcon badge(String key, Color color, String symbol, int size) {
        ImageIcon icon = CACHE.get(key);
        if (icon == null) {
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            try {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                if (color != null) {
                    g.setColor(color);
                    g.fillRoundRect(1, 1, size - 2, size - 2, size / 3, size / 3);
                    g.setColor(Color.WHITE);
                    g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size * 11 / 16));
                    FontMetrics fm = g.getFontMetrics();
                    g.drawString(symbol, (size - fm.stringWidth(symbol)) / 2, (size - fm.getHeight()) / 2 + fm.getAscent());
                }
            } finally {
                g.dispose();
            }
            icon = new ImageIcon(image);
            CACHE.put(key, icon);
        }
        return icon;
    }

    public static ImageIcon getWarningIcon() {
        return badge("warning", ORANGE, "!");
    }

    public static ImageIcon getErrorIcon() {
        return badge("error", RED, "!");
    }

    public static ImageIcon getInfoIcon() {
        return badge("info", LIGHT_BLUE, "i");
    }

    public static ImageIcon getInfo32Icon() {
        return badge("info32", LIGHT_BLUE, "i", 32);
    }

    public static ImageIcon getWarning32Icon() {
        return badge("warning32", ORANGE, "!", 32);
    }

    public static ImageIcon getError32Icon() {
        return badge("error32", RED, "!", 32);
    }

    /** The mark of a text field that takes text in several languages. */
    public static ImageIcon getMultiLanguageIcon() {
        return badge("multiLanguage", BLUE, "A");
    }

    public static ImageIcon getLicenceInfoIcon() {
        return badge("licenceInfo", BLUE, "L");
    }

    public static ImageIcon getHelpIcon() {
        return badge("help", LIGHT_BLUE, "?");
    }

    public static ImageIcon getEditIcon() {
        return badge("edit", GRAY, "\u270e");
    }

    public static ImageIcon getSaveIcon() {
        return badge("save", BLUE, "S");
    }

    public static ImageIcon getSaveAsIcon() {
        return badge("saveAs", BLUE, "S+");
    }

    public static ImageIcon getPrintIcon() {
        return badge("print", GRAY, "P");
    }

    public static ImageIcon getFolderOpenIcon() {
        return badge("folderOpen", ORANGE, "\u25a1");
    }

    public static ImageIcon getDeleteIcon() {
        return badge("delete", RED, "\u00d7");
    }

    public static ImageIcon getOkIcon() {
        return badge("ok", GREEN, "\u2713");
    }

    public static ImageIcon getCancelIcon() {
        return badge("cancel", GRAY, "\u00d7");
    }

    public static ImageIcon getRefreshIcon() {
        return badge("refresh", BLUE, "\u21bb");
    }

    public static ImageIcon getSearchIcon() {
        return badge("search", GRAY, "\u2315");
    }

    public static ImageIcon getFilterIcon() {
        return badge("filter", GRAY, "\u25bd");
    }

    public static ImageIcon getImportIcon() {
        return badge("import", BLUE, "\u2193");
    }

    public static ImageIcon getCopyIcon() {
        return badge("copy", GRAY, "\u2750");
    }

    public static ImageIcon getExpandAllIcon() {
        return badge("expandAll", GRAY, "+");
    }

    public static ImageIcon getCollapseAllIcon() {
        return badge("collapseAll", GRAY, "\u2212");
    }

    public static ImageIcon getNaviSettingsIcon() {
        return badge("naviSettings", GRAY, "\u2699");
    }

    public static ImageIcon getNaviSettingsChangedIcon() {
        return badge("naviSettingsChanged", ORANGE, "\u2699");
    }

    public static ImageIcon getProgressOngoingIcon() {
        return badge("progressOngoing", LIGHT_BLUE, "\u25b6");
    }

    /** The progress ongoing icon in 40 pixel size, for large progress labels. */
    public static ImageIcon getProgressOngoingIcon40() {
        return badge("progressOngoing40", LIGHT_BLUE, "\u25b6", 40);
    }

    public static ImageIcon getProgressSuccessIcon() {
        return badge("progressSuccess", GREEN, "\u2713");
    }

    public static ImageIcon getProgressFailedIcon() {
        return badge("progressFailed", RED, "\u00d7");
    }

    public static ImageIcon getProgressUpcomingIcon() {
        return badge("progressUpcoming", GRAY, "\u2022");
    }

    public static ImageIcon getProgressSkippedIcon() {
        return badge("progressSkipped", GRAY, "\u2013");
    }

    /** An empty (transparent) icon that keeps the place of a missing one. */
    public static ImageIcon getPlaceHolderIcon() {
        return badge("placeHolder", null, "");
    }
}
