/*
 * Collects a recovery code one character per field, moves the typing from field to field, and
 * sends the joined code to ConfirmRecoveryCodeViewModel through the method that the navigation
 * argument picks. onCreateView reads the argument and group, setupViewModel passes them to the
 * view model's factory, and initView builds the fields and wires their filters and listeners. Each
 * verify event comes back to onVerifyResult. It hides the progress and reports recovery outcomes
 * to AccessAllowChecker. It then either shows an error and stays, or goes through onVerified to
 * the next screen or ends the activity.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger
import com.samsung.scpm.pdm.e2ee.checker.AccessAllowChecker
import com.samsung.scpm.pdm.e2ee.contract.Constants
import com.samsung.scpm.pdm.e2ee.contract.E2eeResultCode
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.State
import com.samsung.scpm.pdm.e2ee.contract.VerifyRecoveryCodeResult
import com.samsung.scpm.pdm.e2ee.contract.arg.ConfirmRecoveryCodeArg
import com.samsung.scpm.pdm.e2ee.contract.arg.LoadingArg
import com.samsung.scpm.pdm.e2ee.contract.arg.MainArg
import com.samsung.scpm.pdm.e2ee.databinding.FragmentConfirmRecoveryCodeBinding
import com.samsung.scpm.pdm.e2ee.databinding.LayoutRecoveryCodeEditTextLineBinding
import com.samsung.scpm.pdm.e2ee.util.navigate
import com.samsung.scpm.pdm.e2ee.viewmodel.ConfirmRecoveryCodeViewModel
import com.samsung.scpm.pdm.e2ee.viewmodel.MainActivityViewModel
import com.samsung.scpm.pdm.e2ee.viewmodel.event.observeEvent
import com.samsung.scsp.error.Logger

/**
 * The recovery code typed into 28 one-letter fields, then checked as the argument asks: validated
 * (setup and reset), validated and setup finished (setup started by another app), or used to
 * recover the account's keys (and turn a group on).
 */
class ConfirmRecoveryCodeFragment : BaseFragment() {
    private val logger = Logger.get("ConfirmRecoveryCodeFragment")

    /**
     * Set in onCreateView and cleared in onDestroyView. fragmentBinding's !! throws when it is
     * read outside that window, so any handler that touches views must run while the view exists.
     */
    private var _binding: FragmentConfirmRecoveryCodeBinding? = null
    private val fragmentBinding: FragmentConfirmRecoveryCodeBinding get() = _binding!!
    /**
     * BaseFragment sees the same binding through this property, typed as the general
     * ViewDataBinding.
     */
    override val binding: ViewDataBinding get() = fragmentBinding

    override val screen: AnalyticsConstants.Screen
        get() = AnalyticsConstants.Screen.VerifyTheRecoveryCode

    /**
     * Assigned in setupViewModel. setupViewModel reads confirmRecoveryCodeArg and group, so it
     * depends on onCreateView having set them; otherwise the lateinit read throws.
     */
    private lateinit var viewModel: ConfirmRecoveryCodeViewModel
    private lateinit var confirmRecoveryCodeArg: ConfirmRecoveryCodeArg
    /**
     * Stays NONE only until onCreateView copies the navigation argument's group in.
     */
    private var group: Group = Group.NONE
    /**
     * Holds the code fields in code order. A field's index in this list is its position in the
     * code, and it is also the index handed to that field's key listener and watcher.
     */
    private val editTexts = ArrayList<EditText>()

