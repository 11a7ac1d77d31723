package com.torvonix.trainee.app.responser;

import java.util.ArrayList;
import java.util.List;

/**
 * One "time" group holding its slots (tListModel) in response order.
 */
public class FmYueCheGridViewResponser$TimeListModel
{

    public String time;
    public List list;

    public FmYueCheGridViewResponser$TimeListModel()
    {
        list = new ArrayList();
    }
}
