/*
 * Moshi adapter factory for the common models. For a request without annotations, it compares the
 * type by equality against nine model classes and returns a new Kotshi adapter for the first
 * match. Otherwise it returns null, so Moshi moves on to its next factory. Matching uses
 * Type.equals, so parameterized types and subclasses of these models do not match. Only the User
 * adapter receives the Moshi instance; the rest are built with no arguments.
 */
package chat.rocket.common;

import chat.rocket.common.internal.AuthenticationErrorMessage;
import chat.rocket.common.internal.ErrorMessage;
import chat.rocket.common.internal.KotshiAuthenticationErrorMessageJsonAdapter;
import chat.rocket.common.internal.KotshiErrorMessageJsonAdapter;
import chat.rocket.common.model.BaseResult;
import chat.rocket.common.model.Email;
import chat.rocket.common.model.KotshiBaseResultJsonAdapter;
import chat.rocket.common.model.KotshiEmailJsonAdapter;
import chat.rocket.common.model.KotshiServerInfoJsonAdapter;
import chat.rocket.common.model.KotshiSimpleRoomJsonAdapter;
import chat.rocket.common.model.KotshiSimpleUserJsonAdapter;
import chat.rocket.common.model.KotshiTokenJsonAdapter;
import chat.rocket.common.model.KotshiUserJsonAdapter;
import chat.rocket.common.model.ServerInfo;
import chat.rocket.common.model.SimpleRoom;
import chat.rocket.common.model.SimpleUser;
import chat.rocket.common.model.Token;
import chat.rocket.common.model.User;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

final class KotshiCommonJsonAdapterFactory extends CommonJsonAdapterFactory {
  @Override public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
    // Any qualifier annotation makes this factory decline, whichever type is requested.
    if (!annotations.isEmpty()) {
      return null;
    }

    if (type.equals(ErrorMessage.class)) {
      return new KotshiErrorMessageJsonAdapter();
    }

    if (type.equals(AuthenticationErrorMessage.class)) {
      return new KotshiAuthenticationErrorMessageJsonAdapter();
    }

    if (type.equals(Token.class)) {
      return new KotshiTokenJsonAdapter();
    }

    if (type.equals(Email.class)) {
      return new KotshiEmailJsonAdapter();
    }

    if (type.equals(SimpleUser.class)) {
      return new KotshiSimpleUserJsonAdapter();
    }

    if (type.equals(ServerInfo.class)) {
      return new KotshiServerInfoJsonAdapter();
    }

    if (type.equals(User.class)) {
      // Each matching call builds a new adapter instance, and this one is passed the moshi
      // argument it was given.
      return new KotshiUserJsonAdapter(moshi);
    }

    if (type.equals(BaseResult.class)) {
      return new KotshiBaseResultJsonAdapter();
    }

    if (type.equals(SimpleRoom.class)) {
      return new KotshiSimpleRoomJsonAdapter();
    }
    return null;
  }
}