    override fun getActionBarTitle(): String = getString(R.string.confirm_recovery_code)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        logger.i("onCreateView")
        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it.
        _binding = FragmentConfirmRecoveryCodeBinding.inflate(inflater, container, false)
        val args by navArgs<ConfirmRecoveryCodeFragmentArgs>()
        // Read from the navigation arguments each time the view is created, before initView
        // (called from onViewCreated) uses the fragment's state.
        confirmRecoveryCodeArg = args.confirmRecoveryCodeArg
        group = args.group
        AnalyticsLogger.sendLog(screen)
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun setupViewModel() {
        // The provider is scoped to this fragment, so the factory runs only when this fragment has
        // no view model yet. A view re-created while the fragment lives gets the existing
        // instance, with the argument and group it was first built with.
        viewModel = ViewModelProvider(this, ConfirmRecoveryCodeViewModel.FACTORY.invoke(confirmRecoveryCodeArg, group))
            .get(ConfirmRecoveryCodeViewModel::class.java)
        // Every verify event the view model posts is handled by onVerifyResult, with the fragment
        // itself as the lifecycle owner.
        viewModel.verifyCodeEvent.observeEvent(this) { onVerifyResult(it) }
    }

    override fun setupBinding() {
        // Lets the layout's binding expressions read the view model.
        fragmentBinding.viewmodel = viewModel
    }

    private fun initView() {
        // Clearing the list and the container first keeps a second call, on a re-created view,
        // from leaving old fields in the list or a second row in the container.
        editTexts.clear()
        fragmentBinding.recoveryCodeContainer.removeAllViews()
        val line = LayoutRecoveryCodeEditTextLineBinding.inflate(layoutInflater, fragmentBinding.recoveryCodeContainer, true)
        val root = line.root
        for (i in 0 until Constants.RecoveryCode.LENGTH) {
            // Ids are looked up by name, recovery_code_edittext_0 up to
            // recovery_code_edittext_{LENGTH - 1}. If the layout lacks a name, the id is 0,
            // findViewById returns null and the !! throws, so LENGTH and the layout must agree.
            val editText = root.findViewById<EditText>(resources.getIdentifier("recovery_code_edittext_$i", "id", requireContext().packageName))!!
            // Filters run in array order, each on the previous one's output. LengthFilter(1) keeps
            // at most one character and AllCaps upper-cases it, so a letter a that passes the
            // first filter is stored as A in an empty field.
            editText.filters = arrayOf(RecoveryCodeInputFilter(), InputFilter.LengthFilter(1), InputFilter.AllCaps())
            editText.onFocusChangeListener = RecoveryCodeFocusListener()
            // Only the key listener and the watcher get the field's index i; the focus listener is
            // the same kind for every field.
            editText.setOnKeyListener(ConfirmKeyListener(this, i))
            editText.addTextChangedListener(CodeWatcher(i))
            editTexts.add(editText)
        }
        fragmentBinding.tvForgotRecovery.setOnClickListener(ConfirmClickListener(this, 0))
        fragmentBinding.bottomButtonContainer.bottomButton.setOnClickListener(ConfirmClickListener(this, 1))
    }

