/*
 * Checks how BraintreeProfileCreationTask turns what the payment provider reports into the
 * exceptions that the card screen handles. start opens the card form and reads the SDK's
 * PayApiService by reflection. Each case builds a fresh task with a client token from the test
 * gateway, a verification amount of 1 EUR and trampoline schedulers, so everything runs on the
 * test thread. The task is subscribed as a Single, fed one error or a cancel, and the error the
 * Single ends with is checked.
 */
package com.cynenix.pay.braintree

import com.braintreepayments.api.exceptions.BraintreeException
import com.braintreepayments.api.exceptions.ErrorWithResponse

import com.cynenix.kvv.KvvApplication
import com.cynenix.pay.CynenixPaySdk
import com.cynenix.pay.PayApiService
import com.cynenix.pay.PayUserApp
import com.cynenix.pay.R
import com.cynenix.pay.PaymentProfileApiResponse
import com.cynenix.pay.models.PayPalProfileCreator
import com.cynenix.pay.screens.create.PayAuthenticationException
import com.cynenix.pay.screens.create.PayCardNumberInvalidException
import com.cynenix.pay.screens.create.PayCancelException
import com.cynenix.pay.screens.create.PayWrongCVVException
import com.cynenix.pay.screens.create.PayWrongCardTypeException
import com.cynenix.pay.screens.create.PaymentCreateProfileActivity

import io.reactivex.Single
import io.reactivex.observers.TestObserver
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.net.UnknownHostException

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.Before
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * What the payment provider reports while a method is added, as the screen gets it: the card's
 * validation errors by field, a failed 3-D Secure authentication, a cancel, and anything else as a
 * connection problem.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class ProviderErrorMappingTest {

    private val app = PayUserApp()
    private lateinit var form: PaymentCreateProfileActivity
    private lateinit var payApi: PayApiService

    @Before
    fun start() {
        app.begin()
        // the card form as the Account tab's payment methods open it, and the app's pay API
        form = app.addPayment(R.id.creditcard)
        // apiService is read by reflection because CynenixPaySdk does not expose it; the task gets
        // the same instance the app uses.
        payApi = CynenixPaySdk::class.java.getDeclaredField("apiService").apply { isAccessible = true }.get(app.paySdk) as PayApiService
        // the provider's own later answer reaches a Single that has ended already
        RxJavaPlugins.setErrorHandler { }
    }

    @After
    fun tearDown() {
        // Undoes the empty error handler, so later tests report errors that cannot be delivered
        // again.
        RxJavaPlugins.reset()
        app.end()
    }

    private fun creation(): Pair<BraintreeProfileCreationTask, TestObserver<PaymentProfileApiResponse>> {
        val task = BraintreeProfileCreationTask(form, app.pay.gateway.clientToken(app.backend.url),
            BraintreeVerificationAmount(BigDecimal.ONE, "EUR"), PayPalProfileCreator(null), payApi,
            Schedulers.trampoline(), Schedulers.trampoline())
        // Single.create takes the task as its subscribe function, and test() subscribes at once,
        // so the task holds its emitter before onError or onCancel is called.
        return task to Single.create(task).test()
    }

    /**
     * A 422 response whose body is a validation error; the cases vary only legacyCode and the last
     * element of inputPath, which names the card field.
     */
    private fun validationError(field: String, legacyCode: String) = ErrorWithResponse(422, """
        {"errors": [{"message": "invalid", "extensions": {"errorClass": "VALIDATION", "errorType": "user_error",
          "legacyCode": "$legacyCode", "inputPath": ["input", "creditCard", "$field"]}}],
         "data": {"tokenizeCreditCard": null}}
    """)

    @Test
    fun providerErrorsBecomeTheScreensReasons() {
        // Each pair is an error the provider reports and the exception class the Single must end
        // with. The configuration failure becomes UnknownHostException, while the
        // IllegalStateException comes through as it is.
        val cases = listOf(
            validationError("number", "81703") to PayWrongCardTypeException::class.java,
            validationError("number", "81715") to PayCardNumberInvalidException::class.java,
            validationError("cvv", "81736") to PayWrongCVVException::class.java,
            BraintreeException("Error Processing PARes") to PayAuthenticationException::class.java,
            BraintreeException("Configuration fetch failed") to UnknownHostException::class.java,
            IllegalStateException("other") to IllegalStateException::class.java
        )
        // Each case gets a new task, because a Single ends with its first error and reports
        // nothing after it.
        cases.forEach { (error, reason) ->
            val (task, result) = creation()
            task.onError(error)
            result.assertError(reason)
        }

        val (task, result) = creation()
        // A cancel with 0 as its argument ends the Single with PayCancelException.
        task.onCancel(0)
        result.assertError(PayCancelException::class.java)
    }
}
