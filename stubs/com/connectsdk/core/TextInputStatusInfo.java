// Stand-in for Connect SDK (com.connectsdk, not served here): the state of the TV's text input, handed to a
// TextInputStatusListener when it changes; only the members this app calls (none are read).
package com.connectsdk.core;

public class TextInputStatusInfo {
}
