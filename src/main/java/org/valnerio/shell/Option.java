/*
 * Splits an option token into a name and a value at the first equals sign; toString rebuilds the
 * token and always writes the equals sign.
 */
package org.valnerio.shell;

public class Option
{
    public static final String OPTION_PREFIX= "--";

    private final String name;
    private final String value;

    /**
     * Examples: "--size=10" gives size and 10, "--a=b=c" gives a and b=c, "--flag" gives flag with
     * an empty value, and "=x" gives an empty name with value "=x".
     */
    public Option(String token)
    {
        if (token.startsWith(OPTION_PREFIX)) {
            token= token.substring(OPTION_PREFIX.length());
        }
        int eqpos= token.indexOf("=");
        if (eqpos < 0) {
            name= token;
            value= "";
        } else if (eqpos == 0) {
            name= "";
            value= token;
        } else {
            name= token.substring(0, eqpos);
            value= token.substring(eqpos + 1);
        }
    }

    public Option(String name_, String value_)
    {
        name= name_;
        value= value_;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * So "--flag" comes back as "--flag=".
     */
    public String toString()
    {
        return (new StringBuffer())
            .append(OPTION_PREFIX)
            .append(getName())
            .append("=")
            .append(getValue())
            .toString();
    }
}
