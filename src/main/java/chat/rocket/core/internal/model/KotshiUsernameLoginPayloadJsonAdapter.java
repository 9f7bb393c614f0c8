package chat.rocket.core.internal.model;

import com.f.a.h_2;
import com.f.a.m;
import com.f.a.s;

import java.io.IOException;

import k.a.a.a_2;

/**
 * Adapter for UsernameLoginPayload. username and password are required; code is optional.
 */
public final class KotshiUsernameLoginPayloadJsonAdapter extends h_2<UsernameLoginPayload> {

  private static final m.a_2 OPTIONS = m.a_2.a(
      "username",
      "password",
      "code");

  public KotshiUsernameLoginPayloadJsonAdapter() {
  }

  @Override
  public void toJson(s writer, UsernameLoginPayload object)
      throws IOException {
    if (object == null) {
      writer.e();
      return;
    }

    writer.c();
    writer.b("username");
    writer.c(object.getUsername());
    writer.b("password");
    writer.c(object.getPassword());
    // code is always written, as JSON null when it is not set.
    writer.b("code");
    writer.c(object.getCode());
    writer.d();
  }

  @Override
  public UsernameLoginPayload fromJson(m reader) throws IOException {
    if (reader.h() == m.b_2.NULL) {
      return (UsernameLoginPayload) reader.m();
    }

    reader.e();
    StringBuilder missingProperty = null;

    java.lang.String local$username$00 = null;
    java.lang.String local$password$01 = null;
    java.lang.String local$code$02 = null;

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
              local$password$01 = reader.k();
            }
            break;
          }
        case 2:
          {
            if (reader.h() == m.b_2.NULL) {
              reader.m();
            } else {
              // code is the only field that may stay null, so it has no missing-property check
              // below.
              local$code$02 = reader.k();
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

    // Only username and password are checked. Both are reported together if both are absent or
    // null.
    if (local$username$00 == null) {
      missingProperty = a_2.a(missingProperty, "username");
    }
    if (local$password$01 == null) {
      missingProperty = a_2.a(missingProperty, "password");
    }
    if (missingProperty != null) {
      // This throws NullPointerException with the comma-joined list of missing names instead of
      // building a partly filled payload.
      throw new NullPointerException(missingProperty.toString());
    }

    return new UsernameLoginPayload(
        local$username$00,
        local$password$01,
        local$code$02);
  }
}
