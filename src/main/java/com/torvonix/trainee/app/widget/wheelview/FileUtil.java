/*
 * Declares an empty class with no fields or methods.
 */
package com.torvonix.trainee.app.widget.wheelview;

public class FileUtil{
}
