/*
 * Converts UsernameLoginPayload to and from a JSON object with username, password and code. toJson
 * writes all three by name in that order. fromJson reads them in any order and skips other
 * members. It requires username and password to be present and non-null, while code may be absent
 * or null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;

public final class KotshiUsernameLoginPayloadJsonAdapter extends JsonAdapter<UsernameLoginPayload> {

  /**
   * Positions 0, 1 and 2 here are the case numbers in fromJson; reordering one without the other
   * assigns values to the wrong fields.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "username",
      "password",
      "code");

  public KotshiUsernameLoginPayloadJsonAdapter() {
  }

  @Override
  public void toJson(JsonWriter writer, UsernameLoginPayload object)
      throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("username");
    writer.value(object.getUsername());
    writer.name("password");
    writer.value(object.getPassword());
    writer.name("code");
    writer.value(object.getCode());
    writer.endObject();
  }

  @Override
  public UsernameLoginPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return (UsernameLoginPayload) reader.nextNull();
    }

    reader.beginObject();
    StringBuilder missingProperty = null;

    java.lang.String local$username$00 = null;
    java.lang.String local$password$01 = null;
    java.lang.String local$code$02 = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              local$username$00 = reader.nextString();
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
            // code may stay null: unlike the other two members, it is passed to the constructor
            // without a check.
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              local$code$02 = reader.nextString();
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

    // Only username and password are checked. For example, {"username":"a"} fails with a message
    // built from password, while {"username":"a","password":"b"} succeeds with code null.
    if (local$username$00 == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "username");
    }
    if (local$password$01 == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "password");
    }
    // The failure is a NullPointerException carrying the collected names, not an IOException.
    if (missingProperty != null) {
      throw new NullPointerException(missingProperty.toString());
    }

    return new UsernameLoginPayload(
        local$username$00,
        local$password$01,
        local$code$02);
  }
}
