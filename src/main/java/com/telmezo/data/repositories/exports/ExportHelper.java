package com.telmezo.data.repositories.exports;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public abstract class ExportHelper {

    /**
     * Returns the API names of the exports, e.g. SEGMENTS => "episode_segments".
     */
    public static List<String> stringifyEpisodeExports(EnumSet<EpisodeExport> exports) {
        List<String> names = new ArrayList<>();

        for (EpisodeExport export : exports) {
            names.add("episode_" + export.name().toLowerCase());
        }

        return names;
    }
}
