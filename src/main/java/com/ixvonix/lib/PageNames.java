/*
 * Holds string constants only. They are page identifiers with a page_ prefix, a cleaning panel and
 * guide window name, and plain words such as show, pause, result and display_time. No logic reads
 * them here.
 */
package com.ixvonix.lib;

public class PageNames {
	public static final String PAGE_SPLASH = "page_splash";
	public static final String PAGE_MAIN = "page_main";

	/**
	 * Each tool page has a result counterpart whose value adds _result, for example page_boost and
	 * page_boost_result.
	 */
	public static final String PAGE_CLEANER = "page_cleaner";
	public static final String PAGE_CLEANER_RESULT = "page_cleaner_result";
	public static final String PAGE_EMPTY_RESULT = "page_empty_result";

	public static final String PAGE_BOOST = "page_boost";
	public static final String PAGE_BOOST_RESULT = "page_boost_result";

	public static final String PAGE_BATTERY = "page_battery";
	public static final String PAGE_BATTERY_RESULT = "page_battery_result";

	public static final String PAGE_COOLER = "page_cooler";
	public static final String PAGE_COOLER_RESULT = "page_cooler_result";

	public static final String CLEANING_PANEL = "cleaning_panel";

	public static final String PAGE_GUIDE_WINDOW = "page_guide_window";

	public static final String SHOW = "show";
	public static final String SHOW_TYPE = "show_type";

	public static final String PAUSE = "pause";
	public static final String ANIMATION = "animation";
	public static final String RESULT = "result";
	public static final String DISPLAY_TIME = "display_time";
 }
