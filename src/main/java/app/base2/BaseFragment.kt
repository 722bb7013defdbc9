/*
 * Gives screens a shared frame. The constructor picks a scrollable or plain base layout,
 * onCreateView inflates the subclass's content layout into that layout's content frame, and
 * onViewCreated binds the header, title and bottom buttons to the flows of the ObservableState
 * from getUiState. Each non-null flow is deduplicated with distinctUntilChanged and collected
 * against the view lifecycle owner, so the bindings are made again for each new view. Next clicks
 * go to the overridable onNextPressed and back clicks go to the activity's back dispatcher. Two
 * helpers swap screens, one in the activity's nav_host_fragment and one in the nearest
 * BaseRootFragment's child manager.
 */
package app.base2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.evtevo.BaseRootFragment
import com.google.android.material.button.MaterialButton
import com.renmera.phoneivr.R
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * contentLayoutId is the layout placed inside the frame, while isScrollable only chooses which
 * base layout the Fragment constructor inflates.
 */
abstract class BaseFragment(
    private val contentLayoutId: Int,
    isScrollable: Boolean
) : Fragment(
    if (isScrollable) R.layout.base_fragment_layout_scrollable else R.layout.base_fragment_layout
) {
    /**
     * Called again for each of the seven bindings in onViewCreated; a null flow skips its binding
     * and leaves that view as the layout set it.
     */
    abstract fun getUiState(): ObservableState

    /**
     * attachToRoot is false, so the frame only supplies layout params and onCreateView adds the
     * view itself.
     */
    private fun inflateContent(
        inflater: LayoutInflater,
        containerLayout: FrameLayout
    ): View = inflater.inflate(contentLayoutId, containerLayout, false)

    @Suppress("UNUSED_PARAMETER")
    private fun handleNextClick(view: View) {
        onNextPressed()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleBackClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The default does nothing, so the next button has no effect unless a subclass overrides this.
     */
    open fun onNextPressed() {
    }

    // Walks up the parent chain until the root navigation fragment is reached.
    private fun findNavParent(): Fragment {
        // requireParentFragment throws IllegalStateException when there is no parent, so calling
        // this outside a BaseRootFragment subtree fails rather than returning null.
        var parent = requireParentFragment()
        while (parent !is BaseRootFragment) {
            parent = parent.requireParentFragment()
        }
        return parent
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Because the layout id is passed to the Fragment constructor, the default onCreateView
        // inflates the chosen base layout, and the !! relies on that result.
        val root = super.onCreateView(inflater, container, savedInstanceState)!!

        // The content frame provided by the base layout.
        val containerLayout = root.findViewById<FrameLayout>(R.id.content_layout)

        // Inflate the actual content layout into the frame.
        val content = inflateContent(inflater, containerLayout)
        containerLayout.addView(content)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val nextButton = view.findViewById<MaterialButton>(R.id.next_button)

        val moreButton = view.findViewById<View>(R.id.more_button)
        val backButton = view.findViewById<View>(R.id.back_button)
        val title = view.findViewById<TextView>(R.id.title)
        val topLayout = view.findViewById<View>(R.id.top_layout)
        getUiState().isVisible?.distinctUntilChanged()?.collectWithLifecycle(
            viewLifecycleOwner,
            minActiveState = Lifecycle.State.CREATED
        ) {
            nextButton.visibility = if (it) View.VISIBLE else View.GONE
        }

        // subtitleText supplies the next button's label, not a separate subtitle view.
        getUiState().subtitleText?.distinctUntilChanged()?.collectWithLifecycle(
            viewLifecycleOwner,
            minActiveState = Lifecycle.State.CREATED
        ) {
            nextButton.text = it
        }

        getUiState().titleText?.distinctUntilChanged()?.collectWithLifecycle(
            viewLifecycleOwner,
            minActiveState = Lifecycle.State.CREATED
        ) {
            title.text = it
        }

        // isEnabled and isSelected hide their buttons with INVISIBLE rather than GONE, so the more
        // and back buttons keep their space in the header.
        getUiState().isEnabled?.distinctUntilChanged()?.collectWithLifecycle(
            viewLifecycleOwner,
            minActiveState = Lifecycle.State.CREATED
        ) {
            moreButton.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }

        getUiState().isSelected?.distinctUntilChanged()?.collectWithLifecycle(
            viewLifecycleOwner,
            minActiveState = Lifecycle.State.CREATED
        ) {
            backButton.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }

        getUiState().isActive?.distinctUntilChanged()?.collectWithLifecycle(
            viewLifecycleOwner,
            minActiveState = Lifecycle.State.CREATED
        ) {
            nextButton.isEnabled = it
        }

        getUiState().isFocused?.distinctUntilChanged()?.collectWithLifecycle(
            viewLifecycleOwner,
            minActiveState = Lifecycle.State.CREATED
        ) {
            topLayout.visibility = if (it) View.VISIBLE else View.GONE
        }

        // The method references ignore the clicked view, which is why the parameters are
        // suppressed as unused.
        nextButton.setOnClickListener(::handleNextClick)
        backButton.setOnClickListener(::handleBackClick)

    }


    fun replaceFragment(fragment: Fragment) {
        // Uses the activity's manager, so the swap targets nav_host_fragment however deeply this
        // fragment is nested; all four animation slots are fades, so popping reverses with the
        // same effect.
        requireActivity().supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.fade_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.fade_out
            )
            replace(R.id.nav_host_fragment, fragment)
            addToBackStack(fragment::class.simpleName)
            commit()
        }
    }

    fun replaceRootFragment(fragment: Fragment) {
        // Uses the root fragment's child manager, so the entry goes on that fragment's back stack,
        // not the activity's.
        findNavParent().childFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.fade_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.fade_out
            )
            replace(R.id.nav_host_root_fragment, fragment)
            addToBackStack(fragment::class.simpleName)
            commit()
        }
    }

}
