/*
 * Builds a Swing panel for a protected radio link, which has two near-end and two far-end units. A
 * NearEndProtectedHopButton on the left shows both near-end units. A far-end panel on the right
 * holds one row per far-end unit (direction icon, TX/RX text, radio icon) and one status icon
 * shared by both rows. The constructor creates every label once, and updateStatus later rewrites
 * those same labels and the button from a fresh RadioLink. Far-end labels exist only when
 * getRadioLabel returned a label for that unit, so each later use of them checks for null first.
 */
package com.nokia.em.elm.gui.equipment;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.Radio;
import com.nokia.em.elm.model.hw.RadioLink;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Display protected RadioLink information.
 * 
 */
public class ProtectedHopPanel extends AbstractHopPanel {

   private static final long serialVersionUID = -8709913637037880813L;

   /**
    * Set once from the link in the constructor and returned unchanged by getHopSdn.
    */
   private final String linkSdn;
   
   /**
    * Holds both near-end units and supplies the unit SDNs and connector points used by
    * getConnectors and getUnitSdns.
    */
   private NearEndProtectedHopButton nearEndButton;

   /**
    * Created in getProtectedFarEndPanel, which the constructor always calls, so both near-end
    * direction labels are non-null once the panel exists.
    */
   private JLabel nearEnd1SignalDirection;

   private JLabel nearEnd2SignalDirection;

   /**
    * Stays null when getRadioLabel gave no label for the first far-end unit; otherwise it shows
    * "N/A" until updateStatus writes the TX/RX text.
    */
   private JLabel farEnd1RxLevel;

   private JLabel farEnd1SignalDirection;

   private JLabel farEnd2RxLevel;

   private JLabel farEnd2SignalDirection;
   
   /**
    * Creates new panel representing related radio link (hop).
    * 
    * @param radioLink related radio link.
    */
   public ProtectedHopPanel(final RadioLink radioLink) {
      super();
      // Any of the four units may be null here: the far-end ones go to getRadioLabel, and the
      // near-end ones go to the button.
      final ElmUnit nearEnd1Unit = radioLink.getUnitObject(RadioLink.UNIT_OU1);
      final ElmUnit farEnd1Unit = radioLink.getUnitObject(RadioLink.UNIT_FAR_OU1);
      final ElmUnit nearEnd2Unit = radioLink.getUnitObject(RadioLink.UNIT_OU2);
      final ElmUnit farEnd2Unit = radioLink.getUnitObject(RadioLink.UNIT_FAR_OU2);

      linkSdn = radioLink.getLinkSDN();
      CellConstraints cc = new CellConstraints();
      this.setBorder(Borders.EMPTY_BORDER);
      // The button takes its preferred width in column 1, and the far-end panel in column 2 takes
      // the remaining width.
      this.setLayout(new FormLayout("pref, pref:grow", "pref"));
      nearEndButton = new NearEndProtectedHopButton(nearEnd1Unit, nearEnd2Unit);
      // The link SDN becomes the button's action command, so action events from the button
      // identify this hop.
      nearEndButton.setActionCommand(radioLink.getLinkSDN());
      this.add(nearEndButton, cc.xy(1, 1));
      // Must run in the constructor, because it creates the label fields that updateStatus and
      // updateRadioStatuses write to.
      this.add(getProtectedFarEndPanel(farEnd1Unit, farEnd2Unit), cc.xy(2, 1));
   }

   /**
    * @param farEnd1Unit first far end unit.
    * @param farEnd2Unit second far end unit.
    * @return created swing Panel.
    */
   private JPanel getProtectedFarEndPanel(final ElmUnit farEnd1Unit, final ElmUnit farEnd2Unit) {
      JPanel content = new JPanel();
      CellConstraints cc = new CellConstraints();
      // Column 1 holds the near-end direction icons, column 3 the status icon (it grows), column 4
      // the far-end direction, column 6 the TX/RX text and column 8 the radio icon. Rows 1 and 3
      // are the two units, with a 10dlu spacer row between them.
      content.setLayout(new FormLayout("left:pref, 5px, left:pref:grow, pref, 1px, right:pref, 1px, right:pref",
            "center:pref:grow, 10dlu, center:pref:grow"));
      content.setBorder(Borders.createEmptyBorder("0px, 1px, 0px, 0px"));

      nearEnd1SignalDirection = new JLabel();
      nearEnd2SignalDirection = new JLabel();

      final JLabel icon1Label = getRadioLabel(farEnd1Unit);
      if (icon1Label != null) {
         // Each listener is created with this panel and is not stored; the labels below are
         // registered the same way.
         new EnabledPropertyListener(icon1Label, this);
         farEnd1RxLevel = new JLabel();
         farEnd1RxLevel.setText("N/A");
         new EnabledPropertyListener(farEnd1RxLevel, this);
         farEnd1SignalDirection = new JLabel();
         content.add(farEnd1SignalDirection, cc.xy(4, 1));
         content.add(farEnd1RxLevel, cc.xy(6, 1));
         content.add(icon1Label, cc.xy(8, 1));
      }

      final JLabel icon2Label = getRadioLabel(farEnd2Unit);
      if (icon2Label != null) {
         new EnabledPropertyListener(icon2Label, this);
         farEnd2RxLevel = new JLabel();
         farEnd2RxLevel.setText("N/A");
         new EnabledPropertyListener(farEnd2RxLevel, this);
         farEnd2SignalDirection = new JLabel();
         content.add(farEnd2SignalDirection, cc.xy(4, 3));
         content.add(farEnd2RxLevel, cc.xy(6, 3));
         content.add(icon2Label, cc.xy(8, 3));
      }
      
      final JLabel statusLabel = super.getStatusIconLabel();
      new EnabledPropertyListener(statusLabel, this);
      // xywh with height 3 makes the status icon span both unit rows and the spacer, so one icon
      // serves the whole hop.
      content.add(statusLabel, cc.xywh(3,1, 1, 3));
      content.add(nearEnd1SignalDirection, cc.xy(1, 1));
      content.add(nearEnd2SignalDirection, cc.xy(1, 3));

      return content;
   }

