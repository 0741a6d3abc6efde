/*
 * Turns raw command-line strings into Argument objects, one for each input and in the same order,
 * using Perl5 regular expressions to split option names from values.
 */
package org.valnerio.common.cli;

import org.apache.oro.text.perl.Perl5Util;

public class ArgumentParser {
    public static final Argument[] parse(final String[] args) {
        final Argument[] arguments = new Argument[args.length];

        String name = null;
        String value = null;

        final Perl5Util p5u = new Perl5Util();

        for (int i = 0; i < args.length; i++) {
            // Options look like --name=value or -name=value; anything else is a plain value.
            if (p5u.match("/^--(.+?)=(.+)/", args[i].toCharArray())) {
                // The lazy name group stops at the first '=', so --a=b=c gives name a and value
                // b=c.
                name = p5u.group(1);
                value = p5u.group(2);
            } else if (p5u.match("/^-(.+?)=(.+)/", args[i].toCharArray())) {
                name = p5u.group(1);
                value = p5u.group(2);
            } else {
                // Needed because name outlives each loop pass.
                name = null;
                value = args[i];
            }

            arguments[i] = new Argument(name, value);
        }

        return arguments;
    }
}
