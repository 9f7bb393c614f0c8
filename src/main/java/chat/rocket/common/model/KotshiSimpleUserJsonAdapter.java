/*
 * Converts SimpleUser to and from JSON with the keys _id, username and name, using Moshi's
 * streaming API. Unlike its sibling adapters, it checks nothing after reading: every field may be
 * absent or null.
 */
package chat.rocket.common.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;


public final class KotshiSimpleUserJsonAdapter extends JsonAdapter<SimpleUser> {
  /**
   * The order fixes the switch: 0 is _id, 1 is username, 2 is name.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("_id", "username", "name");

  @Override
  public void toJson(JsonWriter writer, SimpleUser value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("_id");
    // Null fields go through writer.value, which writes a JSON null, or drops the name too when
    // the writer does not serialize nulls.
    writer.value(value.getId());
    writer.name("username");
    writer.value(value.getUsername());
    writer.name("name");
    writer.value(value.getName());
    writer.endObject();
  }

  @Override
  public SimpleUser fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String id = null;
    String username = null;
    String name = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            id = reader.nextString();
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            username = reader.nextString();
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            name = reader.nextString();
          }
          break;
        case -1:
          // Unknown property: skip its name and value
          reader.nextName();
          reader.skipValue();
          break;
      }
    }
    reader.endObject();
    // No field is required, so {} reads as SimpleUser(null, null, null) without an exception.
    return new SimpleUser(id, username, name);
  }
}
