/*
 * Holds the ad-unit configuration as one compile-time JSON string, and has no methods of its own.
 * The string has a single "adunits" array of seven entries. Each entry pairs a name with caching
 * settings (cache_switch, cache_trigger, cache_waterfall) and a display_parallel block that lists
 * demand sources with their unitIDs, plus timeToServe and serveIndex. Reading and interpreting
 * these keys is left to whatever code consumes the constant.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

/**
 * Final, with only a static constant, so there is nothing to instantiate or extend.
 */
public final class AdUnitsConfig {
    /**
     * The first three entries set cache_switch to 1 and have a non-empty cache_waterfall. Each
     * waterfall step carries a demand_source, unitID, timeout and cache_interval, and the same
     * source and unit pairs are repeated, in the same order, under display_parallel. The last four
     * entries set cache_switch and cache_trigger to 0 and leave the waterfall empty, so only their
     * display_parallel demands carry units. Within the waterfalls, only the bidder steps have a
     * nonzero cache_interval (3600). The string is a single literal, so one missing quote or comma
     * breaks parsing of the whole array.
     */
    @NotNull
    public static final String adUnitsJson =
    "{\"adunits\":[" +
            "{\"name\":\"all_apps_top_banner\"," +
            "\"cache_switch\":1," +
            "\"cache_trigger\":13," +
            "\"cache_waterfall\":[{\"demand_source\":\"bidder\",\"unitID\":\"1000017\",\"timeout\":10000,\"cache_interval\":3600},{\"demand_source\":\"adx\",\"unitID\":\"/00000000000/placeholder/launcher_allapps_banner\",\"timeout\":10000,\"cache_interval\":0},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000001\",\"timeout\":10000,\"cache_interval\":0}]," +
            "\"display_parallel\":{\"demands\":[{\"demand_source\":\"bidder\",\"unitID\":\"1000017\"},{\"demand_source\":\"adx\",\"unitID\":\"/00000000000/placeholder/launcher_allapps_banner\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000001\"}]," +
            "\"timeToServe\":1000," +
            "\"serveIndex\":1}}," +

            "{\"name\":\"folder_bottom_banner\"," +
            "\"cache_switch\":1," +
            "\"cache_trigger\":9," +
            "\"cache_waterfall\":[{\"demand_source\":\"bidder\",\"unitID\":\"1000033\",\"timeout\":5000,\"cache_interval\":3600},{\"demand_source\":\"adx\",\"unitID\":\"/00000000000/placeholder/launcher_folder_banner\",\"timeout\":5000,\"cache_interval\":0},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000002\",\"timeout\":5000,\"cache_interval\":0}]," +
            "\"display_parallel\":{\"demands\":[{\"demand_source\":\"bidder\",\"unitID\":\"1000033\"},{\"demand_source\":\"adx\",\"unitID\":\"/00000000000/placeholder/launcher_folder_banner\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000002\"}]," +
            "\"timeToServe\":1000," +
            "\"serveIndex\":2}}," +

            "{\"name\":\"widget_mid_rect\"," +
            "\"cache_switch\":1," +
            "\"cache_trigger\":13," +
            "\"cache_waterfall\":[{\"demand_source\":\"adx\",\"unitID\":\"/00000000000/placeholder/launcher_widget_rect\",\"timeout\":5000,\"cache_interval\":0},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000003\",\"timeout\":5000,\"cache_interval\":0}]," +
            "\"display_parallel\":{\"demands\":[{\"demand_source\":\"adx\",\"unitID\":\"/00000000000/placeholder/launcher_widget_rect\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000003\"}]," +
            "\"timeToServe\":1000," +
            "\"serveIndex\":1}}," +

            "{\"name\":\"junk_cleaner_popup_cp_ins\"," +
            "\"cache_switch\":0," +
            "\"cache_trigger\":0," +
            "\"cache_waterfall\":[]," +
            "\"display_parallel\":{\"demands\":[{\"demand_source\":\"admob_ins\",\"unitID\":\"ca-app-pub-0000000000000000/0000000004\"},{\"demand_source\":\"admob_ins\",\"unitID\":\"ca-app-pub-0000000000000000/0000000005\"},{\"demand_source\":\"admob_ins\",\"unitID\":\"ca-app-pub-0000000000000000/0000000006\"}]," +
            "\"timeToServe\":7000," +
            "\"serveIndex\":1}}," +

            "{\"name\":\"junk_cleaner_popup_cp\"," +
            "\"cache_switch\":0," +
            "\"cache_trigger\":0," +
            "\"cache_waterfall\":[]," +
            "\"display_parallel\":{\"demands\":[{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000007\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000008\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000009\"}]," +
            "\"timeToServe\":7000," +
            "\"serveIndex\":1}}," +

            "{\"name\":\"notification_cleaner_cp\"," +
            "\"cache_switch\":0," +
            "\"cache_trigger\":0," +
            "\"cache_waterfall\":[]," +
            "\"display_parallel\":{\"demands\":[{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000010\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000011\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000012\"}]," +
            "\"timeToServe\":7000," +
            "\"serveIndex\":1}}," +

            "{\"name\":\"launcher_detail_banner\"," +
            "\"cache_switch\":0," +
            "\"cache_trigger\":0," +
            "\"cache_waterfall\":[]," +
            "\"display_parallel\":{\"demands\":[{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000013\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000014\"},{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000015\"}]," +
            "\"timeToServe\":0," +
            "\"serveIndex\":1}}" +

    "]}";
}
