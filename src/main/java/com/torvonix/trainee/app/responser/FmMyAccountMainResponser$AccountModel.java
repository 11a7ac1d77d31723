package com.torvonix.trainee.app.responser;

/**
 * 賬號實體類
 */
public class FmMyAccountMainResponser$AccountModel {
    /**
     * id and type default to 0, and name defaults to "未知" when absent.
     */
    public int id, type;
    public String account, name;
}
