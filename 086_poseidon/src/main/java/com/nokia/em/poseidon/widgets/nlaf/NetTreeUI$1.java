package com.nokia.em.poseidon.widgets.nlaf;

// CSOFF:

class NetTreeUI$1 {}
