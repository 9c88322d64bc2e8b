/*
 * Adapter that shows one row per terminal name. A tap reports the row's position to an optional
 * listener, and the caller maps that position back to its own list.
 */
package terminal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvano.emrtdsdk.R

class TerminalAdapter(context: Context?, private val terminals: List<String>) :
    RecyclerView.Adapter<TerminalAdapter.TerminalViewHolder>() {

    private val inflater: LayoutInflater

    var listener: OnItemClickListener? = null

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TerminalViewHolder {
        return TerminalViewHolder(
            inflater.inflate(
                R.layout.emrtd_terminal_item,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: TerminalViewHolder, position: Int) {
        // The position indexes the list directly, so the list and the adapter's notifications must
        // agree.
        holder.label.text = terminals[position]
    }

    override fun getItemCount(): Int {
        return terminals.size
    }

    inner class TerminalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val label: TextView

        init {
            label = itemView.findViewById(R.id.textView)
            // The holder is registered as the click listener once per inflated row, not on each
            // bind.
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // adapterPosition is NO_POSITION while a row is being removed or before pending
            // changes are laid out. Clicks in that window are dropped.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // The listener is read at click time, so it may be set after attaching the
                // adapter. While it is null, clicks do nothing.
                listener?.onItemClick(position)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
