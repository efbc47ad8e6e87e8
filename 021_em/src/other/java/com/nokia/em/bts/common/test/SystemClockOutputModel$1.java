package com.nokia.em.bts.common.test;

// Marker type for the state listener's package-private constructor.
class SystemClockOutputModel$1
{
}
