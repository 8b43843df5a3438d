package viewmodel

import vkid.model.BaseError2
import vkid.model2.VKIDFaceTokenResponse

/** What the mobile-number page's state stream carries (its view model posts the states below and the registration results). */
typealias MobileCaptureState = Any

/** The number is registered and an OTP was sent to it. */
object SendOtpSuccess

/** The OTP is right and the number has no face token yet: a new one is registered. */
class RegistrationSuccess(val response: VKIDFaceTokenResponse)

/** The OTP is right and the server holds the number's face token helper data. */
class AccountExists(val response: VKIDFaceTokenResponse)

class ResendOtpFailed(val error: BaseError2)

class ValidateOtpFailed(val error: BaseError2)
