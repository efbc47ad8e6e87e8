/*
 * Metal split pane delegate that supplies a ThemedSplitPaneDivider and its own property change
 * listener. The listener first lets the base handler process the event. For one table property
 * coming from this split pane it lays the pane out at once; when controlFlag is zero it stops
 * there. For the other table property it queues a repaint on the event thread.
 */
package com.jalsalor.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

/**
 * Split pane UI with a themed divider that relayouts and repaints on
 * property changes.
 */
public class ThemedSplitPaneUI extends MetalSplitPaneUI
{
  /**
   * Constructor.
   */
  protected ThemedSplitPaneUI()
  {
  }

  /**
   * Creates a ThemedSplitPaneUI
   * @param c JComponent
   * @return ComponentUI, Themed component UI
   */
  public static ComponentUI createUI(JComponent c)
  {
    return new ThemedSplitPaneUI();
  }

  /**
   * @see BasicSplitPaneUI#installDefaults()
   */
  @Override
  protected void installDefaults()
  {
    super.installDefaults();
  }

  /**
   * Creates a ThemedSplitPane divider
   * @return BasicSplitPaneDivider
   */
  @Override
  public BasicSplitPaneDivider createDefaultDivider() {
      // Every split pane using this UI gets a ThemedSplitPaneDivider built with this delegate.
      return new ThemedSplitPaneDivider(this);
  }

  /**
   * Overrides the method in the super's class to relayout or repaint on property changes
   * @see BasicSplitPaneUI#createPropertyChangeListener()
   */
  @Override
  protected PropertyChangeListener createPropertyChangeListener() {
      return new SplitPanePropertyHandler();
  }

  public class SplitPanePropertyHandler extends BasicSplitPaneUI.PropertyHandler{
    /**
     * Property names compared in propertyChange: the first triggers a deferred repaint and the
     * second an immediate layout.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table
    static 
    {
      String tmp[] = new String[2];
      for (int i = 0; i < tmp.length; i++)
      {
        String s = "";
        char ac[] = s.toCharArray();
        int l = 0;
        do
        {
          int key;
          switch (l % 5)
          {
            case 0:
              key = 30;
              break;
            case 1:
              key = 62;
              break;
            case 2:
              key = 26;
              break;
            case 3:
              key = 113;
              break;
            default:
              key = 76;
              break;
          }
          ac[l] = (char) (ac[l] ^ key);
          l++;
        } while (l < ac.length);
        tmp[i] = (new String(ac)).intern();
      }
      strings = tmp;
    }

    public SplitPanePropertyHandler(){super ();
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
            super.propertyChange(e);
            // Layout is run only for events whose source is this delegate's own split pane and
            // only after the base handler has updated its state.
            if(e.getSource() == splitPane && strings[1].equals( e.getPropertyName() )){
                if(splitPane == null)
                    return;
                splitPane.doLayout();
                // With controlFlag zero, a layout event never reaches the repaint check below.
                if(CustomMetalLookAndFeel.controlFlag == 0){
                    return;
                }
            }
            if(strings[0].equals(e.getPropertyName())){
                // The repaint waits until current event processing ends. splitPane is checked
                // again inside the task because it can be cleared if the UI is uninstalled before
                // the task runs.
                SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run(){
                        if(splitPane != null)
                            splitPane.repaint();
                    }
                });
            }
        
        }
  }
}
