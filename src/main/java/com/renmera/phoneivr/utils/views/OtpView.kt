/*
 * Builds a code entry row on a ConstraintLayout with one digit per box. setItemCount creates the
 * boxes and lays them out as a packed horizontal chain between two invisible anchors added in
 * init. Only the box at currentIndex is enabled: the text watcher moves forward after each digit
 * and the key listener moves back on delete. onReadyListener receives (true, joined code) once the
 * last box is filled and (false, "") after other steps. currentIndex runs from 0 to the box count,
 * and a value equal to the count means every box is filled.
 */
package com.renmera.phoneivr.utils.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renmera.phoneivr.R

class OtpView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val editTexts = mutableListOf<EditText>()
    private var currentIndex = 0
    /**
     * Id of the view that the next attached box links its start to; it begins at the start anchor
     * and then follows the last attached box.
     */
    private var chainTailId: Int
    private val endAnchorId: Int
    private var onReadyListener: ((isReady: Boolean, otp: String) -> Unit)? = null

    init {
        // Invisible anchors at the start and the end of the horizontal chain
        val startAnchor = View(context).apply { id = View.generateViewId() }
        chainTailId = startAnchor.id
        addView(startAnchor, LayoutParams(0, 0).apply { startToStart = LayoutParams.PARENT_ID })

        val endAnchor = View(context).apply { id = View.generateViewId() }
        endAnchorId = endAnchor.id
        addView(endAnchor, LayoutParams(0, 0).apply { endToEnd = LayoutParams.PARENT_ID })
    }

    /**
     * count must be at least 1, since box 0 is accessed afterward. All boxes are created before
     * linking so each next id already exists; with 3 boxes the chain runs start anchor, box 0, box
     * 1, box 2, end anchor.
     */
    fun setItemCount(count: Int) {
        repeat(count) { editTexts.add(createEditText()) }

        for (index in 0 until count - 1) {
            attachItem(index, editTexts[index + 1].id)
        }
        attachItem(count - 1, endAnchorId)

        with(editTexts[0]) {
            isEnabled = true
            (layoutParams as LayoutParams).horizontalChainStyle = LayoutParams.CHAIN_PACKED
            requestFocus()
        }
    }

    private fun attachItem(index: Int, nextItemId: Int) {
        val editText = editTexts[index]
        val params = editText.layoutParams as LayoutParams
        params.startToEnd = chainTailId
        params.endToStart = nextItemId
        chainTailId = editText.id
        addView(editText)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners are dropped so the boxes stop calling back into this view once it leaves the
        // window.
        for (i in 0 until editTexts.size) {
            editTexts[i].setOnKeyListener(null)
            editTexts[i].removeTextChangedListener(textWatcher)
        }
    }

    private fun createEditText() = EditText(context).apply {
        id = View.generateViewId()
        layoutParams = LayoutParams(
            resources.getDimensionPixelSize(R.dimen.otp_item_size),
            resources.getDimensionPixelSize(R.dimen.otp_item_size)
        ).apply {
            rightMargin = resources.getDimensionPixelSize(R.dimen.gutter_half_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.gutter_half_size)
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
        }
        gravity = Gravity.CENTER
        // The length filter keeps each box to one character, so a non-empty change in the watcher
        // means a single digit was entered.
        filters = arrayOf(InputFilter.LengthFilter(1))
        inputType = InputType.TYPE_CLASS_NUMBER
        setTextColor(ContextCompat.getColor(context, R.color.text_color))
        background = ContextCompat.getDrawable(context, R.drawable.otp_item_background)
        isEnabled = false
        setOnKeyListener(this@OtpView.keyListener)
        addTextChangedListener(textWatcher)
    }

    private val keyListener = OnKeyListener { _, _, event ->
        if (event.keyCode == KeyEvent.KEYCODE_DEL && event.action != KeyEvent.ACTION_DOWN) {
            return@OnKeyListener backspace()
        }
        false
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(text: Editable) = Unit
        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            if (text.isNotEmpty() && currentIndex <= editTexts.size - 1) {
                // With 4 boxes, a digit in box 3 raises currentIndex to 4 and reports the four
                // texts joined, such as "1234"; box 3 stays enabled.
                if (currentIndex == editTexts.size - 1) {
                    currentIndex++
                    onReadyListener?.invoke(true, editTexts.joinToString(separator = "") { it.text })
                } else {
                    val nextText = editTexts[currentIndex + 1]
                    val currentText = editTexts[currentIndex]
                    advanceFocus(nextText, currentText)
                }
            }
        }
    }

    private fun advance(next: EditText, current: EditText) {
        next.isEnabled = true
        next.requestFocus()
        current.isEnabled = false
        onReadyListener?.invoke(false, "")
    }

    /** Returns true when the delete key was consumed. */
    private fun backspace(): Boolean {
        // Returns false at index 0 so the first box handles delete itself. From the filled state
        // the index only drops back to the last box, whose digit is kept; otherwise the previous
        // box is cleared and becomes the active one.
        if (currentIndex > 0 && currentIndex <= editTexts.size) {
            if (currentIndex == editTexts.size) {
                currentIndex--
                onReadyListener?.invoke(false, "")
            } else {
                val previousText = editTexts[currentIndex - 1]
                val currentText = editTexts[currentIndex]
                retreat(previousText, currentText)
            }
            return true
        }
        return false
    }

    private fun retreat(previous: EditText, current: EditText) {
        previous.setText("")
        previous.isEnabled = true
        previous.requestFocus()
        current.isEnabled = false
        onReadyListener?.invoke(false, "")
        // The index drops only after the listener call, mirroring advanceFocus, which increments
        // only after advance.
        currentIndex--
    }

    private fun advanceFocus(next: EditText, current: EditText) {
        advance(next, current)
        currentIndex++
    }

    fun setOnOtpReadyListener(listener: ((isReady: Boolean, otp: String) -> Unit)?) {
        onReadyListener = listener
    }
}
