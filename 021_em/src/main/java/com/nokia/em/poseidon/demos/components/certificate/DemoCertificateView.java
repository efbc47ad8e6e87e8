/*
 * Hosts a single DemoCertificateMediator, which is itself a component, in a FlowLayout panel.
 */
package com.nokia.em.poseidon.demos.components.certificate;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * View class for certificate demo.
 * 
 */
public class DemoCertificateView extends JPanel {

  private DemoCertificateMediator mediator;

  /**
   * Constructor.
   */
  public DemoCertificateView() {
    super();
    setLayout(new FlowLayout());

    mediator = new DemoCertificateMediator();
    add(mediator);
  }

}
