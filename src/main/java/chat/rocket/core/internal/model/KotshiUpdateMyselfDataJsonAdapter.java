/*
 * Converts UpdateMyselfData to and from a JSON object with the string members username and email.
 * toJson writes both by name in a fixed order. fromJson accepts them in any order, skips any other
 * member, and fails unless both are present and non-null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;

public final class KotshiUpdateMyselfDataJsonAdapter extends JsonAdapter<UpdateMyselfData> {

  /**
   * Index 0 is username and 1 is email; selectName returns these indexes, so reordering this list
   * requires renumbering the cases in fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "username",
      "email");

  public KotshiUpdateMyselfDataJsonAdapter() {
  }

  @Override
  public void toJson(JsonWriter writer, UpdateMyselfData object)
      throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("username");
    writer.value(object.getUsername());
    writer.name("email");
    writer.value(object.getEmail());
    writer.endObject();
  }

  @Override
  public UpdateMyselfData fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return (UpdateMyselfData) reader.nextNull();
    }

    reader.beginObject();
    StringBuilder missingProperty = null;

    java.lang.String local$username$00 = null;
    java.lang.String local$email$01 = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          {
            // A JSON null is consumed and leaves the local as it was, so it counts as missing in
            // the checks below unless an earlier duplicate set it.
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
              local$email$01 = reader.nextString();
            }
            break;
          }
        // selectName returns -1 without consuming the name, hence the nextName before skipValue.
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

    // Both checks run before anything is thrown, so input lacking both members yields a single
    // error built from username and email.
    if (local$username$00 == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "username");
    }
    if (local$email$01 == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "email");
    }
    if (missingProperty != null) {
      throw new NullPointerException(missingProperty.toString());
    }

    return new UpdateMyselfData(
        local$username$00,
        local$email$01);
  }
}
