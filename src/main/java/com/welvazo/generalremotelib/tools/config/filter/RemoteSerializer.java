/*
 * Round-trips remotes through Gson. serialize writes the object's fields. deserialize first reads
 * the "type" member of the JSON, then parses the whole string as the class of that name in the
 * remote types package.
 */
package com.welvazo.generalremotelib.tools.config.filter;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.welvazo.generalremotelib.remotes.RemoteObj;

/**
 * Turns a remote into JSON and back; the remote's type (its class's simple name) picks the class to
 * read it as.
 */
public class RemoteSerializer {

    private static final String TYPES_PACKAGE = "com.welvazo.generalremotelib.remotes.types.";
    private final Gson gson = new Gson();

    public String serialize(RemoteObj remoteObj) {
        return gson.toJson(remoteObj);
    }

    public RemoteObj deserialize(String remoteStr) {
        // The string must be a JSON object with a string "type" member, which is the only value
        // read before the full parse.
        String type = new JsonParser().parse(remoteStr).getAsJsonObject().get("type").getAsString();
        // An old value holds a full class name: the class is found by its simple name and the
        // remote keeps the old type, which AppPreferences.getLastRemote then discards.
        String simpleName = type.substring(type.lastIndexOf('.') + 1);
        try {
            // For example, the type "TVRemoteObj" has no dot, so lastIndexOf gives -1 and the
            // substring is the whole name. The class loaded is then the types package plus
            // "TVRemoteObj".
            return (RemoteObj) gson.fromJson(remoteStr, Class.forName(TYPES_PACKAGE + simpleName));
        } catch (ClassNotFoundException e) {
            // An unknown class comes out as an unchecked exception that names the type as read and
            // keeps the lookup failure as its cause.
            throw new IllegalArgumentException("unknown remote type: " + type, e);
        }
    }
}
