package vkid.session

/** An auth_method value of the identity server. */
class AuthMethod(val value: String)

/** PKI (silent) authentication. */
object PkiAuthMethod { val AUTH_METHOD = AuthMethod("pki") }

/** ASP (face token) authentication. */
object AspAuthMethod { val AUTH_METHOD = AuthMethod("asp") }
