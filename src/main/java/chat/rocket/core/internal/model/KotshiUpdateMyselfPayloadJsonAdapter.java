package chat.rocket.core.internal.model;

import com.f.a.h_2;
import com.f.a.m;
import com.f.a.s;
import com.f.a.v;

import java.io.IOException;

import k.a.a.a_2;

/**
 * Adapter for UpdateMyselfPayload, which wraps a single required "data" object. Reading and
 * writing "data" is delegated to the adapter for UpdateMyselfData.
 */
public final class KotshiUpdateMyselfPayloadJsonAdapter extends h_2<UpdateMyselfPayload> {

  private static final m.a_2 OPTIONS = m.a_2.a(
      "data");

  private final h_2<UpdateMyselfData> adapter0;

  public KotshiUpdateMyselfPayloadJsonAdapter(v moshi) {
    // The nested adapter is looked up once here and reused for every call.
    this.adapter0 = moshi.a(UpdateMyselfData.class);
  }

  @Override
  public void toJson(s writer, UpdateMyselfPayload object)
      throws IOException {
    if (object == null) {
      writer.e();
      return;
    }

    writer.c();
    writer.b("data");
    adapter0.toJson(writer, object.getData());
    writer.d();
  }

  @Override
  public UpdateMyselfPayload fromJson(m reader) throws IOException {
    if (reader.h() == m.b_2.NULL) {
      return (UpdateMyselfPayload) reader.m();
    }

    reader.e();
    StringBuilder missingProperty = null;

    UpdateMyselfData local$data$00 = null;

    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0:
          {
            // Any missing fields inside "data" make the nested adapter throw before this method's
            // own check runs.
            local$data$00 = adapter0.fromJson(reader);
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

    // A "data" value that is absent or null throws instead of building a payload with no data.
    if (local$data$00 == null) {
      missingProperty = a_2.a(missingProperty, "data");
    }
    if (missingProperty != null) {
      throw new NullPointerException(missingProperty.toString());
    }

    return new UpdateMyselfPayload(
        local$data$00);
  }
}
