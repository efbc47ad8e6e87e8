/*
 * Declares queries over the RF antennas for a given RFTestEnum type, whether an antenna or one of
 * its cells is operational for that test, the transmit power values, the radio models lacking DTP
 * settings and the simulation antennas, plus add and remove methods for RFCabinetServiceListener
 * instances.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.service.listener.RFCabinetServiceListener;

import java.util.List;
import java.util.Set;

public interface RFCabinetService {

  boolean isAntennaHaveOperationalCell(RFTestEnum test, RFAntenna antenna);

  boolean isCellOfAntennaOperational(RFTestEnum test, RFAntenna selectedAntenna,
      RFCellData selectedCell);

  List<RFAntenna> getRFAntennas(RFTestEnum testType);

  Set<Double> getTxPowerValues();

  List<String> getMissingDTPSettingRFModel();

  void addRFCabinetServiceListener(RFCabinetServiceListener rfCabinetServiceListener);

  void removeRFCabinetServiceListener(RFCabinetServiceListener rfCabinetServiceListener);

  List<RFAntenna> getSimulationAntennas();

}
