package chat.rocket.core.internal.model;

import com.f.a.h_2;
import com.f.a.m;
import com.f.a.s;
import com.f.a.v;

import java.io.IOException;
import java.lang.reflect.Type;

import k.a.a.a_2;

/**
 * Adapter for a generic TypedResponse. The element adapter is resolved once, from the first type
 * argument.
 */
public final class KotshiTypedResponseJsonAdapter<T extends Object> extends h_2<TypedResponse<T>> {

  private static final m.a_2 OPTIONS = m.a_2.a(
      "result");

  private final h_2<T> adapter0;

  public KotshiTypedResponseJsonAdapter(v moshi,
      Type[] types) {
    // types[0] is the type argument T; the constructor assumes the array holds at least one entry.
    this.adapter0 = moshi.a(types[0]);
  }

  @Override
  public void toJson(s writer, TypedResponse<T> object)
      throws IOException {
    if (object == null) {
      writer.e();
      return;
    }

    writer.c();
    writer.b("result");
    adapter0.toJson(writer, object.getResult());
    writer.d();
  }

  @Override
  @SuppressWarnings("unchecked")
  public TypedResponse<T> fromJson(m reader) throws IOException {
    if (reader.h() == m.b_2.NULL) {
      return (TypedResponse<T>) reader.m();
    }

    reader.e();
    StringBuilder missingProperty = null;

    T local$result$00 = null;

    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0:
          {
            // Nulls are left to the element adapter, and a null result is rejected below as
            // missing.
            local$result$00 = adapter0.fromJson(reader);
            break;
          }
        case -1:
          {
            // Unknown property: skip its name and value
            reader.i();
            reader.q();
            break;
          }
      }
    }
    reader.f();

    // A missing result and an explicit null are treated the same: both throw.
    if (local$result$00 == null) {
      missingProperty = a_2.a(missingProperty, "result");
    }
    if (missingProperty != null) {
      throw new NullPointerException(missingProperty.toString());
    }

    return new TypedResponse<>(local$result$00);
  }
}
