/*
 * Runs a phone keypad screen that searches known IVRs as the user types. The keypad buttons add
 * characters to an EditText that never opens the soft keyboard. Each text change is written into
 * searchQuery, and a collector tied to the view lifecycle turns the text into a lowercase lookup
 * on the activity-scoped IvrViewModel, then hands the result to an IvrAdapter whose rows open a
 * browser. The call button places the call directly when CALL_PHONE is granted. Without it, a
 * number matching an IVR goes to CallReceiver, and any other number opens the system dialer.
 * DialerViewModel only supplies the screen title through getUiState.
 */
package app.dialer

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.ObservableState
import app.base2.collectInLifecycle
import app.base2.getText2
import app.binding.DialerBinding
import app.helper.BrowserLauncherKt.openBrowser
import app.evtevo.IvrAdapter
import app.evtevo.LayoutFragment
import app.main.IvrViewModel
import com.renmera.phoneivr.R
import com.renmera.phoneivr.receivers.CallReceiver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf

class NumberKeyPadFragment : LayoutFragment(R.layout.number_key_pad_fragment) {

    /**
     * This view model is scoped to the fragment and serves only as the UI state that provides the
     * title.
     */
    private val titleViewModel: DialerViewModel by viewModels()

    /**
     * It is shared with the host activity, so IVR lookups use the activity's instance.
     */
    private val dialerViewModel: IvrViewModel by activityViewModels()

    /**
     * It starts at null, which filterNotNull drops, so no search runs before the first text
     * change, and a StateFlow ignores setting a value equal to the current one.
     */
    private val searchQuery = MutableStateFlow<String?>(null)

    override fun getUiState(): DialerViewModel {
        return titleViewModel
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DialerBinding.bind(view.findViewById(R.id.number_key_pad_layout)).apply {
            // Focus does not open the soft keyboard, so input comes from the keypad buttons, and a
            // tap only reveals the cursor.
            textField.showSoftInputOnFocus = false
            textField.setOnClickListener {
                textField.isCursorVisible = true
            }
            textField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Every edit reaches the search here, including text added by the buttons,
                    // deletions and clearing.
                    searchQuery.value = s?.toString()
                }
            })

            // A tap on an IVR row passes the adapter's value for that row to openBrowser.
            val adapter = IvrAdapter { openBrowser(requireContext(), it) }
            ivrList.layoutManager = LinearLayoutManager(requireContext())
            ivrList.adapter = adapter

            val numberField = textField

            bindDigitButton(one, "1", numberField)
            bindDigitButton(two, "2", numberField)
            bindDigitButton(three, "3", numberField)

            bindDigitButton(four, "4", numberField)
            bindDigitButton(five, "5", numberField)
            bindDigitButton(six, "6", numberField)

            bindDigitButton(seven, "7", numberField)
            bindDigitButton(eight, "8", numberField)
            bindDigitButton(nine, "9", numberField)

            bindDigitButton(zero, "0", numberField)

            bindDigitButton(star, "*", numberField)
            bindDigitButton(sharp, "#", numberField)

            // This deletes the character before the cursor, so "123" with the cursor at 2 becomes
            // "13" with the cursor at 1. At position 0, or -1 when there is no selection, it only
            // hides the cursor.
            deleteButton.setOnClickListener {
                val text = textField.text
                val cursorPosition = textField.selectionStart
                if (cursorPosition > 0) {
                    textField.text = text.delete(
                        cursorPosition - 1,
                        cursorPosition
                    )
                    textField.setSelection(cursorPosition - 1)
                } else {
                    textField.isCursorVisible = false
                }
            }
            // A long press on 0 appends "+" to the end of the field, like the digit keys do,
            // whatever the cursor position.
            zero.setOnLongClickListener {
                textField.append("+")
                true
            }
            // Clearing the field empties the IVR list through the search collector.
            deleteButton.setOnLongClickListener {
                textField.setText("")
                true
            }
            fabButton.setOnClickListener {
                placeCall(textField.text.toString())
            }

            // Empty text clears the list instead of searching, and other text is lowercased first,
            // so "12A" is looked up as "12a".
            searchQuery.filterNotNull().collectInLifecycle(
                viewLifecycleOwner,
                Lifecycle.State.CREATED
            ) { adapter.submitIvrs(if (it.isEmpty()) emptyList() else dialerViewModel.searchIvrByNumber(it.lowercase())) }
        }
    }

    /**
     * Digits always go to the end of the field, not at the cursor.
     */
    private fun bindDigitButton(
        view: View,
        digit: String,
        numberField: EditText
    ) {
        view.setOnClickListener {
            numberField.append(digit)
        }
    }

    // Without call permission, known IVR numbers are handed to CallReceiver; other numbers open the dialer.
    private fun placeCall(number: String) {
        // The field text goes into the tel: URI unchanged, so an empty field gives "tel:".
        val phoneNumber = Uri.parse("tel:$number")
        var intent = if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // When the number matches any IVR, all their ivrIds go to CallReceiver, and no intent
            // is started.
            val ivrs = dialerViewModel.getIvrsByNumber(number)
            val serviceNumbers = ivrs.map { it.ivrId }
            if (serviceNumbers.isNotEmpty()) {
                CallReceiver.startIvr(
                    requireContext(),
                    serviceNumbers,
                    number
                )
                return
            }
            // ACTION_DIAL only opens the dialer with the number filled in, and it needs no
            // permission.
            Intent(Intent.ACTION_DIAL, phoneNumber)
        } else {
            // ACTION_CALL places the call at once, which this branch reaches only with CALL_PHONE
            // granted.
            Intent(Intent.ACTION_CALL, phoneNumber)
        }
        startActivity(intent)
    }

    /**
     * It provides a fixed title from the dialer string, which the flow emits once for each
     * collector.
     */
    class DialerViewModel(app: Application) : AndroidViewModel(app), ObservableState {
        private val titleFlow: Flow<CharSequence> = flowOf(getText2(R.string.dialer))

        override val titleText: Flow<CharSequence> get() {
            return titleFlow
        }
    }
}

// The keypad code names the keys by their digit; DialerBinding by their views.
private val DialerBinding.one get() = oneText
private val DialerBinding.two get() = twoText
private val DialerBinding.three get() = threeText
private val DialerBinding.four get() = fourText
private val DialerBinding.five get() = fiveText
private val DialerBinding.six get() = sixText
private val DialerBinding.seven get() = sevenText
private val DialerBinding.eight get() = eightText
private val DialerBinding.nine get() = nineText
private val DialerBinding.zero get() = zeroText
/**
 * The * and # keys are bound to icon views instead of text views.
 */
private val DialerBinding.star get() = starIcon
private val DialerBinding.sharp get() = sharpIcon
