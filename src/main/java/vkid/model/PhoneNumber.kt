package vkid.model

/** A mobile number as the phone list shows it. */
class PhoneNumber(val number: String)
