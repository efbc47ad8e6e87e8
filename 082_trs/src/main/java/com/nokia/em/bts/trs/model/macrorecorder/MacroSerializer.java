package com.nokia.em.bts.trs.model.macrorecorder;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelRootImpl;

import java.io.InputStream;
import java.io.OutputStream;

public interface MacroSerializer
{
   /**
    * Reads a Macro from the given InputStream. If the operation fails it is up to the caller to
    * close the given InputStream.
    * 
    * @param theIs InputStream to read from
    * @param theModelRoot Model which with operations are associated to
    * @return MacroOperation
    * @throws PException
    */
   MacroOperation read(InputStream theIs, ModelRootImpl theModelRoot) throws PException;

   /**
    * Writes a Macro to the given OutputStream. If the operation fails it is up to the caller to
    * close the given OutputStream.
    * 
    * @param theOperation
    * @param theOs
    * @return true if an operation has been serialized
    * @throws PException
    */
   boolean write(ModelOperation theOperation, OutputStream theOs) throws PException;

   /**
    * Reads the Macro Description from the given InputStream. If the operation fails it is up to the
    * caller to close the given InputStream.
    * 
    * @param theIs
    */
   MacroInfo readDesc(InputStream theIs) throws PException;

   /**
    * Writes the Description to the given OutputStream. If the operation fails it is up to the
    * caller to close the given OutputStream.
    * 
    * @param theDescription
    * @param theOs
    */
   void writeDesc(MacroInfo theDescription, OutputStream theOs) throws PException;

   /**
    * Stop Reading or Writing
    * @throws PException
    */
   void stop() throws PException;
}
