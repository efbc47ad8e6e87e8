package com.nokia.em.bts.common.test.energyefficiency.service.print;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.energyefficiency.service.MonitoredEntity;
import com.nokia.em.bts.common.test.energyefficiency.view.ReportTableModel;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.print.PageDecorator;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintHeaderProvider;
import com.nokia.em.poseidon.frameworks.print.TablePrintElement;
import com.nokia.em.poseidon.frameworks.print.TextPrintElement;
import com.nokia.widgets.table.BaseTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * The Class EfficiencyPrintDocument is responsible to print a List<MonitoredEntity>.
 */
public class EfficiencyPrintDocument extends PrintDocument implements PrintHeaderProvider {

    /**
     * Text of the element added after the table.
     */
    private static final String SEPARATOR = " ";

    /**
     * The rows.
     */
    protected List<MonitoredEntity> rows;

    /** The page decorator. */
    protected PageDecorator printer;

    /** The translator. */
    protected final Translator translator = TranslatorFactory.getInstance().getTranslator(this.getClass());

    /** Global switch checked while configuring and creating the table. */
    public static boolean flag;

    /** Encoded texts used by the document. */
    private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Decodes an embedded string.
     *
     * @param text the encoded text
     * @return the decoded text
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();

        for (int index = 0; index < chars.length; index++) {
            final int key;

            switch (index % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 24;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Instantiates a new efficiency print document.
     * 
     * @param rows
     *            the rows
     */
    public EfficiencyPrintDocument(final List<MonitoredEntity> rows) {
        super();

        printer = new PageDecorator(this);

        loadRows(rows);
    }

    /**
     * Builds the document.
     */
    protected void buildDocument() {
        reset();

        configureTable();

        fillRows();

        addSummary();
    }

    /**
     * Sets the page header.
     */
    private void configureTable() {
        setHeader(printer.createHeader());
    }

    /**
     * Creates the table for the rows and adds its columns.
     */
    protected void fillRows() {
        final JTable table = createTable(rows, translate(TEXTS[4]));

        configureColumns(table);
    }

    /**
     * Load rows.
     *
     * @param rows the rows
     */
    private void loadRows(final List<MonitoredEntity> rows) {
        this.rows = new ArrayList<MonitoredEntity>();
        this.rows.addAll(rows);

        if (this.rows.isEmpty())
        {
            this.rows.add(new MonitoredEntity(translate(TEXTS[3]), null, null));
        }
    }

    /**
     * Configures the columns.
     * 
     * @param table
     *            the table
     */
    protected void configureColumns(final JTable table) {
        final boolean currentFlag = flag;
        TablePrintElement column;
        TextPrintElement skipColumn;

        column = new TablePrintElement(table, this);
        column.setHeaderVisible(true);
        column.setGridVisible(true);
        column.setFitToPage(false);
        column.setHorizontalPadding(5);
        column.setVerticalPadding(5);
        column.setTopMargin(10);
        column.setBottomMargin(10);

        add(column);

        skipColumn = new TextPrintElement(SEPARATOR, this);

        add(skipColumn);

        if (currentFlag) {
            ScfUpdateState.flag = !ScfUpdateState.flag;
        }
    }

    /**
     * Creates the JTable for a list of MonitoredEntity.
     *
     * @param results the results
     * @param titleRow the title row
     * @return the j table
     */
    protected JTable createTable(final List<MonitoredEntity> results, final String titleRow) {
        final boolean currentFlag = flag;
        final List<String> headers = new ArrayList<String>();

        headers.add(titleRow);
        headers.add(translate(TEXTS[0]));
        headers.add(translate(TEXTS[1]));

        final ReportTableModel tableModel = new ReportTableModel(headers);
        final BaseTable table;

        tableModel.setRows(results);

        table = new BaseTable(tableModel);

        if (ScfUpdateState.flag) {
            flag = !currentFlag;
        }

        return table;
    }

    /**
     * Adds the summary.
     */
    private void addSummary() {
        add(printer.createFooter());
    }

    /**
     * Gets the default title.
     * 
     * @return the title
     */
    public String resolveTitle() {
        return translate(TEXTS[2]);
    }

    /**
     * Gets the alignment.
     * 
     * @return the alignment
     */
    public TextPrintElement.Alignment getAlignment() {
        return TextPrintElement.Alignment.CENTER;
    }

    /**
     * Translate.
     *
     * @param key the key
     * @return the string
     */
    protected String translate(final String key) {
        return translator.translate(key);
    }
}
