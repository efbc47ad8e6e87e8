/*
 * Exposes two print settings through getters: a title string and a print style kind.
 */
package com.nokia.em.poseidon.frameworks.print;

public interface PrintOptions {

    public String getTitle();

    public PrintStyle.PrintStyleKind getStyle();

}
