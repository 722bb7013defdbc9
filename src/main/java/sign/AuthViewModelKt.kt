package sign

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * AuthViewModel is Java and takes its continuation explicitly; these let the Kotlin screens call
 * its methods as suspend functions, with the same names and arguments.
 */

suspend fun AuthViewModel.checkEmail(email: String): Pair<Boolean, String> =
    suspendCoroutineUninterceptedOrReturn { checkEmail(email, it) }

suspend fun AuthViewModel.createAccount(email: String, code: String, newPassword: String): Pair<Boolean, String> =
    suspendCoroutineUninterceptedOrReturn { createAccount(email, code, newPassword, it) }

suspend fun AuthViewModel.verifyOtp(type: Int, email: String, otp: String): Boolean =
    suspendCoroutineUninterceptedOrReturn { verifyOtp(type, email, otp, it) }

suspend fun AuthViewModel.submitProfile(name: String, email: String, phone: String, password: String, type: Int): Pair<Boolean, String> =
    suspendCoroutineUninterceptedOrReturn { submitProfile(name, email, phone, password, type, it) }

suspend fun AuthViewModel.login(email: String, otp: String): Pair<Boolean, String> =
    suspendCoroutineUninterceptedOrReturn { login(email, otp, it) }
