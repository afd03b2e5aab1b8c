/*
 * Final subclass of GuideBase that declares no members of its own.
 */
package com.ixvonix.lib;

public final class HideAppGuideDefault extends GuideBase {
}
