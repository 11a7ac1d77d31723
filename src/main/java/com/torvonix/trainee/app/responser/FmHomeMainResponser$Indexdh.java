package com.torvonix.trainee.app.responser;

/**
 * One entry of indexdh. state and type are 0 when the keys are absent.
 */
public class FmHomeMainResponser$Indexdh {
    public int state, type;
    public String photoUrl;
}
