/*
 * Lists opening hours, each row showing a name, its days of the week, a time range and an edit
 * button. Binding turns the day list into upper-case names from dayOfWeekInPortuguese joined by
 * commas, and strips the seconds from opens and closes. A press on edit goes through
 * ActionHolderClickListener to the holder's listener with the row's adapter position.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.solbelio.lojista.R
import br.com.solbelio.lojista.models.OpeningHour
import br.com.solbelio.lojista.models.dayOfWeekInPortuguese
import com.google.android.material.button.MaterialButton

class OpeningHourAdapter(var deliveryOpeningHours: ArrayList<OpeningHour>,
                         recyclerView: RecyclerView)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Each OpeningHourViewHolder receives this when created, so it must be set before rows are
     * built for edit presses to reach it.
     */
    @JvmField var listener: OnEditClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OpeningHourViewHolder).run {
            val openingHour = deliveryOpeningHours[position]

            val nameTextView = itemView.findViewById<TextView>(R.id.delivery_opening_hour_txt_name)
            val weekDaysTextView = itemView.findViewById<TextView>(R.id.delivery_opening_hour_txt_weekdays)
            val timeTextView = itemView.findViewById<TextView>(R.id.delivery_opening_hour_txt_time)
            val editButton = itemView.findViewById<MaterialButton>(R.id.delivery_opening_hour_btn_edit)

            nameTextView.text = openingHour.name
            run {
                val weekDays = arrayListOf<String>()
                // An empty daysOfWeek leaves the weekdays text empty.
                for (dayOfWeek in openingHour.daysOfWeek) {
                    weekDays.add(dayOfWeekInPortuguese(dayOfWeek, true).uppercase())
                }
                weekDaysTextView.text = weekDays.joinToString(separator = ", ")
            }

            val opens = openingHour.opens
            val closes = openingHour.closes
            // If either time is null, the time text is cleared on this bind.
            if (opens != null && closes != null) {
                // replaceRange(5, 8) drops characters 5 to 7, so "08:30:00" becomes "08:30" and
                // with closes "18:00:00" the text reads "08:30 às 18:00h"; a string shorter than 8
                // characters throws IndexOutOfBoundsException.
                val opensWithoutSeconds = opens.replaceRange(startIndex = 5, endIndex = 8, replacement = "")
                val closesWithoutSeconds = closes.replaceRange(startIndex = 5, endIndex = 8, replacement = "")
                val openingTimeRange = "${opensWithoutSeconds} às ${closesWithoutSeconds}h"
                timeTextView.text = openingTimeRange
            } else {
                timeTextView.text = null
            }

            // A new click listener is made on every bind; it reads adapterPosition only when
            // pressed.
            editButton.setOnClickListener(ActionHolderClickListener(this))
        }
    }

    override fun getItemCount(): Int {
        return deliveryOpeningHours.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_delivery_opening_hour, parent, false)
        return OpeningHourViewHolder(view, listener)
    }

    class OpeningHourViewHolder(itemView: View,
                                val listener: OnEditClickListener?) : RecyclerView.ViewHolder(itemView)

    class ActionHolderClickListener(private val vh: OpeningHourViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Dispatches on the clicked view's id, so only the edit button's id reaches
            // onEditClick; v must be non-null because of the !!.
            when(v!!.id) {
                R.id.delivery_opening_hour_btn_edit -> {
                    vh.listener?.onEditClick(vh.adapterPosition)
                }
            }
        }
    }

    interface OnEditClickListener {
        fun onEditClick(position: Int)
    }
}
