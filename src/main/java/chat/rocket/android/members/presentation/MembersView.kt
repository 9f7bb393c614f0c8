/*
 * Declares the callback through which the members presenter hands the screen its mapped members.
 */
package chat.rocket.android.members.presentation

import chat.rocket.android.core.behaviours.MessageView
import chat.rocket.android.members.viewmodel.MemberViewModel

/** A room's members. */
interface MembersView : MessageView {
    fun showMembers(dataSet: List<MemberViewModel>)
}
