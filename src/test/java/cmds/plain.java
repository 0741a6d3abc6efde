package cmds;

/**
 * A class in the command package that does not implement Command; "plain" is no command.
 */
public class plain {
}
