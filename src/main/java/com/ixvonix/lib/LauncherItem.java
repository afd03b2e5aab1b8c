package com.ixvonix.lib;

/**
 * An item the launcher itself puts on the home screen (a tool such as the boost widget) rather
 * than an installed app: where it stands, its title and the intent a click on it starts.
 */
public class LauncherItem extends ItemInfo {
}
