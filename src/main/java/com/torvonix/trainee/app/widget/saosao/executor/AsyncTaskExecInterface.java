/*
 * Declares one operation that starts an AsyncTask with the given arguments.
 */
package com.torvonix.trainee.app.widget.saosao.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
  void  execute(AsyncTask decodeAsyncTask, Object... args);
}
