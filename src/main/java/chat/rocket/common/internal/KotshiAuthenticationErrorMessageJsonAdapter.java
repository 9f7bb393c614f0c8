/*
 * Converts AuthenticationErrorMessage to and from JSON with Moshi's streaming reader and writer.
 * Reading matches the keys message, status and error and skips all others. It then requires
 * message and status before building the object; error may stay null. Writing emits the three keys
 * in that order.
 */
package chat.rocket.common.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;

public final class KotshiAuthenticationErrorMessageJsonAdapter extends JsonAdapter<AuthenticationErrorMessage> {
  /**
   * selectName returns the index of a matched name, so cases 0, 1 and 2 must follow this order.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("message", "status", "error");

  @Override
  public void toJson(JsonWriter writer, AuthenticationErrorMessage value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("message");
    writer.value(value.getMessage());
    writer.name("status");
    writer.value(value.getStatus());
    writer.name("error");
    // A null error goes through writer.value, which writes a JSON null, or drops the name too when
    // the writer does not serialize nulls.
    writer.value(value.getError());
    writer.endObject();
  }

  @Override
  public AuthenticationErrorMessage fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String message = null;
    String status = null;
    String error = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // A JSON null is consumed but leaves the local unset, so {"message":null} counts as
          // missing. A later null for a repeated key does not erase an earlier value.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            message = reader.nextString();
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            status = reader.nextString();
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            error = reader.nextString();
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
    if (message == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "message");
    }
    if (status == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "status");
    }
    if (missingProperty != null) {
      // For {"error":"x"} both message and status go to appendNullableError before this single
      // throw.
      throw new NullPointerException(missingProperty.toString());
    }
    return new AuthenticationErrorMessage(message, status, error);
  }
}
