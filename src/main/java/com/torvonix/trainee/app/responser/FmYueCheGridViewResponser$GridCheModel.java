package com.torvonix.trainee.app.responser;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the time entries (TimeListModel) in response order. It is never null after construction.
 */
public class FmYueCheGridViewResponser$GridCheModel
{

    public List items;

    public FmYueCheGridViewResponser$GridCheModel()
    {
        items = new ArrayList();
    }
}
