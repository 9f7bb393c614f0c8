/*
 * Converts TwitterSignupPayload to and from a JSON object with six members: five strings and the
 * integer expiresIn. toJson writes every member by name in a fixed order. fromJson reads members
 * in any order into locals and skips names outside OPTIONS. It then rejects the object if any
 * member is absent or JSON null. A null object and a top-level JSON null map to each other in both
 * directions.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;

public final class KotshiTwitterSignupPayloadJsonAdapter extends JsonAdapter<TwitterSignupPayload> {

  /**
   * The order here sets the index that reader.selectName(OPTIONS) returns, so it must match the case
   * numbers in fromJson.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "serviceName",
      "accessToken",
      "accessTokenSecret",
      "appSecret",
      "appId",
      "expiresIn");

  /**
   * Holds no state, since OPTIONS is static and there are no instance fields, so one instance can
   * serve any number of reads and writes.
   */
  public KotshiTwitterSignupPayloadJsonAdapter() {
  }

  /**
   * Writes all six members on every call, in the same order as OPTIONS, with expiresIn as a
   * number.
   */
  @Override
  public void toJson(JsonWriter writer, TwitterSignupPayload object)
      throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("serviceName");
    writer.value(object.getServiceName());
    writer.name("accessToken");
    writer.value(object.getAccessToken());
    writer.name("accessTokenSecret");
    writer.value(object.getAccessTokenSecret());
    writer.name("appSecret");
    writer.value(object.getAppSecret());
    writer.name("appId");
    writer.value(object.getAppId());
    writer.name("expiresIn");
    writer.value(object.getExpiresIn());
    writer.endObject();
  }

  @Override
  public TwitterSignupPayload fromJson(JsonReader reader) throws IOException {
    // A top-level JSON null yields a null payload rather than an exception; nextNull consumes the
    // token and returns null, which is cast to the return type.
    if (reader.peek() == JsonReader.Token.NULL) {
      return (TwitterSignupPayload) reader.nextNull();
    }

    reader.beginObject();
    // expiresIn is an int whose default 0 cannot mark absence, so this flag records whether a
    // number was actually read. A present 0 clears it; a missing or null member leaves it set.
    boolean missingRequired$expiresIn = true;
    StringBuilder missingProperty = null;

    java.lang.String local$serviceName$00 = null;
    java.lang.String local$accessToken$01 = null;
    java.lang.String local$accessTokenSecret$02 = null;
    java.lang.String local$appSecret$03 = null;
    java.lang.String local$appId$04 = null;
    int local$expiresIn$05 = 0;

    // Members are taken in the order they appear; if a name repeats, the later value overwrites
    // the earlier one.
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          {
            // A JSON null is consumed and leaves the local unchanged, so unless an earlier
            // duplicate set it, the member is reported as missing below just like an absent one.
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              local$serviceName$00 = reader.nextString();
            }
            break;
          }
        case 1:
          {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              local$accessToken$01 = reader.nextString();
            }
            break;
          }
        case 2:
          {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              local$accessTokenSecret$02 = reader.nextString();
            }
            break;
          }
        case 3:
          {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              local$appSecret$03 = reader.nextString();
            }
            break;
          }
        case 4:
          {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              local$appId$04 = reader.nextString();
            }
            break;
          }
        case 5:
          {
            if (reader.peek() == JsonReader.Token.NULL) {
              reader.nextNull();
            } else {
              // nextInt fails on a value it cannot read as an int, such as 1.5, and the exception
              // ends the whole read.
              local$expiresIn$05 = reader.nextInt();
              missingRequired$expiresIn = false;
            }
            break;
          }
        // selectName returns -1 without consuming the name, which is why nextName must run before
        // skipValue.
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

    // Every missing name is passed to KotshiUtils.appendNullableError before anything is thrown,
    // so one error covers all of them. For example, an object holding only expiresIn produces a
    // message built from serviceName, accessToken, accessTokenSecret, appSecret and appId.
    if (local$serviceName$00 == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "serviceName");
    }
    if (local$accessToken$01 == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "accessToken");
    }
    if (local$accessTokenSecret$02 == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "accessTokenSecret");
    }
    if (local$appSecret$03 == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "appSecret");
    }
    if (local$appId$04 == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "appId");
    }
    if (missingRequired$expiresIn) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "expiresIn");
    }
    if (missingProperty != null) {
      // Missing members surface as NullPointerException, not IOException, so a caller catching
      // only IOException will not see this failure.
      throw new NullPointerException(missingProperty.toString());
    }

    // Reached only when all five strings are non-null and a number was read for expiresIn.
    return new TwitterSignupPayload(
        local$serviceName$00,
        local$accessToken$01,
        local$accessTokenSecret$02,
        local$appSecret$03,
        local$appId$04,
        local$expiresIn$05);
  }
}
