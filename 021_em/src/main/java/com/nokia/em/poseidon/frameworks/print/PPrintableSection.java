package com.nokia.em.poseidon.frameworks.print;

/**
 * A printable document section that PPrintHelper builds page headers and footers for.
 */
public interface PPrintableSection {

    /**
     * @return the name of the report, shown in the page header and footer
     */
    public String getReportName();

    /**
     * @return the alignment of the header and footer texts
     */
    public PPrintText.ALIGN getAlignment();
}
