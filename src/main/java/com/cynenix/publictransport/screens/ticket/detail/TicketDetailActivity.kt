/*
 * Shows one or more tickets as swipeable pages, one per ticket, with the toolbar title counting
 * the current page. Callers build the launch intent with createIntent, which stores the list under
 * the "tickets" extra that onCreate reads back. The pager adapter picks each page's fragment.
 * onCreate also asks the view model for marketing consent content keyed by the first ticket's
 * agency, and onDestroy hands any fetched dialog to the user SDK.
 */
package com.cynenix.publictransport.screens.ticket.detail

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.Transaction
import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.theme.widget.ThemeToolbar
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

class TicketDetailActivity : DaggerAppCompatActivity() {

    companion object{
        /**
         * The key must match the one read in onCreate, and the list is copied into an ArrayList
         * because the extra requires one.
         */
        fun createIntent(context: Context?, tickets: List<Ticket>): Intent {
            return Intent(context, TicketDetailActivity::class.java).apply {
                putParcelableArrayListExtra("tickets", ArrayList(tickets))
            }
        }
    }


    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * First access must come after super.onCreate, because the Dagger base class injects
     * viewModelFactory there.
     */
    private val viewModel by lazy {
        ViewModelProvider(viewModelStore, viewModelFactory).get(TicketDetailViewModel::class.java)
    }

    /**
     * These resolve only after setContentView in onCreate, and NONE skips locking, so read them on
     * the main thread only.
     */
    val viewPager by lazy(LazyThreadSafetyMode.NONE) { findViewById<ViewPager>(R.id.activityTicketDetailViewPager) }
    private val tabLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<TabLayout>(R.id.activityTicketDetailTabLayout) }

    /**
     * currentPosition is 1-based: with one ticket the title is bare, and with 3 tickets at
     * position 2 it gets " 2/3" appended.
     */
    internal fun getTitle(currentPosition: Int, maxItems: Int): String = if (maxItems == 1) {
        getString(R.string.publictransport_ticket_show_title)
    } else {
        String.format("${getString(R.string.publictransport_ticket_show_title)} %d/%d", currentPosition, maxItems)
    }


    /**
     * From page 2 of 3, back returns to page 1. Only page 0 lets the dispatcher handle back.
     */
    override fun onBackPressed() {
        when (viewPager.currentItem) {
            0 -> onBackPressedDispatcher.onBackPressed()
            else -> viewPager.currentItem = viewPager.currentItem - 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.publictransport_activity_ticket_detail)

        val ticketList: List<Ticket> = (intent
            ?: throw IllegalStateException("Please use the ${TicketDetailActivity::class.java.name}.createIntent - method to start this activity!"))
            .getParcelableArrayListExtra("tickets")

        // Nothing is fetched when the list is empty or the first ticket has no agency, so
        // userConsentDialog stays null.
        ticketList.firstOrNull()?.data?.agency?.let { agency ->
            viewModel.fetchUserConsentContents("marketing_consent", agency)
        }

        findViewById<ThemeToolbar>(R.id.toolbar).apply {
            title = getTitle(1, ticketList.size)
            setupToolbar(this@TicketDetailActivity)
            supportActionBar?.apply {
                val closeIcon = VectorDrawableCompat.create(resources, R.drawable.theme_ic_close, null)
                if (closeIcon != null) {
                    closeIcon.setColorFilter(Transaction.getThemeColor(themedContext, android.R.attr.textColorPrimary), PorterDuff.Mode.SRC_ATOP)
                    setHomeAsUpIndicator(closeIcon)
                }
            }
        }

        val pagerAdapter = TicketViewPagerAdapter(supportFragmentManager, ticketList)

        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // position is 0-based, hence the +1 to match getTitle.
            override fun onPageSelected(position: Int) {
                supportActionBar?.title = getTitle(position + 1, pagerAdapter.count)
            }
        })

        if(ticketList.size==1){
            tabLayout.setVisibility(View.GONE)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This acts only if the asynchronous fetch has already delivered; otherwise nothing is
        // passed on.
        viewModel.userConsentDialog?.let { viewModel.userSdk.shouldShowUserConsentDialog(it) }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return false
    }

}
