package com.torvonix.trainee.app.responser;

import java.io.Serializable;

/**
 * 獲取評論實體類
 * */
public class FmKfSchoolDetailsResponser$CommModel implements Serializable {
    /**
     * Serializable comment entry held in DetailsModel.commList. Absent keys give "" or 0.
     */
    public String time, nickname, stucomment, headportraits;
    public int synthesizescore;
}
