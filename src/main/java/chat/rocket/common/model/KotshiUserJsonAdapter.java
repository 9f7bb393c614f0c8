/*
 * Converts User to and from JSON: six keys, with the id under _id and emails as a nested list. The
 * list goes through a List<Email> adapter obtained once from the Moshi given to the constructor,
 * so its Email handling comes from that Moshi's factories. Reading requires only _id; every other
 * field may be absent or null, and unknown keys are skipped.
 */
package chat.rocket.common.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import se.ansman.kotshi.KotshiUtils;

public final class KotshiUserJsonAdapter extends JsonAdapter<User> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("_id", "username", "name", "status", "utcOffset", "emails");

  private final JsonAdapter<List<Email>> adapter0;

  public KotshiUserJsonAdapter(Moshi moshi) {
    // Types.newParameterizedType builds the List<Email> type, so Moshi chooses an adapter for a
    // list of Email rather than for a raw list.
    this.adapter0 = moshi.adapter(Types.newParameterizedType(List.class, Email.class));
  }

  @Override
  public void toJson(JsonWriter writer, User value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("_id");
    writer.value(value.getId());
    writer.name("username");
    writer.value(value.getUsername());
    writer.name("name");
    writer.value(value.getName());
    writer.name("status");
    writer.value(value.getStatus());
    writer.name("utcOffset");
    writer.value(value.getUtcOffset());
    writer.name("emails");
    adapter0.toJson(writer, value.getEmails());
    writer.endObject();
  }

  @Override
  public User fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String id = null;
    String username = null;
    String name = null;
    String status = null;
    Float utcOffset = null;
    List<Email> emails = null;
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
        case 3:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            status = reader.nextString();
          }
          break;
        case 4:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            // The double is narrowed to float: 5.5 stays 5.5, while digits beyond float precision
            // are rounded away.
            utcOffset = (float) reader.nextDouble();
          }
          break;
        case 5:
          // There is no null peek here: the value, a JSON null included, goes straight to the list
          // adapter, and its result is stored as is.
          emails = adapter0.fromJson(reader);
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
    if (id == null) {
      // Only id is checked, so {"username":"u"} fails here, while {"_id":"x"} yields a User whose
      // other fields are all null.
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "id");
    }
    if (missingProperty != null) {
      throw new NullPointerException(missingProperty.toString());
    }
    return new User(id, username, name, status, utcOffset, emails);
  }
}
