/*
 * Indexes an XML manifest into lookup tables. The constructor reads locale attributes under
 * values, then maps names to entries from remotes groups and names to paths from assets groups.
 * Each group contributes a path prefix from its path attribute and an optional storage tag,
 * written as {tag} in front of the path. The locale map is supplied separately through
 * setLocaleMap. Names are map keys, so a name repeated across groups keeps the last one indexed.
 */
package com.valderen.remotemanager.config;

import com.valderen.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemoteCatalog {

    private final Map<String, RemoteEntry> remotesByName = new HashMap<String, RemoteEntry>();
    /**
     * Maps an asset name to its full key, including any storage tag prefix.
     */
    private final Map<String, String> zipPathByName = new HashMap<String, String>();

    /**
     * Starts empty and is replaced, not merged, by setLocaleMap.
     */
    private Map<String, String> localeMap = new HashMap<String, String>();

    private final XmlNode manifest;
    private final Set<String> locales;

    /**
     * Each indexing step reads manifest, so it must be assigned first.
     */
    public RemoteCatalog(XmlNode manifest) {
        this.manifest = manifest;
        this.locales = readLocales();
        indexRemotes();
        indexAssets();
    }

    public XmlNode getValuesNode() {
        return manifest.getChild("values");
    }

    public XmlNode getTvsNode() {
        return manifest.getChild("tvs");
    }

    public List<XmlNode> getAssetNodes() {
        return filterChildren(manifest, "assets");
    }

    /**
     * A group with path img and storage s and an entry named a.png maps a.png to {s}img/a.png;
     * entries without a name attribute are skipped.
     */
    private void indexAssets() {
        for (XmlNode n : getAssetNodes()) {
            String path = getNodePath(n);
            String storageTag = n.getAttribute("storage");
            for (XmlNode entry : n.children) {
                String name = entry.getAttribute("name");
                if (name != null) {
                    String entryPath = path + name;
                    String key = joinPath(storageTag, entryPath);
                    zipPathByName.put(name, key);
                }
            }
        }
    }

    public void setLocaleMap(Map<String, String> localeMap) {
        this.localeMap = localeMap;
    }

    public Set<String> getLocaleKeys() {
        return localeMap.keySet();
    }

    public String getAssetPath(String assetName) {
        return zipPathByName.get(assetName);
    }

    public String getLocaleValue(String localeKey) {
        return localeMap.get(localeKey);
    }

    public List<String> getAssetPaths() {
        return new ArrayList<String>(zipPathByName.values());
    }

    public List<String> getLocaleValues() {
        return new ArrayList<String>(localeMap.values());
    }

    /**
     * A null locale lists every named file. Otherwise only children whose locale attribute equals
     * it are listed, so entries without a locale are then excluded. With path res and name
     * strings_en the result is res/strings_en.xml.
     */
    public List<String> listLocaleFiles(String locale) {
        List<String> entries = new LinkedList<String>();
        XmlNode valueNode = getValuesNode();
        if (valueNode != null) {
            String basePath = getNodePath(valueNode);
            for (XmlNode n : valueNode.children) {
                String nodeLocale = n.getAttribute("locale");
                if (locale != null && !locale.equals(nodeLocale)) {
                    continue;
                }
                String path = n.getAttribute("name");
                if (path != null) {
                    path = basePath + path + ".xml";
                    entries.add(path);
                }
            }
        }
        return entries;
    }

    private Set<String> readLocales() {
        Set<String> entries = new HashSet<String>();
        XmlNode valueNode = getValuesNode();
        if (valueNode != null) {
            for (XmlNode n : valueNode.children) {
                String locale = n.getAttribute("locale");
                if (locale != null) {
                    entries.add(locale);
                }
            }
        }
        return entries;
    }

    private List<XmlNode> getRemoteNodes() {
        return filterChildren(manifest, "remotes");
    }

    private List<XmlNode> filterChildren(XmlNode parent, String tag) {
        List<XmlNode> nodes = new LinkedList<XmlNode>();
        for (XmlNode n : parent.children) {
            if (n.tag.equals(tag)) {
                nodes.add(n);
            }
        }
        return nodes;
    }

    /**
     * Entry attributes override the group's, and the group's default to Unknown for manufacturer
     * and country and to empty for category. Names get a .zip suffix, so path remotes, entry tv1
     * and no storage tag give remotes/tv1.zip.
     */
    private void indexRemotes() {
        for (XmlNode n : getRemoteNodes()) {
            String path = getNodePath(n);
            String storageTag = n.getAttribute("storage");
            String manufacturerBase = n.getAttributeOrDefault("manufacture", "Unknown");
            String countryBase = n.getAttributeOrDefault("country", "Unknown");
            String categoryBase = n.getAttributeOrDefault("category", "");
            for (XmlNode entry : n.children) {
                String name = entry.getAttribute("name");
                if (name != null) {
                    String manufacturer = entry.getAttributeOrDefault("manufacture", manufacturerBase);
                    String country = entry.getAttributeOrDefault("country", countryBase);
                    String category = entry.getAttributeOrDefault("category", categoryBase);
                    String entryPath = path + name + ".zip";
                    String key = joinPath(storageTag, entryPath);
                    remotesByName.put(name, new RemoteEntry(key, manufacturer, country, category));
                }
            }
        }
    }

    private String joinPath(String tag, String path) {
        // Without a tag the path is returned unchanged.
        return tag != null ? ("{" + tag + "}" + path) : path;
    }

    /**
     * Built once in the constructor from the values children and not affected by setLocaleMap.
     */
    public Set<String> getLocaleSet() {
        return locales;
    }

    public List<String> getRemoteNames() {
        return new ArrayList<String>(remotesByName.keySet());
    }

    public RemoteEntry getRemoteEntry(String name) {
        return remotesByName.get(name);
    }

    public List<String> getRemoteZipPaths() {
        List<String> entries = new ArrayList<String>();
        for (RemoteEntry e : remotesByName.values()) {
            entries.add(e.zipPath);
        }
        return entries;
    }

    /**
     * Returns null for unknown names rather than throwing.
     */
    public String getRemoteZipPath(String name) {
        String path = null;
        if (remotesByName.containsKey(name)) {
            path = remotesByName.get(name).zipPath;
        }
        return path;
    }

    /**
     * Requires a tvs child in the manifest, because getNodePath dereferences the node.
     */
    public List<String> getTvFiles() {
        return listFilesWithSuffix(getTvsNode(), ".xml");
    }

    private List<String> listFilesWithSuffix(XmlNode parent, String extension) {
        String basePath = getNodePath(parent);
        return buildFileNames(parent, basePath, extension);
    }

    private String getNodePath(XmlNode n) {
        // An absent or empty path yields an empty prefix; a becomes a/ while a/ stays as it is.
        return ensureTrailingSlash(n.getAttributeOrDefault("path", ""));
    }

    private List<String> buildFileNames(XmlNode parent, String basePath, String extension) {
        List<String> entries = new LinkedList<String>();
        for (XmlNode n : parent.children) {
            String name = n.getAttribute("name");
            if (name != null) {
                String path = basePath + name + extension;
                entries.add(path);
            }
        }
        return entries;
    }

    private String ensureTrailingSlash(String path) {
        if (path != null && path.length() > 0 && !path.endsWith("/")) {
            path += "/";
        }
        return path;
    }

    public void findEntryByKey(String key) {
        for (Map.Entry<String, RemoteEntry> e : remotesByName.entrySet()) {
            if (e.getKey().equals(key) || e.getValue().zipPath.equals(key)) {
                String name = e.getKey();
            }
        }
    }

}
