/*
 * A legend row for one chart series. It holds a check box that switches the series on and off, and
 * a label that shows an icon made by the series' axis next to the series title. The constructor
 * stores the chart and series, then builds the children. The check box is always created and
 * listened to, but it is added to the panel only when a boolean chart property is true. Toggling
 * it writes the new state into the series and asks the chart to repaint its graph. removeListeners
 * detaches this row from its check box so it stops reacting to toggles.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.LookAndFeelSettings;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.labels.TextLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SeriesLegendItem extends JPanel implements ItemListener
{
    protected ChartPanel chart;
    private JCheckBox checkBox;
    private JLabel label;
    private ChartSeries series;
    
    public SeriesLegendItem( ChartPanel chart, ChartSeries series )
    {
        super( new GridBagLayout() );
        this.chart = chart;
        this.series = series;
        initComponents();
    }
    
    protected void updateFont()
    {
        // The base font comes from the chart's property table. The label gets that font enlarged
        // by the look-and-feel size offset, so a 12-point font with an offset of 2 becomes 14. The
        // cast requires the property to hold a Font.
        Font font = (Font)chart.getChartProperty( (Object)strings[3] );
        Font derived = font.deriveFont( ( float )( font.getSize() + LookAndFeelSettings.getFontSizeOffset() ) );
        label.setFont( derived );
        // Revalidate so the layout picks up the label's new preferred size, then repaint.
        revalidate();
        repaint();
    }
    
    private void initComponents()
    {
        setBackground( Chart.BACKGROUND_COLOR );
        
        checkBox = new JCheckBox();
        checkBox.putClientProperty( strings[2], strings[1] );
        checkBox.setOpaque( false );
        // The initial check state mirrors the series. The listener is attached after setSelected,
        // so this call does not reach itemStateChanged.
        checkBox.setSelected( series.isEnabled() );
        checkBox.addItemListener( this );
        checkBox.setBorder( BorderFactory.createEmptyBorder( 2, 0, 0, 4 ) );
        
        label = TextLabel.create();
        
        // The check box's preferred size is passed to the axis when the icon is made, so the check
        // box must be built before this line.
        Image image = series.getAxis().createIcon( series.getData(), checkBox.getPreferredSize() );
        ImageIcon icon = new ImageIcon( image );
        label.setIcon( icon );
        label.setText( series.getTitle() );
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.insets = new Insets( 0, 0, 2, 0 );
        // Unboxing means a missing property throws NullPointerException. When the value is false
        // the check box is never shown, yet setEditingEnabled and removeListeners still act on it
        // without error.
        if( ( Boolean )chart.getProperties().get( strings[0] ) )
        {
            add( checkBox, gbc );
        }
        // Both cells share gridy 0, so the check box and the label sit in one row. The label also
        // gets a 2-pixel right inset.
        gbc.insets = new Insets( 0, 0, 2, 2 );
        add( label, gbc );
        updateFont();
        setOpaque( false );
    }
    
    public void removeListeners()
    {
        checkBox.removeItemListener( this );
    }
    
    public ChartSeries getSeries()
    {
        return series;
    }
    
    @Override
    public void setToolTipText( String text )
    {
        checkBox.setToolTipText( text );
        label.setToolTipText( text );
        super.setToolTipText( text );
    }
    
    public void setEditingEnabled( boolean enabled )
    {
        checkBox.setEnabled( enabled );
    }
    
    private static final String[] strings = new String[]
    { "", "", "", "" };
    static
    {
        // Decodes the obfuscated string table with a repeating five-value XOR key.
        for( int i = 0; i < strings.length; i++ )
        {
            char[] chars = strings[i].toCharArray();
            for( int j = 0; j < chars.length; j++ )
            {
                int key;
                switch( j % 5 )
                {
                    case 0:
                        key = 58;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 1;
                        break;
                    case 3:
                        key = 65;
                        break;
                    default:
                        key = 64;
                        break;
                }
                chars[j] = ( char )( chars[j] ^ key );
            }
            strings[i] = new String( chars ).intern();
        }
    }
    
    @Override
    public void itemStateChanged( ItemEvent e )
    {
        // A SELECTED change enables the series and any other state disables it; the graph is then
        // redrawn to reflect the change.
        series.setEnabled( e.getStateChange() == ItemEvent.SELECTED );
        chart.repaintGraph();
    }
}
