/*
 * Shows a paged introduction dialog when pro photo or pro video mode is entered, until the user
 * finishes its last page and that mode's never-show flag is stored. The binder adds itself as a
 * lifecycle observer on construction. Its onCreate wires the pager, buttons, overlay and UI state,
 * then rebuilds the pages whenever the pro-photo/pro-video pair changes. Visibility is decided on
 * mode change and again in onResume, from the Fn menu state and the stored flag. Next, overlay and
 * overlay-event clicks all go through toNextPage. TalkBack focus is pushed to the current page's
 * scroll view from page changes, a one-shot layout listener and a touch-exploration listener.
 */
package jp.co.draratro.mc.camera.view.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.distinctUntilChanged
import androidx.viewpager.widget.ViewPager

import jp.co.draratro.mc.camera.R
import jp.co.draratro.mc.camera.databinding.ProModeFirstInDialogBinding
import jp.co.draratro.mc.camera.setting.MessageType
import jp.co.draratro.mc.camera.setting.SettingsFactory
import jp.co.draratro.mc.camera.util.AccessibilityUtil
import jp.co.draratro.mc.camera.view.pager.CameraPagerAdapter
import jp.co.draratro.mc.camera.view.uistate.ProModeCommonUiState
import jp.co.draratro.mc.camera.view.uistate.ProModeFirstInDialogUiState
import jp.co.draratro.mc.camera.view.viewmodel.CameraSettingsModel
import jp.co.draratro.mc.camera.view.viewmodel.LiveDataMediators

/**
 * The binding must already carry a lifecycle owner and a ProModeFirstInDialogUiState, because
 * construction reads the owner through a non-null assertion.
 */
