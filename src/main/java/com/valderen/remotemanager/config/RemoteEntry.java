/*
 * Value record for one catalogue remote, holding its zip key, manufacturer, country and a set of
 * categories split from a comma-separated list.
 */
package com.valderen.remotemanager.config;

import java.util.HashSet;
import java.util.Set;

public class RemoteEntry {

    public final String zipPath;
    public final String manufacturer;
    public final String country;
    public final Set<String> categories;

    RemoteEntry(String zipPath, String manufacturer, String country, String categories) {
        this.zipPath = zipPath;
        this.manufacturer = manufacturer;
        this.country = country;
        this.categories = parseCategories(categories);
    }

    /**
     * Each comma-separated part is trimmed and duplicates collapse, so "a, b,a" gives {a, b}.
     */
    Set<String> parseCategories(String categories) {
        String[] categoryList = categories.split(",");
        Set<String> entries = new HashSet<String>();
        for (String cat : categoryList) {
            entries.add(cat.trim());
        }
        return entries;
    }

}
