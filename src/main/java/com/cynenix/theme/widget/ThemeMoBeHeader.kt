/*
 * Shows one card arrangement in a header, picked from the programs list: the link-organization
 * card, a horizontal list of cards, a single program card, or the no-program or no-benefits card.
 * Assigning programs drives everything: its setter picks a case and calls the four private set*
 * helpers, and each helper stores its item and hides its view when given null. Click callbacks are
 * kept here and passed to the adapter, while the standalone cards' listeners read the stored item
 * at click time.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.theme.R
import com.cynenix.theme.model.MoBeBenefitsEmpty
import com.cynenix.theme.model.MoBeProgram
import com.cynenix.theme.model.MoBeProgramEmpty

class ThemeMoBeHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.theme_moBeHeaderStyle
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The setter writes into the link card, which is looked up by id on every access, so it needs
     * the inflated layout; init assigns it only after inflate. The property initializer sets the
     * field directly and does not run this setter.
     */
    var linkPrimaryText: String? = null
        set(value) {
            field = value
            linkOrganizationCard.primaryText = value
        }
    var linkSecondaryText: String? = null
        set(value) {
            field = value
            linkOrganizationCard.secondaryText = value
        }
    var linkLogo: Drawable? = null
        set(value) {
            field = value
            linkOrganizationCard.findViewById<AppCompatImageView>(R.id.logo).setImageDrawable(value)
        }
    /**
     * Each of the three callbacks is passed to the adapter for list items and also kept here,
     * where the matching standalone card's click listener in init reads it.
     */
    var onEmptyProgramClicked: ((String) -> Unit)? = null
        set(value) {
            field = value
            adapter.onEmptyProgramClicked = value
        }
    var onEmptyBenefitsClicked: ((String) -> Unit)? = null
        set(value) {
            field = value
            adapter.onEmptyBenefitsClicked = value
        }
    var onProgramClicked: ((String) -> Unit)? = null
        set(value) {
            field = value
            adapter.onProgramClicked = value
        }
    var programs: List<MoBeProgram> = emptyList()
        set(value) {
            field = value
            val singleProgram = value.size == 1
            val firstProgram = value.firstOrNull()
            // Branch order decides the case: a MoBeBenefitsEmpty first item wins whatever the list
            // size, while a MoBeProgramEmpty counts only as the sole item. For example,
            // [MoBeProgramEmpty, p2] has size 2, skips the third branch and shows as a two-card
            // list.
            when {
                value.isEmpty() -> {
                    setCards(null)
                    setCard(null)
                    setEmptyProgramCard(null)
                    setEmptyBenefitsCard(null)
                    // The link card is visible only here, when there are no programs at all.
                    linkOrganizationCard.visibility = View.VISIBLE
                }
                firstProgram is MoBeBenefitsEmpty -> {
                    setCards(null)
                    setCard(null)
                    setEmptyProgramCard(null)
                    setEmptyBenefitsCard(firstProgram)
                    linkOrganizationCard.visibility = View.GONE
                }
                singleProgram && firstProgram is MoBeProgramEmpty -> {
                    setCards(null)
                    setCard(null)
                    setEmptyBenefitsCard(null)
                    setEmptyProgramCard(firstProgram)
                    linkOrganizationCard.visibility = View.GONE
                }
                singleProgram -> {
                    setCards(null)
                    setCard(firstProgram)
                    setEmptyBenefitsCard(null)
                    setEmptyProgramCard(null)
                    linkOrganizationCard.visibility = View.GONE
                }
                else -> {
                    setCards(value)
                    setCard(null)
                    setEmptyBenefitsCard(null)
                    setEmptyProgramCard(null)
                    linkOrganizationCard.visibility = View.GONE
                }
            }
        }
    /**
     * Re-runs findViewById on every read, so it resolves only after init has inflated the layout.
     */
    val linkOrganizationCard: ThemeMoBeLinkCard
        get() = findViewById(R.id.linkCard)
    /**
     * Must stay declared above the init block: initializers run in declaration order, and init
     * hands this adapter to the RecyclerView.
     */
    private val adapter = MoBeAdapter()
    /**
     * Item on the single card, or null while that card is hidden; only the private set* helpers
     * write the three item properties.
     */
    var program: MoBeProgram? = null
        private set
    var emptyProgram: MoBeProgramEmpty? = null
        private set
    var emptyBenefits: MoBeBenefitsEmpty? = null
        private set

    init {
        inflate(context, R.layout.theme_view_mobe_header, this)

        if (attrs != null) {
            // Passing defStyleAttr lets the theme's theme_moBeHeaderStyle supply defaults for
            // attributes not set in XML.
            val a = context.obtainStyledAttributes(attrs,
                                                   R.styleable.ThemeMoBeHeader,
                                                   defStyleAttr,
                                                   0)
            linkPrimaryText = a.getString(R.styleable.ThemeMoBeHeader_theme_linkPrimaryText)
            linkSecondaryText = a.getString(R.styleable.ThemeMoBeHeader_theme_linkSecondaryText)
            linkLogo = a.getDrawable(R.styleable.ThemeMoBeHeader_theme_linkLogo)
            a.recycle()
        }
        findViewById<RecyclerView>(R.id.cards).apply {
            layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                // Card width follows the header width minus the end inset, clamped to the min/max card width
                override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
                    // Example with assumed values: header 400, end 48, min 280, max 320 gives
                    // max(352, 280) = 352, then min(352, 320) = 320; a 300-wide header gives
                    // max(252, 280) = 280.
                    val end = this@ThemeMoBeHeader.resources.getDimension(R.dimen.theme_msp_mobe_header_list_inset_end).toInt()
                    val min = this@ThemeMoBeHeader.resources.getDimension(R.dimen.theme_msp_mobe_header_min_card_width).toInt()
                    val max = this@ThemeMoBeHeader.resources.getDimension(R.dimen.theme_msp_mobe_header_max_card_width).toInt()
                    child.layoutParams.apply {
                        width = Math.min(
                            Math.max(
                                this@ThemeMoBeHeader.measuredWidth - end,
                                min
                            ),
                            max
                        )
                    }
                    // The width is written into layoutParams first, so the superclass measures the
                    // child at the clamped width.
                    super.measureChildWithMargins(child, widthUsed, heightUsed)
                }
            }
            adapter = this@ThemeMoBeHeader.adapter
        }

        // Reads program at click time, so it follows the latest programs assignment and does
        // nothing while no program or callback is set.
        findViewById<ThemeMoBeCard>(R.id.card).setOnClickListener {
            program?.let { onProgramClicked?.invoke(it.id) }
        }
        findViewById<ThemeMoBeEmptyCard>(R.id.noProgramCard).setOnClickListener {
            emptyProgram?.let { onEmptyProgramClicked?.invoke(it.id) }
        }
        findViewById<ThemeMoBeEmptyCard>(R.id.noBenefitsCard).setOnClickListener {
            emptyBenefits?.let { onEmptyBenefitsClicked?.invoke(it.id) }
        }
    }

    private fun setCard(program: MoBeProgram?) {
        this.program = program
        findViewById<ThemeMoBeCard>(R.id.card).apply {
            setProgram(program)
            visibility = if (program == null) View.GONE else View.VISIBLE
        }
    }

    private fun setCards(programs: List<MoBeProgram>?) {
        // A null list hides the RecyclerView, and the same null is passed to the adapter.
        adapter.submitList(programs)
        findViewById<RecyclerView>(R.id.cards).apply {
            visibility = if (programs == null) View.GONE else View.VISIBLE
        }
    }

    private fun setEmptyBenefitsCard(program: MoBeBenefitsEmpty?) {
        this.emptyBenefits = program
        findViewById<ThemeMoBeEmptyCard>(R.id.noBenefitsCard).apply {
            primaryText = program?.label
            secondaryText = program?.description
            // setLogoUrl is called only when a URL is present.
            program?.logoUrl?.let { logoUrl ->
                setLogoUrl(logoUrl)
            }
            visibility = if (program == null) View.GONE else View.VISIBLE
        }
    }

    private fun setEmptyProgramCard(emptyProgram: MoBeProgramEmpty?) {
        this.emptyProgram = emptyProgram
        findViewById<ThemeMoBeEmptyCard>(R.id.noProgramCard).apply {
            primaryText = emptyProgram?.label
            secondaryText = emptyProgram?.description
            emptyProgram?.logoUrl?.let { logoUrl ->
                setLogoUrl(logoUrl)
            }
            visibility = if (emptyProgram == null) View.GONE else View.VISIBLE
        }
    }
}
