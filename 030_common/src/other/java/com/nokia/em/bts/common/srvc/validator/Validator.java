package com.nokia.em.bts.common.srvc.validator;

public interface Validator<I, O> {

    // @formatter:off
    int ERR_NONE = 0;
    int ERR_1    = 1;
    int ERR_2    = 2;
    int ERR_3    = 3;
    int ERR_4    = 4;
    int ERR_5    = 5;
    int ERR_6    = 6;
    int ERR_7    = 7;
    // @formatter:on

    O validate(I field);
}
