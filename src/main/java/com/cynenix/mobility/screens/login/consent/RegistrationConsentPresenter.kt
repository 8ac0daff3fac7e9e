/*
 * Presenter typed on Any with no behaviour of its own, used by the consent activity.
 */
package com.cynenix.mobility.screens.login.consent

import com.cynenix.mvp.MVPPresenter

class RegistrationConsentPresenter: MVPPresenter<Any>()
