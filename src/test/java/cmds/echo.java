/*
 * Command that joins its plain arguments with single spaces, adds each option after a space,
 * prints the line and returns it as the message of an OK ResultCode.
 */
package cmds;

import java.io.OutputStream;
import java.io.PrintStream;

import org.valnerio.shell.Argument;
import org.valnerio.shell.Command;
import org.valnerio.shell.Option;
import org.valnerio.shell.ResultCode;
import org.valnerio.shell.ShellEnv;

/**
 * The README's example command: "echo a b --x=1" prints "a b --x=1".
 */
public class echo implements Command {

	public String usage(){
		return "echo [word ...] [--name=value ...]";
	}

	public ResultCode execute(OutputStream out, ShellEnv env, Argument arg){
		StringBuffer line = new StringBuffer();
		// A null argument leaves the line empty, so a blank line is printed.
		if(arg != null){
			String[] words = arg.getArguments();
			for(int i = 0; i < words.length; i++){
				line.append(i > 0 ? " " : "").append(words[i]);
			}
			Option[] options = arg.getOptions();
			for(int i = 0; i < options.length; i++){
				line.append(" ").append(options[i]);
			}
		}
		// Autoflush makes println push the line to out at once.
		PrintStream ps = new PrintStream(out, true);
		ps.println(line);
		return new ResultCode(ResultCode.STATUS_OK, line.toString());
	}
}
