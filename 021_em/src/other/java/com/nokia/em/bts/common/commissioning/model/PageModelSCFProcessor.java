/*
 * Strategy that reads an SCF into a page model or writes it back.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.SCF;

public interface PageModelSCFProcessor
{
     public void read(SCF scf, PageModel model);
     public void write(SCF scf, PageModel model);
}
