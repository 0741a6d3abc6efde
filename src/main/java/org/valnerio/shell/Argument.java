/*
 * Collects, in arrival order, the option tokens and plain argument strings of one command line;
 * each getter copies its list into a fresh typed array.
 */
package org.valnerio.shell;

import java.util.ArrayList;

public class Argument
{
    private ArrayList options= new ArrayList();
    private ArrayList arguments= new ArrayList();

    public Option[] getOptions()
    {
        return (Option[]) options.toArray(new Option[0]);
    }

    public String[] getArguments()
    {
        return (String[]) arguments.toArray(new String[0]);
    }

    public void addOption(Option opt)
    {
        options.add(opt);
    }

    /**
     * Parses the raw token through Option's constructor.
     */
    public void addOption(String opt)
    {
        options.add(new Option(opt));
    }

    public void addArgument(String arg)
    {
        arguments.add(arg);
    }
}
