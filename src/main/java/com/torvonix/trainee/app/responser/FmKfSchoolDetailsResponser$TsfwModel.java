package com.torvonix.trainee.app.responser;

import java.io.Serializable;

/**
 * 獲取服務列表實體類
 * */
public class FmKfSchoolDetailsResponser$TsfwModel implements Serializable {
    /**
     * Filled from the name of each tsfw element. An absent name gives "".
     */
    public String name;
}
