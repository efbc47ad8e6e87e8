package com.nokia.em.bts.common.commissioning.hwselection;

// Marker type for the package-private NetComboPopupUI constructor
class HWSelectorUI$1 {}
