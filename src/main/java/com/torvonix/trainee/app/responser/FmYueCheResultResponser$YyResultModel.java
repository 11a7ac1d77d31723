package com.torvonix.trainee.app.responser;

/**
 * Fields stay null and 0 until a successful parse fills them.
 */
public class FmYueCheResultResponser$YyResultModel
{

    public String time;
    public String schoolName;
    public String coach;
    public String subject;
    public int hour;

}
