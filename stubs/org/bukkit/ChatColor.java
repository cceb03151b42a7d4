// Stand-in for the server's API: chat colour and format codes.
package org.bukkit;

public enum ChatColor
{
	GOLD('6'), GRAY('7'), DARK_GRAY('8'), GREEN('a'), RED('c'), BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	public String toString()
	{
		return "\u00a7" + code;
	}

	// Turns altChar and a valid code after it into the section sign and that code
	public static String translateAlternateColorCodes(char altChar, String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++)
		{
			if (chars[i] == altChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[i + 1]) >= 0)
				chars[i] = '\u00a7';
		}
		return new String(chars);
	}
}
