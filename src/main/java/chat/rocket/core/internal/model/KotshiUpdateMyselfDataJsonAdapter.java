package chat.rocket.core.internal.model;

import com.f.a.h_2;
import com.f.a.m;
import com.f.a.s;

import java.io.IOException;

import k.a.a.a_2;

/**
 * Adapter for UpdateMyselfData. Both username and email are required, and unknown fields are
 * skipped.
 */
public final class KotshiUpdateMyselfDataJsonAdapter extends h_2<UpdateMyselfData> {

  private static final m.a_2 OPTIONS = m.a_2.a(
      "username",
      "email");

  public KotshiUpdateMyselfDataJsonAdapter() {
  }

  @Override
  public void toJson(s writer, UpdateMyselfData object)
      throws IOException {
    // A null object is written as JSON null, not as an empty object.
    if (object == null) {
      writer.e();
      return;
    }

    writer.c();
    writer.b("username");
    writer.c(object.getUsername());
    writer.b("email");
    writer.c(object.getEmail());
    writer.d();
  }

  @Override
  public UpdateMyselfData fromJson(m reader) throws IOException {
    // A JSON null at the top level yields null rather than throwing.
    if (reader.h() == m.b_2.NULL) {
      return (UpdateMyselfData) reader.m();
    }

    reader.e();
    StringBuilder missingProperty = null;

    java.lang.String local$username$00 = null;
    java.lang.String local$email$01 = null;

    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0:
          {
            if (reader.h() == m.b_2.NULL) {
              reader.m();
            } else {
              local$username$00 = reader.k();
            }
            break;
          }
        case 1:
          {
            if (reader.h() == m.b_2.NULL) {
              reader.m();
            } else {
              local$email$01 = reader.k();
            }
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

    // An absent field and an explicit null both count as missing. All missing names are reported
    // together in one exception.
    if (local$username$00 == null) {
      missingProperty = a_2.a(missingProperty, "username");
    }
    if (local$email$01 == null) {
      missingProperty = a_2.a(missingProperty, "email");
    }
    if (missingProperty != null) {
      throw new NullPointerException(missingProperty.toString());
    }

    return new UpdateMyselfData(
        local$username$00,
        local$email$01);
  }
}
