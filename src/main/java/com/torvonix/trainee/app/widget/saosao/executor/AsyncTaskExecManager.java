/*
 * Passes the AsyncTaskExecInterface type and a DefaultAsyncTaskExecInterface instance to the
 * PlatformSupportManager constructor.
 */
package com.torvonix.trainee.app.widget.saosao.executor;

public final class AsyncTaskExecManager extends PlatformSupportManager {
  public AsyncTaskExecManager() {
    super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface());
  }
}
