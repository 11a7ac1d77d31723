/*
 * Implements AsyncTaskExecInterface by calling AsyncTask.execute directly, so the task runs on
 * that method's default executor.
 */
package com.torvonix.trainee.app.widget.saosao.executor;

import android.os.AsyncTask;

public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {
  @Override
  public void execute(AsyncTask decodeAsyncTask, Object... args) {
    decodeAsyncTask.execute(args);
  }
}
