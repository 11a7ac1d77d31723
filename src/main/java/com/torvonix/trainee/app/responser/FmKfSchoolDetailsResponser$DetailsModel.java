package com.torvonix.trainee.app.responser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 學校詳情實體類
 * */
public class FmKfSchoolDetailsResponser$DetailsModel implements Serializable {
    /**
     * Serializable. The lists hold TsfwModel, CommModel and ImgModel objects, each also
     * Serializable.
     */
    public int synthesizescore, commsum, signupnumber, signmoney, id;
    public String intro, jl, address, name, telephone, photopath;
    public List imgList = new ArrayList();
    public List tsfwList = new ArrayList();
    public List commList = new ArrayList();
    public double x, y;
}
