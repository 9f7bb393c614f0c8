package chat.rocket.android.authentication.domain.model;

import com.f.a.h_2;
import com.f.a.m;
import com.f.a.s;

import java.io.IOException;

/**
 * JsonAdapter for {@link TokenModel}.
 */
public final class KotshiTokenModelJsonAdapter extends h_2<TokenModel> {
  /**
   * Index order matters: the switch maps position 0 to "userId" and 1 to "authToken".
   */
  private static final m.a_2 OPTIONS = m.a_2.a("userId", "authToken");

  public KotshiTokenModelJsonAdapter() {
  }

  @Override
  public void toJson(s writer, TokenModel value) throws IOException {
    if (value == null) {
      writer.e();
      return;
    }

    writer.c();
    writer.b("userId");
    writer.c(value.getUserId());
    writer.b("authToken");
    writer.c(value.getAuthToken());
    writer.d();
  }

  @Override
  public TokenModel fromJson(m reader) throws IOException {
    // A JSON null yields a null model rather than an error.
    if (reader.h() == m.b_2.NULL) {
      return (TokenModel) reader.m();
    }

    reader.e();
    String tmpUserId = null;
    String tmpAuthToken = null;
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0:
          // An explicit null is consumed and leaves the field null, so it is reported below as
          // missing.
          if (reader.h() != m.b_2.NULL) {
          tmpUserId = reader.k();
        } else {
          reader.m();
        }
          break;
        case 1:
          if (reader.h() != m.b_2.NULL) {
          tmpAuthToken = reader.k();
        } else {
          reader.m();
        }
          break;
        // Unknown keys are skipped whole, so extra fields from the server do not break parsing.
        case -1:
          reader.i();
          reader.q();
          break;
      }
    }
    reader.f();

    // Both missing names are collected before throwing, so one error lists every absent field.
    StringBuilder $missingPropertiesException = null;
    if (tmpUserId == null) {
      $missingPropertiesException = k.a.a.a_2.a($missingPropertiesException, "userId");
    }
    if (tmpAuthToken == null) {
      $missingPropertiesException = k.a.a.a_2.a($missingPropertiesException, "authToken");
    }
    if ($missingPropertiesException != null) {
      throw new NullPointerException($missingPropertiesException.toString());
    }
    TokenModel result = new TokenModel(tmpUserId, tmpAuthToken);
    return result;
  }
}
