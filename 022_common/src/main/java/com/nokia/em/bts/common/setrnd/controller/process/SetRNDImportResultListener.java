/*
 * Receives the end of an import: the parsed entries on success, or a single failure signal.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;

import java.util.List;

/**
 *
 * Callback for Import process
 *
 */
public interface SetRNDImportResultListener {

    public void endImportSuccess(List<SetRNDDomainParamValueValidity> results);

    public void endImportFail();
}
