package com.ixvonix.lib;

/** An installed app shown with a check box in the notification cleaner's app chooser. */
public class ListItem extends AppItem3 {
}
