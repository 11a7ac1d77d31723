/*
 * Stores and reads list reply text in the xUtils database as CacheDataModel rows, one row per key.
 */
package com.torvonix.trainee.app.frame.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.torvonix.trainee.app.db.CacheDataModel;

/**
 * Keeps the first page of a list's reply (its JSON text) under a key, shown again before the next reply.
 */
public class CacheFactory {

    /**
     * Key names; each list screen uses its own, and one key holds one list's first page.
     */
    public static final String myPointsCache = "myPointsCache";
    public static final String myBalanceCache = "myBalanceCache";
    public static final String myOrderRecordCache = "myOrderRecordCache";
    public static final String infoXuecheCache = "infoXuecheCache";
    public static final String myYuecheRecordCache = "myYuecheRecordCache";
    public static final String schoolDetailsCommCache = "schoolDetailsCommCache";
    public static final String schoolMainListCache = "schoolMainListCache";
    public static final String schoolCarListCache = "schoolCarListCache";
    public static final String messageListCache = "messageListCache";

    public static void saveCache(Context context, DbUtils db, String value, String key) {
        CacheDataModel model = new CacheDataModel();
        model.setKey(key);
        model.setValue(value);
        // loadCache finds rows by key as id, so saving under an existing key replaces its text.
        db.saveOrUpdate(model);
    }

    /** Never null: with nothing stored, a model whose value is null. */
    public static CacheDataModel loadCache(Context context, DbUtils db, String key) {
        CacheDataModel model = db.findById(CacheDataModel.class, key);
        // Callers test the model's value for null rather than the model itself.
        return model != null ? model : new CacheDataModel();
    }
}
