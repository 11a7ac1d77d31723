package com.torvonix.trainee.app.responser;

import java.util.ArrayList;
import java.util.List;

/**
 * 地圖實體類
 * */
public class FmKfSchoolMapMainResponser$MapModel {
    /**
     * Holds SchoolModel entries as raw objects, so callers cast each element.
     */
    public List schoolList = new ArrayList();
    public FmKfSchoolMapMainResponser$MyAddressModel myAddress = new FmKfSchoolMapMainResponser$MyAddressModel();
}
