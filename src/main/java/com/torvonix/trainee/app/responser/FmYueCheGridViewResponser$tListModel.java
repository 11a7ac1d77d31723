package com.torvonix.trainee.app.responser;

/**
 * One bookable slot. Keys absent from the JSON leave 0 or empty strings.
 */
public class FmYueCheGridViewResponser$tListModel
{

    public int id;
    public String time;
    public String name;
    public String state;
    public String startTime;
    public int hour;
    public String fmtTime;

}
