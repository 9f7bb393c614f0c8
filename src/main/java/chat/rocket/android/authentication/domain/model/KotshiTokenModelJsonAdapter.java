/*
 * Converts a TokenModel to and from a JSON object holding the string fields userId and authToken,
 * using Moshi's streaming reader and writer. toJson always writes both fields in a fixed order.
 * fromJson accepts the fields in any order, skips names it does not know, and throws a
 * NullPointerException when either field is absent or null.
 */
package chat.rocket.android.authentication.domain.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/**
 * JsonAdapter for {@link TokenModel}.
 */
public final class KotshiTokenModelJsonAdapter extends JsonAdapter<TokenModel> {
  /**
   * The position of each name fixes the index that selectName returns: 0 is userId and 1 is
   * authToken, so reordering these strings would swap the cases in the switch below.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("userId", "authToken");

  public KotshiTokenModelJsonAdapter() {
  }

  @Override
  public void toJson(JsonWriter writer, TokenModel value) throws IOException {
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
  public TokenModel fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      // A JSON null at the top level gives a null TokenModel rather than an exception.
      return (TokenModel) reader.nextNull();
    }

    reader.beginObject();
    String tmpUserId = null;
    String tmpAuthToken = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          // An explicit JSON null is consumed but leaves the field null, so it is reported below
          // exactly like a missing key.
          if (reader.peek() != JsonReader.Token.NULL) {
          tmpUserId = reader.nextString();
        } else {
          reader.nextNull();
        }
          break;
        case 1:
          if (reader.peek() != JsonReader.Token.NULL) {
          tmpAuthToken = reader.nextString();
        } else {
          reader.nextNull();
        }
          break;
        // Here -1 means the name is not in OPTIONS; both the name and its value must be consumed,
        // or the reader would fall out of step with the object.
        case -1:
          reader.nextName();
          reader.skipValue();
          break;
      }
    }
    reader.endObject();

    // The builder stays null until a field is found missing, so an input such as {} reports both
    // userId and authToken in one exception.
    StringBuilder $missingPropertiesException = null;
    if (tmpUserId == null) {
      $missingPropertiesException = se.ansman.kotshi.KotshiUtils.appendNullableError($missingPropertiesException, "userId");
    }
    if (tmpAuthToken == null) {
      $missingPropertiesException = se.ansman.kotshi.KotshiUtils.appendNullableError($missingPropertiesException, "authToken");
    }
    if ($missingPropertiesException != null) {
      throw new NullPointerException($missingPropertiesException.toString());
    }
    TokenModel result = new TokenModel(tmpUserId, tmpAuthToken);
    return result;
  }
}
