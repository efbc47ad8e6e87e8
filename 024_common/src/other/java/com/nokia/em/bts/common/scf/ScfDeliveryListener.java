/*
 * Callbacks for SCF delivery events: the delivery starting, whether a file name is accepted, a
 * parsed RAML file, a non-RAML file, and a failed delivery.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.poseidon.frameworks.raml.RamlParser;

import java.io.File;

public interface ScfDeliveryListener {

	public void scfDeliveryStarted();

	public boolean acceptsSCF(String fileName);

	public void scfDelivered(RamlParser parser, String fileId);

	public void nonRAMLFileDelivered(File file, String fileName);

	public void scfDeliveryFailed(String fileName);
}
