/*
 * Unchecked exception for library failures, carrying a message and optionally the underlying
 * cause.
 */
package com.torvevel.dbtool;

/**
 * Unchecked error of the library.
 */
public class DbException extends RuntimeException {

    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }

}
