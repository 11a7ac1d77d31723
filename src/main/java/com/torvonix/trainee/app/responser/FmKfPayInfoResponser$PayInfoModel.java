package com.torvonix.trainee.app.responser;

import java.io.Serializable;

/**
 * 報名支付詳情實體類
 * */
public class FmKfPayInfoResponser$PayInfoModel implements Serializable {
    /**
     * Serializable. Absent keys leave the strings empty and the ints at 0.
     */
    public String phone, schoolname, no, name, money, gname, idcard, drivinglicense,
            timeslot, vehicletype;
    public int cutmoney, iscut, id;
}
