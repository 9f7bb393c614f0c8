/*
 * Reads and writes ServerInfo as a JSON object with the key version, using Moshi's streaming API.
 * The version string is required; extra keys are skipped, and a top-level null reads as null.
 */
package chat.rocket.common.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;

public final class KotshiServerInfoJsonAdapter extends JsonAdapter<ServerInfo> {
  /**
   * With a single name, selectName returns 0 for version and -1 for every other key.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("version");

  @Override
  public void toJson(JsonWriter writer, ServerInfo value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("version");
    writer.value(value.getVersion());
    writer.endObject();
  }

  @Override
  public ServerInfo fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String version = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            // A repeated version key overwrites the earlier value, except that a later null is
            // ignored.
            version = reader.nextString();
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
    StringBuilder missingProperty = null;
    // Both {} and {"version":null} reach here with version null and end in a NullPointerException.
    if (version == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "version");
    }
    if (missingProperty != null) {
      throw new NullPointerException(missingProperty.toString());
    }
    return new ServerInfo(version);
  }
}
