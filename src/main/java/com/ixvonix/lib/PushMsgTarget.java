package com.ixvonix.lib;

/** Base of the targets a push message can carry (a theme, a page). */
public class PushMsgTarget {
}
