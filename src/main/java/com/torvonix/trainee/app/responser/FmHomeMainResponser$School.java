package com.torvonix.trainee.app.responser;

/**
 * One school entry on the home page. id defaults to 0, and photoPath is read from photopath.
 */
public class FmHomeMainResponser$School {
    public int id;
    public String photoPath, name;
}
