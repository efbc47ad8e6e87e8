/*
 * Builds a printable report page from a monitoring model, a date and a ReportConfig, all within
 * the constructor. The config supplies the content: a properties panel for the header, the page
 * data through fillPage, and the main body panel. buildPage runs page setup, header, data fill and
 * body in that order, so fillPage receives a page whose header is already set, and the body goes
 * in after the data.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxtxMonitorModel;
import com.nokia.em.poseidon.frameworks.print.PrintContainer;
import com.nokia.em.poseidon.frameworks.print.PrintPage;
import com.nokia.em.poseidon.frameworks.print.PrintPanel;
import com.nokia.em.poseidon.frameworks.print.PrintRuler;

import java.awt.font.TextAttribute;
import java.util.Date;

/**
 * 
 * Report page.
 * 
 */
public class ReportPage extends PrintPage
{
    /**
     * Set once in the static block by XORing each character with the key cyclically and interning
     * the result; it is added as bold text to the header's properties panel.
     */
    private static final String headingText;
    
    static{
            String value = "";
            
            char[] keyChars = "#H@k\u007f".toCharArray();
            char[] chars = value.toCharArray();
            
            for (int i=0;i<chars.length;i++) {
                    chars[i] ^= keyChars[i%keyChars.length];
            }
            
            headingText = new String(chars).intern();
    }
    
    /**
     * Assigned in the constructor before buildPage, because every build step reads config and the
     * header also reads date.
     */
    private RxtxMonitorModel model;
    private Date date;
    private ReportConfig config;

    /** Constructor. */
    public ReportPage(final RxtxMonitorModel model, final Date date, ReportConfig config)
    {
        super();
        this.model = model;
        this.date = date;
        this.config  = config;
        // Called from the constructor, so a subclass override of buildPage runs before the
        // subclass's own fields are initialised.
        buildPage();
    }

    /**
     * Build the page.
     */
    protected void buildPage()
    {
        initPage();
        addHeader();
        fillData();
        addBody();
    }

    /**
     * Returns the model.
     * 
     * @return The model.
     */
    public RxtxMonitorModel getModel()
    {
        return model;
    }

    /**
     * Returns configuration.
     * 
     * @return the config
     */
    public ReportConfig getConfig()
    {
        return config;
    }

    /**
     * Returns the date.
     * 
     */
    public Date getDate()
    {
        return date;
    }

    /**
     * Lets the configuration fill the page from the model.
     */
    private void fillData()
    {
            config.fillPage(this, model);
    }

    

    /**
     * Adds header to the page.
     */
    private void addHeader()
    {
        PrintContainer container = new PrintContainer(this);

        // The header stacks a ruler, the config's properties panel, a second ruler and a one-space
        // panel, in the order they are added below.
        PrintRuler ruler1 = new PrintRuler(0.0, 1.0, 0.0, 0.0, container);
        PrintPanel propertiesPanel = config.createPropertiesPanel(container, date);

        PrintRuler ruler2 = new PrintRuler(0.0, 1.0, 0.0, 0.0, container);

        PrintPanel def = new PrintPanel(" ", container);

        // Added after createPropertiesPanel returns, so it goes onto whatever panel the config
        // built.
        propertiesPanel.addText(headingText, TextAttribute.WEIGHT_BOLD);

        container.add(ruler1);
        container.add(propertiesPanel);
        container.add(ruler2);
        container.add(def);

        // The header sits in its own container given to setHeader, while the body parts are added
        // to the page itself.
        setHeader(container);

    }

    /**
     * Adds body to the page.
     */
    private void addBody()
    {
        // The body frames the config's main panel between two rulers, added to the page in that
        // order.
        PrintRuler ruler1 = new PrintRuler(0.0, 1.0, 0.0, 0.0, this);

        PrintPanel mainPanel = config.createMainPanel(this);

        PrintRuler ruler2 = new PrintRuler(0.0, 1.0, 0.0, 0.0, this);

        add(ruler1);
        add(mainPanel);
        add(ruler2);
    }

}
