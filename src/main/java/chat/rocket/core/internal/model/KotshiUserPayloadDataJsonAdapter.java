package chat.rocket.core.internal.model;

import com.f.a.h_2;
import com.f.a.m;
import com.f.a.s;

import java.io.IOException;

/**
 * Adapter for UserPayloadData. No field is required here, so reading never fails for a missing
 * property.
 */
public final class KotshiUserPayloadDataJsonAdapter extends h_2<UserPayloadData> {

  private static final m.a_2 OPTIONS = m.a_2.a(
      "name",
      "password",
      "username",
      "email");

  public KotshiUserPayloadDataJsonAdapter() {
  }

  @Override
  public void toJson(s writer, UserPayloadData object)
      throws IOException {
    if (object == null) {
      writer.e();
      return;
    }

    // Every field is always written, including those that are null.
    writer.c();
    writer.b("name");
    writer.c(object.getName());
    writer.b("password");
    writer.c(object.getPassword());
    writer.b("username");
    writer.c(object.getUsername());
    writer.b("email");
    writer.c(object.getEmail());
    writer.d();
  }

  @Override
  public UserPayloadData fromJson(m reader) throws IOException {
    if (reader.h() == m.b_2.NULL) {
      return (UserPayloadData) reader.m();
    }

    // Unlike the other adapters, this one has no check for missing properties. Absent or null
    // fields reach the constructor as null.
    reader.e();
    java.lang.String local$name$00 = null;
    java.lang.String local$password$01 = null;
    java.lang.String local$username$02 = null;
    java.lang.String local$email$03 = null;

    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0:
          {
            // An explicit JSON null is consumed and the field stays null, which gives the same
            // result as leaving the field out.
            if (reader.h() == m.b_2.NULL) {
              reader.m();
            } else {
              local$name$00 = reader.k();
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
              local$username$02 = reader.k();
            }
            break;
          }
        case 3:
          {
            if (reader.h() == m.b_2.NULL) {
              reader.m();
            } else {
              local$email$03 = reader.k();
            }
            break;
          }
        // Unknown names are skipped along with their values, so extra server fields do not break
        // parsing.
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

    return new UserPayloadData(
        local$name$00,
        local$password$01,
        local$username$02,
        local$email$03);
  }
}
