package com.torvonix.trainee.app.responser;

/**
 * Seven fields are static and shared by all instances, while vipCode and url belong to each
 * instance.
 */
public class FmBasiclMainResponser$BasicModel {
    public static String idCard, contactAddress, address, photo, name, telephone, phone;
    public static int sex;
    public String vipCode, url;
}
