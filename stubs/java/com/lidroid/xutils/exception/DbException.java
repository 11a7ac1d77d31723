// Stand-in for xUtils 2 com.lidroid.xutils.exception.DbException (unchecked here, so callers may catch it or not).
package com.lidroid.xutils.exception;

public class DbException extends RuntimeException {
    public DbException(Throwable cause) {
        super(cause);
    }
}
