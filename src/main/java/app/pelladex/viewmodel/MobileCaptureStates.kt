package app.pelladex.viewmodel

import viewmodel.AccountExists
import viewmodel.RegistrationSuccess
import viewmodel.SendOtpSuccess

/** The mobile-number page's registration states ([RegistrationResult2]). */
interface RegistrationBase

/** The states the mobile-number view model posts, under the names its page reads them by. */
typealias RegistrationMissingToken = SendOtpSuccess

typealias FaceTokenSuccess = AccountExists

typealias FaceTokenFailure = RegistrationSuccess

typealias ResendOtpFailed = viewmodel.ResendOtpFailed

typealias ValidateOtpFailed = viewmodel.ValidateOtpFailed
