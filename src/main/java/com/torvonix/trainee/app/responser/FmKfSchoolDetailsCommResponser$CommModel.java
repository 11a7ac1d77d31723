package com.torvonix.trainee.app.responser;

/**
 * 詳情評論實體類
 * */
public class FmKfSchoolDetailsCommResponser$CommModel {
    /**
     * The score is 0 and the strings are empty when the element lacks those keys.
     */
    public int synthesizeScore;
    public String time,nickname,headPortraits,stuComment;
}
