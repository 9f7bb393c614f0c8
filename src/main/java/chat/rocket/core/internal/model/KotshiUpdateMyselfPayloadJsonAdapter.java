/*
 * Converts UpdateMyselfPayload to and from a JSON object whose one member, data, is a nested
 * UpdateMyselfData. That member is handled by the adapter Moshi supplies for the class. Reading
 * skips unknown members and fails if data is absent or comes back null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import se.ansman.kotshi.KotshiUtils;

public final class KotshiUpdateMyselfPayloadJsonAdapter extends JsonAdapter<UpdateMyselfPayload> {

  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "data");

  private final JsonAdapter<UpdateMyselfData> adapter0;

  public KotshiUpdateMyselfPayloadJsonAdapter(Moshi moshi) {
    // Looked up once per instance, so toJson and fromJson share the same delegate and the nested
    // object's own rules apply inside it.
    this.adapter0 = moshi.adapter(UpdateMyselfData.class);
  }

  @Override
  public void toJson(JsonWriter writer, UpdateMyselfPayload object)
      throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("data");
    adapter0.toJson(writer, object.getData());
    writer.endObject();
  }

  @Override
  public UpdateMyselfPayload fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return (UpdateMyselfPayload) reader.nextNull();
    }

    reader.beginObject();
    StringBuilder missingProperty = null;

    UpdateMyselfData local$data$00 = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          {
            // The delegate consumes the whole nested value; a null it returns fails the check
            // below.
            local$data$00 = adapter0.fromJson(reader);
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

    if (local$data$00 == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "data");
    }
    // The failure is a NullPointerException whose message is built from the name data, not an
    // IOException.
    if (missingProperty != null) {
      throw new NullPointerException(missingProperty.toString());
    }

    return new UpdateMyselfPayload(
        local$data$00);
  }
}
