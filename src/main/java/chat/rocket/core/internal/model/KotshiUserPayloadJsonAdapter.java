package chat.rocket.core.internal.model;

import com.f.a.h_2;
import com.f.a.m;
import com.f.a.s;
import com.f.a.v;

import java.io.IOException;

/**
 * Adapter for UserPayload. The nested "data" object is delegated to the UserPayloadData adapter,
 * and no field is required.
 */
public final class KotshiUserPayloadJsonAdapter extends h_2<UserPayload> {

  private static final m.a_2 OPTIONS = m.a_2.a(
      "userId",
      "data",
      "avatarUrl");

  private final h_2<UserPayloadData> adapter0;

  public KotshiUserPayloadJsonAdapter(v moshi) {
    // The nested adapter is resolved once, when this adapter is built.
    this.adapter0 = moshi.a(UserPayloadData.class);
  }

  @Override
  public void toJson(s writer, UserPayload object)
      throws IOException {
    if (object == null) {
      writer.e();
      return;
    }

    writer.c();
    writer.b("userId");
    writer.c(object.getUserId());
    writer.b("data");
    // The nested adapter is handed a possibly null value and writes it as it chooses.
    adapter0.toJson(writer, object.getData());
    writer.b("avatarUrl");
    writer.c(object.getAvatarUrl());
    writer.d();
  }

  @Override
  public UserPayload fromJson(m reader) throws IOException {
    if (reader.h() == m.b_2.NULL) {
      return (UserPayload) reader.m();
    }

    reader.e();
    java.lang.String local$userId$00 = null;
    UserPayloadData local$data$01 = null;
    java.lang.String local$avatarUrl$02 = null;

    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0:
          {
            if (reader.h() == m.b_2.NULL) {
              reader.m();
            } else {
              local$userId$00 = reader.k();
            }
            break;
          }
        case 1:
          {
            // The nested adapter deals with a JSON null for "data" itself; its result is stored
            // without any check.
            local$data$01 = adapter0.fromJson(reader);
            break;
          }
        case 2:
          {
            if (reader.h() == m.b_2.NULL) {
              reader.m();
            } else {
              local$avatarUrl$02 = reader.k();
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

    // Fields that were absent are passed through as null, because nothing here checks for missing
    // properties.
    return new UserPayload(
        local$userId$00,
        local$data$01,
        local$avatarUrl$02);
  }
}
