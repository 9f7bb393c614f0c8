/*
 * Top-level extension functions on RokuService. Each forwards to keyPress with a fixed ECP key
 * name, or to launch with a channel id, and passes the listener on for the reply.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.roku

import com.connectsdk.service.RokuService
import com.connectsdk.service.sessions.WebAppSession

/*
 * Roku keys and channel launches that Connect SDK's controls don't cover, sent as ECP requests
 * (POST /keypress/<key>, POST /launch/<channel id>).
 */

fun RokuService.instantReplay(listener: WebAppSession.MessageListener) = keyPress("InstantReplay", listener)

fun RokuService.volUp(listener: WebAppSession.MessageListener) = keyPress("VolumeUp", listener)

fun RokuService.volDown(listener: WebAppSession.MessageListener) = keyPress("VolumeDown", listener)

fun RokuService.volMute(listener: WebAppSession.MessageListener) = keyPress("VolumeMute", listener)

// The "*" key of a Roku remote is the ECP key Info.
fun RokuService.astrix(listener: WebAppSession.MessageListener) = keyPress("Info", listener)

fun RokuService.powerOff(listener: WebAppSession.MessageListener) = keyPress("PowerOff", listener)

/**
 * The channel id is passed to launch unchanged; it is not checked here.
 */
fun RokuService.launchChannel(channelId: String, listener: WebAppSession.MessageListener) = launch(channelId, listener)
