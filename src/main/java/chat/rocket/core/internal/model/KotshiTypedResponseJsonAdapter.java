/*
 * Converts TypedResponse<T> to and from a JSON object whose single member result is handled by a
 * delegate adapter for T. The delegate is resolved once in the constructor from the type arguments
 * and used in both directions. fromJson skips unknown members and rejects an object whose result
 * is absent or comes back null.
 */
package chat.rocket.core.internal.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

import se.ansman.kotshi.KotshiUtils;

public final class KotshiTypedResponseJsonAdapter<T extends Object> extends JsonAdapter<TypedResponse<T>> {

  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
      "result");

  private final JsonAdapter<T> adapter0;

  /**
   * types must hold at least one element, with types[0] being the type bound to T; an empty array
   * throws ArrayIndexOutOfBoundsException here.
   */
  public KotshiTypedResponseJsonAdapter(Moshi moshi,
      Type[] types) {
    this.adapter0 = moshi.adapter(types[0]);
  }

  @Override
  public void toJson(JsonWriter writer, TypedResponse<T> object)
      throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("result");
    adapter0.toJson(writer, object.getResult());
    writer.endObject();
  }

  @Override
  @SuppressWarnings("unchecked")
  public TypedResponse<T> fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return (TypedResponse<T>) reader.nextNull();
    }

    reader.beginObject();
    StringBuilder missingProperty = null;

    T local$result$00 = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0:
          {
            // The delegate consumes the whole value, including nested objects or arrays. Whatever
            // it returns, null included, is stored, and a repeated result overwrites the earlier
            // one.
            local$result$00 = adapter0.fromJson(reader);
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

    // A result that is absent, or that the delegate turned into null, makes the read fail with a
    // NullPointerException naming result.
    if (local$result$00 == null) {
      missingProperty = KotshiUtils.appendNullableError(missingProperty, "result");
    }
    if (missingProperty != null) {
      throw new NullPointerException(missingProperty.toString());
    }

    return new TypedResponse<>(local$result$00);
  }
}
