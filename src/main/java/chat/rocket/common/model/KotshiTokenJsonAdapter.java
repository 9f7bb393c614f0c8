/*
 * Converts Token, a userId and an authToken, to and from a JSON object with those two keys through
 * Moshi's streaming API. Reading requires both; other keys are skipped, and a top-level null reads
 * as null.
 */
package chat.rocket.common.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;

public final class KotshiTokenJsonAdapter extends JsonAdapter<Token> {
  /**
   * 0 is userId and 1 is authToken; the switch cases depend on this order.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("userId", "authToken");

  @Override
  public void toJson(JsonWriter writer, Token value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("userId");
    writer.value(value.getUserId());
    writer.name("authToken");
    writer.value(value.getAuthToken());
    writer.endObject();
  }

  @Override
  public Token fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String userId = null;
    String authToken = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            userId = reader.nextString();
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            // A repeated authToken key overwrites the earlier one, but a later null does not clear
            // it.
            authToken = reader.nextString();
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
    if (userId == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "userId");
    }
    if (authToken == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "authToken");
    }
    // {"userId":"u"} reaches here with authToken recorded as missing, so the read fails as a whole
    // rather than returning a half-filled Token.
    if (missingProperty != null) {
      throw new NullPointerException(missingProperty.toString());
    }
    return new Token(userId, authToken);
  }
}
