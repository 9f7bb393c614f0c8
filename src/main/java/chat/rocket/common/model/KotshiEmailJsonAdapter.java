/*
 * Maps Email to a JSON object with address and verified, and back again, through Moshi's streaming
 * reader and writer. Reading requires both fields: absent or null values end in a
 * NullPointerException, and any other key is skipped.
 */
package chat.rocket.common.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;

public final class KotshiEmailJsonAdapter extends JsonAdapter<Email> {
  /**
   * Index 0 is address and index 1 is verified; the switch cases rely on this order.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("address", "verified");

  @Override
  public void toJson(JsonWriter writer, Email value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("address");
    writer.value(value.getAddress());
    writer.name("verified");
    writer.value(value.getVerified());
    writer.endObject();
  }

  @Override
  public Email fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String address = null;
    // Boxed to tell "not seen" apart from false; verified is unboxed into Email only after the
    // null check.
    Boolean verified = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            address = reader.nextString();
          }
          break;
        case 1:
          // {"address":"a","verified":null} leaves verified null, so the check below throws
          // instead of reading the value as false.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            verified = reader.nextBoolean();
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
    if (address == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "address");
    }
    if (verified == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "verified");
    }
    if (missingProperty != null) {
      throw new NullPointerException(missingProperty.toString());
    }
    return new Email(address, verified);
  }
}
