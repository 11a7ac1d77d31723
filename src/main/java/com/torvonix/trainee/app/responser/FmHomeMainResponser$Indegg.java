package com.torvonix.trainee.app.responser;

/**
 * Single object from indegg. url and photoUrl are "" when absent.
 */
public class FmHomeMainResponser$Indegg {
    public String url, photoUrl;
}
