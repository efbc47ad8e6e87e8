package com.nokia.em.bts.common.component.module;

import java.awt.Color;

import javax.swing.UIManager;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.gui.GuiColors;
import com.nokia.laf.LookAndFeel;

/**  
 * Class for holding colors used in module graph view.
 */
public final class ModuleColors {
  
  private ModuleColors() {
    // This is just collection of preset color class.
  }
  
  /** Translator. */
  public static final Translator messages =
      TranslatorFactory.getInstance().getTranslator(ModuleColors.class);
  
  /** The text color. */
  public static final Color DARK_TEXT = new Color(27,27,27);
  
  /** Light Gray color */
  public static final Color LIGHT_GRAY = new Color(0xe5, 0xe5, 0xe5);
  //
  // Colors for panels.
  //
  /** The default background color of a panel. */
  public static final Color DEFAULT_BACKGROUND = ((Color[]) UIManager.get(unmask("")))[0];
  
  /** The background color of a checkbox panel. */
  public static final Color BACKGROUND = ((Color[]) UIManager.get(unmask("")))[1];
  
  /** The default background color of a panel. */
  public static final Color PANEL_BACKGROUND = DEFAULT_BACKGROUND;
  
  /** The color of a panel border. */
  public static final Color BORDER = BACKGROUND;
  
  /** The lighter color of a panel border. */
  public static final Color BORDER_LIGHT = new Color(0xcb, 0xcb, 0xcb);
  
  /** The background color of panels whose mouse cursor is hover on. */
  public static final Color HOVER = new Color(224, 224, 224);
  
  /** The border color of selected panels. */
  public static final Color SELECTED_BORDER = BORDER_LIGHT;
  
  /** The background color of selected panels. */
  public static final Color SELECTED = HOVER;
  
  
  //
  // Colors for browsing tables.
  //
  /** The background color of a browsing table cell. */
  public static final Color ROW_BACKGROUND = new Color(0xf1, 0xf1, 0xf1);
  
  /** The background color of alternate rows in browsing tables. */
  public static final Color ALT_ROW = new Color(0xec, 0xec, 0xec);
  
  /** The color of the table background grid. */
  public static final Color GRID = new Color(0xcb, 0xcb, 0xcb);
  
  /** The color of one-mode-only rows in the browsing tables. */
  public static final Color DISABLED = new Color(0xd4, 0xd4, 0xd4);
  
  /** The background color of a cell with alarm link. */
  public static final Color ALARM_LINK = GuiColors.ROW_BACKGROUND;
  
  /** The text color for error messages. */
  public static final Color ERROR = new Color(255, 0, 0);
  
  
  //
  // Colors for panel headers.
  //
  /** The background color of a panel header. */
  public static final Color ACCENT = Color.decode(unmask(""));
  
  /** The background color of a panel header. */
  public static final Color ACCENT_LIGHT = GuiColors.ACCENT;
  

  //
  // Colors for both panels and tables
  //
  /** Text color in all panels and tables. */
  public static final Color TEXT = new Color(27,27,27);
  
  /** The background color of the Mode panel and Standby panel. */
  public static final Color MUTED = new Color(0xaa, 0xaa, 0xaa);
  
  /** The border color of the Mode panel and Standby panel. */
  public static final Color MUTED_BORDER = MUTED;
  
  /** The text color of the Mode panel and Standby panel. */
  public static final Color MUTED_TEXT = MUTED;

  //
  // Colors for panel headers and ordering and import site table
  //
  /** The text color of a panel header and ordering and import site table. */
  public static final Color HEADER_TEXT = new Color(0x99, 0x99, 0x99);
  
  /** The background color of an important panel header. */
  public static final Color HEADER_BACKGROUND = TEXT;
  
  /** The white text color. */
  public static final Color WHITE_TEXT = Color.WHITE;
  
  /** Toolbar color. */
  public static final Color TOOLBAR = LookAndFeel.getToolbarColor();
  
  /** The text color for error messages. */
  public static final Color ERROR_TEXT = ERROR;
  
  /** The text color of selected cells. */
  public static final Color SELECTED_TEXT = Color.WHITE;

  /**
   * Text color for disabled menu items.
   */
  public static final Color DISABLED_TEXT = new Color(0xb2, 0xb2, 0xb2);
  
  /**
   * Shadow color that is used to
   * indicate that an object does not exist.
   */
  public static final Color SHADOW = new Color(0x6b, 0x6b, 0x6b);

  /**
   * Color that is used to separate object.
   */
  public static final Color SEPARATOR = new Color(0xa7, 0xa7, 0xa7);

  /**
   * Reverses the character masking of the stored strings.
   */
  private static String unmask(String text) {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 5) {
      case 0:
        mask = 38;
        break;
      case 1:
        mask = 32;
        break;
      case 2:
        mask = 37;
        break;
      case 3:
        mask = 46;
        break;
      default:
        mask = 61;
        break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }
}
