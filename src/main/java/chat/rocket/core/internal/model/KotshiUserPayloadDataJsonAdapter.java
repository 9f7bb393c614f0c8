/*
 * Converts UserPayloadData to and from a JSON object with four string members: name, password,
 * username and email. toJson writes all four by name in that order. fromJson reads them in any
 * order and skips other members. It runs no required-member check, so any member that is absent or
 * JSON null reaches the constructor as null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public final class KotshiUserPayloadDataJsonAdapter extends JsonAdapter<UserPayloadData> {

  /**
   * The case numbers in fromJson are these positions: 0 name, 1 password, 2 username, 3 email.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "name",
      "password",
      "username",
      "email");

  /**
   * Holds no state; the only field is the static OPTIONS.
   */
  public KotshiUserPayloadDataJsonAdapter() {
  }

  @Override
  public void toJson(JsonWriter writer, UserPayloadData object)
      throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("name");
    writer.value(object.getName());
    writer.name("password");
    writer.value(object.getPassword());
    writer.name("username");
    writer.value(object.getUsername());
    writer.name("email");
    writer.value(object.getEmail());
    writer.endObject();
  }

  @Override
  public UserPayloadData fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return (UserPayloadData) reader.nextNull();
    }

    reader.beginObject();
    java.lang.String local$name$00 = null;
    java.lang.String local$password$01 = null;
    java.lang.String local$username$02 = null;
    java.lang.String local$email$03 = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          {
            // A null is consumed without assigning, so the local keeps its earlier value. For
            // example, {"name":"a","name":null} still yields name "a".
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              local$name$00 = reader.nextString();
            }
            break;
          }
        case 1:
          {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              local$password$01 = reader.nextString();
            }
            break;
          }
        case 2:
          {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              local$username$02 = reader.nextString();
            }
            break;
          }
        case 3:
          {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              local$email$03 = reader.nextString();
            }
            break;
          }
        // -1 means a name outside OPTIONS; selectName leaves it unread, so nextName consumes it
        // before skipValue drops its value.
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

    // No member is checked here. For example, {} produces an object with all four fields null, so
    // whatever rules the constructor keeps are the only ones applied.
    return new UserPayloadData(
        local$name$00,
        local$password$01,
        local$username$02,
        local$email$03);
  }
}
