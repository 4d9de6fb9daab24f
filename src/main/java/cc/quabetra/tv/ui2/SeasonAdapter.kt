/*
 * Builds each season tab in code as a focusable, chip-styled TextView bound to one season number.
 * The adapter tracks the current season itself. A click updates it, rebinds all tabs to move the
 * selected state, then reports the season and the tab's position.
 */
package cc.quabetra.tv.ui2

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cc.quabetra.tv.R

/**
 * Season tabs of the detail episodes drawer. The current season is shown selected; a click makes
 * the clicked season current and reports it with its position.
 */
class SeasonAdapter(
    private val seasons: List<Int>,
    private var current: Int,
    private val onSeasonSelected: (Int, Int) -> Unit
) : RecyclerView.Adapter<SeasonAdapter.SeasonHolder>() {

    class SeasonHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonHolder {
        val context = parent.context
        /**
         * Converts dp to pixels: at density 2, 16 dp padding becomes 32 px and the 8 dp end margin
         * 16 px.
         */
        val density = context.resources.displayMetrics.density
        val label = TextView(context)
        label.isFocusable = true
        label.isClickable = true
        label.background = ContextCompat.getDrawable(context, R.drawable.k4k_bg_quality_chip_pro)
        label.setTextColor(ContextCompat.getColorStateList(context, R.color.k4k_color_chip_pro_text))
        val horizontalPadding = (16 * density).toInt()
        val verticalPadding = (7 * density).toInt()
        label.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.marginEnd = (8 * density).toInt()
        label.layoutParams = params
        return SeasonHolder(label)
    }

    override fun onBindViewHolder(holder: SeasonHolder, position: Int) {
        val season = seasons[position]
        holder.label.text = "Temporada $season"
        // Selection follows the season value, not the position, so equal season numbers would all
        // show selected.
        holder.label.isSelected = season == current
        holder.label.setOnClickListener {
            current = season
            notifyDataSetChanged()
            // Read at click time, so it gives the tab's current place rather than the position it
            // was bound at.
            onSeasonSelected(season, holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount(): Int = seasons.size
}
