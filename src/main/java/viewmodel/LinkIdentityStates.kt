package viewmodel

import vkid.model.BaseError2

/** The link-identity page's states: the JWT is being fetched, it arrived, or the error that stopped it. */
object LoadingState

object SuccessState

typealias ErrorState = BaseError2
