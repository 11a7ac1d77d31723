package com.torvonix.trainee.app.responser;

import java.util.ArrayList;
import java.util.List;

/**
 * 首頁實體類
 * */
public class FmHomeMainResponser$HomeModel {
    /**
     * The lists hold raw Indexdh, School and Banner objects, so callers cast each element.
     */
    public List indexdhList = new ArrayList();
    public List schoolList = new ArrayList();
    public List bannerList = new ArrayList();
    public FmHomeMainResponser$Indegg indegg = new FmHomeMainResponser$Indegg();
}
