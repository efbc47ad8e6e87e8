package com.nokia.em.bts.common.commissioning.model;
