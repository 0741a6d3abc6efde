/*
 * Holds one command-line argument as a name and a value, filled once by the constructor.
 */
package org.valnerio.common.cli;

import org.valnerio.common.util.StringUtils;

public class Argument {
    private final String name_;
    private final String value_;

    public Argument(final String name, final String value) {
        name_ = name;
        value_ = value;
    }

    /**
     * True only when the name is non-empty per StringUtils.isEmpty; plain values carry a null
     * name.
     */
    public boolean isOption() {
        return ! StringUtils.isEmpty(name_);
    }

    public String getName() {
        return name_;
    }

    public String getValue() {
        return value_;
    }
}
