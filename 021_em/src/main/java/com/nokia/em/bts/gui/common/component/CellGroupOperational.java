package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.common.component.xml.DefaultValues;
import com.nokia.em.bts.gui.common.hwmodel.CellGroupModel;
import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.bts.gui.common.view.GUIMessage;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.border.Border;


/**
 *
 * LCG representation in Operational view.
 *
 */
public class CellGroupOperational extends ObjectOperational
{
    private static final long serialVersionUID = 1L;

    private static final String UICLASS_ID = "BasicCellGroupUI";

    private static final int CELL_GROUP_WIDTH = 68;

    private static final int CELL_GROUP_HEIGHT = 24;


    /**
     * Creates an LCG operational of the given class for the given LCG model.
     * 
     * @param aClassName invoked LCG class name
     * @param aCellGroup LCG model to be shown
     * @return the created LCG operational, or null if it could not be created
     */
    public static CellGroupOperational getNewCell(String aClassName, CellGroupModel aCellGroup)
    {
        CellGroupOperational theNewInstance = null;

        try
        {
            // The class must have a public no-argument constructor; a class of another type yields
            // null rather than an exception.
            final Object theNew = Class.forName(aClassName).newInstance();

            if (theNew instanceof CellGroupOperational)
            {
                theNewInstance = (CellGroupOperational) theNew;
                theNewInstance.setHwModel(aCellGroup);
                theNewInstance.objectConstructed();
            }
        }
        catch (InstantiationException e)
        {
            ;
        }
        catch (IllegalAccessException e)
        {
            ;
        }
        catch (ClassNotFoundException e)
        {
            ;
        }

        return theNewInstance;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#getUIClassID()
     */
    @Override
    public String getUIClassID()
    {
        return UICLASS_ID;
    }

    /**
     * Constructor. Maps the ENTER key press and release.
     * 
     */
    public CellGroupOperational()
    {
        super();

        // Map ENTER press and release to the button's pressed and released actions
        final InputMap theIM = getInputMap();
        theIM.put(KeyStroke.getKeyStroke("ENTER"), "pressed");
        theIM.put(KeyStroke.getKeyStroke("released ENTER"), "released");              
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#setBorder()
     */
    @Override
    public void setBorder()
    {
        // Use the cell group border
        try
        {
            // The border class is loaded by name, so a missing or non-instantiable class is only
            // found at run time and aborts construction with a RuntimeException.
            final Class theClass = Class.forName("com.nokia.em.bts.gui.common.component.CellGroupBorder");
            setBorder((Border) theClass.newInstance());
        }
        catch (Exception e)
        {
            log(e.toString(), 5);
            throw new RuntimeException(e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#setHwModel(com.nokia.em.bts.gui.common.hwmodel.ObjectModel)
     */
    @Override
    public void setHwModel(ObjectModel aHwModel)
    {
        super.setHwModel(aHwModel);

        // Both branches call initialise, which reads the model, so a null model fails with a
        // NullPointerException here.
        if (getHwModel() != null)
        {
            initialise();
        }
        else
        {
            initialise();
        }
    }


    /**
     * Function is called when the model is set. Various properties are set.
     * 
     *
     */
    private void initialise()
    {
        // The label is the cell group id taken from the model.
        setText(String.valueOf(doGetNumber()));

        // Set tooltip
        if (null != getHwModel().getName() && !getHwModel().getName().equalsIgnoreCase(""))
        {
            setToolTipText(getHwModel().getName());
        }

        setBackground(new Color(230, 230, 230));
        setRolloverEnabled(true);
        setOpaque(true);
        setFocusPainted(true);
        
        // Scaling runs last so it applies to the settings made above.
        scale();
    }

    @Override
    public Font getPreferredFont()
    {
        // Builds a name-style-size string for Font.decode, for example "<font>-PLAIN-10" with the
        // size scaled to the display.
        StringBuilder buf = new StringBuilder();
        buf.append(DefaultValues.CELL_GROUP_FONT)
			.append("-")
			.append("PLAIN")
            .append("-")
            .append(ScaleUtils.scale(Integer.parseInt("10")));
        
        return Font.decode(buf.toString());
	}

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent aE)
    {

        if (getGUIListener() != null)
        {
            GUIMessage theMessage = null;
            // A selected group sends type 11 with its model object, which cells use to highlight
            // their members; deselection sends type 12 with no payload.
            if (isSelected())
            {
                theMessage = new GUIMessage(this, null, 1, 11, getModelObject());
            }
            else
            {
                theMessage = new GUIMessage(this, null, 1, 12);
            }
            sendGUIMessage(theMessage);
        }
    }

    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#doGetNumber()
     */
    @Override
    public int doGetNumber()
    {
        // Needs a model; with none this throws a NullPointerException.
        return getHwModel().getCellGroupId();
    }

    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#doGetVariant()
     */
    @Override
    public String doGetVariant()
    {
        return "";
    }

    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#getHwModel()
     */
    @Override
    public CellGroupModel getHwModel()
    {
        return (CellGroupModel) super.getHwModel();
    }



    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#exists()
     */
    @Override
    public boolean exists()
    {
        // A cell group is always reported as present.
        return true;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(final PropertyChangeEvent aArg0)
    {
        //Changes of LCG currently are not supported.
        myLogger.error("Changes of LCG are not supported currently: " + aArg0 + ". We have to ignore this change");
        //Do nothing for the moment
    }
    
    /**
     * Set a title for the properties view header.
     * 
     */
    @Override
    public String propertyHeader()
    {
        // The group number is passed as text so the resource pattern receives a string.
        return TextUtils.format("LocalCellGroupPropertiesTitle_Text", "" + doGetNumber());
    }

    /**
     * Preferred size, scaled for the current display.
     */
    @Override
    public Dimension getPreferredSize()
    {
        Dimension theDim = new Dimension(CELL_GROUP_WIDTH, CELL_GROUP_HEIGHT);
        // A scaled 68 x 24 box; scaling keeps it proportional on high-density displays.
        return ScaleUtils.scale(theDim);
    }
}
