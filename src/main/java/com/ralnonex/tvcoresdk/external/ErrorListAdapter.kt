/*
 * RecyclerView adapter that shows one row per TVApiError, putting the error's message in each row.
 * Each row is a TextView inflated from an SDK layout whose id is first passed through
 * TVAppState.resourceSDK.
 */
package com.ralnonex.tvcoresdk.external

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.internal.TVAppState

class ErrorListAdapter(
    private val errors: List<TVApiError>?
) : RecyclerView.Adapter<ErrorListAdapter.ErrorViewHolder>() {
    /**
     * Both this method and onBindViewHolder use !! on the list, so it must be non-null by the time
     * rows are counted or bound.
     */
    override fun getItemCount(): Int = errors!!.size

    override fun onBindViewHolder(holder: ErrorViewHolder, position: Int) {
        holder.tvDescription.text = errors!![position].message
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ErrorViewHolder {
        // The cast needs the layout's root to be a TextView. attachToRoot is false because
        // RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(TVAppState.resourceSDK.getLayoutSDKResId(R.layout.tv_item_view_error), parent, false) as TextView
        return ErrorViewHolder(view)
    }

    inner class ErrorViewHolder(val tvDescription: TextView) : RecyclerView.ViewHolder(tvDescription)
}
