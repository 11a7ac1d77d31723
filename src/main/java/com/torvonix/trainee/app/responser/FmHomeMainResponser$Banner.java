package com.torvonix.trainee.app.responser;

/**
 * One entry of the banner array, holding a link url and a photo url.
 */
public class FmHomeMainResponser$Banner {
    public String url, photoUrl;
}
