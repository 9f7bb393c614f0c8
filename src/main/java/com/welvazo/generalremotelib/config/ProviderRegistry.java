/*
 * Routes each load request to one of several registered InputStream loaders, chosen by an optional
 * "{key}" prefix on the path. Loaders are registered first; load parses the argument, strips the
 * prefix and hands the remaining path to the matching loader, or uses the first registered key
 * when there is no prefix.
 */
package com.welvazo.generalremotelib.config;

import com.valderen.util.Log2;
import com.valderen.task.Task2;
import com.valderen.android.request.Loader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProviderRegistry implements Loader<InputStream> {

    public class ProviderException extends Exception { }

    private String defaultKey;
    private final Map<String, Loader<InputStream>> providers = new HashMap<>();

    public void registerProvider(String key, Loader<InputStream> value) {
        // The first key registered becomes the default for unprefixed paths; re-registering a key
        // replaces its loader but keeps the default.
        if (defaultKey == null) {
            defaultKey = key;
        }
        providers.put(key, value);
    }

    @Override
    public Task2<InputStream> load(String s) {
        ProviderKeyParser parser = new ProviderKeyParser(s, defaultKey);
        if (parser.providerKey != null) {
            Loader<InputStream> provider = providers.get(parser.providerKey);
            if (provider != null) {
                return provider.load(parser.path);
            }
        }
        // Reached when nothing is registered or the key is unknown; the caller gets a failed task,
        // not an exception.
        Log2.warn("Fetch(%s) with no known provider", s);
        return Task2.failed(new ProviderException());
    }

    /**
     * Splits an optional "{provider}" prefix from the path.
     */
    private static class ProviderKeyParser {
        final static Pattern prefixPattern = Pattern.compile("^\\{(.*?)\\}");
        final String providerKey;
        final String path;

        ProviderKeyParser(String path, String defaultKey) {
            Matcher matcher = prefixPattern.matcher(path);
            if (matcher.find()) {
                providerKey = matcher.group(1);
                // For "{cdn}a/b.xml" the lazy group stops at the first "}", giving key "cdn";
                // skipping its length plus the two braces leaves "a/b.xml".
                this.path = path.substring(providerKey.length() + 2);
            } else {
                providerKey = defaultKey;
                this.path  = path;
            }
        }

    }
}
