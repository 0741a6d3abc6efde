/*
 * Command-line launcher that creates the class named by the first argument through reflection,
 * casts it to RSSSubModule and starts it. It exits with status 1 on a usage error or a
 * ModuleException.
 */
package org.valnerio.rss;

public class RSSSubModuleLoader {
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java RSSSubModuleLoader <class-name> [<arg1> .. ]");
            System.exit(1);
        }
        
        RSSSubModule module =
          (RSSSubModule)Class.forName(args[0]).newInstance();
        try {
            module.startModule();
        } catch (ModuleException e) {
            // When a wrapped source exception is present, its stack trace and message are printed;
            // otherwise only the ModuleException's own message is printed.
            Exception src = e.getSource();
            if (src != null) {
                src.printStackTrace();
                System.err.println(src.getMessage());
            } else {
                System.err.println(e.getMessage());
            }
            System.exit(1);
        }
    }
}
