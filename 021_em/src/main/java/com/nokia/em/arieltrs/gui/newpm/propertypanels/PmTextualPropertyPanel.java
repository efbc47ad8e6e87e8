/*
 * Base for panels that show measurements both as a Swing label grid and as a read-only
 * three-column TableModel. The constructor runs the subclass buildUI before it creates the
 * percentage formatter. setUsedModel swaps in a new measurement list between the subclass clear
 * and refresh calls, and getValueAt routes columns 0 to 2 to the subclass name, value and
 * percentage methods.
 */
package com.nokia.em.arieltrs.gui.newpm.propertypanels;

import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.Insets;
import java.awt.LayoutManager;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.text.NumberFormatter;

public abstract class PmTextualPropertyPanel extends JPanel implements TableModel
{
    protected String myPercentCharacter = "%";
    protected List<PmMeasurement> myMeasurements = new ArrayList<PmMeasurement>();
    
    protected Insets myFirstColumnInsets = new Insets(8, 24, 0, 0);
    protected Insets mySecondColumnInsets = new Insets(8, 12, 0, 12);
    protected Insets myThirdColumnInsets = new Insets(8, 0, 0, 0);
    protected Insets myFourthColumnInsets = new Insets(8, 0, 0, 12);
    
    protected ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    
    private NumberFormatter myPercentValueFormatter;
    
    
    public PmTextualPropertyPanel(LayoutManager aLayout)
    {
        super(aLayout);
        
        // This runs before the formatter below exists and before subclass field initializers, so
        // buildUI must not format percentages.
        buildUI();
        
        // Exactly two fraction digits and at least two integer digits, in the default locale, so
        // 1.5 becomes 01.50.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setMinimumIntegerDigits(2);

        myPercentValueFormatter = new NumberFormatter(nf);
    }
    
    /**
     * The list is copied, so later changes to the caller's list are not seen. A null list throws
     * from addAll after clear has already blanked the labels.
     */
    public void setUsedModel(List<PmMeasurement> aMeasurements)
    {
        clear();

        myMeasurements.clear();
        myMeasurements.addAll(aMeasurements);
        
        refresh();
    }
    
    protected abstract void buildUI();

    protected abstract void clear();
    
    protected abstract void refresh();

    
    protected abstract String getMeasurementName(int aRowIndex);
    protected abstract String getMeasurementValue(int aRowIndex);
    protected abstract String getMeasurementPercentValue(int aRowIndex);
    
    
    protected PStaticLabel createPercentLabel()
    {
        return new PStaticLabel(myPercentCharacter);
    }
    
    
    /**
     * Returns the first matching measurement that holds exactly one value of type Long, and 0 when
     * none does. Long.intValue keeps only the low 32 bits, so counts above Integer.MAX_VALUE wrap.
     */
    protected int getMeasurementValue(String aName)
    {
        for (PmMeasurement measurement : myMeasurements)
        {
            if (measurement.getName().equals(aName) == true && measurement.getValues().size() == 1)
            {
                Object val = measurement.getValues().iterator().next();
                if (val instanceof Long)
                {
                    return ((Long)val).intValue();
                }
            }
        }
        return 0;        
    }
        
    /**
     * For example, 3 of 200 gives 1.5, formatted as 01.50. A zero parent or a formatter failure
     * gives 0.00.
     */
    protected String getPercentualValue(int aParent, int aValue)
    {
        if (aParent == 0)
        {
            return "0.00";
        }
        
        float percentualValue = ((float)(aValue) / aParent) * 100;
        
        try
        {
            return myPercentValueFormatter.valueToString(percentualValue);
        }
        catch (ParseException e)
        {
        }
        
        return "0.00";
    }
    
    
    
    //   I   T A B L E    M O D E L    I N T E R F A C E
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    public void addTableModelListener(TableModelListener l)
    {
    }

    public void removeTableModelListener(TableModelListener l)
    {
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
    }

    public Class<?> getColumnClass(int columnIndex)
    {
        return String.class;
    }

    public String getColumnName(int columnIndex)
    {
        return " ";
    }
    
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        switch (columnIndex)
        {
            case 0:
                return getMeasurementName(rowIndex);
            case 1:
                return getMeasurementValue(rowIndex);
            case 2:
                return getMeasurementPercentValue(rowIndex);
            
            default:
                return " ";
        }
    }

}