   /** {@inheritDoc} **/
   @Override
   public JPanel getContent() {
      return this;
   }

   /** {@inheritDoc} **/
   @Override
   public JToggleButton getButton() {
      return nearEndButton;
   }

   @Override
   public Map<String, List<Connector>> getConnectors() {
      // The map is keyed by each near-end unit SDN. If both SDNs were equal, the second put would
      // replace the first list.
      Map<String, List<Connector>> result = new HashMap<String, List<Connector>>();
      result.put(nearEndButton.getUnit1Sdn(), nearEndButton.getConnectorPoints(0));
      result.put(nearEndButton.getUnit2Sdn(), nearEndButton.getConnectorPoints(1));
      return result;
   }

   /** {@inheritDoc} **/
   @Override
   public void updateStatus(final RadioLink radioLink) {
      // Only non-Single modes are handled. For a Single-mode link, every label and button value
      // keeps its previous state.
      if (!RadioLink.LinkMode.Single.equals(radioLink.getOperationMode())) {
         updateHopStatus(radioLink.getLinkStatus());
         // The link counts as up for every state except LINK_DOWN and LINK_STATE_UNKNOWN.
         boolean linkUp = !radioLink.getLinkStatus().equals(RadioLink.LinkState.LINK_DOWN)
               && !radioLink.getLinkStatus().equals(RadioLink.LinkState.LINK_STATE_UNKNOWN);
         // When the link is down, the far-end text and all direction icons are hidden rather than
         // cleared.
         if (farEnd1RxLevel != null) {
            farEnd1RxLevel.setVisible(linkUp);
         }

         if (farEnd2RxLevel != null) {
            farEnd2RxLevel.setVisible(linkUp);
         }

         if (farEnd1SignalDirection != null) {
            farEnd1SignalDirection.setVisible(linkUp);
         }

         if (farEnd2SignalDirection != null) {
            farEnd2SignalDirection.setVisible(linkUp);
         }

         if (nearEnd1SignalDirection != null) {
            nearEnd1SignalDirection.setVisible(linkUp);
         }

         if (nearEnd2SignalDirection != null) {
            nearEnd2SignalDirection.setVisible(linkUp);
         }

         // The argument order (near 1, near 2, far 1, far 2) must match the parameter order of
         // updateRadioStatuses.
         updateRadioStatuses(radioLink.getUnitObject(RadioLink.UNIT_OU1), radioLink
               .getUnitObject(RadioLink.UNIT_OU2), radioLink.getUnitObject(RadioLink.UNIT_FAR_OU1), radioLink
               .getUnitObject(RadioLink.UNIT_FAR_OU2), linkUp);

      }
   }