class ProModeFirstInDialogViewBinder(
    private val binding: ProModeFirstInDialogBinding,
    private val cameraSettingsModel: CameraSettingsModel,
    private val proModeCommonUiState: ProModeCommonUiState
) : DefaultLifecycleObserver {
    private val lifecycleOwner: LifecycleOwner
        get() = binding.lifecycleOwner!!

    private val proModeFirstInDialogUiState: ProModeFirstInDialogUiState
        get() = binding.proModeFirstInDialogUiState!!

    /**
     * Holds the event type sent to the page's scroll view: it is reset to hover enter on each
     * registration, then switched to focused after the first send.
     */
    private var accessibilityEvent = AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
    private val context: Context = binding.root.context
    /**
     * Holds the page views for the current mode. Its lastIndex decides when the next button reads
     * "got it" and when toNextPage closes the dialog instead of advancing.
     */
    private val viewPagerLayoutList = ArrayList<View>()
    /**
     * Acts only when touch exploration turns on, then asks AccessibilityUtil to watch focus on the
     * root view with focusOnViewPagerScrollView as the callback. Turning it off is ignored.
     */
    private val touchExplorationStateChangeListener =
        AccessibilityManager.TouchExplorationStateChangeListener { enabled ->
            if (enabled) {
                AccessibilityUtil.watchFocused(binding.root.rootView, this::focusOnViewPagerScrollView)
            }
        }

    init {
        // LifecycleRegistry delivers the events up to the owner's current state during
        // addObserver, so onCreate and onResume may run from inside this call.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private val messageSettings = SettingsFactory.create(context.applicationContext, null).getMessageSettings()

    override fun onCreate(owner: LifecycleOwner) {
        val inflater = LayoutInflater.from(context)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                binding.pageIndicator.setCurrentIndex(position)
                // For example, with three pages, position 0 hides the prev button and position 2,
                // the last index, makes the next button read "got it".
                binding.prevButton.visibility = if (position == 0) View.GONE else View.VISIBLE
                binding.nextButton.text =
                    if (position == viewPagerLayoutList.lastIndex) context.getString(R.string.camera_strings_tutorial_button_got_it_txt)
                    else context.getString(R.string.camera_strings_tutorial_button_next_txt)

                focusOnViewPagerScrollView()
            }
        })
        binding.prevButton.setOnClickListener {
            // The guard keeps a click on the first page from asking for item -1.
            if (binding.viewPager.currentItem > 0) {
                binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1, true)
            }
        }

        binding.nextButton.setOnClickListener {
            toNextPage()
        }
        binding.overlay.setOnClickListener {
            toNextPage()
        }
        proModeFirstInDialogUiState.overlayClickEvent.observe(lifecycleOwner) {
            toNextPage()
        }
        // Only the hide case is handled here; registering the listener happens in
        // registerAccessibilityForTalkBack.
        proModeFirstInDialogUiState.isFirstInDialogVisible.observe(lifecycleOwner) {
            if (!it) {
                AccessibilityUtil.unregister(touchExplorationStateChangeListener)
            }
        }

        // Pair equality in distinctUntilChanged means pages are rebuilt only when either flag
        // actually changes, not when the same values are emitted again.
        LiveDataMediators.notNulls(cameraSettingsModel.isProPhoto, cameraSettingsModel.isProVideo) { isProPhoto, isProVideo ->
            Pair(isProPhoto, isProVideo)
        }.distinctUntilChanged().observe(lifecycleOwner) { (isProPhoto, isProVideo) ->
            val isFnMenuOpened = proModeCommonUiState.isAnyFnMenuOpened().value
            // The Fn menu value may be null; comparing with false makes a null value count as
            // open, so the dialog stays hidden. When isProVideo is true, the video flag decides;
            // otherwise the photo flag decides, even when both flags are false.
            val cond = isFnMenuOpened == false && if (isProVideo) {
                !messageSettings.isNeverShow(MessageType.PRO_VIDEO_MODE_FIRST_IN_DIALOG)
            } else {
                !messageSettings.isNeverShow(MessageType.PRO_PHOTO_MODE_FIRST_IN_DIALOG)
            }
            // Pages are built only when the dialog will show, so a hidden dialog keeps whatever
            // pages it had before.
            if (cond) {
                initViewPagerLayout(inflater, isProPhoto)
                initPageFooterLayout()

                registerAccessibilityForTalkBack()
            }
            // False is pushed too, so moving to a mode whose flag is set hides a dialog that was
            // showing.
            proModeFirstInDialogUiState.changeFirstInDialogVisible(cond)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // This recomputes the same condition from capturingMode rather than from the flag pair,
        // and it does not rebuild pages. It relies on the pages built in onCreate's observer.
        val cond = if (proModeCommonUiState.isAnyFnMenuOpened().value == false) {
            if (cameraSettingsModel.capturingMode.value!!.isProVideo) {
                !messageSettings.isNeverShow(MessageType.PRO_VIDEO_MODE_FIRST_IN_DIALOG)
            } else {
                !messageSettings.isNeverShow(MessageType.PRO_PHOTO_MODE_FIRST_IN_DIALOG)
            }
        } else {
            false
        }
        proModeFirstInDialogUiState.changeFirstInDialogVisible(cond)
        if (cond) {
            registerAccessibilityForTalkBack()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // This drops the page listener, which holds this binder and its page list, and the
        // TalkBack listener, which stays registered if the dialog is still showing.
        binding.viewPager.clearOnPageChangeListeners()
        AccessibilityUtil.unregister(touchExplorationStateChangeListener)
        viewPagerLayoutList.clear()
    }

    private fun initViewPagerLayout(inflater: LayoutInflater, isProPhoto: Boolean) {
        // Clearing first stops a mode change from appending a second set of pages to the old ones.
        viewPagerLayoutList.clear()

        // title text, description string resource, image resource (-1 when there is no image)
        val contentLayoutList = when {
            // Photo mode gets three text-only pages; any other mode gets two video pages, and only
            // the second of these has an image.
            isProPhoto -> {
                listOf(
                    Triple(
                        context.getString(R.string.camera_strings_pro_tips_overview_title_txt),
                        R.string.camera_strings_pro_tips_overview_description_txt,
                        -1
                    ),
                    Triple(
                        context.getString(
                            R.string.camera_strings_pro_tips_title_new_txt,
                            context.getString(R.string.camera_strings_pro_tips_simple_video_title_feature_only_txt)
                        ),
                        R.string.camera_strings_pro_tips_simple_video_description_txt,
                        -1
                    ),
                    Triple(
                        context.getString(
                            R.string.camera_strings_pro_tips_title_new_txt,
                            context.getString(R.string.camera_strings_computational_photo_title_txt)
                        ),
                        R.string.camera_strings_pro_tips_computational_photo_description_txt,
                        -1
                    )
                )
            }
            else -> {
                listOf(
                    Triple(
                        context.getString(
                            R.string.camera_strings_pro_tips_title_new_txt,
                            context.getString(R.string.camera_strings_capture_pro_video_tab_label)
                        ),
                        R.string.camera_strings_pro_video_tips_overview_description_txt,
                        -1
                    ),
                    Triple(
                        context.getString(R.string.camera_strings_look_title_txt),
                        R.string.camera_strings_pro_video_tips_look_description_txt,
                        R.drawable.camera_dialog_look_image_icn
                    )
                )
            }
        }

        contentLayoutList.forEach {
            viewPagerLayoutList.add(
                inflater.inflate(R.layout.pro_mode_first_in_dialog_view_pager_item, null).apply {
                    findViewById<TextView>(R.id.title).text = it.first
                    // The second element is a string resource id, so it is resolved here rather
                    // than when the list is built.
                    findViewById<TextView>(R.id.content).text = it.second.run { context.getString(this) }
                    findViewById<ImageView>(R.id.image).apply {
                        val imageRes = it.third
                        if (imageRes != -1) {
                            visibility = View.VISIBLE
                            setImageResource(imageRes)
                        } else {
                            visibility = View.GONE
                        }
                    }
                }
            )
        }

        // A new adapter is set on each rebuild, and the pager returns to the first page. The
        // footer is reset by initPageFooterLayout rather than relying on a page-selected callback.
        binding.viewPager.adapter = CameraPagerAdapter(viewPagerLayoutList)
        binding.viewPager.setCurrentItem(0)
    }

    private fun initPageFooterLayout() {
        binding.prevButton.visibility = View.GONE

        // With one page, there is nothing to step through, so the button closes at once and the
        // indicator hides. The current lists have two or three pages and take the else branch.
        if (viewPagerLayoutList.size == 1) {
            binding.nextButton.text = context.getString(R.string.camera_strings_tutorial_button_got_it_txt)
            binding.pageIndicator.visibility = View.GONE
        } else {
            binding.nextButton.text = context.getString(R.string.camera_strings_tutorial_button_next_txt)
            binding.pageIndicator.visibility = View.VISIBLE
            binding.pageIndicator.setCurrentIndex(0)
            binding.pageIndicator.setTotalIndex(viewPagerLayoutList.size)
        }
    }

    private fun registerAccessibilityForTalkBack() {
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes it run on only the next layout pass after each
                // registration.
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Resetting here makes the first focus after the dialog appears a hover enter,
                // even if earlier focus calls had switched the type to focused.
                accessibilityEvent = AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
                focusOnViewPagerScrollView()
                // If TalkBack is switched on while the dialog is showing, focus moves to the page
                // again. The listener is dropped when the dialog hides or the screen is destroyed.
                AccessibilityUtil.register(touchExplorationStateChangeListener)
            }
        })
    }

    fun focusOnViewPagerScrollView() {
        // Without TalkBack this is a no-op, so page changes cost nothing extra.
        if (!AccessibilityUtil.isTalkBackEnabled()) {
            return
        }

        // The cast and lookup assume initViewPagerLayout has already set a CameraPagerAdapter and
        // that each page layout has a scrollView.
        val curPage = (binding.viewPager.adapter as CameraPagerAdapter).getPageView(binding.viewPager.currentItem)
        curPage.findViewById<ScrollView>(R.id.scrollView).sendAccessibilityEvent(accessibilityEvent)
        // Only the first event after registration is a hover enter; later ones are focus events
        if (accessibilityEvent == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
            accessibilityEvent = AccessibilityEvent.TYPE_VIEW_FOCUSED
        }
    }

    private fun toNextPage() {
        // With three pages, positions 0 and 1 advance with animation; at position 2 the dialog is
        // finished instead.
        if (binding.viewPager.currentItem < viewPagerLayoutList.lastIndex) {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, true)
        } else {
            when {
                // The mode is read from capturingMode, not the pair used to build the pages. If it
                // is neither photo nor video, no flag is stored, but the dialog is still hidden.
                cameraSettingsModel.capturingMode.value!!.isProPhoto -> {
                    messageSettings.setNeverShow(MessageType.PRO_PHOTO_MODE_FIRST_IN_DIALOG, true)
                    messageSettings.save()
                }
                cameraSettingsModel.capturingMode.value!!.isProVideo -> {
                    messageSettings.setNeverShow(MessageType.PRO_VIDEO_MODE_FIRST_IN_DIALOG, true)
                    messageSettings.save()
                }
            }

            // Hiding also makes the isFirstInDialogVisible observer in onCreate unregister the
            // touch-exploration listener.
            proModeFirstInDialogUiState.changeFirstInDialogVisible(false)
        }
    }
}
