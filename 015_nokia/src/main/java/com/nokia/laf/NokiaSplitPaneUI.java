/*
 * Gives JSplitPane Metal's behavior with its own divider class and a property handler built on
 * Basic's. The handler first runs the standard processing, then re-lays out the pane when one
 * named property changes on this pane, and queues a repaint on the event thread when a second
 * named property changes. Both property names come from a two-entry table built when the class
 * loads.
 */
package com.nokia.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class NokiaSplitPaneUI extends MetalSplitPaneUI
{

    protected NokiaSplitPaneUI()
    {
    }

    /**
     * Swing factory that UIManager calls for each split pane; each pane gets its own delegate.
     */
    public static ComponentUI createUI( final JComponent jcomponent )
    {
        return new NokiaSplitPaneUI();
    }

    /**
     * Adds nothing to Metal's defaults.
     */
    protected void installDefaults()
    {
        super.installDefaults();
    }

    /**
     * The divider receives this delegate so it can reach the pane and its settings.
     */
    public BasicSplitPaneDivider createDefaultDivider()
    {
        return new SplitPaneDivider( this );
    }

    /**
     * Replaces Basic's handler, so the extra layout and repaint steps run for every property
     * change.
     */
    protected PropertyChangeListener createPropertyChangeListener()
    {
        return new SplitPanePropertyHandler();
    }

    public class SplitPanePropertyHandler extends BasicSplitPaneUI.PropertyHandler
    {

        public SplitPanePropertyHandler()
        {
            super();
        }

        /**
         * The first property triggers doLayout only when this pane is the source, and then returns
         * unless abortFlag is nonzero; with the flag set, control falls through to the check for
         * the second property. That check tests the name alone, and the repaint is queued with
         * invokeLater so that it runs after the current event.
         */
        public void propertyChange( final PropertyChangeEvent propertychangeevent )
        {
            super.propertyChange( propertychangeevent );
            if( propertychangeevent.getSource() == splitPane && lookupStrings[0].equals( propertychangeevent.getPropertyName() ) )
            {
                if( splitPane == null )
                {
                    return;
                }
                splitPane.doLayout();
                if( ! (NokiaLookAndFeel.abortFlag != 0) )
                    return;
            }
            if( lookupStrings[1].equals( propertychangeevent.getPropertyName() ) )
            {
                SwingUtilities.invokeLater( new Runnable()
                {

                    public void run()
                    {
                        // splitPane is read again when the task runs, because the UI may have been
                        // uninstalled in the meantime.
                        if( splitPane != null )
                        {
                            splitPane.repaint();
                        }
                    }

                } );
            }
        }
        /**
         * Two property names, filled in once by the static initializer below.
         */
        private static final String lookupStrings[];
        // Decodes the property names when the class is loaded.
        static
        {
            // The same decode scheme as in the slider delegate, with its own five-value key cycle:
            // the first pass fills slot 0 and moves to state 0, and state 0 fills slot 1 and
            // publishes the table.
            String[] decoded = new String[2];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int nextState = -1;
            decode: while( true )
            {
                int state = nextState;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int limit = length;
                char[] buffer = chars;
                int phase;
                if( length <= 1 )
                {
                    phase = 0;
                }
                else
                {
                    phase = 1;
                }
                while( true )
                {
                    if( phase == 0 )
                    {
                        char[] work = buffer;
                        int at = pos;
                        while( true )
                        {
                            char ch = work[at];
                            int key;
                            switch( pos % 5 )
                            {
                            case 0:
                                key = 94;
                                break;
                            case 1:
                                key = 45;
                                break;
                            case 2:
                                key = 33;
                                break;
                            case 3:
                                key = 102;
                                break;
                            default:
                                key = 51;
                                break;
                            }
                            work[at] = (char)( ch ^ key );
                            pos++;
                            if( ( limit = limit ) != 0 )
                            {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        phase = 1;
                        continue;
                    }
                    if( ( limit = limit ) <= pos )
                    {
                        String value = new String( buffer ).intern();
                        int at = limit;
                        switch( state )
                        {
                        case 0:
                            target[index] = value;
                            lookupStrings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                        }
                    }
                    phase = 0;
                }
            }
        }
    }

}
