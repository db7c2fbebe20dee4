package com.elvetra.x.fastcar.api.model;

import java.io.Serializable;

/**
 * A parking guide's answer to an order: the guide, the station he is bound to, and their ids.
 */
public class TUserStation implements Serializable {
    /**
     * The ids and nested objects are null when absent. TNavUser and TStation must be Serializable
     * too, or passing this in an Intent fails.
     */
    private Integer tUserid;//导停员编号
    private Integer tStationid;//停车场ID
    private TNavUser tNavUser;
    private TStation tStation;

    public Integer gettUserid() {
        return tUserid;
    }

    public Integer gettStationid() {
        return tStationid;
    }

    public TNavUser gettNavUser() {
        return tNavUser;
    }

    public TStation gettStation() {
        return tStation;
    }
}
