/*
 * Renders each overflow list entry, whose value is a tab index, as that tab's title, icon,
 * disabled icon and mnemonic, and greys out rows for disabled tabs.
 */
package com.jalsalor.laf.tabbedpane;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

@SuppressWarnings(value = { "rawtypes" } )
public class TabbedPaneOverflowRenderer extends BasicComboBoxRenderer {

  private static Border RENDERER_BORDER = BorderFactory.createEmptyBorder(0, 5, 1, 19);

  /**
   * The tabbed pane the overflow popup is being shown for.
   */
  private JTabbedPane myTabbedPane = null;

  /**
   * Creates an instance of the TabRenderer.
   */
  public TabbedPaneOverflowRenderer(JTabbedPane tabbedPane) {
    super();
    myTabbedPane = tabbedPane;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                boolean cellHasFocus) {
    // Runs first so the base renderer applies the selection colours, then the tab's own text and
    // icons overwrite its defaults.
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    setBorder(RENDERER_BORDER);
    // The value must be a non-null Integer holding a valid tab index, or this cast, unboxing or
    // tab lookup throws.
    int tabIndex = ((Integer) value).intValue();
    boolean enabled = myTabbedPane.isEnabledAt(tabIndex);
    setEnabled(enabled);
    setText(myTabbedPane.getTitleAt(tabIndex));
    setIcon(myTabbedPane.getIconAt(tabIndex));
    setDisabledIcon(myTabbedPane.getDisabledIconAt(tabIndex));
    setDisplayedMnemonic(myTabbedPane.getMnemonicAt(tabIndex));
    setDisplayedMnemonicIndex(myTabbedPane.getDisplayedMnemonicIndexAt(tabIndex));
    if (!enabled) {
      // A disabled tab keeps the list background even when selected, so it never shows as
      // highlighted.
      setBackground(list.getBackground());
    }
    return this;
  }
}
