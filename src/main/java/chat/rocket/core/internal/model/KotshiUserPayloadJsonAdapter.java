/*
 * Converts UserPayload to and from a JSON object holding userId, a nested data object and
 * avatarUrl. data goes through a delegate adapter for UserPayloadData obtained from Moshi, while
 * the two strings are read and written directly. fromJson accepts members in any order, skips
 * unknown ones and checks none for presence, so absent members become null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

public final class KotshiUserPayloadJsonAdapter extends JsonAdapter<UserPayload> {

  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "userId",
      "data",
      "avatarUrl");

  private final JsonAdapter<UserPayloadData> adapter0;

  /**
   * The delegate is resolved once here and shared by toJson and fromJson.
   */
  public KotshiUserPayloadJsonAdapter(Moshi moshi) {
    this.adapter0 = moshi.adapter(UserPayloadData.class);
  }

  @Override
  public void toJson(JsonWriter writer, UserPayload object)
      throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("userId");
    writer.value(object.getUserId());
    writer.name("data");
    adapter0.toJson(writer, object.getData());
    writer.name("avatarUrl");
    writer.value(object.getAvatarUrl());
    writer.endObject();
  }

  @Override
  public UserPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return (UserPayload) reader.nextNull();
    }

    reader.beginObject();
    java.lang.String local$userId$00 = null;
    UserPayloadData local$data$01 = null;
    java.lang.String local$avatarUrl$02 = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          {
            // A JSON null is consumed and leaves the local as it was, null unless an earlier
            // duplicate set it.
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              local$userId$00 = reader.nextString();
            }
            break;
          }
        case 1:
          {
            // Unlike the string members, there is no null check here: the delegate reads the
            // nested value itself and whatever it returns is stored.
            local$data$01 = adapter0.fromJson(reader);
            break;
          }
        case 2:
          {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              local$avatarUrl$02 = reader.nextString();
            }
            break;
          }
        case -1:
          {
            // Unknown property: skip its name and value
            reader.nextName();
            reader.skipValue();
            break;
          }
      }
    }
    reader.endObject();

    // For example, {"userId":"u"} yields an object with data and avatarUrl null; nothing in this
    // method rejects it.
    return new UserPayload(
        local$userId$00,
        local$data$01,
        local$avatarUrl$02);
  }
}