   /**
    * Updates status of related radios.
    * 
    * @param leftRadio related left radio.
    * @param rightRadio related right radio.
    * @param offlineTopNear first far end radio status.
    * @param offlineTopFar second far end radio status.
    * @param linkUp whether link is up or not.
    */
   private void updateRadioStatuses(final ElmUnit leftRadio, final ElmUnit rightRadio, final ElmUnit offlineTopNear,
         final ElmUnit offlineTopFar, boolean linkUp) {
      // A non-null near-end unit that is not a Radio throws ClassCastException here.
      final Radio radio1 = (Radio) leftRadio;
      final Radio radio2 = (Radio) rightRadio;
      if (radio1 != null) {
         nearEndButton.setInstalled1(leftRadio.isInstalled());
         nearEndButton.setPresent1(leftRadio.isPresent());
         nearEndButton.setUnit1Status(leftRadio.getStatus());
         if (linkUp) {
            nearEndButton.setUnit1RxLevel(radio1.getRxLevel());
            // The direction icon is refreshed only while the link is up; while it is down, the old
            // icon stays but updateStatus has hidden the label.
            nearEnd1SignalDirection.setIcon(getGetSignalDirectionIcon(radio1));
         } else {
            // Integer.MIN_VALUE is passed as the no-reading value, the same value the far-end code
            // below treats as a missing level.
            nearEndButton.setUnit1RxLevel(Integer.MIN_VALUE);
         }

         // The TX level depends on getTxPower alone, not on linkUp, so a link that is down can
         // still show the near-end TX level.
         if (radio1.getTxPower()) {
            nearEndButton.setUnit1TxLevel(radio1.getTxLevel());
         } else {
            nearEndButton.setUnit1TxLevel(Integer.MIN_VALUE);
         }
      }

      if (radio2 != null) {
         nearEndButton.setInstalled2(rightRadio.isInstalled());
         nearEndButton.setPresent2(rightRadio.isPresent());
         nearEndButton.setUnit2Status(rightRadio.getStatus());
         if (linkUp) {
            nearEndButton.setUnit2RxLevel(radio2.getRxLevel());
            nearEnd2SignalDirection.setIcon(getGetSignalDirectionIcon(radio2));
         } else {
            nearEndButton.setUnit2RxLevel(Integer.MIN_VALUE);
         }

         if (radio2.getTxPower()) {
            nearEndButton.setUnit2TxLevel(radio2.getTxLevel());
         } else {
            nearEndButton.setUnit2TxLevel(Integer.MIN_VALUE);
         }
      }

      // The template "TX/RX" is filled RX first, then TX. Example: link up, RX -45 and TX 17 give
      // "TX/-45" and then "17/-45". A down link gives "-/-".
      if (offlineTopNear instanceof Radio && farEnd1RxLevel != null) {
         String text = "TX/RX";
         String rxLevel = null;
         String txLevel = null;
         // A reading equal to Integer.MIN_VALUE is shown as "-" even when the link is up.
         if (linkUp && ((Radio) offlineTopNear).getRxLevel() > Integer.MIN_VALUE) {
            rxLevel = text.replace("RX", String.valueOf(((Radio) offlineTopNear).getRxLevel()));
         } else {
            rxLevel = text.replace("RX", "-");
         }
         if (linkUp && ((Radio) offlineTopNear).getTxLevel() > Integer.MIN_VALUE) {
            txLevel = rxLevel.replace("TX", String.valueOf(((Radio) offlineTopNear).getTxLevel()));
         } else {
            txLevel = rxLevel.replace("TX", "-");
         }
         // farEnd1RxLevel and farEnd1SignalDirection exist only if getRadioLabel returned a label
         // for this unit when the panel was built; otherwise this block is skipped.
         farEnd1RxLevel.setText(txLevel);
         farEnd1SignalDirection.setIcon(getGetSignalDirectionIcon((Radio) offlineTopNear));
      }

      // The same text building as above, for the second far-end row in row 3.
      if (offlineTopFar instanceof Radio && farEnd2RxLevel != null) {
         String text = "TX/RX";
         String rxLevel = null;
         String txLevel = null;
         if (linkUp && ((Radio) offlineTopFar).getRxLevel() > Integer.MIN_VALUE) {
            rxLevel = text.replace("RX", String.valueOf(((Radio) offlineTopFar).getRxLevel()));
         } else {
            rxLevel = text.replace("RX", "-");
         }
         if (linkUp && ((Radio) offlineTopFar).getTxLevel() > Integer.MIN_VALUE) {
            txLevel = rxLevel.replace("TX", String.valueOf(((Radio) offlineTopFar).getTxLevel()));
         } else {
            txLevel = rxLevel.replace("TX", "-");
         }

         farEnd2RxLevel.setText(txLevel);
         farEnd2SignalDirection.setIcon(getGetSignalDirectionIcon((Radio) offlineTopFar));
      }
   }

   /** {@inheritDoc} **/
   @Override
   public String[] getUnitSdns() {
      // Order matches the connector indexes 0 and 1 used in getConnectors.
      return new String[] { nearEndButton.getUnit1Sdn(), nearEndButton.getUnit2Sdn() };
   }

   /** {@inheritDoc} **/
   @Override
   public void createMouseListeners(final EquipmentControl control) {
      // Only the near-end button gets a mouse listener; the far-end labels get none.
      NearEndMouseAdapter nearEndMouseAdapter = new NearEndMouseAdapter(control);
      nearEndButton.addMouseListener(nearEndMouseAdapter);
   }

   /** {@inheritDoc} **/
   @Override
   public boolean isLinkModeSupported(final RadioLink.LinkMode linkMode) {
      // null and Single return false and every other mode returns true, the opposite of
      // SingleHopPanel's check.
      if (linkMode == null || RadioLink.LinkMode.Single.equals(linkMode)) {
         return false;
      }
      return true;
   }

   /** {@inheritDoc} **/
   @Override
   public String getHopSdn() {
      return linkSdn;
   }

}
