package chat.rocket.core.internal.model;

import com.f.a.h_2;
import com.f.a.m;
import com.f.a.s;

import java.io.IOException;

import k.a.a.a_2;

/**
 * Writes and reads a TwitterSignupPayload as a JSON object with six fields. Every field is
 * required when reading, and any fields not listed are ignored.
 */
public final class KotshiTwitterSignupPayloadJsonAdapter extends h_2<TwitterSignupPayload> {

  /**
   * The order here sets the index that reader.a(OPTIONS) returns, so it must match the case
   * numbers in fromJson.
   */
  private static final m.a_2 OPTIONS = m.a_2.a(
      "serviceName",
      "accessToken",
      "accessTokenSecret",
      "appSecret",
      "appId",
      "expiresIn");

  public KotshiTwitterSignupPayloadJsonAdapter() {
  }

  @Override
  public void toJson(s writer, TwitterSignupPayload object)
      throws IOException {
    if (object == null) {
      writer.e();
      return;
    }

    writer.c();
    writer.b("serviceName");
    writer.c(object.getServiceName());
    writer.b("accessToken");
    writer.c(object.getAccessToken());
    writer.b("accessTokenSecret");
    writer.c(object.getAccessTokenSecret());
    writer.b("appSecret");
    writer.c(object.getAppSecret());
    writer.b("appId");
    writer.c(object.getAppId());
    writer.b("expiresIn");
    writer.a(object.getExpiresIn());
    writer.d();
  }

  @Override
  public TwitterSignupPayload fromJson(m reader) throws IOException {
    if (reader.h() == m.b_2.NULL) {
      return (TwitterSignupPayload) reader.m();
    }

    reader.e();
    // expiresIn is an int that starts at 0, so a null check can't show it is missing; this flag
    // records whether a value was actually read.
    boolean missingRequired$expiresIn = true;
    StringBuilder missingProperty = null;

    java.lang.String local$serviceName$00 = null;
    java.lang.String local$accessToken$01 = null;
    java.lang.String local$accessTokenSecret$02 = null;
    java.lang.String local$appSecret$03 = null;
    java.lang.String local$appId$04 = null;
    int local$expiresIn$05 = 0;

    // A JSON null for a field is consumed but leaves the local unset, so it is reported as missing
    // just like an absent field.
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0:
          {
            if (reader.h() == m.b_2.NULL) {
              reader.m();
            } else {
              local$serviceName$00 = reader.k();
            }
            break;
          }
        case 1:
          {
            if (reader.h() == m.b_2.NULL) {
              reader.m();
            } else {
              local$accessToken$01 = reader.k();
            }
            break;
          }
        case 2:
          {
            if (reader.h() == m.b_2.NULL) {
              reader.m();
            } else {
              local$accessTokenSecret$02 = reader.k();
            }
            break;
          }
        case 3:
          {
            if (reader.h() == m.b_2.NULL) {
              reader.m();
            } else {
              local$appSecret$03 = reader.k();
            }
            break;
          }
        case 4:
          {
            if (reader.h() == m.b_2.NULL) {
              reader.m();
            } else {
              local$appId$04 = reader.k();
            }
            break;
          }
        case 5:
          {
            if (reader.h() == m.b_2.NULL) {
              reader.m();
            } else {
              local$expiresIn$05 = reader.p();
              missingRequired$expiresIn = false;
            }
            break;
          }
        // -1 means the name is not in OPTIONS. Both the name and the value must be consumed before
        // the loop can go on.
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

    // All missing names are gathered first, so one exception lists every absent field rather than
    // only the first.
    if (local$serviceName$00 == null) {
      missingProperty = a_2.a(missingProperty, "serviceName");
    }
    if (local$accessToken$01 == null) {
      missingProperty = a_2.a(missingProperty, "accessToken");
    }
    if (local$accessTokenSecret$02 == null) {
      missingProperty = a_2.a(missingProperty, "accessTokenSecret");
    }
    if (local$appSecret$03 == null) {
      missingProperty = a_2.a(missingProperty, "appSecret");
    }
    if (local$appId$04 == null) {
      missingProperty = a_2.a(missingProperty, "appId");
    }
    if (missingRequired$expiresIn) {
      missingProperty = a_2.a(missingProperty, "expiresIn");
    }
    if (missingProperty != null) {
      // This throws NullPointerException instead of returning an object whose non-null fields
      // would hold null.
      throw new NullPointerException(missingProperty.toString());
    }

    return new TwitterSignupPayload(
        local$serviceName$00,
        local$accessToken$01,
        local$accessTokenSecret$02,
        local$appSecret$03,
        local$appId$04,
        local$expiresIn$05);
  }
}
