// Stand-in for the server's API: a command of plugin.yml.
package org.bukkit.command;

public class Command
{
}
