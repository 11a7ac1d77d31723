package com.torvonix.trainee.app.responser;

import java.io.Serializable;

/**
 * 學校實體類
 * */
public class FmKfSchoolMapMainResponser$SchoolModel implements Serializable {
    /**
     * imgPic is a fixed asset path, set only when both coordinates parse.
     */
    public String name, jl, photopath, imgPic;
    public int id, synthesizescore, signmoney;
    public double x, y;
}
