package com.ixvonix.lib;

/** One star of the rate-us dialog: how many stars it stands for, with its title and description. */
public class StarInfo {
    public int count;
    public String title;
    public String description;
}
