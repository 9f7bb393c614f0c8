/*
 * Reads and writes BaseResult as a JSON object with the single key success, using Moshi's
 * streaming API. Other keys are skipped, and a missing or null success makes reading throw.
 */
package chat.rocket.common.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;

public final class KotshiBaseResultJsonAdapter extends JsonAdapter<BaseResult> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("success");

  @Override
  public void toJson(JsonWriter writer, BaseResult value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("success");
    writer.value(value.getSuccess());
    writer.endObject();
  }

  @Override
  public BaseResult fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // Boxed so that null can mean "not seen"; the check below runs before the value is unboxed
    // into BaseResult's boolean.
    Boolean success = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            // A quoted value such as "true" is not a JSON boolean, and nextBoolean throws a
            // JsonDataException for it.
            success = reader.nextBoolean();
          }
          break;
        case -1:
          // Unknown property: skip its name and value
          reader.nextName();
          // An unknown key, such as total in {"success":true,"total":3}, is skipped together with
          // its value, nested ones included.
          reader.skipValue();
          break;
      }
    }
    reader.endObject();
    StringBuilder missingProperty = null;
    if (success == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "success");
    }
    if (missingProperty != null) {
      throw new NullPointerException(missingProperty.toString());
    }
    return new BaseResult(success);
  }
}
