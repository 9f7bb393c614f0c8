/*
 * Converts ErrorMessage to and from JSON through Moshi's streaming API. Reading takes error and
 * errorType, skips other keys and requires error; errorType may be absent or null. Writing emits
 * both keys in the same order.
 */
package chat.rocket.common.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;

public final class KotshiErrorMessageJsonAdapter extends JsonAdapter<ErrorMessage> {
  /**
   * selectName gives 0 for "error", 1 for "errorType" and -1 for any other key, matching the
   * switch cases.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("error", "errorType");

  @Override
  public void toJson(JsonWriter writer, ErrorMessage value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("error");
    writer.value(value.getError());
    writer.name("errorType");
    writer.value(value.getErrorType());
    writer.endObject();
  }

  @Override
  public ErrorMessage fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      // A top-level JSON null reads as a null ErrorMessage, not as a failure.
      return reader.nextNull();
    }
    reader.beginObject();
    String error = null;
    String errorType = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            error = reader.nextString();
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            errorType = reader.nextString();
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
    // {"errorType":"x"} arrives here with error unset, so fromJson throws a NullPointerException
    // instead of returning.
    if (error == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "error");
    }
    if (missingProperty != null) {
      throw new NullPointerException(missingProperty.toString());
    }
    return new ErrorMessage(error, errorType);
  }
}
