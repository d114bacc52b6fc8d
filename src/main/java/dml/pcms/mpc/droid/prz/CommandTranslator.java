package dml.pcms.mpc.droid.prz;

import dml.pcms.mpc.droid.prz.common.ResourceManager;

/**
 * Base of the request and response translators: holds the command being shown and the user's
 * language, and reads labels and command names from that language's resource table.
 */
public abstract class CommandTranslator {

	private CommandInfo commandInfo;
	private String language;

	public CommandTranslator(String language) {
		this.language = language;
	}

	public CommandInfo getCommandInfo() {
		return commandInfo;
	}

	public void setCommandInfo(CommandInfo commandInfo) {
		this.commandInfo = commandInfo;
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * The text that the language's resource table holds under the key; the key itself where the
	 * table has no entry for it.
	 */
	public String getResourceName(String key) {
		String value = null;
		try {
			value = ResourceManager.getResourceName(language, key);
		} catch (NullPointerException e) {
			// ResourceBuilder has no table for this language
		}
		return value == null ? key : value;
	}

	/**
	 * The name of the command being shown: the name the request was given when it was built,
	 * otherwise the name that the resource table holds for its command code.
	 */
	public String getCommandName() {
		if (commandInfo == null)
			return "";
		if (commandInfo.CommandName != null && !commandInfo.CommandName.equals(""))
			return commandInfo.CommandName;
		return getCommandName(commandInfo.Command);
	}

	/** The name that the resource table holds for a command code (its key is the code). */
	public String getCommandName(byte command) {
		return getResourceName(String.valueOf(command));
	}
}
