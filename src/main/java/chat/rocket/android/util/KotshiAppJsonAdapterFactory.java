/*
 * Moshi adapter factory that supplies the Kotshi adapter for TokenModel and declines every other
 * request by returning null, so Moshi can try its next factory.
 */
package chat.rocket.android.util;

import chat.rocket.android.authentication.domain.model.KotshiTokenModelJsonAdapter;
import chat.rocket.android.authentication.domain.model.TokenModel;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

final class KotshiAppJsonAdapterFactory extends AppJsonAdapterFactory {
  @Override
  public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
    // Requests carrying any qualifier annotation are refused, even for TokenModel.
    if (!annotations.isEmpty()) {
      return null;
    }

    if (type.equals(TokenModel.class)) {
      return new KotshiTokenModelJsonAdapter();
    }
    return null;
  }
}
