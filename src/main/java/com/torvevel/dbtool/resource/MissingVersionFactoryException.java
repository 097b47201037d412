/*
 * Fixed-message DbException raised when no version factory has been set; it takes no arguments.
 */
package com.torvevel.dbtool.resource;

import com.torvevel.dbtool.DbException;

public class MissingVersionFactoryException extends DbException {

    public MissingVersionFactoryException() {
        super("You have to define which version factory will be used. Please "
            + "set it up via 'VersionFilter::Builder::withVersionFactory()' method.");
    }

}
