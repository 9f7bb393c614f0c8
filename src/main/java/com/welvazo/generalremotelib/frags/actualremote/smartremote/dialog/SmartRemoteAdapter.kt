/*
 * Shows discovered smart remotes as tappable rows, each with a name and an IP address. Rows tapped
 * after their ripple completes report the remote to the listener and switch that row's icon to a
 * progress bar. A shared itemClicked flag then ignores further taps until setItemLoading(false) is
 * called. The layout manager captured on attach is used to find the tapped row's view again later.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.dialog

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.views.RippleView

class SmartRemoteAdapter(private val callback: SmartRemoteSelectListener) : RecyclerView.Adapter<SmartRemoteAdapter.SmartRemoteViewHolder>() {

    /**
     * Assigned in onAttachedToRecyclerView; the cast there throws unless the RecyclerView already
     * has a LinearLayoutManager.
     */
    private lateinit var mLayoutManager: LinearLayoutManager
    private val remotesList = mutableListOf<SmartRemoteItem>()
    /**
     * Holds the row of the last accepted tap, or null until one happens; setItemLoading looks the
     * row up from it.
     */
    private var clickedPosition : Int? = null
    private var itemClicked = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRemoteViewHolder {
        val remoteVH = LayoutInflater.from(parent.context).inflate(
            R.layout.smart_device_list_item, parent, false
        )
        return SmartRemoteViewHolder(remoteVH)
    }

    override fun onBindViewHolder(holder: SmartRemoteViewHolder, position: Int) {
        // Views are recycled, so each bind resets the row to its idle look; otherwise a reused row
        // could keep a spinner from an earlier tap.
        holder.iconView.visibility = View.VISIBLE
        holder.progressBar.visibility = View.GONE
        holder.nameView.text = remotesList[position].contactableDevice.friendlyName
        holder.ipView.text = remotesList[position].contactableDevice.ip
        holder.containerView.setOnRippleCompleteListener {
            // The guard blocks a second selection while one is pending; it is lifted only by
            // setItemLoading(false).
            if(!itemClicked) {
                clickedPosition = holder.adapterPosition
                setItemLoading(true)
                val smartRemote = remotesList[position]
                callback.onRemoteSelected(smartRemote)
            }
        }
    }

    /**
     * Does nothing when no row was tapped; when the tapped row is scrolled off screen only
     * itemClicked is updated.
     */
    fun setItemLoading(loading : Boolean) {
        val position = clickedPosition ?: return
        itemClicked = loading
        val clickedItem = mLayoutManager.findViewByPosition(position) ?: return

        // The flag was already set above, so the branches only swap which of the progress bar and
        // icon is visible on the found row.
        if (loading) {
            itemClicked = true
            clickedItem.findViewById<View>(R.id.smart_device_pb)!!.visibility = View.VISIBLE
            clickedItem.findViewById<View>(R.id.smart_device_iv)!!.visibility = View.GONE
        } else {
            itemClicked = false
            clickedItem.findViewById<View>(R.id.smart_device_pb)!!.visibility = View.GONE
            clickedItem.findViewById<View>(R.id.smart_device_iv)!!.visibility = View.VISIBLE
        }


    }

    override fun getItemCount(): Int {
        return remotesList.size
    }

    fun addRemote(smartRemote: SmartRemoteItem) {
        remotesList.add(smartRemote)
        notifyDataSetChanged()
    }

    /**
     * Looks up the row's views once per holder; each !! throws if the inflated layout lacks one of
     * these ids.
     */
    class SmartRemoteViewHolder(remoteView: View) :
        RecyclerView.ViewHolder(remoteView) {
        val nameView: TextView = remoteView.findViewById(R.id.smart_device_name_tv)!!
        val containerView: RippleView =
            remoteView.findViewById(R.id.smart_device_container_rv)!!
        val progressBar: ProgressBar = remoteView.findViewById(R.id.smart_device_pb)!!
        val iconView: ImageView = remoteView.findViewById(R.id.smart_device_iv)!!
        val ipView: TextView = remoteView.findViewById(R.id.smart_device_ip_tv)!!
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        mLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        super.onAttachedToRecyclerView(recyclerView)
    }

    fun clearRemotes() {
        // The size is read before clearing, because afterwards it is 0; with 3 rows the removed
        // range is (0, 3).
        val size = remotesList.size
        remotesList.clear()
        notifyDataSetChanged()
        notifyItemRangeRemoved(0, size)
    }
}
