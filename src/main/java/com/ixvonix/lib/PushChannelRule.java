/*
 * A regex filter for the given parameters that adds one fixed pattern to the inherited list.
 */
package com.ixvonix.lib;

public class PushChannelRule extends RegexPatternFilter{
    public PushChannelRule(UtmParams channelParams) {
        super(channelParams);
        patterns.add("theme_launcher_CrossPush");
    }
}