    /** Moves on to the next field once one is filled, and enables Next when all are. */
    private inner class CodeWatcher(private val index: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Focus moves forward only when text arrived and a next field exists, so filling the
            // last field leaves the focus there. A clear, such as the one from onRecoveryCodeKey,
            // does not move the focus.
            if (!s.isNullOrEmpty() && index + 1 < editTexts.size) {
                editTexts[index + 1].requestFocus()
            }
            // Any edit, a clear included, hides the error that showError put up. Next is enabled
            // only while none of the fields is empty.
            fragmentBinding.tvWrongMatchRecoveryCode.visibility = View.GONE
            viewModel.setButtonEnable(editTexts.all { it.text.isNotEmpty() })
        }
    }

    /**
     * Joins the fields in list order. Each field holds at most one character, so full fields give
     * exactly one character per field.
     */
    private fun getInputCode(): String = editTexts.joinToString("") { it.text.toString() }

    private fun confirm() {
        // Every field must hold a letter: the first empty one takes the focus and nothing is sent.
        val emptyField = editTexts.firstOrNull { it.text.isEmpty() }
        if (emptyField != null) {
            logger.e("confirm: the recovery code is not complete")
            showError(R.string.enter_your_recovery_code)
            emptyField.requestFocus()
            return
        }
        val code = getInputCode()
        // Stays visible until onVerifyResult hides it. The incomplete case above returns before it
        // is ever shown.
        fragmentBinding.confirmProgress.visibility = View.VISIBLE
        // ONLY_INITIAL_SETUP validates and finishes setup, and RECOVER_RECOVERY_AND_TURN_ON
        // recovers and turns the group on. The three other recovery arguments only recover. Any
        // other argument, such as INITIAL_SETUP or RESET_RECOVERY_CODE, only validates.
        when (confirmRecoveryCodeArg) {
            ConfirmRecoveryCodeArg.ONLY_INITIAL_SETUP -> viewModel.verifyCodeAndFinish(code)
            ConfirmRecoveryCodeArg.RECOVER_RECOVERY_AND_TURN_ON -> viewModel.recoverFabricAndTurnOn(code)
            ConfirmRecoveryCodeArg.RECOVER_RECOVERY, ConfirmRecoveryCodeArg.DEEPLINK_RECOVER_RECOVERY,
            ConfirmRecoveryCodeArg.ONLY_RECOVER_RECOVERY -> viewModel.recoverFabric(code)
            else -> viewModel.validateCode(code)
        }
    }

    /**
     * True for exactly the four arguments whose confirm branch calls recoverFabric or
     * recoverFabricAndTurnOn. The checker therefore hears only of codes used to recover keys,
     * never of a new code being validated.
     */
    private fun isRecovery(): Boolean = when (confirmRecoveryCodeArg) {
        ConfirmRecoveryCodeArg.RECOVER_RECOVERY, ConfirmRecoveryCodeArg.DEEPLINK_RECOVER_RECOVERY,
        ConfirmRecoveryCodeArg.ONLY_RECOVER_RECOVERY, ConfirmRecoveryCodeArg.RECOVER_RECOVERY_AND_TURN_ON -> true
        else -> false
    }

    private fun onVerifyResult(result: VerifyRecoveryCodeResult) {
        // Hidden first, for every result kind including the ignored else branch, because confirm
        // showed it before sending.
        fragmentBinding.confirmProgress.visibility = View.GONE
        when (result) {
            is VerifyRecoveryCodeResult.Success -> {
                // the right code starts the count of wrong tries again
                if (isRecovery()) {
                    AccessAllowChecker().onSuccess()
                }
                onVerified()
            }
            is VerifyRecoveryCodeResult.Fail -> {
                logger.e("onVerifyResult: ${result.errorCode}")
                // INVALID_VALUE means the code itself was wrong, so the screen stays for another
                // try. Any other failure code leaves for the error screen, carrying the code and
                // the result's group.
                if (result.errorCode == E2eeResultCode.INVALID_VALUE) {
                    if (isRecovery()) {
                        // Only a wrong code in a recovery flow reports a failed try. A wrong code
                        // while validating a new code does not.
                        AccessAllowChecker().onFail()
                    }
                    showError(R.string.incorrect_recovery_code_entered)
                } else {
                    navigate(ConfirmRecoveryCodeFragmentDirections.actionConfirmRecoveryCodeFragmentToErrorFragment(result.errorCode, result.group))
                }
            }
            else -> {}
        }
    }

    /**
     * The next step depends only on the argument. Setup and reset go to the loading screen, each
     * with its own LoadingArg. ONLY_INITIAL_SETUP and the two arguments of the fourth branch end
     * the activity with RESULT_OK. Everything else, RECOVER_RECOVERY and
     * RECOVER_RECOVERY_AND_TURN_ON among them, makes the main screen the start destination with
     * both states UNKNOWN.
     */
    private fun onVerified() {
        logger.i("onVerified: $confirmRecoveryCodeArg")
        when (confirmRecoveryCodeArg) {
            ConfirmRecoveryCodeArg.INITIAL_SETUP -> navigate(
                ConfirmRecoveryCodeFragmentDirections.actionConfirmRecoveryCodeFragmentToLoadingFragment(LoadingArg.TURNING_ON_AFTER_INIT, group))
            ConfirmRecoveryCodeArg.RESET_RECOVERY_CODE -> navigate(
                ConfirmRecoveryCodeFragmentDirections.actionConfirmRecoveryCodeFragmentToLoadingFragment(LoadingArg.RESETTING_RECOVERY_CODE, group))
            ConfirmRecoveryCodeArg.ONLY_INITIAL_SETUP -> {
                // activityViewModels gives the activity's instance, so the result event is sent
                // there before the activity is finished.
                val mainActivityViewModel: MainActivityViewModel by activityViewModels()
                mainActivityViewModel.sendResultEvent(1, E2eeResultCode.SUCCESS, "success")
                // The result is set before finish so that the starting component receives
                // RESULT_OK.
                requireActivity().setResult(RESULT_OK)
                requireActivity().finish()
            }
            ConfirmRecoveryCodeArg.DEEPLINK_RECOVER_RECOVERY, ConfirmRecoveryCodeArg.ONLY_RECOVER_RECOVERY -> {
                requireActivity().setResult(RESULT_OK)
                requireActivity().finish()
            }
            else -> setMainFragmentToStartDestination(MainArg(State.UNKNOWN, State.UNKNOWN))
        }
    }

    private fun showError(message: Int) {
        // message is a string resource id. The incomplete-code error and the wrong-code error
        // share this one TextView, and the next edit hides it again.
        fragmentBinding.tvWrongMatchRecoveryCode.setText(message)
        fragmentBinding.tvWrongMatchRecoveryCode.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the binding does not keep the destroyed view. From here on,
        // fragmentBinding throws until the next onCreateView.
        _binding = null
    }

    companion object {
        @JvmStatic
        fun onForgotRecoveryClicked(fragment: ConfirmRecoveryCodeFragment, view: View) {
            // Shown on the fragment's childFragmentManager under this tag, so it can be found
            // again by that tag.
            ForgotRecoveryDialogFragment().show(fragment.childFragmentManager, "ForgotRecoveryDialogFragment")
        }

        @JvmStatic
        fun onBottomButtonClicked(fragment: ConfirmRecoveryCodeFragment, view: View) {
            fragment.confirm()
        }

        /** Delete on an empty field clears the one before it and moves there. */
        @JvmStatic
        fun onRecoveryCodeKey(type: Int, fragment: ConfirmRecoveryCodeFragment, view: View, keyCode: Int, event: KeyEvent): Boolean {
            // Acts on key-down only, so one press clears one field. Example: fields 0 to 4 are
            // filled and field 5 is empty with focus. Delete clears field 4 and focuses it, and a
            // second Delete, with field 4 now empty, clears field 3. In field 0 there is nothing
            // before it. Returning false for any other case, including Delete in a non-empty
            // field, lets the field handle the key itself.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN
                && (view as EditText).text.isEmpty() && type > 0) {
                fragment.editTexts[type - 1].apply {
                    setText("")
                    requestFocus()
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun selectEditTextOnFocus(view: View, hasFocus: Boolean) {
            // Selecting the one character lets the next key replace it. With LengthFilter(1), the
            // filter keeps 1 - (1 - 1) = 1 new character when the old one is selected. When it is
            // not selected, it keeps 1 - 1 = 0 and drops the key.
            if (hasFocus) {
                (view as EditText).selectAll()
            }
        }

        /** Only letters and digits go into the code; anything else typed or pasted is dropped. */
        @JvmStatic
        fun filterAlphanumeric(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // Follows the InputFilter contract: null accepts source from start to end as it is,
            // and any other return value replaces it. Pasting A-1 (start 0, end 3) keeps A1, whose
            // length 2 is not 3, so A1 is returned; typing B keeps everything and returns null.
            // isLetterOrDigit also accepts letters and digits outside ASCII.
            val kept = StringBuilder()
            for (i in start until end) {
                if (Character.isLetterOrDigit(source[i])) {
                    kept.append(source[i])
                }
            }
            return if (kept.length == end - start) null else kept
        }
    }
}
