package com.torvonix.trainee.app.responser;

import java.io.Serializable;

/**
 * 獲取圖片實體類
 * */
public class FmKfSchoolDetailsResponser$ImgModel implements Serializable {
    /**
     * Filled from the "photoPath" key of each imglist element.
     */
    public String photoPath;
}
