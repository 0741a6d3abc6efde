/*
 * Starts an ObjectQueueServerImpl from the command line, passing the value of a "config" option to
 * its constructor when one is given, else using the no-argument constructor. If "config" repeats,
 * the last value wins.
 */
package org.valnerio.rss.oqs4r;

import org.valnerio.common.cli.Argument;
import org.valnerio.common.cli.ArgumentParser;

public class OQS4RLoader {
	public static void main(String[] argv) throws Exception {
		Argument[] arguments=ArgumentParser.parse(argv);
		String configName=null;
		for(Argument arg:arguments){
			if(arg.isOption()){
				if("config".equals(arg.getName())){
					configName = arg.getValue();
				}
			}
		}
		
		ObjectQueueServerImpl oqs4r=null;
		if( configName==null ) {
			oqs4r=new ObjectQueueServerImpl();
		}else{
			oqs4r=new ObjectQueueServerImpl(configName);
		}
		oqs4r.start();
	}
}
