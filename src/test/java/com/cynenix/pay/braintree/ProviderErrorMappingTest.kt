package com.cynenix.pay.braintree

import com.braintreepayments.api.exceptions.BraintreeException
import com.braintreepayments.api.exceptions.ErrorWithResponse

import com.cynenix.pay.PayUserTestApp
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * What the payment provider reports while a method is added, as the screen gets it: the card's
 * validation errors by field, a failed 3-D Secure authentication, a cancel, and anything else as a
 * connection problem.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PayUserTestApp::class)
class ProviderErrorMappingTest {

    private val app = (RuntimeEnvironment.getApplication() as PayUserTestApp).signIn()

    init {
        // the provider's own later answer reaches a Single that has ended already
        RxJavaPlugins.setErrorHandler { }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        app.stop()
    }

    private fun creation(): Pair<BraintreeProfileCreationTask, TestObserver<PaymentProfileApiResponse>> {
        val activity = Robolectric.buildActivity(PaymentCreateProfileActivity::class.java).setup().get()
        val task = BraintreeProfileCreationTask(activity, app.pay.gateway.clientToken(app.backend.url),
            BraintreeVerificationAmount(BigDecimal.ONE, "EUR"), PayPalProfileCreator(null), app.payApi,
            Schedulers.trampoline(), Schedulers.trampoline())
        return task to Single.create(task).test()
    }

    private fun validationError(field: String, legacyCode: String) = ErrorWithResponse(422, """
        {"errors": [{"message": "invalid", "extensions": {"errorClass": "VALIDATION", "errorType": "user_error",
          "legacyCode": "$legacyCode", "inputPath": ["input", "creditCard", "$field"]}}],
         "data": {"tokenizeCreditCard": null}}
    """)

    @Test
    fun providerErrorsBecomeTheScreensReasons() {
        val cases = listOf(
            validationError("number", "81703") to PayWrongCardTypeException::class.java,
            validationError("number", "81715") to PayCardNumberInvalidException::class.java,
            validationError("cvv", "81736") to PayWrongCVVException::class.java,
            BraintreeException("Error Processing PARes") to PayAuthenticationException::class.java,
            BraintreeException("Configuration fetch failed") to UnknownHostException::class.java,
            IllegalStateException("other") to IllegalStateException::class.java
        )
        cases.forEach { (error, reason) ->
            val (task, result) = creation()
            task.onError(error)
            result.assertError(reason)
        }

        val (task, result) = creation()
        task.onCancel(0)
        result.assertError(PayCancelException::class.java)
    }
}
