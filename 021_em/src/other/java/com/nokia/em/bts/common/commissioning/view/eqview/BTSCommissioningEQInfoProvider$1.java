package com.nokia.em.bts.common.commissioning.view.eqview;
