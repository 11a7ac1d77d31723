package com.torvonix.trainee.app.responser;

/**
 * 我的定位實體類
 * */
public class FmKfSchoolMapMainResponser$MyAddressModel {
    /**
     * Kept as unparsed strings, with longitude from x and latitude from y.
     */
    public String latitude, longitude;
}
